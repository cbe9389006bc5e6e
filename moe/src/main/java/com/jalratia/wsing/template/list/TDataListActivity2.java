package com.jalratia.wsing.template.list;

import android.support.v7.widget.RecyclerView;

/**
 * 数据列表 Activity 模版.
 *
 */
public abstract class TDataListActivity2<L extends JsonListRequest,D,A extends RecyclerView.Adapter> extends SingBaseTDataListActivity<L,D,A> {

}
