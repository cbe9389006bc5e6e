package com.jalratia.wsing.template.list;

import android.support.v7.widget.RecyclerView;

/**
 * 数据列表 Fragment 模版.
 *
 */
public abstract class TDataListFragment2<L extends JsonListRequest,D,A extends RecyclerView.Adapter> extends BaseTDataListFragment<L,D,A>{

}
