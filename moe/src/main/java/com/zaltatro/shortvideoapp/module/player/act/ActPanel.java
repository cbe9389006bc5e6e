/*
 * Shows a dialog that fetches the question for the player's current pendant and switches between
 * three states: a loading spinner, an empty or error layout that doubles as a retry button, and a
 * container holding one question face. loadQuestion reads the current pendant from PlayerStateApi
 * and requests its question through PendantQuestionInfoProtocol. It stores the result in question
 * and then shows either the empty state or the face picked by the question's status. showFace
 * creates each face lazily, moves its view into the container and reports a show event.
 * createContentView reuses one root view across shows, and dismissing the dialog runs hide to
 * detach it again.
 */
package com.zaltatro.shortvideoapp.module.player.act;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.widget.DkLoadingView;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.module.player.entity.SVActQuestion;
import com.zaltatro.shortvideoapp.module.player.entity.SVPendantResult;
import com.zaltatro.shortvideoapp.module.player.protocol.PendantQuestionInfoProtocol;
import com.zaltatro.shortvideoapp.module.player.state.PlayerStateApi;
import com.zaltatro.shortvideoapp.module.player.ui.PlayerUiContracts.ActQuestionView;

/**
 * 活动面板
 */
public class ActPanel extends BaseActDialog {
    /**
     * Passed on to QuestionFace, which uses it to look up services and dispatch an event after a
     * submit.
     */
    private Facade appFacade;

    /**
     * Set only by showFace and never cleared, so after hide it still points at the last face, and
     * a later unknown status reuses it.
     */
    private ActQuestionView currentFace; // 当前的面板

    /**
     * Status 1 maps to questionFace, 2 and 5 to plainFace, 3 to voteFace and 4 to lotteryFace;
     * showFace builds each one on first use and keeps it for later shows.
     */
    private ActQuestionView questionFace; // 答题面板
    private ActQuestionView plainFace;
    private ActQuestionView voteFace;

    private ActQuestionView lotteryFace;
    /**
     * Last result from the protocol; createContentView uses it to restore the right state when the
     * dialog is opened again.
     */
    private SVActQuestion question;
    /**
     * Inflated once; hide detaches it from its parent so the same view can be attached again on
     * the next show.
     */
    private View rootView;

    private RelativeLayout container;
    /**
     * Shown for empty and error results and clickable to retry; onNetworkChanged reads its
     * visibility to decide whether to reload.
     */
    private View refreshLayout;
    private ImageView refreshImage;
    private TextView refreshText;

    /**
     * Supplies the current pendant for the request and the opus id for every statistics event.
     */
    private PlayerStateApi cacheService;

    private DkLoadingView loadingView;

    public ActPanel(Activity context, Facade appFacade) {
        super(context);

        this.appFacade = appFacade;
        cacheService = appFacade.getService(PlayerStateApi.class);
    }

    @Override
    protected View createContentView() {

        // Child views are looked up only on the first call; later calls only pick which state to
        // display.
        if (rootView == null) {

            rootView = inflater.inflate(AppResources.LayoutRes2.sv_direct_act_wrapper_face, null);

            container = (RelativeLayout) rootView.findViewById(AppResources.IdRes2.dk_direct_act_container);

            refreshLayout = rootView.findViewById(AppResources.IdRes2.dk_direct_act_refresh_layout);
            // Switches to the spinner before reloading, so the old error text is not left on
            // screen while the request runs.
            refreshLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showLoading();

                    loadQuestion();
                }
            });
            refreshImage = (ImageView) rootView.findViewById(AppResources.IdRes2.dk_direct_act_refresh_img);
            refreshText = (TextView) rootView.findViewById(AppResources.IdRes2.dk_direct_act_refresh_text);
            loadingView = (DkLoadingView) rootView.findViewById(AppResources.IdRes2.dk_common_loading_view);
        }

        // Offline, no request is made; the network error state stays until onNetworkChanged or a
        // tap on the retry layout reloads.
        if (!NetworkUtils.isNetworkConnected(mActivity)) {
            showEmptyState(AppResources.StringRes2.fx_common_loading_net_error, AppResources.Drawable2.sv_list_empty_anim);
        } else {

            // An id that is missing, unparsable or not positive means no active question: "abc"
            // parses to the default -1 and "0" gives 0, both leading to the empty state, while
            // "42" shows the face for question.status.
            if (question != null) {
                long questionIdValue = StringUtils2.parseLongOrDefault(question.questionId, -1);
                if (questionIdValue > 0) {
                    showFace(question.status);
                } else {
                    showEmptyState(AppResources.StringRes2.dk_common_list_is_empty, AppResources.Drawable2.dk_pub_empty_img_empty_240x240);
                }
            } else {
                // No question yet: this only shows the spinner and starts no request itself.
                showLoading();
            }
        }

        return rootView;
    }

    @Override
    protected void onDialogDismissed(DialogInterface dialog) {

        hide();
    }

    /**
     * Clears the face views and resets to the retry layout, so the next showFace starts from an
     * empty container.
     */
    private void hide() {
        if (currentFace != null) {
            currentFace.dismissQuestion();
        }
        stopAnimation(refreshImage);
        container.removeAllViews();

        container.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);

        // Without this detach, attaching the cached rootView to a new dialog window would fail,
        // because Android rejects adding a view that already has a parent.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * Guards against overlapping requests; each of the three callbacks resets it before updating
     * the UI.
     */
    private boolean loading = false;


    @Override
    public void loadQuestion() {

        // Calls onShow2 when the dialog is not showing, then goes on to the fetch in either case.
        if (!isDialogShowing()) {
            onShow2();
        }

        if (!loading) {
            final SVPendantResult currentPendantResult = cacheService.getCurrentPendantResult();

            // With no pendant or an empty pendantId nothing is requested, loading stays false and
            // the current screen is left as it is.
            if (currentPendantResult != null && !TextUtils.isEmpty(currentPendantResult.pendantId)) {
                loading = true;

                // Start time used to report the request's duration in both the success and the
                // failure event.
                final long start = System.currentTimeMillis();
                PendantQuestionInfoProtocol protocol = new PendantQuestionInfoProtocol(mActivity);
                protocol.deliverCached(currentPendantResult.pendantId, new CacheableProtocol.TypedObjectHandler<SVActQuestion>() {

                    @Override
                    public void onResult(SVActQuestion result) {
                        loading = false;
                        // The result is stored even when its id is invalid, so reopening the
                        // dialog through createContentView also shows the empty state.
                        question = result;

                        long questionIdValue = StringUtils2.parseLongOrDefault(question.questionId, -1);
                        if (questionIdValue <= 0) {
                            showEmptyState(AppResources.StringRes2.dk_common_list_is_empty, AppResources.Drawable2.dk_pub_empty_img_empty_240x240);
                        } else {
                            showFace(question.status);
                        }

                        long elapsed = System.currentTimeMillis() - start;
                        // Event id has the form pendantId-userId-elapsedMillis, for example
                        // "p7-1001-350" for a 350 ms load.
                        String id = currentPendantResult.pendantId + "-" + UserSession.getUserId() + "-" + elapsed;
                        EventReporter.onEventWithTwoParams("dk_player_pandent_load_success", cacheService.getCurrentOpusId(), id);
                    }

                    @Override
                    public void onNoNetwork() {
                        // The no-network path only shows the error screen and reports no
                        // statistics event; question keeps its previous value.
                        loading = false;
                        showEmptyState(AppResources.StringRes2.fx_common_loading_net_error, AppResources.Drawable2.sv_list_empty_anim);
                    }

                    @Override
                    public void onError(Integer errorCode, String errorMessage) {
                        // On failure the previous question is kept, so reopening the dialog can
                        // still show the last loaded face.
                        loading = false;
                        showEmptyState(AppResources.StringRes2.fx_common_loading_fail, AppResources.Drawable2.dk_pub_empty_img_empty_240x240);

                        long elapsed = System.currentTimeMillis() - start;
                        String id = currentPendantResult.pendantId + "-" + UserSession.getUserId() + "-" + elapsed;
                        EventReporter.onEventWithTwoParams("dk_player_pandent_load_fail", cacheService.getCurrentOpusId(), id);

                    }
                });
            }
        }
    }

    /**
     * For a status outside 1 to 5 currentFace keeps its old value: the previous face is shown
     * again with the new question, or nothing changes if no face was ever shown.
     */
    public void showFace(int faceType) {
        switch (faceType) {
            case 1:  //答题
                if (questionFace == null) {
                    questionFace = new QuestionFace(mActivity, appFacade, this);
                }
                currentFace = questionFace;
                break;
            case 2:
            case 5:
                if (plainFace == null) {
                    plainFace = new AnswerCompleteFace(mActivity, this);
                }

                currentFace = plainFace;
                break;

            case 3:
                if (voteFace == null) {
                    voteFace = new HitFace(mActivity, this);
                }

                currentFace = voteFace;
                break;
            case 4:
                if (lotteryFace == null) {
                    lotteryFace = new FailFace(mActivity, this);
                }

                currentFace = lotteryFace;
                break;

            default:
                break;

        }

        if (currentFace != null) {
            View faceView = currentFace.getView();

            if (faceView != null) {
                ViewGroup parent = (ViewGroup) faceView.getParent();
                if (parent != null) {
                    parent.removeView(faceView); // 先从原容器中删除，防止添加两个
                }

                // Binds the question before the view is added, so the face appears already filled
                // in.
                currentFace.showQuestion(question);

                // The face spans the container's width and is as tall as its own content.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                container.addView(faceView, layoutParams);
                showContent();
            }
        }
    }

    /**
     * The container is made INVISIBLE rather than GONE, so it keeps its space in the layout while
     * the spinner runs.
     */
    private void showLoading() {
        if (container != null) {
            container.setVisibility(View.INVISIBLE);
        }
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.GONE);
            stopAnimation(refreshImage);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);

            loadingView.show();
        }
    }

    /**
     * Only animated drawables are stopped; a static empty image is left alone.
     */
    private void stopAnimation(ImageView refreshImage) {
        if (refreshImage != null && refreshImage.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) refreshImage.getDrawable();
            anim.stop();
        }
    }

    /**
     * refreshText and refreshImage are not null-checked because createContentView finds them
     * together with refreshLayout.
     */
    private void showEmptyState(int stringRes, int emptyImage) {
        if (container != null) {
            container.setVisibility(View.INVISIBLE);
        }
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.VISIBLE);
            refreshText.setText(stringRes);
            Drawable drawable = mActivity.getResources().getDrawable(emptyImage);
            refreshImage.setImageDrawable(drawable);
            // The network error image is the animated one, so it starts here and stopAnimation
            // halts it when the state changes.
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView.hide();
        }
    }

    /**
     * Called each time a face is displayed, so the show event fires once per showFace call that
     * adds a view.
     */
    private void showContent() {
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.GONE);
            stopAnimation(refreshImage);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView.hide();
        }

        SVPendantResult currentPendantResult = cacheService.getCurrentPendantResult();
        if (currentPendantResult != null) {
            // Show event id is pendantId-userId, without the elapsed time that the load events
            // carry.
            String id = currentPendantResult.pendantId + "-" + UserSession.getUserId();
            EventReporter.onEventWithTwoParams("dk_player_pandent_show", cacheService.getCurrentOpusId(), id);
        }
    }

    @Override
    public void onNetworkChanged(boolean available) {
        // Reloads only while the retry layout is visible, meaning an error or empty result is on
        // screen; a spinner or face is left alone, and before the first createContentView
        // refreshLayout is null and nothing happens.
        if (available && refreshLayout != null && refreshLayout.getVisibility() == View.VISIBLE) {

            showLoading();
            loadQuestion();
        }
    }
}
