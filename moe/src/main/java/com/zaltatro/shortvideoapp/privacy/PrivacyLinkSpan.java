/*
 * A clickable text span that draws its link in a fixed blue with no underline. On tap it opens its
 * stored URL in a browser through PageRouter.
 */
package com.zaltatro.shortvideoapp.privacy;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zaltatro.fanxing.core.common.base.PageRouter;

public class PrivacyLinkSpan extends ClickableSpan {

  private final Context context;
  private final String title;
  private final String url;

  public PrivacyLinkSpan(Context context, String title, String url) {
    this.context = context;
    this.title = title;
    this.url = url;
  }

  @Override
  public void updateDrawState(@NonNull TextPaint ds) {
    // Replaces ClickableSpan's default underline and link colour.
    ds.setUnderlineText(false);
    ds.setColor(Color.parseColor("#0090ff"));
  }

  @Override
  public void onClick(@NonNull View widget) {
    PageRouter.openBrowser(context, url, false);
  }

}
