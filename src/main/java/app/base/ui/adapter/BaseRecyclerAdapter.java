/*
 * Generic RecyclerView adapter that owns the item list and leaves layout choice and holder
 * creation to subclasses. onCreateViewHolder inflates getItemLayoutRes(viewType) and passes the
 * view to createViewHolder. onBindViewHolder gives the item to the holder's setData and bindData,
 * attaches the shared click listener and records the position of a selected item. Every method
 * that changes data calls notifyDataSetChanged, so the whole list rebinds. With a null context,
 * data and inflater stay null.
 */
package app.base.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdetix.env.framework.recyclerview.IItemClick;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 基础RecyclerView的Adapter
 */
public abstract class BaseRecyclerAdapter<T extends BaseViewHolder2<V>, V> extends RecyclerView.Adapter<T> {

    public List<V> data;
    public LayoutInflater inflater;
    public IItemClick<V> itemClickListener;
    /**
     * Set during binding to the last bound position whose holder reports its item selected; only
     * bound rows are checked, so it follows binding order and starts at 0.
     */
    public int selectedPosition;

    public BaseRecyclerAdapter(Context context) {
        //如果Context为空则不初始化
        if (context == null) {
            return;
        }
        data = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * 设置数据
     *
     * @param data 集合
     */
    public void setItems(Collection<V> data) {
        // Null or empty input is ignored, so this never empties the list; clearItems does that.
        if (data == null || data.size() == 0) {
            return;
        }
        if (this.data.size() > 0) {
            this.data.clear();
        }
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @LayoutRes
    public abstract int getItemLayoutRes(int type);

    /**
     * 创建ViewHolder对象
     *
     * @param itemView ItemView
     * @param viewType viewType
     * @return ViewHolder
     */
    public abstract T createViewHolder(View itemView, int viewType);

    @Override
    public final T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type picks the layout; the view is inflated without attaching and the subclass
        // wraps it in a holder.
        return createViewHolder(inflater.inflate(getItemLayoutRes(viewType), parent, false), viewType);
    }

    @Override
    public final void onBindViewHolder(T viewHolder, int position) {
        // Positions outside the list are skipped; with 3 items only 0 to 2 are bound.
        if (viewHolder == null || position < 0 || position > data.size() - 1) {
            return;
        }

        final V currentData = data.get(position);
        // setData stores the item for click handling, and bindData then fills the views.
        viewHolder.setData(currentData);
        viewHolder.bindData(currentData);
        viewHolder.setItemClickListener(itemClickListener);

        // isSelected comes from the holder's Selectable implementation.
        if (viewHolder.isSelected(currentData)) {
            selectedPosition = position;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 设置ItemClick
     *
     * @param itemClickListener listener
     */
    public void setItemClickListener(IItemClick<V> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 获取数据
     *
     * @return data
     */
    public List<V> getItems() {
        // A copy is returned, so changing it does not change the adapter's list.
        return new ArrayList<>(data);
    }

    /**
     * 添加数据
     *
     * @param data 普通数据
     */
    public void addItem(V data, int index) {

        if (data == null) {
            return;
        }

        // The index is clamped into range: with 3 items, -2 becomes 0 and 10 becomes 3, which
        // appends.
        if (index < 0) {
            index = 0;
        } else if (index > this.data.size()) {
            index = this.data.size();
        }
        this.data.add(index, data);
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param data 普通数据
     */
    public void appendItem(V data) {
        if (data == null) {
            return;
        }

        this.data.add(data);
        notifyDataSetChanged();
    }

    /**
     * 将一组数据添加在后面
     *
     * @param data 集合
     */
    public final void addItems(Collection<V> data) {
        if (data == null || data.size() == 0) {
            return;
        }

        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 移除一组数据
     *
     * @param data 集合
     */
    public final void removeItems(Collection<V> data) {
        if (data == null || data.size() == 0) {
            return;
        }

        // removeAll drops every equal element, and the list rebinds only if something was removed.
        if (this.data.removeAll(data)) {
            notifyDataSetChanged();
        }
    }

    /**
     * 移除指定位置的数据
     *
     * @param index 位置
     */
    public final void removeItemAt(int index) {
        // Only the upper bound is checked: with 3 items, index 3 is ignored, while a negative
        // index reaches List.remove, which throws IndexOutOfBoundsException.
        if (index < this.data.size()) {
            this.data.remove(index);
            notifyDataSetChanged();
        }
    }


    /**
     * 移除数据
     *
     * @param data 普通数据
     */
    public final void removeItem(V data) {
        if (data == null) {
            return;
        }

        if (this.data.contains(data)) {
            // remove(Object) drops only the first equal element; duplicates stay.
            this.data.remove(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 清空数据
     */
    public final void clearItems() {
        // An empty list returns early so no rebind is triggered.
        if (data.isEmpty()) {
            return;
        }

        data.clear();
        notifyDataSetChanged();
    }
}
