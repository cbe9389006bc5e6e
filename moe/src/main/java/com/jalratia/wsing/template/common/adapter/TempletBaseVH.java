/*
 * Base RecyclerView view holder that looks up its views and attaches listeners once, then rebinds
 * data for each position. Both constructors call init, which runs findViews and then
 * bindListeners; subclass field initializers have not run yet at that point, so those hooks must
 * not rely on them. bind stores the item and the position from getItemPosition before it calls
 * onBindItem. Its path is the parent provider's path joined with its own class name.
 */
package com.jalratia.wsing.template.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltatro.moe.base.path.FilePathProvider;

/**
 * ViewHolder基类<br>
 * 也促进了Path的链接 <br>
 */
public abstract class TempletBaseVH<T> extends RecyclerView.ViewHolder implements FilePathProvider {
    /**
     * 数据源
     */
    public T data;

    protected int itemPosition;

    /**
     * 父页面的路径，子页面在此基础上拼接自己的路径
     */
    protected FilePathProvider parentPath;
    public String sourcePath = getClass().getSimpleName();


    @Deprecated
    public TempletBaseVH(View itemView) {
        super(itemView);
        init(itemView);
    }

    public TempletBaseVH(View itemView, FilePathProvider filePathProvider) {
        super(itemView);
        sourcePath = filePathProvider.getSourcePath();
        this.parentPath = filePathProvider;
        init(itemView);
    }

    @Override
    public String getSourcePath() {
        // With the deprecated constructor parentPath stays null and the path is empty; for
        // example, parent path "Home" and class ItemVH give "Home-ItemVH".
        return parentPath == null ? "" : parentPath.getSourcePath() + "-" + getClass().getSimpleName();
    }

    @Override
    public String getOtherName() {
        return parentPath == null ? "" : parentPath.getOtherName();
    }

    private void init(View itemView) {
        findViews(itemView);
        bindListeners();
    }

    public void bind(T t, int position) {
        data = t;
        // Subclasses can override getItemPosition to shift the stored position, but onBindItem
        // still receives the raw adapter position.
        itemPosition = getItemPosition(position);
        onBindItem(position);
    }

    public int getItemPosition(int position) {
        return position;
    }

    protected abstract void onBindItem(int position);

    /**
     * 初始化View
     * @param itemView 本ViewHolder的itemView
     */
    protected abstract void findViews(View itemView);


    protected abstract void bindListeners();

    public Context getContext() {
        return itemView.getContext();
    }

}
