/*
 * Defines the typed binding for the activity_html layout. It exposes five views from that layout
 * as final public fields and holds one HtmlViewModel variable whose setter a subclass supplies.
 * The inflate overloads inflate R.layout.activity_html through DataBindingUtil and cast the result
 * to this type, and the bind overloads wrap a view already inflated from it. Overloads without a
 * component pass DataBindingUtil's default component on.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.html.HtmlViewModel;

public abstract class ActivityHtmlBinding extends ViewDataBinding {
  /**
   * The five view fields are each assigned once, in the constructor, from views the subclass
   * located, and are declared non-null.
   */
  @NonNull
  public final ImageButton ibRight;

  @NonNull
  public final ImageButton ibTemplateLeft;

  @NonNull
  public final FrameLayout mFrameLayout;

  @NonNull
  public final TextView tvTitle;

  /**
   * The binding pass sets nothing on this WebView, so any content has to be loaded into it through
   * this field.
   */
  @NonNull
  public final WebView wbBanner;

  protected HtmlViewModel mHtmlViewModel;

  /**
   * Argument order must match the subclass call: ibRight and ibTemplateLeft are both ImageButton,
   * so swapping them would still compile and bind the wrong buttons.
   */
  protected ActivityHtmlBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageButton ibRight, ImageButton ibTemplateLeft, FrameLayout mFrameLayout, TextView tvTitle,
      WebView wbBanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibRight = ibRight;
    this.ibTemplateLeft = ibTemplateLeft;
    this.mFrameLayout = mFrameLayout;
    this.tvTitle = tvTitle;
    this.wbBanner = wbBanner;
  }

  /**
   * In ActivityHtmlBindingImpl this only stores the model.
   */
  public abstract void setHtmlViewModel(@Nullable HtmlViewModel htmlViewModel);

  @Nullable
  public HtmlViewModel getHtmlViewModel() {
    return mHtmlViewModel;
  }

  @NonNull
  public static ActivityHtmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityHtmlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHtmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    return (ActivityHtmlBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_html, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityHtmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    // A null parent with attachToRoot false leaves the inflated view unattached.
    return (ActivityHtmlBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_html, null, false, component);
  }

  public static ActivityHtmlBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHtmlBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // The view must come from R.layout.activity_html, since it is bound against that layout id.
    return (ActivityHtmlBinding)bind(component, view, R.layout.activity_html);
  }
}
