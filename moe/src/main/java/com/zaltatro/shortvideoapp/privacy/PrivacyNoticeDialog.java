/*
 * Shows a privacy notice that can't be cancelled and records the user's answer. Its text links to
 * the user agreement and the privacy policy. onCreate passes the built-in HTML through toHtmlText
 * and buildLinkedText, so each anchor becomes a PrivacyLinkSpan that opens a browser. Agree stores
 * true under the "sv_privacy" preference and calls the listener's onConfirm. Disagree calls
 * onCancel without writing anything. Both buttons then dismiss the dialog. isPrivacyAgreed reads
 * the same key back, with the caller's default as fallback.
 */
package com.zaltatro.shortvideoapp.privacy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.base.log.file.PrefsUtils;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.shortvideo.common.application.AccountHelper;
import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.video.utils.MvLogger;

public class PrivacyNoticeDialog extends SafeDialog implements View.OnClickListener {

  private View agreeView;
  private View disagreeView;
  private TextView contentView;
  private Context context;
  private DialogUtils.DialogButtonListener listener;
  private TextView titleView;

  public PrivacyNoticeDialog(@NonNull Context context,
        DialogUtils.DialogButtonListener listener) {
    super(context, AppResources.StyleRes2.Fanxing_Custom_Dialog);
    // The owner activity is set only when the context is an Activity.
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      setOwnerActivity(activity);
    }
    // Back presses and outside touches can't close the dialog, so the user has to press one of the
    // two buttons.
    setCancelable(false);
    this.listener = listener;
    this.context = context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(AppResources.LayoutRes2.sv_privacy_notice_dialog_layout);
    titleView = (TextView) findViewById(AppResources.IdRes2.privacy_notice_dialog_title);
    contentView = (TextView) findViewById(AppResources.IdRes2.privacy_notice_dialog_content);
    // The views are cast to TextView but stored as View, because only their click listeners are
    // used.
    agreeView = (TextView) findViewById(AppResources.IdRes2.privacy_notice_dialog_agree);
    disagreeView = (TextView) findViewById(AppResources.IdRes2.privacy_notice_dialog_disagree);
    // Leading &nbsp; runs indent each paragraph. The anchors become PrivacyLinkSpans in
    // buildLinkedText.
    String content = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;感谢您信任并使用乐映视频，在您使用乐映视频服务前，请认真阅读<a href=\"http://mobile.app.example/staticPub/activity/shortvideo/views/index.html\">《用户协议》</a>和<a href=\"http://m.app.example/html/privacy.html\">《隐私政策》</a>的全部内容，以了解用户权利义务和个人信息处理规则。<br><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;我们将严格按照<a href=\"http://mobile.app.example/staticPub/activity/shortvideo/views/index.html\">《用户协议》</a>和<a href=\"http://m.app.example/html/privacy.html\">《隐私政策》</a>为您提供服务，并在使用过程中用领先的安全技术保护您的个人信息。<br><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;如您同意，请点击“同意”使用我们的服务。";
    content = toHtmlText(content);
    CharSequence text = buildLinkedText(context, content);
    contentView.setText(text);
    contentView.setMovementMethod(LinkMovementMethod.getInstance());
    // LinkMovementMethod sends taps to the spans. The transparent highlight removes the coloured
    // box shown on tap.
    contentView.setHighlightColor(Color.TRANSPARENT);
    agreeView.setOnClickListener(this);
    disagreeView.setOnClickListener(this);
  }

  /**
   * Unescapes common entities and turns newlines into <br>. Spaces outside tags become &nbsp; so
   * Html.fromHtml keeps them. Spaces inside tags stay, so "<a href" keeps its separator.
   */
  private String toHtmlText(String text) {
    // Entities are unescaped before the tag scan. An escaped "&lt;b&gt;" therefore becomes a real
    // tag, and the spaces inside it are kept.
    String s = text.replace("&amp;", "&")
          .replace("&lt;", "<")
          .replace("&gt;", ">")
          .replace("&quot;", "\"")
          .replace("&#39;", "'")
          .replace("\n", "<br>")
          .replace("\r\n", "<br>");
    char[] charArray = s.toCharArray();
    StringBuilder sb = new StringBuilder();
    boolean isTag = false;
    // For example, "a b<a href=x>c d</a>" becomes "a&nbsp;b<a href=x>c&nbsp;d</a>". The flag is
    // set at '<' and cleared at '>', so only spaces between them count as inside a tag.
    for (char c : charArray) {
      switch (c) {
        case '<':
          isTag = true;
          sb.append(c);
          break;
        case '>':
          isTag = false;
          sb.append(c);
          break;
        case ' ':
          if (!isTag) {
            sb.append("&nbsp;");
          } else {
            sb.append(" ");
          }
          break;
        default:
          sb.append(c);
          break;
      }
    }
    return sb.toString();
  }

  /**
   * @param text 包含链接的 HTML 文本
   * @return 可以设置点击效果的customspannable
   */
  public static Spanned buildLinkedText(Context context, String text) {
    Spanned sp;
    // FROM_HTML_MODE_LEGACY exists from API 24; below that, the older one-argument fromHtml is
    // used.
    if (Build.VERSION.SDK_INT >= 24) {
      sp = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
    } else {
      sp = Html.fromHtml(text);
    }
    SpannableStringBuilder strBuilder = new SpannableStringBuilder(sp);
    // Collects every anchor span in the parsed text. Each one is swapped in place, keeping its
    // range.
    URLSpan[] urlSpans = strBuilder.getSpans(0, sp.length(), URLSpan.class);
    for (URLSpan urlSpan : urlSpans) {
      int start = strBuilder.getSpanStart(urlSpan);
      int end = strBuilder.getSpanEnd(urlSpan);
      // The flags are copied so the new span keeps the old span's inclusive or exclusive behaviour
      // at its edges.
      int flags = strBuilder.getSpanFlags(urlSpan);
      if (MvLogger.debug) {
        MvLogger.logInfo("PrivacyUtil", "start: " + start + ", end: " + end + ", flags: " + flags);
      }
      // 去除原有的urlSpan
      strBuilder.removeSpan(urlSpan);
      String url = urlSpan.getURL();
      CharSequence subtext = strBuilder.subSequence(start, end);
      // Drops the book-title marks, so 《用户协议》 gives 用户协议 as the title.
      String title = subtext.toString().replace("《", "").replace("》", "");
      PrivacyLinkSpan tvNoLinkSpan = new PrivacyLinkSpan(context, title, url);
      // Covers exactly the removed URLSpan's range, so taps reach PrivacyLinkSpan.onClick instead
      // of URLSpan's default handling.
      strBuilder.setSpan(tvNoLinkSpan, start, end, flags);
    }
    return strBuilder;
  }

  public static void show2(@NonNull Activity activity,
        @NonNull DialogUtils.DialogButtonListener listener) {
    PrivacyNoticeDialog privacyDialog = new PrivacyNoticeDialog(activity, listener);
    // The dialog is built in every case but shown only while the activity is not finishing.
    if (!activity.isFinishing()) {
      privacyDialog.show();
    }

  }

  public static void setPrivacyAgreed(boolean isAgreed) {
    PrefsUtils.putValue(AccountHelper.getAppContext(), "sv_privacy", isAgreed);
  }

  public static boolean isPrivacyAgreed(boolean defValue) {
    // The cast expects the stored value to be a Boolean, which is what setPrivacyAgreed writes.
    return (Boolean) PrefsUtils.getValue(AccountHelper.getAppContext(), "sv_privacy", defValue);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == AppResources.IdRes2.privacy_notice_dialog_agree) {
      // The agreement is saved before the listener runs, so isPrivacyAgreed already returns true
      // inside onConfirm.
      setPrivacyAgreed(true);
      if (listener != null) {
        listener.onConfirm(this);
      }
      dismiss();
    } else if (id == AppResources.IdRes2.privacy_notice_dialog_disagree) {
      // Disagree leaves any earlier stored answer unchanged.
      if (listener != null) {
        listener.onCancel(this);
      }
      dismiss();
    }
  }
}
