package com.jalratia.wsing.template.list;

import android.support.v7.widget.RecyclerView;

/**
 * 基础模版，带有加载框架
 *
 */
@Deprecated
public abstract class TDataListFragment<L extends JsonListRequest,D,A extends RecyclerView.Adapter> extends BaseTDataListFragment<L,D,A>{

}
