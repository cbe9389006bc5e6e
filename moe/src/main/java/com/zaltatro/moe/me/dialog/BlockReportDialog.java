/*
 * A bottom list dialog that starts with one report entry, "举报". showBlockOptions then adds "拉黑"
 * when isBlack is 0 and "取消拉黑" for any other value.
 */
package com.zaltatro.moe.me.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;

public class BlockReportDialog extends com.zaltatro.moe.community.dialog.BottomListDialog {

    private ArrayList<String> items = new ArrayList();

    public BlockReportDialog(@NonNull Context context) {
        super(context);
        initViews();
    }

    public void showBlockOptions(int isBlack) {
        if (isBlack == 0) {
            items.add("拉黑");
        } else {
            items.add("取消拉黑");
        }
        setItems(items);
    }

    private void initViews() {
        items.clear();
        items.add("举报");
        setItems(items);
    }
}
