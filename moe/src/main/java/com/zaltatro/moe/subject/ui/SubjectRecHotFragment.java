/*
 * Loads recommended and hot topics through RecommendSubjectLoader and lays each one out as a
 * tappable "#name#" tag in a wrapping layout. initClass shows the loading view and starts the
 * request. onLogicCallback hides the loading view and, by request code, builds the tags or shows
 * an error or empty tip through TipsViewHelper, whose retry calls initClass again. Tapping a tag
 * returns its SubjectEntity to the hosting activity as RESULT_OK under
 * SubjectListActivity.CALLBACK_KEY, then finishes the activity.
 */
package com.zaltatro.moe.subject.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseSupportFragment;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.base.utils.TipsViewHelper;
import com.zaltatro.moe.stats.ChatTrack;
import com.zaltatro.moe.subject.entity.SubjectEntity;
import com.zaltatro.moe.subject.loader.RecommendSubjectLoader;
import com.zaltatro.moe.widget.WarpLinearLayout;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class SubjectRecHotFragment extends SingBaseSupportFragment {
    private ArrayList<SubjectEntity> subjects = new ArrayList<>();
    private WarpLinearLayout warpLayout;
    private View loadingView;
    private TipsViewHelper stateHelper;


    @Override
    protected BaseLogic createLogic() {
        return createHotLogic();
    }

    public static SubjectRecHotFragment newInstance() {
        SubjectRecHotFragment fragment = new SubjectRecHotFragment();
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_subject_rec_hot;
    }

    protected RecommendSubjectLoader createHotLogic() {
        return new RecommendSubjectLoader(pageName, this);
    }

    @Override
    protected void getCreateData(Bundle arguments) {

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initViews(View contentView) {
        warpLayout = contentView.findViewById(R.id.warp_layout);
        loadingView = contentView.findViewById(R.id.loading_root);
        // Retrying from the error or empty tip reruns initClass, which shows the loading view and
        // repeats the request.
        stateHelper = new TipsViewHelper(contentView, new TipsViewHelper.TipsCallback() {
            @Override
            public void requestData() {
                initClass();
            }
        });


    }

    @Override
    protected void addListeners() {

    }

    @Override
    protected void beginAction() {

    }

    @Override
    protected void initClass() {
        loadingView.setVisibility(View.VISIBLE);
        ((RecommendSubjectLoader) logic).loadRecAndHotSubjects();

    }

    @Override
    public void onLogicCallback(UIGeter uiGeter, int requestCode) {
        loadingView.setVisibility(View.GONE);
        switch (requestCode) {
            case 3:
                stateHelper.hideTips();
                // Request code 3 carries the topic list as the return object, and the cast assumes
                // an ArrayList<SubjectEntity>.
                subjects = (ArrayList<SubjectEntity>) uiGeter.getReturnObject();
                addTagViews();
                break;
            // Codes 4 and 5 pass the loader's message to the tip view; any other code only hides
            // the loading view.
            case 4:
                stateHelper.showError(uiGeter.getMessage());
                break;
            case 5:
                stateHelper.showNoDataTips(uiGeter.getMessage());
                break;
            default:
                break;
        }
    }

    /**
     * Each tag keeps its entity as the view tag, so the click handler reads back the right topic:
     * a topic named music shows as "#music#". Tags are appended to warpLayout, and a null or empty
     * list adds nothing.
     */
    private void addTagViews() {
        if (subjects != null && subjects.size() > 0) {
            for (int i = 0; i < subjects.size(); i++) {
                TextView tagView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_hot_subject, warpLayout, false);
                tagView.setText(String.format("#%s#", subjects.get(i).getName()));
                tagView.setTag(subjects.get(i));
                tagView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        SubjectEntity subjectEntity = (SubjectEntity) v.getTag();
                        KGLog.d(subjectEntity.toString());
                        Intent intent = new Intent();
                        intent.putExtra(SubjectListActivity.CALLBACK_KEY, subjectEntity);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();

                        // trackChat1222 receives "1" here and "2" in the search-result fragment,
                        // so the two pick paths report different values.
                        ChatTrack.trackChat1222("1");
                    }
                });
                warpLayout.addView(tagView);
            }
        }
    }

}
