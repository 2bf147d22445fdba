/*
 * Decides, per layout manager, which directions a RecyclerView item may be dragged or swiped, and
 * passes finished swipes and each move step to an OnItemTouchCallbackListener as adapter
 * positions. ItemTouchHelper asks getMovementFlags for each touched item. Long-press dragging and
 * swiping both start disabled, and only setLongPressDragEnabled and setSwipeEnabled turn them on.
 * The listener decides in onMove whether a move is accepted, and the callback keeps no list data
 * of its own.
 */
package com.lib.aitutor.ui.widget.dragList

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// 拖拽与侧滑回调：根据布局管理器动态决定是否可拖拽/滑动，并将事件抛出给外部处理
class ItemTouchHelperCallBack(private var listener: OnItemTouchCallbackListener) : ItemTouchHelper.Callback() {
    // 是否允许长按拖拽
    private var longPressDragEnabled = false
    // 是否允许左右滑动
    private var swipeEnabled = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val layoutManager = recyclerView.layoutManager
        // GridLayoutManager is a subclass of LinearLayoutManager, so it must be matched first;
        // otherwise a grid would fall into the linear branch and get only one drag axis. Any other
        // layout manager returns 0, which allows neither drag nor swipe.
        return when (layoutManager) {
            is GridLayoutManager -> {
                // GridLayout：上下左右均可拖动，不允许侧滑
                val upFlag = ItemTouchHelper.UP
                val downFlag = ItemTouchHelper.DOWN
                val leftFlag = ItemTouchHelper.LEFT
                val rightFlag = ItemTouchHelper.RIGHT
                val dragFlags = upFlag or downFlag or leftFlag or rightFlag
                val swipeFlags = 0
                // makeMovementFlags packs the drag and swipe directions into one int; a swipe
                // value of 0 lets grid items be reordered in four directions but never swiped
                // away.
                ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
            }
            is LinearLayoutManager -> {
                val dragFlags: Int
                val swipeFlags: Int
                when (layoutManager.orientation) {
                    LinearLayoutManager.VERTICAL -> {
                        // 竖向：上下拖动，左右侧滑
                        val upFlag = ItemTouchHelper.UP
                        val downFlag = ItemTouchHelper.DOWN
                        dragFlags = upFlag or downFlag
                        val leftFlag = ItemTouchHelper.LEFT
                        val rightFlag = ItemTouchHelper.RIGHT
                        swipeFlags = leftFlag or rightFlag
                    }
                    LinearLayoutManager.HORIZONTAL -> {
                        // 横向：左右拖动，上下侧滑
                        val leftFlag = ItemTouchHelper.LEFT
                        val rightFlag = ItemTouchHelper.RIGHT
                        dragFlags = leftFlag or rightFlag
                        val upFlag = ItemTouchHelper.UP
                        val downFlag = ItemTouchHelper.DOWN
                        swipeFlags = upFlag or downFlag
                    }
                    else -> {
                        // Any other orientation value gives the item no drag and no swipe
                        // directions.
                        dragFlags = 0
                        swipeFlags = 0
                    }
                }
                ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
            }
            else -> 0
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // adapterPosition is RecyclerView.NO_POSITION (-1) when the holder is no longer bound to
        // an adapter item, and the listener then receives -1.
        listener.onSwiped(viewHolder.adapterPosition)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Called for each step as the dragged item passes over target; returning true tells
        // ItemTouchHelper the move happened, so the listener has to move its data and notify the
        // adapter itself.
        return listener.onMove(viewHolder.adapterPosition, target.adapterPosition)
    }

    /**
     * While false, a drag can begin only through an explicit ItemTouchHelper.startDrag call.
     */
    override fun isLongPressDragEnabled(): Boolean = longPressDragEnabled

    /**
     * Returning false blocks swiping even where getMovementFlags grants swipe directions.
     */
    override fun isItemViewSwipeEnabled(): Boolean = swipeEnabled

    fun setSwipeEnabled(isEnable: Boolean) {
        this.swipeEnabled = isEnable
    }

    fun setLongPressDragEnabled(isEnable: Boolean) {
        this.longPressDragEnabled = isEnable
    }

    // 拖拽/滑动事件回调
    interface OnItemTouchCallbackListener {
        fun onSwiped(adapterPosition: Int)
        fun onMove(srcPosition: Int, targetPosition: Int): Boolean
    }
}
