/*
 * Wires the agreement area of a login layout. The user-agreement and privacy text views each open
 * an H5Activity page with a title and set protocolClicked. The checkbox, when present, flips
 * checked and swaps its icon to match.
 */
package com.zaltatro.moe.login.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.moe.h5.H5Activity;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

public class AgreementViewHelper {
  private TextView userProtocolView;
  private TextView privacyView;
  private ImageView protocolCheckbox;
  private boolean checked = false;
  private boolean protocolClicked = false;
  private Context context;

  public AgreementViewHelper(View contentView) {
    bindViews(contentView);
    // The listeners use each view's own context, so assigning context after bindViews does not
    // affect them.
    this.context = contentView.getContext();
  }

  private void bindViews(View contentView) {
    userProtocolView = (TextView) contentView.findViewById(R.id.user_protocol_tv);
    privacyView = (TextView) contentView.findViewById(R.id.privacy_tv);
    protocolCheckbox = (ImageView) contentView.findViewById(R.id.protocol_checkbox);
    userProtocolView.setOnClickListener(new DebouncedClickListener() {

      @Override
      public void onViewClick(View v) {
        protocolClicked = true;
        H5Activity.startActivity(v.getContext(), "http://h5.app.example/static/html/agreement.html", "用户服务协议", true);
      }
    });
    privacyView.setOnClickListener(new DebouncedClickListener() {

      @Override
      public void onViewClick(View v) {
        protocolClicked = true;
        H5Activity.startActivity(v.getContext(), "http://h5.app.example/static/html/agreement2.html", "隐私政策", true);
      }
    });
    // The checkbox may be absent from the layout, hence the null check; the two text views are
    // expected to exist.
    if (protocolCheckbox != null) {
      protocolCheckbox.setOnClickListener(new DebouncedClickListener() {

        @Override
        public void onViewClick(View v) {
          // The icon follows checked after every tap: the first tap gives true and the selected
          // icon.
          checked = !checked;
          protocolCheckbox.setImageResource(checked ? R.drawable.moe_icon_selected : R.drawable.moe_icon_un_selected);
        }
      });
    }
  }
}
