// Stand-in for the ByRecyclerView library (me.jingbin.library): only the members this app calls.
package me.jingbin.library.adapter;

import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseByRecyclerViewAdapter<T, K extends BaseByViewHolder<T>> extends RecyclerView.Adapter<K> {

    /** 调用方的列表本身（不复制），调用方改动后 notifyDataSetChanged 即可 */
    protected List<T> data = new ArrayList<>();

    public void setNewData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
