/*
 * Bottom sheet that shows strings in a vertical list with thin dividers and a cancel row. Tapping
 * an item sends its text and adapter position to the ItemSelectListener and then dismisses the
 * dialog. The cancel row only dismisses. The list is bound in onCreate, so the items passed to the
 * constructor are the ones shown.
 */
package com.bd.team.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bd.team.R;
import com.bd.team.decoration.GridDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

public class ListDialog extends BaseDialog {
    public interface ItemSelectListener {
        void onItemSelected(String item, int pos);
    }

    private Activity activity;
    private List<String> items = new ArrayList<>();
    private ItemSelectListener listener;
    private ByRecyclerView recyclerView;
    private BaseRecyclerAdapter<String> adapter;
    private TextView cancelView;


    public ListDialog(Activity context, List<String> items, ItemSelectListener listener) {
        super(context, R.style.CustomProgressDialogTheme);
        this.activity = context;
        this.listener = listener;
        // The caller's list replaces the empty default and is passed to the adapter in
        // initRecyclerView.
        this.items = items;
    }

    @SuppressLint({"WrongConstant", "ResourceAsColor"})
    private void initRecyclerView() {
        adapter = new BaseRecyclerAdapter<String>(R.layout.item_str) {

            @Override
            protected void bindView(BaseByViewHolder<String> holder, String item, int position) {
                TextView txt = holder.getView(R.id.tv_txt);
                // The item 接单 is drawn with an orange background and white text, and this is
                // applied on each bind.
                if (item.equals("接单")){
                    txt.setBackgroundColor(activity.getResources().getColor(R.color.orange));
                    txt.setTextColor(Color.WHITE);
                }
                txt.setText(item);
                // The item 联系人 gets no click listener, so tapping it neither reports nor closes
                // the dialog.
                if (!item.equals("联系人")){
                    holder.getView(R.id.tv_txt).setOnClickListener(v -> {
                        // The position is read when the click happens, so it reflects the item's
                        // current place in the adapter. The listener is called before dismiss.
                        listener.onItemSelected(item, holder.getAdapterPosition());
                        ListDialog.this.dismiss();
                    });
                }

            }
        };
        // Rows are separated by a divider decoration in divider_line_color with size 1.0.
        GridDividerDecoration dividerDecoration = new GridDividerDecoration();
        dividerDecoration.setDividerColor(activity.getResources().getColor(R.color.divider_line_color));
        dividerDecoration.setDividerSize(1.0F);
        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayout.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        adapter.setNewData(items);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.byRecyclerView);
        cancelView = findViewById(R.id.tv_list_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListDialog.this.dismiss();
            }
        });
        initRecyclerView();
    }

    private void initWindow() {
        // Anchors the window at the bottom of the screen, full width and as tall as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);
        initWindow();
        initViews();
    }
}
