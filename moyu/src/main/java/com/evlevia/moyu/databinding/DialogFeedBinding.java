/*
 * Base binding for the feed dialog: it holds a nullable FeedDialog for subclasses, declares no
 * view fields, and leaves setFeedDialog, the way callers supply that dialog, for each subclass to
 * implement.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import com.evlevia.moyu.view.dialog.FeedDialog;

/** Binding for the dialog_feed layout. */
public abstract class DialogFeedBinding extends ViewDataBinding {
  @Nullable
  protected FeedDialog mFeedDialog;

  protected DialogFeedBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setFeedDialog(@Nullable FeedDialog feedDialog);
}
