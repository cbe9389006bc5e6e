package com.zaltatro.moe.community.dialog;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.user.MoeUserDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A post's "more" menu: the author is offered edit and delete, anyone else a report, and a tap on
 * an entry reaches the listener with its post.
 */
@RunWith(RobolectricTestRunner.class)
public class PostMoreDialogTest {
    private static List<Integer> tappedTypes(int authorId, Post post) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MoeUserDao.saveUserID("7");
        post.setUser_id(authorId);
        PostMoreDialog dialog = new PostMoreDialog(activity, null);
        List<Integer> types = new ArrayList<>();
        dialog.setListener(item -> {
            assertEquals(post, item.getPost());
            types.add(item.getType());
            return kotlin.Unit.INSTANCE;
        });
        // the menu opened again for each entry, as a user would, and laid out before the tap
        for (int i = 0; i == 0 || i < ((RecyclerView) dialog.findViewById(R.id.mShareRecyclerView)).getAdapter().getItemCount(); i++) {
            dialog.show();
            dialog.showPostMenu(post, false);
            ShadowLooper.idleMainLooper();
            RecyclerView list = dialog.findViewById(R.id.mShareRecyclerView);
            tap(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return types;
    }

    @Test
    public void authorGetsEditAndDeleteOthersGetReport() {
        assertEquals(Arrays.asList(505, 506), tappedTypes(7, new Post()));
        assertEquals(Arrays.asList(504), tappedTypes(8, new Post()));
    }
}
