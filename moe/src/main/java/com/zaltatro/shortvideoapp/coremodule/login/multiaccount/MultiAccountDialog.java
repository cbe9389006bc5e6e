/*
 * Lets the user pick one of several accounts during login and reports the chosen user id through
 * OnAccountSelectedListener. openDialog or openDialogForUser passes the account JSON to
 * loadAccounts. If a target user name matches an entry, that entry's id is reported at once and no
 * dialog appears. Otherwise the ids are sent through MultiAccountUserRequest, any returned
 * profiles are merged into the matching entries, and showAccountList shows a centred dialog
 * whether or not the request succeeded. A row tap or the close icon calls onClose; releaseDialog
 * clears the listener and destroys the presenter.
 */
package com.zaltatro.shortvideoapp.coremodule.login.multiaccount;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.mobilelive.dialog.LiveDialogPresenter;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号对应多个账号时的选择列表
 */

public class MultiAccountDialog extends LiveDialogPresenter{

    private MultiAccountAdapter adapter;
    /**
     * Pixel sizes used by showAccountList: a 60 dp title, 70 dp per row and a fixed 275 dp dialog
     * width.
     */
    private int titleHeight = DisplayUtils.dip2px(getActivity(), 60);
    private int itemHeight = DisplayUtils.dip2px(getActivity(), 70);
    private int dialogWidth = DisplayUtils.dip2px(getActivity(), 275);
    private OnAccountSelectedListener listener;
    private MultiAccountUserRequest accountRequest;
    private String targetUserName; //用于登录指定的账号
    private View rootView;

    /**
     * An existing presenter is reused when one is passed, so repeated calls load new data into the
     * same dialog instead of making another.
     */
    public static MultiAccountDialog openDialog(Activity activity, MultiAccountDialog presenter, String data, OnAccountSelectedListener listener) {
        if (presenter == null) {
            presenter = new MultiAccountDialog(activity);
        }
        presenter.loadAccounts(data, listener);
        return presenter;
    }

    /**
     * 登录指定的账号
     */
    public static MultiAccountDialog openDialogForUser(Activity activity, MultiAccountDialog presenter, String data, String targetUserName, OnAccountSelectedListener listener) {
        if (presenter == null) {
            presenter = new MultiAccountDialog(activity,targetUserName);
        }
        // Assigned even on a reused presenter, so this call's target replaces any earlier one
        // before loadAccounts runs.
        presenter.targetUserName = targetUserName;
        presenter.loadAccounts(data, listener);

        return presenter;
    }

    public static void releaseDialog(MultiAccountDialog presenter) {
        if (presenter != null) {
            // With the listener cleared, the null check in the row click handler reports no later
            // selection.
            presenter.listener = null;
            presenter.onDestroy();
        }
    }

    public MultiAccountDialog(Activity activity) {
        super(activity);
    }

    public MultiAccountDialog(Activity activity,String targetUserName) {
        super(activity);
        this.targetUserName = targetUserName;
    }

    @Override
    protected View createContentView() {
        // The view tree, close button, layout manager and adapter are built only on the first
        // call. Later calls, including the one in showAccountList, return the same rootView, so
        // the adapter field stays the one attached to the list.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), AppResources.LayoutRes2.sv_multi_account_dialog, null);
            ImageView closeImage = (ImageView) rootView.findViewById(AppResources.IdRes2.sv_multi_account_dialog_close_image);
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClose();
                }
            });

            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(AppResources.IdRes2.sv_multi_account_dialog_list);

            FixGridLayoutManager gridLayoutManager = new FixGridLayoutManager(getActivity(), 1, LinearLayoutManager.VERTICAL, false);
            gridLayoutManager.setLogTag("MultiAccountDialog");
            recyclerView.setLayoutManager(gridLayoutManager);

            adapter = new MultiAccountAdapter();
            adapter.setItemClickListener(new BaseListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    SvKgMultiAccountEntity entity = (SvKgMultiAccountEntity) adapter.getItem(position);
                    // Any row tap closes the dialog, but a selection is reported only when both
                    // the entity and the listener are non-null.
                    if(entity != null && listener != null){
                        listener.onAccountSelected(entity.getUserid());
                    }

                    onClose();
                }
            });

            recyclerView.setAdapter(adapter);
        }

        return rootView;
    }

    public void loadAccounts(String data, OnAccountSelectedListener listener){
        // Empty input shows a failure toast and stops: the listener is not stored and no dialog is
        // shown.
        if(TextUtils.isEmpty(data)){
            CustomToast.makeToast(getActivity(),"登录失败");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(data);
            // Accepts either an object holding an info_list array or a bare array. When info_list
            // is present, data becomes that array's text; if data is not a JSON object, the
            // exception is logged and data is parsed unchanged below.
            if(!jsonObject.isNull("info_list")){
                data = jsonObject.optJSONArray("info_list").toString();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        final List<SvKgMultiAccountEntity> kgUseList = JsonUtils.fromJson(data, new TypeToken<List<SvKgMultiAccountEntity>>() {
        }.getType());

        // A null or empty parse result ends the same way as empty input.
        if(kgUseList == null || kgUseList.isEmpty()){
            CustomToast.makeToast(getActivity(),"登录失败");
            return;
        }

        this.listener = listener;

        //是否登录指定的账号
        if(!TextUtils.isEmpty(targetUserName)){
            for(SvKgMultiAccountEntity entity:kgUseList){
                if(TextUtils.equals(entity.getUsername(),targetUserName) && listener != null){
                    listener.onAccountSelected(entity.getUserid());
                    return;
                }
            }
        }

        // Builds the comma-separated id string for the request; for example, userids 101 and 205
        // give "101,205".
        StringBuilder argsBuilder = new StringBuilder();
        for(SvKgMultiAccountEntity entity:kgUseList){
            if(argsBuilder.length() > 0){
                argsBuilder.append(",");
            }

            argsBuilder.append(entity.getUserid());
        }

        if(accountRequest == null){
            accountRequest = new MultiAccountUserRequest(mActivity);
        }
        // Every outcome (result, no network or server error) ends in showAccountList, so the user
        // can still choose from the parsed entries. Only the result path adds profile details.
        accountRequest.deliverCached(argsBuilder.toString(),new CacheableProtocol.ListHandler<SvFxMultiAccountEntity>(){
            @Override
            public void onListResult(List<SvFxMultiAccountEntity> fxMultiAccountEntities) {
                // Each callback returns early when isHostInvalid is true, so no dialog is opened
                // in that case.
                if (isHostInvalid()) {
                    return;
                }

                if(fxMultiAccountEntities != null && !fxMultiAccountEntities.isEmpty()){
                    // Attaches each returned profile to the entry whose userid equals its kugouId,
                    // and the first match wins. Entries with no match keep no profile and are
                    // drawn from their own pic and nickname.
                    for(SvFxMultiAccountEntity entity:fxMultiAccountEntities){
                        for(SvKgMultiAccountEntity kugouEntity:kgUseList){
                            if(entity.getKugouId() == kugouEntity.getUserid()){
                                kugouEntity.setFxMultiAccountEntity(entity);
                                break;
                            }
                        }
                    }
                }

                showAccountList(kgUseList);
            }

            /**
             * 没有网络
             */
            @Override
            public void onNoNetwork() {
                if (isHostInvalid()) {
                    return;
                }

                showAccountList(kgUseList);
            }


            /**
             * 服务器返回错误
             */
            @Override
            public void onError(Integer errorCode, String errorMessage) {
                if (isHostInvalid()) {
                    return;
                }

                showAccountList(kgUseList);
            }
        });
    }

    private void showAccountList(List<SvKgMultiAccountEntity> kgUseList){
        if(kgUseList == null || kgUseList.isEmpty()){
            return;
        }

        // The dialog is created once; later calls reuse it and only replace the adapter data.
        if(dialog == null){
            dialog = showDialogWithGravity(0, 0, Gravity.CENTER, true, false);
        }

        if(adapter != null){
            adapter.replaceData(kgUseList);
        }

        if(dialog != null){
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams dlgLp = window.getAttributes();
                dlgLp.width = dialogWidth;
                View contentView = createContentView();
                //列表高度最多按5项计算
                int height = titleHeight + itemHeight * Math.min(kgUseList.size(),5) + DisplayUtils.dip2px(getActivity(), 22.5f);
                contentView.getLayoutParams().height = height;
                // The window wraps its content, so the fixed height set on the content view above
                // sets the dialog's height.
                dlgLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(dlgLp);
                dialog.setCanceledOnTouchOutside(false);
            }

            dialog.show();
            EventReporter.onEvent("dk_login_many_login_show");
        }


    }

    public interface OnAccountSelectedListener{
        void onAccountSelected(long userId);
    }
}
