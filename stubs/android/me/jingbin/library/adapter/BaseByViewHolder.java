// Stand-in for the ByRecyclerView library (me.jingbin.library): only the members this app calls.
package me.jingbin.library.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import me.jingbin.library.ByRecyclerView;

public class BaseByViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseByViewHolder(View itemView) {
        super(itemView);
    }

    public <V extends View> V getView(int id) {
        return itemView.findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setImageDrawable(int id, Drawable drawable) {
        ((ImageView) getView(id)).setImageDrawable(drawable);
    }

    public void setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** 点击该子控件时回调所在 ByRecyclerView 的 OnItemChildClickListener */
    public void addOnClickListener(int id) {
        getView(id).setOnClickListener(v -> ((ByRecyclerView) itemView.getParent()).getOnItemChildClickListener().onItemChildClick(v, getAdapterPosition()));
    }
}
