/*
 * Base RecyclerView adapter that keeps an ArrayList of items and, on bind, passes each item and
 * its position to a TempletBaseVH. It builds a dash-joined path from its parent provider. The main
 * constructor takes that provider, while the deprecated one takes a Context and leaves the
 * provider null, so the path is empty. createItemViewHolder fills in the context reference and
 * inflater from the parent view if they are missing, then returns null. Subclasses therefore
 * override it, call super first and return their own holder.
 */
package com.jalratia.wsing.template.common.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.moe.base.path.FilePathProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 带回调接口的RecyclerView适配器<br>
 */
public abstract class TempletRecyclerViewAdapter<T> extends RecyclerView.Adapter
        implements FilePathProvider {


    /**
     * 父页面的路径提供者<br>
     * 使用已废弃的构造函数时为空
     */
    protected FilePathProvider path;
    protected String sourcePath;

    /**
     * 数据源
     */
    protected ArrayList<T> dataList;

    protected WeakReference<Context> contextRef;
    protected LayoutInflater inflater;


    protected ItemCallback itemCallback;

    public TempletRecyclerViewAdapter(FilePathProvider parentPathProvider, ArrayList<T> dataList) {
        path = parentPathProvider;
        sourcePath = parentPathProvider.getSourcePath();
        initData(dataList, sourcePath);
    }

    @Deprecated
    public TempletRecyclerViewAdapter(Context context, ArrayList<T> dataList, String sourecePath) {
        contextRef = new WeakReference<>(context);
        inflater = LayoutInflater.from(context);
        initData(dataList, sourecePath);
    }



    private void initData(ArrayList<T> dataList, String sourecePath) {
        this.sourcePath = sourecePath;
        setDataList(dataList);
    }

    @Override
    public String getSourcePath() {
        return path == null ? "" : path.getSourcePath() + "-" + getClass().getSimpleName();
    }

    @Override
    public String getOtherName() {
        return path == null ? "" : path.getOtherName();
    }

    public void setItemCallback(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    @CallSuper
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        // The deprecated constructor has already set these; otherwise the parent of the first
        // created holder supplies the context.
        if(contextRef == null)
            contextRef = new WeakReference<>(parent.getContext());

        if(inflater == null)
            inflater = LayoutInflater.from(contextRef.get());

        return null;
    }

    public void setDataList(ArrayList<T> dataList) {
        // A null list becomes an empty one, so getItem and getItemCount never see a null list
        // after construction. A non-null list is stored by reference, not copied, so outside edits
        // to it show here after a notify.
        if(dataList == null){
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = dataList;
        }
    }

    public ArrayList<T> getDataList() {
        return dataList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder returned by onCreateViewHolder must extend TempletBaseVH, or this cast
        // throws ClassCastException.
        bindViewHolder((TempletBaseVH) holder, position);
    }

    public void bindViewHolder(TempletBaseVH holder, int position) {
        holder.bind(getItem(position), position);
    }


    public Object getItem(int position){
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @CallSuper
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public View inflate2(ViewGroup parent, int resId, boolean toRoot){
        return LayoutInflater.from(parent.getContext()).inflate(resId, parent, toRoot);
    }
}
