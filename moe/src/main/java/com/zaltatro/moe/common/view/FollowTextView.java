/*
 * Bold text button that draws a followed or not-followed look using colours and backgrounds from
 * the current skin. Each constructor calls initView, which subclasses override to add click
 * handling. setFollow picks the label, and onUpdateSkin redraws with the stored state when the
 * skin changes.
 */
package com.zaltatro.moe.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.common.skin.view.SkinnableView;
import com.pixiv.dfghsa.R;

public class FollowTextView extends AppCompatTextView implements SkinnableView {

    /**
     * The last state given to updateFollowButton, kept so onUpdateSkin can redraw it.
     */
    protected boolean following;

    public FollowTextView(Context context) {
        super(context);
        initView();
    }

    public FollowTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FollowTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public FollowTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called from each constructor, so an override runs before its own class's field initializers.
     */
    protected void initView() {
        getPaint().setFakeBoldText(true);
    }

    /**
     * Sets the label, text colour and background together, all read from SkinManager so they
     * follow the current skin.
     */
    public void updateFollowButton(boolean follow, String followStr) {
        following = follow;
        setText(followStr);
        if (follow) {
            setTextColor(SkinManager.getInstance().getColor(R.color.b_color_t3));
            setBackground(SkinManager.getInstance().getDrawable(R.drawable.item_moe_follow_un_bg));
        } else {
            setTextColor(SkinManager.getInstance().getColor(R.color.b_color_c33));
            setBackground(SkinManager.getInstance().getDrawable(R.drawable.item_moe_follow_bg));
        }
    }

    public void setFollow(boolean follow) {
        if (follow) {
            updateFollowButton(follow, "已关注");
        } else {
            updateFollowButton(follow, "+关注");
        }
    }

    @Override
    public void onUpdateSkin() {
        // Reuses the current text, so whatever label was last set survives the skin change.
        updateFollowButton(following, getText().toString());
    }
}
