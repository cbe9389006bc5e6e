/*
 * Binds one like-message row the way a bound list would: the list view model's onBind chooses the
 * layout and variable, and the row's texts render after pending bindings run. A later change to
 * the row's observable title shows after the next flush.
 */
package com.evlevia.moyu.databinding;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.MessageGood;
import com.evlevia.moyu.view.fragment.messagegood.GoodItemWorksViewModel;
import com.evlevia.moyu.view.fragment.messagegood.GoodListViewModel;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

import static com.evlevia.moyu.AppTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ItemGoodWorksItemViewBindingTest {

    @Test
    public void aLikeRowShowsItsViewModelAndFollowsItsTitle() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MessageGood good = new MessageGood();
        good.setType(2);
        good.setName("Ann");
        good.setDescription("a lamp");
        GoodListViewModel list = new GoodListViewModel(activity, R.string.no_like);
        ListItemViewModel<MessageGood> row = list.getItemViewModel(good);
        ItemBinding<ListItemViewModel<MessageGood>> itemBinding = ItemBinding.of(list::onBind);
        // onItemBind must run first, because it calls onBind, which sets the layout that
        // layoutRes() then reports.
        itemBinding.onItemBind(0, row);
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), itemBinding.layoutRes(), null, false);
        assertTrue(binding instanceof ItemGoodWorksItemViewBindingImpl);

        assertTrue(itemBinding.bind(binding, row));
        // Bindings are otherwise deferred to the next frame; running them now lets the texts be
        // read at once.
        binding.executePendingBindings();
        View root = binding.getRoot();
        assertTrue(texts(root).contains("Ann"));
        // This is the row's fixed caption from resources, shown alongside the row's own name and
        // description.
        assertTrue(texts(root).contains(activity.getString(R.string.message_like_project)));
        assertTrue(texts(root).contains("a lamp"));

        ((GoodItemWorksViewModel) row).titleText.set("liked twice");
        binding.executePendingBindings();
        assertTrue(texts(root).contains("liked twice"));
    }
}
