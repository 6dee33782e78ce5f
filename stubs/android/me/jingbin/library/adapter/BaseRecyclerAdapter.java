// Stand-in for the ByRecyclerView library (me.jingbin.library): only the members this app calls.
package me.jingbin.library.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class BaseRecyclerAdapter<T> extends BaseByRecyclerViewAdapter<T, BaseByViewHolder<T>> {

    private final int layoutId;

    public BaseRecyclerAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    protected abstract void bindView(BaseByViewHolder<T> holder, T bean, int position);

    @Override
    public BaseByViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseByViewHolder<>(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseByViewHolder<T> holder, int position) {
        bindView(holder, data.get(position), position);
    }
}
