/*
 * Wraps one help entry for a list row; clicking it opens a one-button dialog that shows the
 * entry's help answer.
 */
package com.evlevia.moyu.view.fragment.client;

import android.content.Context;

import com.evlevia.moyu.entity.ClientServiceEntity;
import com.evlevia.moyu.view.dialog.OneButtonDialog;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;

public class ClientServiceItemViewModel extends ListItemViewModel<ClientServiceEntity> {
    /**
     * A new dialog is built on each click, reading the answer from the current item at that
     * moment.
     */
    public ReplyCommand onClickQuestion1Command = new ReplyCommand<>(() -> {
        new OneButtonDialog(context).setDetailText(item.getHelpAnswer()).setButtonText("返回").show();
    });

    public ClientServiceItemViewModel(Context context, ClientServiceEntity item) {
        super(context, item);
    }

    @Override
    public ClientServiceEntity getItem() {
        return super.getItem();
    }
}
