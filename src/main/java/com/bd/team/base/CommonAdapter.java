/*
 * Generic ListView adapter that leaves row binding to callbacks. For each new row, getView
 * inflates the one layout id and builds a holder of the given class through its View constructor.
 * It keeps the holder in the row's tag, reuses it for recycled rows, and then passes the position,
 * row, holder and list to a callback. A HandleCallBack is called when one was given. Otherwise the
 * ItemCheckHandleCallBack is called and also receives the selected position that changeSelected
 * maintains.
 */
package com.bd.team.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * 万能的Adapter
 *
 */
public class CommonAdapter extends BaseAdapter {

    private int mLayoutId;
    /**
     * The caller's list object itself, not a copy, so removeItem and removeItemAll change it for
     * the caller as well.
     */
    private List mList = null;
    private Class mClazz;
    private LayoutInflater mInflater;
    private HandleCallBack mHandler = null;// 回调
    private ItemCheckHandleCallBack mCheckHandler = null;// 回调
    private Boolean isAnim = false;
    /**
     * Selected position handed to ItemCheckHandleCallBack. It starts at 0.
     */
    private int mSelect = 0;

    public CommonAdapter(Context context, List pList, int layoutid, Class clazz, HandleCallBack handler,
                         Boolean anim) {
        mList = pList;
        mLayoutId = layoutid;
        mClazz = clazz;
        mHandler = handler;
        mInflater = LayoutInflater.from(context);
        isAnim = anim;
    }

    public CommonAdapter(Context context, List pList, int layoutid, Class clazz,
                         HandleCallBack handler) {
        mList = pList;
        mLayoutId = layoutid;
        mClazz = clazz;
        mHandler = handler;
        mInflater = LayoutInflater.from(context);
    }

    public CommonAdapter(Context context, List pList, int layoutid, Class clazz,
                         ItemCheckHandleCallBack handler) {
        mList = pList;
        mLayoutId = layoutid;
        mClazz = clazz;
        mCheckHandler = handler;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Redraws only when the position actually changes, so repeating the current selection costs
     * nothing.
     */
    public void changeSelected(int positon) { //刷新方法
        if (positon != mSelect) {
            mSelect = positon;
            notifyDataSetChanged();
        }
    }

    public LayoutInflater getItemView() {
        return mInflater;
    }

    // 删除一项数据
    public void removeItem(int position) {
        mList.remove(position);
        this.notifyDataSetChanged();
    }

    // 删除所有数据
    public void removeItemAll() {
        this.mList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * 设置List
     */
    public void setList(List alist) {
        // Does not notify, so call notifyDataSetChanged after replacing the list.
        this.mList = alist;
    }

    public List getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when rows before it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Object view = null;
        if (convertView == null) {
            // With a null parent, the layout_ attributes on the row layout's root are not applied.
            convertView = mInflater.inflate(mLayoutId, null);
            try {
                // The holder class needs a public constructor taking a View. If reflection fails,
                // the error is printed and a null tag is stored, so the callback receives null as
                // this row's holder.
                Constructor constructor = mClazz.getConstructor(View.class);
                view = constructor.newInstance(convertView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            convertView.setTag(view);
        } else {
            view = convertView.getTag();
        }
        if (isAnim) {
        }
        // The check callback is used whenever no HandleCallBack was given.
        if (mHandler == null) {
            mCheckHandler.handle(position, convertView, parent, view, mList, mSelect);
        } else {
            mHandler.handle(position, convertView, parent, view, mList);
        }
        return convertView;
    }

    /**
     * 回调接口
     *
     */
    public interface HandleCallBack {
        void handle(int position, View itemView, ViewGroup parent, Object view, List list);
    }

    public interface ItemCheckHandleCallBack {
        void handle(int position, View itemView, ViewGroup parent, Object view, List list, int select);
    }

}
