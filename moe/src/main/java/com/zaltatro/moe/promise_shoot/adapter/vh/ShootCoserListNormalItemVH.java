/*
 * Binds one coser list row. findViews caches the child views. bindListeners attaches two
 * listeners: a debounced row click that opens MoeVisitorActivity for the bound user, and a
 * PromiseClickListener on the promise button. onBindItem then fills the views from the current
 * CoserListEntity. Both listeners are attached once, so they depend on the holder's data field and
 * the button tag being current at click time.
 */
package com.zaltatro.moe.promise_shoot.adapter.vh;

import android.view.View;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.PhoneUtils;
import com.zaltatro.moe.me.ui.MoeVisitorActivity;
import com.zaltatro.moe.promise_shoot.click.PromiseClickListener;
import com.zaltatro.moe.promise_shoot.entity.CoserListEntity;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

public class ShootCoserListNormalItemVH extends TempletBaseVH<CoserListEntity> {

    private FrescoDraweeView avatarIcon;
    private TextView promiseTv;
    private TextView titleTv;
    private TextView localTv;
    private TextView fansNumTv;
    private TextView likeNumTv;
    private TextView descTv;
    private TextView activeStr;

    public ShootCoserListNormalItemVH(View itemView, FilePathProvider path) {
        super(itemView, path);
    }

    @Override
    protected void findViews(View itemView) {
        avatarIcon = itemView.findViewById(R.id.avatar_icon);
        promiseTv = itemView.findViewById(R.id.promise_tv);
        titleTv = itemView.findViewById(R.id.title_tv);
        localTv = itemView.findViewById(R.id.local_tv);
        fansNumTv = itemView.findViewById(R.id.fans_num_tv);
        likeNumTv = itemView.findViewById(R.id.like_num_tv);
        descTv = itemView.findViewById(R.id.desc_tv);
        activeStr = itemView.findViewById(R.id.active_str);
    }

    @Override
    protected void bindListeners() {
        itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // data is read when the click happens, not captured at bind time, so a recycled
                // holder opens the user it currently shows.
                MoeVisitorActivity.startActivity(v.getContext(), data.getUser_id());
            }
        });
        promiseTv.setOnClickListener(new PromiseClickListener());
    }

    @Override
    protected void onBindItem(int position) {
        // The tag is set again on every bind, so a recycled holder carries this row's user id on
        // the button and not a previous row's.
        promiseTv.setTag(data.getUser_id());

        // The current user cannot send a promise to themselves
        if (data.getUser_id() == MoeUserDao.getUserIntegerID()) {
            // INVISIBLE keeps the button's space, unlike GONE, so the row layout does not shift.
            // The else branch is needed because a recycled holder may arrive with the button
            // hidden.
            promiseTv.setVisibility(View.INVISIBLE);
        } else {
            promiseTv.setVisibility(View.VISIBLE);
        }

        avatarIcon.setImageUrlInDp(data.getPost_img_url(), 82, 88);

        titleTv.setText(PhoneUtils.formatText(data.getNickname()));
        localTv.setText(" " + data.getCity());
        // String.format writes a null argument as the text null, so a missing signature shows the
        // label followed by null. The fans and likes lines below behave the same way.
        descTv.setText(String.format("签名：%s", data.getSignature()));
        fansNumTv.setText(String.format("粉丝 %s", data.getFans()));
        likeNumTv.setText(String.format("获应援 %s", data.getLikes()));

        activeStr.setText(data.getActive_str());
    }
}
