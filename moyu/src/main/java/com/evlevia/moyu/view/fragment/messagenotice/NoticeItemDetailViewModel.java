/*
 * Row model for notices whose description may carry a web link. When it does, the row underlines
 * and recolours the text, and a click opens the first URL found in an in-app HTML page.
 */
package com.evlevia.moyu.view.fragment.messagenotice;

import android.content.Context;
import android.databinding.ObservableField;
import android.util.Patterns;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.MessageNotice;
import com.evlevia.moyu.utils.IntentUtil;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoticeItemDetailViewModel extends ListItemViewModel<MessageNotice>{

    public ObservableField<String> htmlText = new ObservableField<>("");
    /**
     * Default colour; the constructor replaces it only when the description contains "http".
     */
    public ObservableField<Integer> textColor = new ObservableField<>(context.getResources().getColor(R.color.homeDesignerNameTextColor));

    public NoticeItemDetailViewModel(Context context, MessageNotice item) {
        super(context, item);
        if (item.getDescription()!=null && item.getDescription().contains("http")) {
            textColor.set(context.getResources().getColor(R.color.projectDetailRadioButtonPre));
            htmlText.set("<u>"+item.getDescription()+"</u>");
        }
    }

    /**
     * Takes the first Patterns.WEB_URL match; with no match the url stays empty, and the HTML page
     * is still opened with that empty url.
     */
    public ReplyCommand onClickUrl = new ReplyCommand(() -> {
        if(item.getDescription()!=null&&item.getDescription().contains("http")) {
            final Pattern p = Patterns.WEB_URL;
            final Matcher matcher = p.matcher(item.getDescription());
            String url = "";
            if (matcher.find()) {
                url = matcher.group(0);
            }
            IntentUtil.startHtmlActivity(context, "", url, null, false);
        }

    });

    @Override
    public MessageNotice getItem(){
        return super.getItem();
    }

}
