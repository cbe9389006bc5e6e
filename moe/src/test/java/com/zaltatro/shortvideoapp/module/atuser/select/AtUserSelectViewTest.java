/*
 * Drives an AtUserSelectView directly against a FollowListStoreImpl whose count is set to two,
 * with no server behind it, and checks the store's user list and the root layout's views as users
 * are selected and deselected. The view is handed the inflated layout root through onViewClick
 * before any selection, and each assertion reads the store or that root afterwards.
 */
package com.zaltatro.shortvideoapp.module.atuser.select;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity.SVMineFansFollowEntity;
import com.zaltatro.shortvideoapp.module.atuser.model.FollowListStoreImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AtUserSelectViewTest {

    private static SVMineFansFollowEntity user(long kugouId) {
        SVMineFansFollowEntity entity = new SVMineFansFollowEntity();
        entity.kugou_id = kugouId;
        return entity;
    }

    /** The picked list takes users up to the limit, never the signed-in user, and shows the empty view once emptied. */
    @Test
    public void picksUpToTheLimitAndNeverTheUserThemself() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(AppResources.LayoutRes2.dk_sv_at_nest_scroll_layout, null);
        FollowListStoreImpl store = new FollowListStoreImpl();
        store.setCount(2);
        AtUserSelectView view = new AtUserSelectView(activity, null, store);
        view.onViewClick(root);

        // The signed-in user's own id is refused, so the store stays empty.
        view.selectUser(user(UserSession.getKugouId()));
        assertEquals(0, store.getUsers().size());

        // Offsets of one to three keep these ids apart from the signed-in user's.
        SVMineFansFollowEntity first = user(UserSession.getKugouId() + 1);
        view.selectUser(first);
        view.selectUser(user(UserSession.getKugouId() + 2));
        // With the count at two, this third pick is dropped and the store holds two.
        view.selectUser(user(UserSession.getKugouId() + 3));
        assertEquals(2, store.getUsers().size());
        assertEquals(View.VISIBLE, root.findViewById(AppResources.IdRes2.sv_at_select_lv).getVisibility());

        view.deselectUser(first);
        // The remaining user is read back from the store, so removing it empties the list.
        view.deselectUser(store.getUsers().get(0));
        assertEquals(View.VISIBLE, root.findViewById(AppResources.IdRes2.dk_sv_at_select_empty_view).getVisibility());
    }
}
