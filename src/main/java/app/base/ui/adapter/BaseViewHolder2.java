/*
 * Base ViewHolder that keeps the bound item and a click listener, both set by the adapter while
 * binding. The constructor stores the root view, calls the subclass initViews and then installs a
 * click handler on the item view. That handler calls onItemClicked first and then the optional
 * external listener, passing the current item each time.
 */
package app.base.ui.adapter;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import com.galdetix.env.framework.recyclerview.IItemClick;
import com.galdetix.env.framework.recyclerview.Selectable;

/**
 * 自定义ViewHolder
 */
public abstract class BaseViewHolder2<T> extends RecyclerView.ViewHolder implements Selectable<T> {

    public View rootView;

    public T data;
    public IItemClick<T> itemClickListener;

    public BaseViewHolder2(View itemView) {
        super(itemView);
        rootView = itemView;
        // This runs inside the superclass constructor, before subclass field initializers, so
        // fields set in their declarations are still unset here.
        initViews();

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is read at click time, so a recycled holder reports the item it was last
                // bound to.
                onItemClicked(itemView, data);

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(data);
                }
            }
        });
    }

    public void setItemClickListener(IItemClick<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 绑定通用数据
     */
    public void setData(T data) {
        this.data = data;
    }

    /**
     * 初始化控件
     */
    public abstract void initViews();

    /**
     * ItemClick
     */
    public abstract void onItemClicked(View view, T data);

    /**
     * 绑定特殊数据
     */
    public abstract void bindData(T data);

    /**
     * 获取RootView试图
     *
     * @return view
     */
    public final View getRootView() {
        return rootView;
    }

    /**
     * 查找View
     *
     * @param id viewId
     * @param <V> view
     * @return view
     */
    public <V extends View> V findView(@IdRes int id) {
        // The return type is inferred from the caller, so a wrong expected type fails with
        // ClassCastException at the assignment.
        return rootView.findViewById(id);
    }
}
