/*
 * Item view model for one category tile: it exposes the tile's drawable and handles taps. Every
 * item registers on a shared messenger token. A tap from an allowed account broadcasts that token
 * so items clear their check through changeState, then toggles this item, giving single selection.
 * Accounts whose type is normal or empty get a dialog leading to the designer application instead,
 * and onDestroy removes the registration.
 */
package com.evlevia.moyu.view.fragment.publishcover;

import android.content.Context;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.FishCategory;
import com.evlevia.moyu.view.dialog.TwoButtonDialog;
import com.evlevia.moyu.view.fragment.applysuccess.ApplySuccessFragment;
import com.evlevia.moyu.view.fragment.becomedesignerintroduce.BecomeDesignerIntroduceFragment;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.SharedUtils;
import com.lanlalin.common.utils.TemplateUtils;

public class PublishFishCategoryListItemViewModel extends ListItemViewModel<FishCategory> {
    public ObservableField<Drawable> resId;

    public PublishFishCategoryListItemViewModel(Context context, FishCategory entity) {
        super(context, entity);
        resId = new ObservableField<>();
        resId.set(ContextCompat.getDrawable(context, entity.getResId()));

        Messenger.getDefault().register(this, "token.click.fish.category.item", this::changeState);
    }

    public ReplyCommand onItemClickCommand = new ReplyCommand(this::onItemClick);

    private void changeState() {
        item.setCheck(false);
    }

    private void onItemClick() {
        // Only account types other than normal or empty may change the category; the others keep
        // whatever is already checked.
        if ("normal".equals(AccountCenter.newInstance().type.get()) || TextUtils.isEmpty(AccountCenter.newInstance().type.get())) {
            new TwoButtonDialog(context)
                    .setDetailText("需要成为设计师才能选择其他分区哦~")
                    .setRightButtonText("马上申请")
                    .setListener(() -> {
                        // The stored flag picks the screen: unset or false opens the introduction,
                        // true opens the application-submitted page.
                        if (!SharedUtils.getBoolean(context, "is.init.designer")) {
                            TemplateUtils.startTemplate(context, BecomeDesignerIntroduceFragment.class, "成为设计师");
                        } else {
                            TemplateUtils.startTemplate(context, ApplySuccessFragment.class, "提交成功");
                        }
                    }).show();
        } else {
            // Broadcast before toggling so the other items are unchecked and only this one can end
            // up checked.
            Messenger.getDefault().sendNoMsg("token.click.fish.category.item");
            item.setCheck(!item.isCheck());
        }
    }

    @Override
    public FishCategory getItem() {
        return super.getItem();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Messenger.getDefault().unregister(this);
    }
}
