/*
 * Tracks the feedback text and its length for the form's counter, and submits the latest text
 * through FeedbackModel when the submit command fires.
 */
package com.evlevia.moyu.view.fragment.feedback;

import android.content.Context;
import android.databinding.ObservableField;

import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.command.ReplyCommand;

public class FeedbackViewModel extends ViewModel {

    private Context context;
    private String feedback;
    public ObservableField<String> currentNum = new ObservableField<>("0");
    public ReplyCommand<String> onTextChangeCommand = new ReplyCommand<>(feedback -> {
        this.feedback = feedback;
        // The counter shows the character count as text, so "hello" shows 5.
        currentNum.set(String.valueOf(feedback.length()));
    });

    public ReplyCommand onFeedbackCommand = new ReplyCommand(this::onFeedback);

    public ObservableField<Boolean> isLoadingFinish = new ObservableField<>(true);

    public FeedbackViewModel(Context context) {
        this.context = context;
    }

    private void onFeedback() {
        // A new FeedbackModel is made for each submit, since it keeps no state between calls.
        new FeedbackModel().feedback(context, feedback);
    }

}
