package com.zaltatro.shortvideo.widget;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltatro.shortvideo.common.utils.LogUtils;

import java.util.ArrayList;

/**
 * Pager adapter that shows an empty FrameLayout for pages that are not the current one
 * and creates the fragment of a page only once it becomes the primary item.
 */
public abstract class LazyFragmentPagerAdapter extends PagerAdapter {
    /**
     * Fixed once, when the class loads.
     */
    private static final boolean DEBUG = LogUtils.enableLog;

    private final FragmentManager fragmentManager;
    /**
     * One transaction collects the attach, add and detach calls of an update pass; finishUpdate
     * commits it.
     */
    private FragmentTransaction curTransaction = null;
    /**
     * 0 means not yet known; it is taken from the first container passed to instantiateItem.
     */
    private int containerId;
    private Context context;

    /**
     * Items by position: a fragment, a placeholder FrameLayout or null
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * The item at current position
     */
    private Object currentItem = null;
    /**
     * Only this position gets a real fragment from getLazyItem; other positions get placeholder
     * FrameLayouts. It starts at 0, so page 0 is built eagerly.
     */
    protected int currentPosition = 0;

    public LazyFragmentPagerAdapter(Context context, FragmentManager fm) {
        this.context = context;
        fragmentManager = fm;
    }

    @Override public void startUpdate(ViewGroup container) {
    }

    /**
     * Return the tag under which the fragment of the given item is added to the container.
     *
     * @param viewId Id of the container view
     * @param id     Id of the item
     * @return Tag of the fragment
     */
    protected String makeFragmentTag(int viewId, long id) {
        // Tags must stay stable per item so a detached fragment can be found and reattached. They
        // change if getItemId or the container id changes.
        return "android:lazy_switcher:" + viewId + ":" + id;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        if (containerId == 0) {
            containerId = container.getId();
            if (DEBUG) LogUtils.debug("LazyFragmentPagerAdapter", "startUpdate: mContainerId = " + containerId);
        }
        Object item = getLazyItem(position);
        long itemId = getItemId(position);
        if (item instanceof FrameLayout) {
            FrameLayout view = (FrameLayout) item;
            // A cached placeholder may still be in the container; adding it again would throw.
            if (view.getParent() == null) {
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                container.addView(view, lp);
                if (DEBUG) {
                    LogUtils.debug("LazyFragmentPagerAdapter", "Adding item #: " + itemId + ": lazy view=" + view);
                }
            }
        } else if (item instanceof Fragment) {
            if (curTransaction == null) {
                curTransaction = fragmentManager.beginTransaction();
            }
            // Do we already have this fragment?
            String name = makeFragmentTag(containerId, itemId);
            Fragment fragment = fragmentManager.findFragmentByTag(name);
            if (fragment != null) {
                if (DEBUG) {
                    LogUtils.verbose("LazyFragmentPagerAdapter", "Attaching item #" + itemId + ": f=" + fragment);
                }
                // A fragment found by tag is reattached rather than added, which avoids a
                // duplicate in the FragmentManager.
                curTransaction.attach(fragment);
                if (fragment != item) {
                    items.set(position, fragment);
                    item = fragment;
                }
            } else {
                fragment = (Fragment) item;
                if (DEBUG) {
                    LogUtils.verbose("LazyFragmentPagerAdapter", "Adding item #" + itemId + ": f=" + fragment);
                }
                curTransaction.add(containerId, fragment, name);
            }
            // Pages built off-screen stay hidden from menus and user-visible hints until
            // activateItem.
            if (currentPosition != position) {
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
            }
        }
        return item;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof FrameLayout) {
            FrameLayout lazyView = (FrameLayout) object;
            container.removeView(lazyView);
        } else if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            if (curTransaction == null) {
                curTransaction = fragmentManager.beginTransaction();
            }
            LogUtils.verbose("LazyFragmentPagerAdapter", "Removing item #" + position + ": f=" + object
                    + " v=" + ((Fragment) object).getView());
            // Detached, not removed: the fragment stays in the FragmentManager and instantiateItem
            // reattaches it by tag.
            curTransaction.detach(fragment);
        }
    }

    @Override public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Order matters here. currentPosition must be set before replaceWithFragment so that
        // getLazyItem returns a fragment for this page. The old item is deactivated before the new
        // one is activated.
        if (object != currentItem) {
            currentPosition = position;
            deactivateItem(currentItem);
            activateItem(object);
            currentItem = object;
            replaceWithFragment(position);
        }
    }

    @Override public int getItemPosition(Object object) {
        // Items that are no longer in the list, such as a replaced placeholder, return
        // POSITION_NONE. The pager then destroys them and instantiates the page again.
        int pos = items.indexOf(object);
        if (pos == -1) {
            pos = POSITION_NONE;
        }
        return pos;
    }

    /**
     * Affect item when deactivate.  Called by {@link #setPrimaryItem(ViewGroup, int, Object)}
     *
     * @param item Item obtained from {@link #getLazyItem(int)}
     */
    protected void deactivateItem(Object item) {
        if (item instanceof Fragment) {
            Fragment fragment = (Fragment) item;
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        } else if (item instanceof FrameLayout) {
            FrameLayout layout = (FrameLayout) item;
        }
    }

    /**
     * Affect item when activate.  Called by {@link #setPrimaryItem(ViewGroup, int, Object)}
     *
     * @param item Item obtained from {@link #getLazyItem(int)}
     */
    protected void activateItem(Object item) {
        if (item instanceof Fragment) {
            Fragment fragment = (Fragment) item;
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
        } else if (item instanceof FrameLayout) {
            FrameLayout layout = (FrameLayout) item;
        }
    }

    protected void replaceWithFragment(int position) {
        // Assumes getLazyItem has already filled this position, which instantiateItem does before
        // setPrimaryItem.
        Object object = items.get(position);
        if (!(object instanceof Fragment)) {
            Fragment fragment = createFragment(position);
            items.set(position, fragment);
            // This swaps the placeholder for the fragment: the pager rechecks item positions and
            // rebuilds this page.
            notifyDataSetChanged();
        }
    }

    public abstract Fragment createFragment(int position);

    @Override public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // Allows committing after state was saved without throwing; runs pending transactions
            // now so fragment views are current for isViewFromObject.
            curTransaction.commitAllowingStateLoss();
            curTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        if (object instanceof Fragment) {
            return ((Fragment) object).getView() == view;
        } else {
            return object == view;
        }
    }

    @Override public Parcelable saveState() {
        // Nothing is saved; pages are rebuilt on demand.
        return null;
    }

    @Override public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Return a unique identifier for the item at the given position.
     * <p>
     * <p>The default implementation returns the given position.
     * Subclasses should override this method if the positions of items can change.</p>
     *
     * @param position Position within this adapter
     * @return Unique identifier for the item at position
     */
    public long getItemId(int position) {
        // Default ids equal positions, so fragment tags follow positions.
        return position;
    }

    public Object getLazyItem(int position) {
        Object result;
        if (items.size() > position) {
            result = items.get(position);
            if (result != null) {
                if (DEBUG) {
                    LogUtils.debug("LazyFragmentPagerAdapter", "getLazyItem: cache=" + position + ",item=" + result);
                }
                return result;
            }
        }
        // The list is padded with nulls up to position. For example, size 1 and position 3 adds
        // indices 1, 2 and 3.
        for (int i = items.size(); i <= position; i++) {
            items.add(null);
        }
        if (currentPosition == position) {
            result = createFragment(position);
        } else {
            FrameLayout lazy = new FrameLayout(context);
            result = lazy;
        }
        if (DEBUG) {
            LogUtils.debug("LazyFragmentPagerAdapter", "getLazyItem: new=" + position + ",item=" + result);
        }
        items.set(position, result);
        return result;
    }

}
