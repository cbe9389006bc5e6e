/*
 * Drives a video publish screen. It binds the widgets, forwards taps and edits to an
 * UploadContract presenter, and renders what the presenter sends back: cover, topic, mentioned
 * users, co-star names and a guessed-song prompt. setPresenter must run before attachView, which
 * reads the presenter's RecordSession and config values to set the initial checkbox state.
 * Publishing goes from the confirm button to publish, then checkAndSubmit, then startPublishAuth
 * behind a blocking dialog. Pressing back starts an upload on an io thread and finishes the
 * activity once it returns. uploadSubscription is shared by uploadAndExit, the upload dialog's
 * dismiss listener and onDestroy, and each of them may unsubscribe it.
 */
package com.zaltatro.shortvideoapp.module.preupload.preview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.modul.user.entity.CurrentUserHolder;
import com.zaltatro.fanxing.core.modul.user.event.PhoneRequest;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.event.ZmAuthEvent;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.upload.VideoUploader;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.DrawableTint;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.SimpleErrorAction;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowVideoEntity;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.preupload.SvPreUploadFragment;
import com.zaltatro.shortvideoapp.module.preupload.contract.UploadContract;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.shortvideoapp.widget.SvRoundRectRatioRelativeLayout;
import com.zaltatro.shortvideoapp.widget.SvShadowDrawable;
import com.zaltatro.video.utils.DraweeLoader;
import ui.span.FixedWidthSpan;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as both the click listener for its own widgets and the UploadView the presenter calls back
 * into.
 */
public class PublishView extends BaseView implements View.OnClickListener, UploadContract.UploadView {
    private Button confirmButton;
    private TextView topicView;
    private TextView atUserView;
    private TextView partnerView;
    private TextView multiShowView;
    private TextView descCountView;
    private EditText descEdit;
    private View draftButton;
    private SVFrescoImageView coverImage;
    private View coverLayout;
    private CheckBox saveCheckBox;
    private CheckBox syncKgCheckBox;
    /**
     * Most methods use this without a null check. Only the upload callback, the event handlers and
     * the setup block in attachView test it first.
     */
    private UploadContract.UploadPresenter presenter;
    /**
     * processingDialog and uploadDialog are created on first show and kept after dismissal for
     * reuse. progressDialog is the only one set back to null when dismissed.
     */
    private Dialog processingDialog;
    private Dialog uploadDialog;
    private Dialog progressDialog;
    private View songView;
    private TextView songText;
    private View songYesView;
    private View songNoView;
    /**
     * Package-private and reassigned on each uploadAndExit call. The success callback sets it back
     * to null, so onDestroy skips the unsubscribe after a finished upload.
     */
    Subscription uploadSubscription;
    /**
     * Kept only to answer getActiveDuration.
     */
    private final SvPreUploadFragment fragment;

    public PublishView(SvPreUploadFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    public void attachView(View contentView) {
        super.attachView(contentView);

        // The song prompt stays hidden here and appears only when showSongGuessTip runs.
        songView = contentView.findViewById(AppResources.IdRes2.rl_song);
        songText = contentView.findViewById(AppResources.IdRes2.tv_song);
        songYesView = contentView.findViewById(AppResources.IdRes2.tv_song_yes);
        songNoView = contentView.findViewById(AppResources.IdRes2.tv_song_no);
        songYesView.setOnClickListener(this);
        songNoView.setOnClickListener(this);

        descEdit = contentView.findViewById(AppResources.IdRes2.fx_sv_publish_desc_edit_text);
        descCountView = contentView.findViewById(AppResources.IdRes2.fx_sv_publish_desc_count_tv);
        confirmButton = contentView.findViewById(AppResources.IdRes2.fx_sv_publish_confirm_btn);
        draftButton = contentView.findViewById(AppResources.IdRes2.fx_sv_publish_draft_btn);
        topicView = contentView.findViewById(AppResources.IdRes2.fx_sv_publish_topic);
        saveCheckBox = contentView.findViewById(AppResources.IdRes2.fx_sv_publish_save_cb);

        atUserView = contentView.findViewById(AppResources.IdRes2.dk_sv_publish_atuser_tv);
        partnerView = contentView.findViewById(AppResources.IdRes2.dk_sv_publish_partner_tv);
        multiShowView = contentView.findViewById(AppResources.IdRes2.dk_sv_publish_multi_show_tv);
        coverImage = contentView.findViewById(AppResources.IdRes2.dk_sv_cover_photo_iv);
        coverLayout = contentView.findViewById(AppResources.IdRes2.dk_sv_cover_layout);
        syncKgCheckBox = contentView.findViewById(AppResources.IdRes2.sv_sync_kg_cb);
        atUserView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        draftButton.setOnClickListener(this);
        topicView.setOnClickListener(this);
        coverLayout.setOnClickListener(this);
        multiShowView.setOnClickListener(this);

        syncKgCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reports "1" when checked and "2" when unchecked, then passes the state to the
                // presenter.
                EventReporter.onEventWithParam("dk_publish_sync_dynamic", isChecked ? "1" : "2");
                presenter.setSyncKg(isChecked);
            }
        });
        saveCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The publish-click report with code 2 fires on every toggle, but the close event
                // fires only when unchecking.
                StatsReporter.reportPublishClick(2, presenter.getPublishMode());
                if (!isChecked) {
                    EventReporter.onEvent("dk_publish_tab_save_close");
                }
                presenter.setPublic(isChecked);
            }
        });

        // A presenter must be set through setPresenter before attachView, because the steps after
        // this block use it without a null check. With no session, finishActivity runs and the rest
        // of the setup is skipped.
        if (presenter != null) {
            RecordSession session = presenter.getSession();
            if (session == null) {
                finishActivity();
                return;
            } else {
                // Initial checked state comes from the config values
                boolean isCheck;
                // Beat-mode sessions read a different config key from the others. A value of 1
                // checks the box, and any other value leaves it unchecked.
                if (session.isBeatMode()) {
                    isCheck = DKConfigHelper.getInt("video_save_photo_kadian", 1) == 1;
                } else {
                    isCheck = DKConfigHelper.getInt("video_save_photo_general", 1) == 1;
                }

                saveCheckBox.setChecked(isCheck);
                // setChecked fires the listener only when the state actually changes. This
                // explicit call makes sure the presenter gets the value even when the box was
                // already in that state.
                presenter.setPublic(isCheck);

                // The sync listener is already attached, so this reports the event and calls
                // setSyncKg only if the stored value differs from the current checked state.
                syncKgCheckBox.setChecked(session.mSyncKg);
                // Draws the co-star switch to match the session flag before any tap.
                updateCostarIcon(session.isAllowCostar());
            }
        }

        descEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_NONE or an Enter key event closes the keyboard. Returning true
                // consumes the action, so Enter does not reach the field.
                if (actionId == EditorInfo.IME_ACTION_NONE ||
                        event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    DisplayUtils.hideSoftInput(getContext(), descEdit);
                    return true;
                } else
                    return false;
            }
        });

        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reaching 30 characters only shows a toast and does not cut the text. Each
                // further edit at or past 30 shows it again.
                if (s.toString().length() >= 30) {
                    CustomToast.makeResToastWithGravity(getContext(), AppResources.StringRes2.fx_sv_unsupported_title_len, Gravity.CENTER);
                }
                // The full current title goes to the presenter on every edit, and the counter
                // shows the raw character count.
                presenter.onTitleChanged(descEdit.getText().toString());
                descCountView.setText(String.valueOf(s.length()));
            }
        });

        SvRoundRectRatioRelativeLayout rectRatioRelativeLayout = (SvRoundRectRatioRelativeLayout) contentView.findViewById(AppResources.IdRes2.dk_sv_cover_layout);
        // Fixes the cover frame at 94 × 130 dp, converted to pixels for this screen.
        rectRatioRelativeLayout.setSize(DisplayUtils.dp2px(getContext(), 94.0F), DisplayUtils.dp2px(getContext(), 130.0F));

        styleIcons();
        // The editable check runs after the refresh. Note that setCoverUri makes the layout
        // visible again for any non-null Uri, so this hiding lasts only until such a call.
        presenter.refreshFromSession();
        if (!presenter.isCoverEditable()) {
            coverLayout.setVisibility(View.GONE);
        }

        // The keyboard is requested 300 ms later, through the edit field's own message queue,
        // rather than during setup.
        descEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                DisplayUtils.showSoftInput(mActivity, descEdit);
            }
        }, 300);

        // Tapping the root view's background closes the keyboard.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayUtils.hideSoftInput(getActivity(), descEdit);
            }
        });

    }

    /**
     * Left icons keep their intrinsic size, and the right arrow is tinted with the secondary text
     * color and sized to 6 × 11 dp. setCompoundDrawables draws with the bounds already set on each
     * drawable, so the setBounds calls are required. The same arrow instance is shared by both
     * rows.
     */
    private void styleIcons() {
        int primary = ContextCompat.getColor(getContext(), AppResources.ColorRes2.skin_primary_text);
        int secondary = ContextCompat.getColor(getContext(), AppResources.ColorRes2.skin_secondary_text);
        Drawable rightIcon = ContextCompat.getDrawable(getContext(), AppResources.Drawable2.group_arrow_right);
        Drawable topicLeftIcon = ContextCompat.getDrawable(getContext(), AppResources.Drawable2.sv_pub_huati);
        topicLeftIcon.setBounds(0, 0, topicLeftIcon.getIntrinsicWidth(),
                topicLeftIcon.getIntrinsicHeight());
        Drawable atLeftIcon = ContextCompat.getDrawable(getContext(), AppResources.Drawable2.sv_pub_at_user);
        atLeftIcon.setBounds(0, 0, atLeftIcon.getIntrinsicWidth(),
                atLeftIcon.getIntrinsicHeight());

        rightIcon = DrawableTint.tintWithColor(rightIcon, secondary, PorterDuff.Mode.SRC_IN);
        rightIcon.setBounds(0, 0, DisplayUtils.dp2px(getContext(), 6.0F), DisplayUtils.dp2px(getContext(), 11.0F));

        topicView.setCompoundDrawables(topicLeftIcon, null, rightIcon, null);
        atUserView.setCompoundDrawables(atLeftIcon, null, rightIcon, null);

        ImageView draftIv = mView.findViewById(AppResources.IdRes2.sv_pub_draft_iv);
        Drawable drawable = draftIv.getDrawable();
        // The draft icon keeps its shape but is recolored with SRC_IN to the given opaque color.
        drawable = DrawableTint.tintWithColor(drawable, 0xFF220000, PorterDuff.Mode.SRC_IN);
        draftIv.setImageDrawable(drawable);
    }

    @Override
    public void setCoverUri(Uri coverUri) {
        // A null Uri is ignored, which leaves any earlier cover and the layout's visibility
        // unchanged.
        if (coverUri != null) {
            if (coverLayout.getVisibility() != View.VISIBLE)
                coverLayout.setVisibility(View.VISIBLE);
            DraweeLoader.with(coverImage).setUri(coverUri).setPlaceholderRes(AppResources.ColorRes2.skin_cover).show();
        }
    }

    @Override
    public void showDraftButton() {
        draftButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAtUser() {
        atUserView.setVisibility(View.GONE);
    }

    @Override
    public long getActiveDuration(boolean add) {
        // Passes the flag through to the hosting fragment.
        return fragment.getActiveDuration(add);
    }

    @Override
    public void showSongGuessTip(String audio_name) {
        // songText is null until attachView has run, and in that case the call does nothing.
        if (songText != null) {
            songText.setText("视频里面的音乐是不是《" + audio_name + "》？");
            songView.setVisibility(View.VISIBLE);
            // Showing the prompt resets ocr_flag to 0, so it stays 0 unless the user answers yes.
            presenter.getSession().ocr_flag = 0;
            StatsReporter.reportCommonPublishSpotShow();
            // The shadow radius is half of 7 dp in pixels, so on a screen where 7 dp is 14 px it
            // comes to 7.
            SvShadowDrawable.attachTo(songView, new SvShadowDrawable.ShadowParams(0x4CD8D8D8)
                    .setDx(0)
                    .setDy(4)
                    .setRadius(DisplayUtils.dp2px(AppFacade.getApplication(), 7.0F) / 2f)
                    .setMode(0xFF));

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Every back press leads to an upload and then closes the activity from the upload
        // callback.
        uploadAndExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The dialogs are closed before teardown so no window outlives the activity.
        dismissProgressDialog();
        dismissProcessingDialog();
        dismissUploadDialog();
        // Stops any upload still in progress so its callback cannot touch a destroyed screen.
        if (uploadSubscription != null)
            uploadSubscription.unsubscribe();

        // Runs last and needs a presenter, so onDestroy fails if setPresenter was never called.
        presenter.onDestroy();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public boolean isHostGone() {
        // Tells the presenter whether the host is already gone: true when there is no activity or
        // it is finishing.
        return getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public void setPresenter(UploadContract.UploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // publish may stop at an empty title, but the click stats with code 4 and the mode
            // event are still reported.
            publish();
            StatsReporter.reportPublishClick(4, presenter.getPublishMode());
            EventReporter.onEventWithParam("dk_publish_tab_publish", presenter.getPublishMode() + "");
        } else if (v == atUserView) {
            presenter.selectAtUsers();
        } else if (v == draftButton) {
            presenter.onDraftClick();
        } else if (v == topicView) {
            presenter.selectTopic();
        } else if (v == coverLayout) {
            presenter.editCover();
        } else if (v == multiShowView) {
            // Reads the old flag, stores its negation and redraws. The close event fires only when
            // the flag goes from true to false.
            boolean isAllowCostar = presenter.getSession().isAllowCostar();
            presenter.getSession().setAllowCostar(!isAllowCostar);
            updateCostarIcon(!isAllowCostar);
            if (isAllowCostar) {
                EventReporter.onEvent("dk_publish_tab_costar_close");
            }
        } else if (v == songYesView) {
            StatsReporter.reportDistinguishYes();
            CustomToast.makeToast(getContext(), "已为你关联此音乐");
            // Yes sets ocr_flag to 1 and No sets it to 0. Both set the song flag to 1, so ocr_flag
            // alone records which answer was given.
            presenter.getSession().ocr_flag = 1;
            presenter.getSession().setSongFlag(1);
            songView.setVisibility(View.GONE);
        }else if (v == songNoView) {
            StatsReporter.reportDistinguishNo();
            presenter.getSession().ocr_flag = 0;
            presenter.getSession().setSongFlag(1);
            songView.setVisibility(View.GONE);
       }
    }

    /**
     * boo selects the on or off switch graphic. Intrinsic bounds are used, so no setBounds call is
     * needed here.
     */
    private void updateCostarIcon(boolean boo) {
        Drawable drawableLeft = ContextCompat.getDrawable(getContext(),
                AppResources.Drawable2.dk_pub_label_icon_hy_36x36);
        Drawable drawableRight = ContextCompat.getDrawable(getContext(), boo ? AppResources.Drawable2.sv_switch_on_bg : AppResources.Drawable2.sv_switch_off_bg);
        multiShowView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, drawableRight, null);
    }

    private void dismissProcessingDialog() {
        // Only a showing dialog is dismissed, and the instance is kept for the next
        // showProcessingDialog.
        if (processingDialog != null && processingDialog.isShowing()) {
            processingDialog.dismiss();
        }
    }

    private void showProcessingDialog() {
        // Built once and reused. Outside touches are ignored and the back key is consumed, so the
        // user cannot cancel it while checkAndSubmit runs.
        if (processingDialog == null) {
            processingDialog = DialogUtils.showLoadingWithTips(getContext(), "处理中");
            processingDialog.setCanceledOnTouchOutside(false);
            processingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returns true for the back key on both its down and up events, and false for
                    // every other key.
                    return keyCode == KeyEvent.KEYCODE_BACK;

                }
            });
        }
        if (!processingDialog.isShowing()) {
            processingDialog.show();
        }
    }

    private void showUploadDialog() {
        if (uploadDialog == null) {
            uploadDialog = DialogUtils.showLoadingWithTips(getContext(), "处理中");
            // Every dismissal, whether by user cancel, dismissUploadDialog or onDestroy,
            // unsubscribes whatever upload is current at that moment.
            uploadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (uploadSubscription != null)
                        uploadSubscription.unsubscribe();
                }
            });
        }
        if (!uploadDialog.isShowing()) {
            uploadDialog.show();
        }
    }

    private void dismissUploadDialog() {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
    }


    /**
     * An empty title shows a toast, focuses the field and opens the keyboard. Otherwise the
     * blocking dialog stays up until the presenter calls back.
     */
    private void publish() {
        String title = descEdit.getText().toString();
        if (TextUtils.isEmpty(title)) {
            CustomToast.makeToast(getContext(), getContext().getString(AppResources.StringRes2.fx_sv_publish_title_empty));
            descEdit.requestFocus();
            DisplayUtils.showSoftInput(getContext(), descEdit);
        } else {
            showProcessingDialog();
            presenter.checkAndSubmit(title, new Action1() {
                @Override
                public void call(Object result) {
                    // The callback's result is cast to Boolean. Only true starts publish
                    // authorization, and the dialog closes in both cases.
                    if ((Boolean) result) {
                        presenter.startPublishAuth();
                    }
                    dismissProcessingDialog();
                }
            });// 检查内容
        }
    }

    @Override
    public void showTopic(String title) {
        // Both null and empty titles show the placeholder resource instead.
        if (TextUtils.isEmpty(title)) {
            topicView.setText(AppResources.StringRes2.fx_sv_select_topic);
        } else {
            topicView.setText(title);
        }
    }

    @Override
    public void setDescription(String desc) {
        descEdit.setText(desc);
    }

    @Override
    public void showAtUsers(List<SVMineFansFollowListEntity.SVMineFansFollowEntity> atUserList) {
        // A null or empty list shows the placeholder prompt. Otherwise the first nick is trimmed,
        // and a longer list adds the total count. For example, three users with the first named
        // "Ann " give "Ann等3人". In every case the view ends up visible.
        if (atUserList == null || atUserList.isEmpty()) {
            atUserView.setText("提醒ta");
        } else {
            String atUserName = atUserList.get(0).nick_name.trim();
            if (atUserList.size() > 1) {
                atUserName += "等" + atUserList.size() + "人";
            }
            atUserView.setText(atUserName);
        }

        atUserView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMultiShows(List<SVMultiShowVideoEntity> entitys) {
        // A null or empty list returns early and leaves partnerView as it was.
        if (entitys == null || entitys.isEmpty()) {
            return;
        }

        SpannableStringBuilder spannableStr = new SpannableStringBuilder();

        // 过滤重复的kugouId
        List<Long> kugouIdList = new ArrayList<>();
        for (SVMultiShowVideoEntity v : entitys) {
            long kugouId = v.kugou_id;
            String nickName = v.nick_name;

            // Preview-mode entries stand for the current user, so the session's id and nickname
            // replace the entry's own. If no user info is available, the session nickname is used.
            if (v.isPreviewMode()) {
                kugouId = UserSession.getKugouId();

                CurrentUserHolder userEntity = UserSession.getUserInfo();
                if (userEntity != null) {
                    nickName = userEntity.getNickName();
                } else {
                    nickName = UserSession.getNickname();
                }
            }

            // Keeps the first entry for each id in list order, so ids 5, 7, 5 produce two
            // mentions.
            if (!kugouIdList.contains(kugouId)) {
                kugouIdList.add(kugouId);
                spannableStr.append("@")
                        .append(nickName)
                        .append(" ");
            }
        }

        // The prefix is inserted after the mentions are built. For a 4-character prefix, indexOf
        // gives 3, so the fixed 15 dp width span covers only its trailing space (indexes 3 to 4).
        // The color span then runs from index 4 to the end, over all mentions.
        String perStr = "参演者 ";
        spannableStr.insert(0, perStr);
        spannableStr.setSpan(new FixedWidthSpan(DisplayUtils.dp2px(getContext(), 15.0F)), perStr.indexOf(" "), perStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(new ForegroundColorSpan(0xFF886666), perStr.length(), spannableStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        partnerView.setText(spannableStr);
        partnerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishActivity() {
        // Assumes the fragment is still attached. A null activity here throws.
        getActivity().finish();
    }

    /**
     * 上传信息并退出界面
     */
    public void uploadAndExit() {
        // The upload dialog opens first, so a user dismissing it during the upload also
        // unsubscribes the upload.
        showUploadDialog();
        // startUpload runs on an io thread, and the result is handled on the main thread, where
        // the activity is finished.
        uploadSubscription = Observable.just("").subscribeOn(Schedulers.io())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        VideoUploader.getInstance().startUpload(false);
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleErrorAction() {
                    @Override
                    public void call(Object o) {
                        // This dismissal fires the dialog listener, which unsubscribes this same
                        // subscription while the callback is still running. The remaining steps of
                        // this method still run.
                        dismissUploadDialog();
                        if (presenter != null) {
                            presenter.clearMergeDir();
                        }
                        // Applies the full-screen flags to the progress dialog's window only if
                        // that dialog exists.
                        if (progressDialog != null)
                            DialogUtils.applyFullScreenFlags(progressDialog.getWindow());
                        getActivity().finish();

                        // Cleared so that onDestroy and later dialog dismissals have no
                        // subscription to act on.
                        uploadSubscription = null;

                        super.call(o);
                    }
                });
    }

    public void onEventMainThread(ZmAuthEvent event) {
        // Null events and events arriving before a presenter is set are ignored. Otherwise the
        // event's state is passed to the presenter.
        if (event != null && presenter != null) {
            presenter.setAuthState(event.state);
        }
    }

    public void onEventMainThread(PhoneRequest event) {
        // Null events and a missing presenter are ignored. Otherwise any PhoneRequest marks
        // authorization as done.
        if (event != null && presenter != null) {
            presenter.markAuthDone();
        }
    }
}
