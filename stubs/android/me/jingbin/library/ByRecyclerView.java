// Stand-in for the ByRecyclerView library (me.jingbin.library): only the members this app calls.
package me.jingbin.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

public class ByRecyclerView extends RecyclerView {

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(View view, int position);
    }

    private OnItemClickListener itemClickListener;
    private OnItemChildClickListener itemChildClickListener;
    private Adapter adapter;
    private int stateLayoutId;
    private boolean stateEnabled;
    // 空布局：启用时代替列表的行显示
    private final Adapter<ViewHolder> stateAdapter = new Adapter<ViewHolder>() {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(stateLayoutId, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    };

    public ByRecyclerView(Context context) {
        super(context);
    }

    public ByRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        showAdapter();
    }

    public void setStateView(int layoutId) {
        stateLayoutId = layoutId;
    }

    public void setStateViewEnabled(boolean enabled) {
        stateEnabled = enabled;
        showAdapter();
    }

    private void showAdapter() {
        Adapter shown = stateEnabled ? stateAdapter : adapter;
        if (getAdapter() != shown) {
            super.setAdapter(shown);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        itemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return itemChildClickListener;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        if (itemClickListener != null && !stateEnabled) {
            child.setOnClickListener(v -> itemClickListener.onClick(v, getChildAdapterPosition(v)));
        }
    }
}
