/*
 * Hosts two pager tabs under a colored tab indicator, plus a send button. Each tab is a
 * ShootPromiseFragment, one for dating type 0 and one for type 1. The button maps the current page
 * to a dating type and checks the signed-in user's identity values for that type. It then either
 * shows a toast or opens ShootSendActivity. The titles, the fragments list and the page indexes
 * must stay in the same order, because the page index is used as the dating type.
 */
package com.zaltatro.moe.promise_shoot.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseSupportFragment;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.base.adapter.SingViewPagerAdapter;
import com.zaltatro.moe.promise_shoot.ui.ShootSendActivity;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.magicIndicator.TabIndicatorHelper;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Tab 标签菜单
 */
public class ShootPromiseTabFragment extends SingBaseSupportFragment {
    /**
     * The order matches the fragments list: title 0 sits over the type-0 list and title 1 over the
     * type-1 list.
     */
    private static final String[] TAB_TITLES = {"coser求组", "摄影接单"};
    private TextView sendButton;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    private ShootPromiseFragment coserFragment;
    private ShootPromiseFragment cameristFragment;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<String> titles = Arrays.asList(TAB_TITLES);

    @Override
    protected BaseLogic createLogic() {
        return createPresenter();
    }

    protected EmptyListTemplate createPresenter() {
        return new EmptyListTemplate(pageName, this);
    }

    @Override
    protected void getCreateData(Bundle savedInstanceState) {

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_shoot_promise_tab;
    }

    @Override
    protected void initViews(View contentView) {
        magicIndicator = (MagicIndicator) contentView.findViewById(R.id.rg_title_common);
        sendButton = contentView.findViewById(R.id.shoot_promise_send_btn);
        viewPager = contentView.findViewById(R.id.vp);
    }

    @Override
    protected void addListeners() {
        TabIndicatorHelper.bindColoredTabs(
                R.color.b_color_t3, R.color.b_color_t1,
                20, 14,
                8, 0, 0,
                getActivity(), magicIndicator, viewPager, titles, null);
        fragments = new ArrayList<>();
        coserFragment = ShootPromiseFragment.newInstance(0);
        cameristFragment = ShootPromiseFragment.newInstance(1);
        fragments.add(coserFragment);
        fragments.add(cameristFragment);
        focusIndicator();

        viewPager.setAdapter(new SingViewPagerAdapter<Fragment>(getChildFragmentManager(), fragments));
        // The limit equals the fragment count of 2, so both pages stay alive and switching tabs
        // does not rebuild either list.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    private void focusIndicator() {
        magicIndicator.setFocusableInTouchMode(true);
        magicIndicator.requestFocus();
    }


    @Override
    protected void beginAction() {
        sendButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Page 0 maps to type 0, and any other page maps to type 1.
                int dating_type = 0;
                if (viewPager.getCurrentItem() == 0) {
                    dating_type = 0;
                } else {
                    dating_type = 1;
                }
                // Type 0 needs a non-null identity whose coser value is not 0, and type 1 needs a
                // camerist value above 0. For example, on page 1 with a camerist value of 0, the
                // toast shows and nothing opens.
                if (dating_type == 0 &&
                        (MoeUserDao.getMoeUserEntity().getIdentity() == null ||
                                MoeUserDao.getMoeUserEntity().getIdentity().getCoser() == 0)) {
                    ToastUtils.show(v.getContext(), "只有coser才能发起");
                } else if (dating_type == 1 &&
                        (MoeUserDao.getMoeUserEntity().getIdentity() == null ||
                                MoeUserDao.getMoeUserEntity().getIdentity().getCamerist() <= 0)) {
                    ToastUtils.show(v.getContext(), "只有摄影师才能发起");
                } else {
                    // Opens the send screen with the chosen type and 0 as its third argument.
                    ShootSendActivity.toStartActivity(v.getContext(), dating_type, 0);
                }
            }
        });
    }

    @Override
    protected void initClass() {

    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {

    }


}
