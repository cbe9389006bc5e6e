/*
 * Defines the two sides of the draft screen: View2, which VideoDraftActivity implements to render
 * drafts, dialogs and reloads, and Presenter, which VideoDraftPresenter implements to load,
 * delete, clear, edit and re-record drafts, with PresenterLifecycle callbacks added.
 */
package com.zaltatro.fanxing.shortvideo.draft.ui;

import android.app.Activity;
import android.content.Context;

import com.zaltatro.fanxing.shortvideo.draft.entity.VideoDraft;
import com.zaltatro.shortvideo.common.frame.PresenterLifecycle;

import java.util.List;

public interface VideoDraftContract {
    interface View2{
        void showDrafts(List<VideoDraft> list);
        void showDeleteResult();
        void dismissDialog();
        void showDialog(String txt);
        void showValidDialog(final VideoDraft draft);
        void refreshList();
    }
    interface Presenter extends PresenterLifecycle {
        void loadDrafts();
        void recordDraft(Activity activity, final VideoDraft draft);
        void editDraft(Context context, final VideoDraft draft);
        void deleteDraft(VideoDraft draft);
        void clearDrafts();
    }
}
