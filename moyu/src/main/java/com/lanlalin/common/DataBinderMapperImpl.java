/*
 * Maps layout resource ids and root-view tags to binding classes for three layouts, and
 * binding-variable ids to their names. getLayoutId turns a root view's tag into a layout resource
 * id. getDataBinder turns that id into a small internal constant through a lookup table, checks
 * the view's tag, and builds the matching binding. collectDependencies returns one further mapper
 * from the base adapters library. All lookup tables are static, filled once in static
 * initializers, and only read afterwards.
 */
package com.lanlalin.common;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.lanlalin.common.databinding.ActivityTemplateBindingImpl;
import com.lanlalin.common.databinding.DataListViewBindingImpl;
import com.lanlalin.common.databinding.PageListViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_ACTIVITYTEMPLATE = 1;

  private static final int LAYOUT_DATALISTVIEW = 2;

  private static final int LAYOUT_PAGELISTVIEW = 3;

  /**
   * SparseIntArray.get returns 0 for a missing key, so the internal constants start at 1 and 0
   * means "not a layout handled here".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_template, LAYOUT_ACTIVITYTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.data_list_view, LAYOUT_DATALISTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_list_view, LAYOUT_PAGELISTVIEW);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.data_list_view maps to 2 and goes to the LAYOUT_DATALISTVIEW case. Any
    // unknown id maps to 0, skips the block and gets null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYTEMPLATE: {
          // The tag must equal the exact string registered for this layout in InnerLayoutIdLookup.
          // A view whose tag belongs to another layout throws here instead of getting a binding of
          // the wrong type.
          if ("layout/activity_template_0".equals(tag)) {
            return new ActivityTemplateBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_template is invalid. Received: " + tag);
        }
        case  LAYOUT_DATALISTVIEW: {
          if ("layout/data_list_view_0".equals(tag)) {
            return new DataListViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for data_list_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGELISTVIEW: {
          if ("layout/page_list_view_0".equals(tag)) {
            return new PageListViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for page_list_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // None of the three layouts has a case here. A null or empty array returns null. For a known
    // layout, only the first view's tag is checked for null before returning null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // This is the reverse of INTERNAL_LAYOUT_ID_LOOKUP's keys. An unknown tag gives 0, the same
    // "not found" value getDataBinder treats as unhandled.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key, so any id outside 0 to 38 yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * As a nested holder, its table is filled on first access from getLayoutId rather than when the
   * outer class loads.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_template_0", R.layout.activity_template);
      sKeys.put("layout/data_list_view_0", R.layout.data_list_view);
      sKeys.put("layout/page_list_view_0", R.layout.page_list_view);
    }
  }

  private static class InnerBrLookup {
    /**
     * Capacity 40 covers the 39 entries, ids 0 through 38, without growing.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(40);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "itemType");
      sKeys.put(2, "fundingId");
      sKeys.put(3, "emptyText");
      sKeys.put(4, "ViewModel");
      sKeys.put(5, "title");
      sKeys.put(6, "type");
      sKeys.put(7, "toUserId");
      sKeys.put(8, "content");
      sKeys.put(9, "createAt");
      sKeys.put(10, "picUrl");
      sKeys.put(11, "sharePicUrl");
      sKeys.put(12, "hasLike");
      sKeys.put(13, "hintName");
      sKeys.put(14, "fishId");
      sKeys.put(15, "loadingMore");
      sKeys.put(16, "id");
      sKeys.put(17, "iconUrl");
      sKeys.put(18, "imgAspectRatios");
      sKeys.put(19, "likes");
      sKeys.put(20, "hasFavorite");
      sKeys.put(21, "images");
      sKeys.put(22, "comments");
      sKeys.put(23, "like");
      sKeys.put(24, "hasFollow");
      sKeys.put(25, "userName");
      sKeys.put(26, "userId");
      sKeys.put(27, "parentId");
      sKeys.put(28, "tags");
      sKeys.put(29, "commentNum");
      sKeys.put(30, "showEmptyView");
      sKeys.put(31, "replies");
      sKeys.put(32, "refreshing");
      sKeys.put(33, "viewModel");
      sKeys.put(34, "worksAspectRatio");
      sKeys.put(35, "toUserName");
      sKeys.put(36, "commentId");
      sKeys.put(37, "favorite");
      sKeys.put(38, "status");
    }
  }
}
