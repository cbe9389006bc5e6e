/*
 * Follow button for a Plate. bind stores the plate and its state and draws it. A click while
 * signed out opens a login dialog; otherwise it records a tracking event and, when the plate is
 * not yet followed, shows the followed state at once and sends the follow request through
 * ThumbUpManager. The callback from newFollowCallback confirms the follow, marks an
 * already-followed plate, or reverts the view, and it reports to careCallback in the first two
 * cases.
 */
package com.zaltatro.moe.common.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.common.interaction.ThumbUpManager;
import com.zaltatro.moe.common.report.EventIdResolver;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.community.event.PlateAction;
import com.zaltatro.moe.login.MoeLoginActivity;
import com.zaltatro.moe.stats.DiscoverTrack;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;

import de.greenrobot.event.EventBus;

public class CarePlateView extends FollowTextView {

    /**
     * Built on the first showLoginDialog call and reused afterwards.
     */
    private ConfirmDialog dialog;
    private Plate plate;
    private boolean isFollow = false;
    /**
     * Package-private, so code in this package may set it directly as well as through
     * setCareCallback.
     */
    CareCallback careCallback;
    /**
     * Used to resolve the tracking event id on click; only the FilePathProvider overload of bind
     * sets it.
     */
    private FilePathProvider pathSource;
    /**
     * Defaults to 1, the follow-text display; setModel takes effect only on the next
     * applyFollowState, so it should be called before bind.
     */
    private int model = 1;
    /**
     * When false, a successful follow posts no PlateAction on the default EventBus.
     */
    private boolean sendEventBus = true;

    public CarePlateView(Context context) {
        super(context);
    }

    public CarePlateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CarePlateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSendEventBus(boolean sendEventBus) {
        this.sendEventBus = sendEventBus;
    }

    public CarePlateView bind(Plate tagPlate, FilePathProvider hasSourcePath) {
        this.pathSource = hasSourcePath;
        // A null plate counts as not followed; otherwise the plate counts as followed only when
        // getIs_attend() is 1.
        return bind(tagPlate, tagPlate != null && tagPlate.getIs_attend() == 1);
    }

    public CarePlateView bind(Plate tagPlate, boolean isFollow) {
        plate = tagPlate;
        this.isFollow = isFollow;
        applyFollowState(this.isFollow);
        return this;
    }

    @Override
    protected void initView() {
        // This runs from the FollowTextView constructor, before this class's field initializers.
        // The listener reads plate and the other fields only when clicked, so it
        // sees them set.
        super.initView();
        setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (plate != null) {
                    if (!MyApplication.getInstance().isLogin) {
                        showLoginDialog();
                    } else {
                        // Recorded on every signed-in click, even when the plate is already
                        // followed and nothing else happens.
                        DiscoverTrack.trackDiscover1503(EventIdResolver.resolveEventId(pathSource, "EventCircleCareClick"));
                        if (!isFollow) {
                            // Shown as followed at once; the follow callback's onFailure reverts it.
                            applyFollowState(true);
                            // The request is tagged with the host context's simple class name, and
                            // the callback keeps the clicked plate so that later results can tell
                            // whether the view was rebound.
                            ThumbUpManager.create().thumbUp(plate.getId(), getContext().getClass().getSimpleName(), newFollowCallback(plate));
                        }
                    }
                }
            }
        });
    }

    public void setModel(int model) {
        this.model = model;
    }

    // model 0 hides the view once followed, any other model shows the follow text
    public void applyFollowState(boolean toFcous) {
        // isFollow is set before drawing, so the click handler and the callbacks read the same
        // state the view shows.
        this.isFollow = toFcous;
        switch (model) {
            case 0:
                if (this.isFollow) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }
                break;
            case 1:
            default:
                setFollow(this.isFollow);
                break;
        }
    }

    public void showLoginDialog() {
        // The dialog and its listeners are built once; later calls only show it again.
        if (dialog == null) {
            dialog = new ConfirmDialog(getContext())
                    .setCancelText("取消")
                    .setConfirmText("登录")
                    .setTitle("该操作要登录才能使用哦!")
                    .setOnLeftClickListener(new ConfirmDialog.OnLeftClickListener() {
                        @Override
                        public void onLeftClick() {
                            dialog.cancel();
                        }
                    })
                    .setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            Intent intent = new Intent(getContext(), MoeLoginActivity.class);
                            getContext().startActivity(intent);
                            dialog.cancel();
                        }
                    });
        }
        dialog.show();
    }

    private ThumbUpManager.ThumbUpCallback newFollowCallback(final Plate requested) {
        return new ThumbUpManager.ThumbUpCallback() {
            @Override
            public void onSuccess(String tag) {
                if (sendEventBus) {
                    // Notifies EventBus subscribers of the follow unless setSendEventBus(false)
                    // was called.
                    EventBus.getDefault().post(new PlateAction(null, 2));
                }
                ToastUtils.show(getContext(), "关注成功");
                // The requested Plate is updated in place so a later rebind keeps the followed state; the
                // view was already switched on click.
                requested.setIs_attend(1);
                // Reports the requested plate, not the one bound now, so the listener learns which
                // plate was followed even after a rebind.
                if (careCallback != null) {
                    careCallback.onFollowChanged(requested, true);
                }
            }

            @Override
            public void onFailure(String tag, String errMsg) {
                ToastUtils.showToast(getContext(), errMsg);
                // Undoes the switch made on click, if the view still shows that plate.
                if (requested == plate) {
                    applyFollowState(false);
                }
            }

            @Override
            public void onAlreadyThumbedUp(String tag, String msg) {
                // Handled like a success but without the event or the success toast, and the view
                // is redrawn as followed only if it still shows the requested plate.
                ToastUtils.showToast(getContext(), msg);
                requested.setIs_attend(1);
                if (careCallback != null) {
                    careCallback.onFollowChanged(requested, true);
                }
                if (requested == plate) {
                    applyFollowState(true);
                }
            }
        };
    }

    private ThumbUpManager.CancelThumbUpCallback unfollowCallback = new ThumbUpManager.CancelThumbUpCallback() {
        @Override
        public void onSuccess(String tag) {
            applyFollowState(false);
        }

        @Override
        public void onFailure(String tag, String errMsg) {
            applyFollowState(true);
        }
    };

    public void setCareCallback(CareCallback careCallback) {
        this.careCallback = careCallback;
    }

    /**
     * Receives the plate and true when a follow succeeds or the plate was already followed.
     */
    public interface CareCallback {
        void onFollowChanged(Plate plate, boolean isFollow);
    }
}
