/*
 * Declares the contract of the AR material picker: load status codes, a model side that fetches
 * materials, serves them as pages addressed by group and position and tracks one selection, a
 * display side that shows status and toast messages, and listeners for material selection,
 * dismissal and item click or download.
 */
package com.zaltatro.shortvideoapp.module.record.sensear;

import android.view.View;

import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideoapp.module.record.recordopt.contract.ISvRecordContract;
import com.sensetime.sensear.SenseArMaterial;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ISvRecordARContract {

    @Retention(RetentionPolicy.SOURCE)
    @interface Status{
        int NONE = 0;
        int LOADING = 1;
        int LOAD_FAILED = 2;
        int LOAD_SUCCEED = 3;
    }

    interface SvRecordARModel extends Presenter, ArItemActionListener {
        int getFetchState();

        /**
         * group is the page and position the slot within it; the model shown here maps the pair to
         * the flat list index group*10+position.
         */
        SenseArMaterial getMaterial(int group, int position);

        boolean isSelected(int group, int position);

        void markSelected(int group, int position, View selectedView);

        int getPageItemCount(int page);

        int getPageCount();

        void rebuildList();

        void fetchMaterials();

        View getAnchorView();

        void setAnchorView(View anchorView);

        View getSelectedView();
    }

    interface SvRecordARView extends ISvRecordContract.RecordBasePresenter<SvRecordARModel>, ArMaterialSelectListener {
        void showStatus(int status);

        void showToast(int msg);
    }

    interface ArMaterialSelectListener {
        void onMaterialSelected(SenseArMaterial material);

        void onDismiss2();
    }

    interface ArItemActionListener {
        void onItemDownload(View view, int group, int index);

        void onItemClick(View view, int group, int index);
    }
}
