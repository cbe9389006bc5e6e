/*
 * Supplies the fragments of a ViewPager's pages. Every change in one pager update goes into a
 * single transaction, which finishUpdate commits. Each fragment is tagged by container id and
 * position, so a page that left and came back is found and reattached rather than built again.
 * Pages marked LazyPage wait in lazyItems until setPrimaryItem adds them. Only the current page
 * has its menu and user-visible hint on.
 */
package com.zaltatro.fanxing.common.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment pager adapter whose pages that declare themselves {@link LazyPage} are added to the
 * pager only when they first become the current page; other pages are added when the pager
 * asks for them, like a FragmentPagerAdapter. Fragments are kept, and detached when they leave.
 */
public abstract class LazyFragmentPagerAdapter extends PagerAdapter {

    /** A page that is built only once it is shown. */
    public interface LazyPage {
    }

    private final FragmentManager fragmentManager;
    /**
     * Lazy fragments that are made but not yet added to the manager, keyed by position; an entry
     * leaves when its page is shown or destroyed.
     */
    private final SparseArray<Fragment> lazyItems = new SparseArray<>();
    /**
     * Opened on first need by transaction() and cleared by finishUpdate, so every step of one
     * update goes into a single commit.
     */
    private FragmentTransaction curTransaction;
    private Fragment currentFragment;

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    /** Makes the fragment of the page at position. */
    protected abstract Object createItem(ViewGroup container, int position);

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    private FragmentTransaction transaction() {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        return curTransaction;
    }

    private static String tag(ViewGroup container, int position) {
        // For example, container id 42 and position 3 give "lazy:42:3", so the same pager and
        // position always find the same fragment.
        return "lazy:" + container.getId() + ":" + position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A detached fragment stays in the manager under its tag, so it is attached again instead
        // of built anew; a lazy page that was never added is not found here.
        Fragment fragment = fragmentManager.findFragmentByTag(tag(container, position));
        if (fragment != null) {
            transaction().attach(fragment);
            return fragment;
        }
        fragment = (Fragment) createItem(container, position);
        // A new page starts hidden, and setPrimaryItem turns it on once it becomes current.
        if (fragment != currentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        if (fragment instanceof LazyPage) {
            lazyItems.put(position, fragment);
        } else {
            transaction().add(container.getId(), fragment, tag(container, position));
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        Fragment lazy = lazyItems.get(position);
        // Only the exact fragment held for this position is added, and only the first time the
        // page is current, since its entry is removed here.
        if (lazy != null && lazy == fragment) {
            lazyItems.remove(position);
            transaction().add(container.getId(), fragment, tag(container, position));
        }
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            currentFragment = fragment;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A lazy page that was never shown was never added, so forgetting it is enough; any other
        // page is detached, which keeps the fragment for a later instantiateItem.
        if (lazyItems.get(position) == object) {
            lazyItems.remove(position);
        } else {
            transaction().detach((Fragment) object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            curTransaction.commitAllowingStateLoss();
            curTransaction = null;
            // Runs the committed transaction now, so fragments added in this update already have
            // their views when the pager matches them in isViewFromObject.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Until a fragment has been added and its view made, getView gives null, so its page
        // matches no view.
        return ((Fragment) object).getView() == view;
    }
}
