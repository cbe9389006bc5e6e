/*
 * Defines the typed binding for the activity_project layout. It exposes twenty views from that
 * layout as final public fields and holds one ProjectViewModel variable whose setter a subclass
 * supplies. The views arrive through the constructor and are assigned once. The inflate overloads
 * inflate R.layout.activity_project through DataBindingUtil and cast the result, and the bind
 * overloads wrap a view already inflated from that layout. Overloads without a component pass
 * DataBindingUtil's default component on.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.project.ProjectViewModel;
import com.evlevia.moyu.view.widget.MyScrollView;
import com.lanlalin.common.widget.rv.datarv.DataRecyclerView;
import com.lanlalin.common.widget.rv.pagerv.PageRecyclerView;

public abstract class ActivityProjectBinding extends ViewDataBinding {
  @NonNull
  public final EditText etComment;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout llFloat;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout llTop;

  /**
   * Its type is ImageView, unlike the LinearLayout fields beside it.
   */
  @NonNull
  public final ImageView llTopBarBg;

  @NonNull
  public final LinearLayout llTopFloat;

  @NonNull
  public final ProgressBar pbProgress;

  /**
   * rvComment is a PageRecyclerView, while rvUsers, tvComment and tvDetail are DataRecyclerView.
   */
  @NonNull
  public final PageRecyclerView rvComment;

  @NonNull
  public final DataRecyclerView rvUsers;

  @NonNull
  public final MyScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * tvComment and tvDetail are DataRecyclerView lists, not text views; the tab labels are the
   * TextView fields tvCommentTab and tvDetailTab.
   */
  @NonNull
  public final DataRecyclerView tvComment;

  @NonNull
  public final TextView tvCommentTab;

  @NonNull
  public final DataRecyclerView tvDetail;

  @NonNull
  public final TextView tvDetailTab;

  @NonNull
  public final TextView tvTopComment;

  @NonNull
  public final TextView tvTopDetail;

  /**
   * Stays null until the subclass setter stores a model, so getProjectViewModel may return null.
   */
  protected ProjectViewModel mProjectViewModel;

  /**
   * Argument order must match the subclass call. Many parameters share a type, such as the four
   * LinearLayouts, the four ImageViews and the three DataRecyclerViews, so a swapped pair would
   * still compile and bind the wrong view to a field.
   */
  protected ActivityProjectBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      EditText etComment, ImageView ivBack, ImageView ivMore, ImageView ivShare,
      LinearLayout llFloat, LinearLayout llTitle, LinearLayout llTop, ImageView llTopBarBg,
      LinearLayout llTopFloat, ProgressBar pbProgress, PageRecyclerView rvComment,
      DataRecyclerView rvUsers, MyScrollView scrollView, Toolbar toolbar, DataRecyclerView tvComment,
      TextView tvCommentTab, DataRecyclerView tvDetail, TextView tvDetailTab, TextView tvTopComment,
      TextView tvTopDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etComment = etComment;
    this.ivBack = ivBack;
    this.ivMore = ivMore;
    this.ivShare = ivShare;
    this.llFloat = llFloat;
    this.llTitle = llTitle;
    this.llTop = llTop;
    this.llTopBarBg = llTopBarBg;
    this.llTopFloat = llTopFloat;
    this.pbProgress = pbProgress;
    this.rvComment = rvComment;
    this.rvUsers = rvUsers;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tvComment = tvComment;
    this.tvCommentTab = tvCommentTab;
    this.tvDetail = tvDetail;
    this.tvDetailTab = tvDetailTab;
    this.tvTopComment = tvTopComment;
    this.tvTopDetail = tvTopDetail;
  }

  /**
   * Implementations receive the model here; null is accepted, as the annotation shows.
   */
  public abstract void setProjectViewModel(@Nullable ProjectViewModel projectViewModel);

  @Nullable
  public ProjectViewModel getProjectViewModel() {
    return mProjectViewModel;
  }

  @NonNull
  public static ActivityProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityProjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // The cast holds only because the binding for R.layout.activity_project is a subclass of this
    // type.
    return (ActivityProjectBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_project, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    // A null parent with attachToRoot false leaves the inflated view detached from any hierarchy.
    return (ActivityProjectBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_project, null, false, component);
  }

  public static ActivityProjectBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProjectBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // The view must come from R.layout.activity_project, since it is bound against that layout id.
    return (ActivityProjectBinding)bind(component, view, R.layout.activity_project);
  }
}
