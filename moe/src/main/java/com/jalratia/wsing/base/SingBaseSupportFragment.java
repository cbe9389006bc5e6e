/*
 * Base fragment that mirrors the activity base: it creates the logic object in onCreate, registers
 * on the event bus until onDestroy, and runs the subclass setup hooks once the host activity is
 * created. It builds a hyphen-joined source path from the parent fragment or activity, and it
 * borrows the nearest non-empty other name from them. As an Observer2, it turns login and logout
 * action strings into the onLogin and onLogout hooks.
 */
package com.jalratia.wsing.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.BaseMarker;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.CommonUtils;
import com.zaltatro.moe.observer.Observable2;
import com.zaltatro.moe.observer.Observer2;
import com.pixiv.dfghsa.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public abstract class SingBaseSupportFragment<L extends BaseLogic> extends Fragment implements BaseLogic.LogicCallback, FilePathProvider, Observer2 {
    /**
     * The simple class name is the last segment of the source path and the tag used by
     * cancelRequests.
     */
    public final String pageName = getClass().getSimpleName();
    /**
     * Written by onResume, onPause and setUserVisibleHint, so it holds whichever of these ran
     * last.
     */
    public boolean userVisible;
    protected L logic;
    protected TextView titleText;
    protected ImageView backButton;
    protected ImageView helpButton;
    /**
     * Changed only through setVisible.
     */
    protected boolean visible = false;

    @Override
    public String getSourcePath() {
        // A parent fragment that is a provider takes precedence over the activity. For example,
        // activity path "MainActivity" and pageName "HomeFragment" give
        // "MainActivity-HomeFragment". With no provider, the result is pageName alone.
        StringBuilder sb = new StringBuilder();
        if (getParentFragment() instanceof FilePathProvider) {
            sb.append(((FilePathProvider) getParentFragment()).getSourcePath()).append("-");
        } else if (getActivity() instanceof FilePathProvider) {
            sb.append(((FilePathProvider) getActivity()).getSourcePath()).append("-");
        }
        sb.append(pageName);
        return sb.toString();
    }

    @Override
    public String getOtherName() {
        String otherName;
        // The activity is consulted only when the parent fragment is not a provider. An empty or
        // null name from either source falls through to "".
        if (getParentFragment() instanceof FilePathProvider) {
            otherName = ((FilePathProvider) getParentFragment()).getOtherName();
            if (!TextUtils.isEmpty(otherName)) {
                return otherName;
            }
        } else if (getActivity() instanceof FilePathProvider) {
            otherName = ((FilePathProvider) getActivity()).getOtherName();
            if (!TextUtils.isEmpty(otherName)) {
                return otherName;
            }
        }
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logic = createLogic();
        // Registered unconditionally here, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(BaseMarker marker) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getLayoutRes returns 0 by default, which is not a real layout, so subclasses are
        // expected to override it.
        View rootView = inflater.inflate(getLayoutRes(), container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order is arguments, then views, listeners and beginAction, with initClass last. In
        // the activity base, initClass runs before findViews.
        getCreateData(getArguments());
        findViews();
        initViews(getView());
        addListeners();
        beginAction();
        initClass();
    }

    protected abstract void getCreateData(Bundle arguments);

    protected abstract void initViews(View mRootView);

    protected abstract void findViews();

    protected abstract void addListeners();

    protected abstract void beginAction();

    protected abstract L createLogic();

    protected abstract void initClass();

    public void setVisible(boolean b) {
        visible = b;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
        userVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
        userVisible = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cancelRequests();
    }

    /**
     * 取消所有请求
     */
    public void cancelRequests() {
        // Cancels the queued requests tagged with pageName.
        MyApplication.getRequestQueenManager().cancelAll(pageName);
    }

    /*绑定公用顶部标题栏*/
    protected void bindViews(View view) {
        // Searches the given view rather than the activity. Each title-bar view is required, and
        // the first one missing throws a RuntimeException.
        titleText = (TextView) view.findViewById(R.id.client_layer_title_text);
        if (titleText == null) {
            throw new RuntimeException("必须包含id为client_layer_title_text的TextView");
        }
        backButton = (ImageView) view.findViewById(R.id.client_layer_back_button);
        if (backButton == null) {
            throw new RuntimeException("必须包含id为client_layer_back_button的ImageButton");
        }
        helpButton = (ImageView) view.findViewById(R.id.client_layer_help_button);
        // A missing help button is reported with this message.
        if (helpButton == null) {
            throw new RuntimeException("必须包含id为client_layer_help_button的ImageButton");
        }
        /**
         * 返回按钮
         */
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    /**
     * 隐藏键盘
     *
     * @param context 当前上下文
     */
    protected void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Calls getActivity without a null check, so the fragment must be attached.
        if (getActivity().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示Toast弹窗
     *
     * @param mag 文本
     */
    @UiThread
    public void showToast(String mag) {
        // Skipped while detached, since there is no activity to show the toast.
        if (getActivity() != null) {
            CommonUtils.showToast(getActivity(), mag);
        }
    }

    /**
     * 显示Toast弹窗
     *
     * @param resId 文本
     */
    @UiThread
    protected void showToast(@StringRes int resId) {
        if (getActivity() != null) {
            CommonUtils.showToast(getActivity(), resId);
        }
    }

    protected String getPageName() {
        // The fully qualified class name, used as the analytics page name.
        return getClass().getName();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        KGLog.e("infox","setUserVisibleHint:"+getPageName());
    }

    public void onLogin() {
    }

    public void onLogout() {
    }

    protected int getLayoutRes() {
        return 0;
    }

    @Override
    public void update(Observable2 observable, Object obj) {
        // The object is cast to String. A null action is ignored, and the two action strings are
        // checked independently.
        String action = (String) obj;
        if (action != null) {
            if (action.equals("com.sing.client.login.SUCCESS")) {
                onLogin();
            }
            if (action.equals("com.sing.client.logout.SUCCESS")) {
                onLogout();
            }
        }
    }
}
