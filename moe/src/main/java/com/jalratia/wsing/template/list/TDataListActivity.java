package com.jalratia.wsing.template.list;

import android.support.v7.widget.RecyclerView;

/**
 * 加载更多，下拉刷新。<br>
 */
@Deprecated
public abstract class TDataListActivity<L extends JsonListRequest, D, A extends RecyclerView.Adapter>
        extends SingBaseTDataListActivity<L, D, A> {



}
