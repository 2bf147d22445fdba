package com.lib.aitutor.ui.widget.dragList

import androidx.recyclerview.widget.ItemTouchHelper

// 基于自定义回调的 ItemTouchHelper，用于统一拖拽与滑动行为
class ScanItemTouchHelper(callback: ItemTouchHelper.Callback) : ItemTouchHelper(callback)
