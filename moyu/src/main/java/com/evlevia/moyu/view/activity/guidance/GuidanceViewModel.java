/*
 * Drives a guidance overlay through a fixed sequence of steps. Each of the observable flags marks
 * one visible step, and the four commands each hide the current step and show the next. The last
 * step also closes the activity.
 */
package com.evlevia.moyu.view.activity.guidance;

import android.databinding.ObservableField;

import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.command.ReplyCommand;

/**
 * 指示引导
 */
public class GuidanceViewModel extends ViewModel {

    private GuidanceActivity activity;

    /**
     * Field initializers run before this constructor body, so the flags already exist when the
     * commands are created.
     */
    public GuidanceViewModel(GuidanceActivity activity) {
        this.activity = activity;
        onClickFirst();
        onClickSecond();
        onClickThird();
        onClickFour();
    }


    /**
     * Step zero is the only one visible at start; the others turn on one at a time as the commands
     * run.
     */
    public ObservableField<Boolean> zeroClick = new ObservableField<>(true);
    public ObservableField<Boolean> firstClick = new ObservableField<>(false);
    public ObservableField<Boolean> secondClick = new ObservableField<>(false);
    public ObservableField<Boolean> thirdClick = new ObservableField<>(false);
    public ObservableField<Boolean> fourClick = new ObservableField<>(false);

    public ReplyCommand onClickFirst;
    public ReplyCommand onClickSecond;
    public ReplyCommand onClickThird;
    public ReplyCommand onClickFour;

    /**
     * Each builder wraps one step change: it clears one flag and sets the next, so only one step
     * is true at a time if the commands run in order.
     */
    private void onClickFirst() {
        onClickFirst = new ReplyCommand(() -> {
            zeroClick.set(false);
            firstClick.set(true);
        });
    }

    private void onClickSecond() {
        onClickSecond = new ReplyCommand(() -> {
            firstClick.set(false);
            secondClick.set(true);
        });
    }

    private void onClickThird() {
        onClickThird = new ReplyCommand(() -> {
            secondClick.set(false);
            thirdClick.set(true);
        });
    }

    private void onClickFour() {
        onClickFour = new ReplyCommand(() -> {
            thirdClick.set(false);
            fourClick.set(true);
            // Reaching the last step finishes the activity.
            activity.finish();
        });
    }


}
