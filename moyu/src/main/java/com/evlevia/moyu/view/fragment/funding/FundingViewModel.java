/*
 * Drives the funding screen's four category pages and the radio-button tabs above them, keeping
 * the two in step. The page list, the tab texts and both switch mappings share one order:
 * recommendation, comic, movie, game, at positions 0 to 3. Swiping a page runs
 * onPageSelectedCommand, which sets selectPage, selectTab and the checked radio id. Checking a
 * radio runs onTabCheckCommand, which sets tabCheckId and selectPage. Separate commands open the
 * search and publish screens.
 */
package com.evlevia.moyu.view.fragment.funding;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableList;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.fragment.publish.PublishFragment;
import com.evlevia.moyu.view.widget.FishRadioGroup;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.utils.TemplateUtils;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class FundingViewModel extends ViewModel {

    /**
     * Every page is bound to the same variable and the content_funding_page layout through
     * bindView, whatever its position.
     */
    public ItemBinding<ListItemViewModel<FundingPageViewModel>> itemBinding = ItemBinding.of(this::bindView);

    public ObservableList<FundingPageViewModel> pageItems = new ObservableArrayList<>();

    public ObservableList<String> tabTextList;

    public ObservableField<FishRadioGroup.Tab> selectTab = new ObservableField<>();

    /**
     * Resource id of the radio button shown as checked; it starts at the recommendation button.
     */
    public ObservableField<Integer> tabCheckId;

    public ObservableField<Integer> selectPage = new ObservableField<>();

    private Context context;

    public FundingViewModel(Context context) {
        this.context = context;
        // Insertion order fixes each page's position, so it must agree with setTabText and with
        // both switch statements below.
        pageItems.add(new FundingPageViewModel(context, "recommendation"));
        pageItems.add(new FundingPageViewModel(context, "cartoon"));
        pageItems.add(new FundingPageViewModel(context, "movie"));
        pageItems.add(new FundingPageViewModel(context, "game"));
        tabTextList = new ObservableArrayList<>();
        tabCheckId = new ObservableField<>(R.id.rbTJ);
        // Sets the starting tab and takes selectPage from that tab's position field.
        onTabChange(FishRadioGroup.Tab.POOL);
        // tabTextList must already exist here, because setTabText only appends to it.
        setTabText(context);
    }

    private void bindView(ItemBinding binding, int position, ListItemViewModel<FundingPageViewModel> item) {
        binding.set(BR.FundingPageViewModel, R.layout.content_funding_page);
    }

    public ReplyCommand<Integer> onPageSelectedCommand = new ReplyCommand<>(position -> onPageChange(position));

    private void onPageChange(int position) {
        selectPage.set(position);
        // FishRadioGroup maps the position to its tab. The switch maps the same position to a
        // radio id, and a position outside 0 to 3 leaves tabCheckId unchanged.
        selectTab.set(FishRadioGroup.Tab.getTabByPosition(position));
        switch (position) {
            case 0:
                tabCheckId.set(R.id.rbTJ);
                break;
            case 1:
                tabCheckId.set(R.id.rbDM);
                break;
            case 2:
                tabCheckId.set(R.id.rbDY);
                break;
            case 3:
                tabCheckId.set(R.id.rbYX);
                break;
            default:
                break;
        }
    }

    public ReplyCommand onSearchCommand = new ReplyCommand<>(() -> onSearch());

    private void onSearch() {
        IntentUtil.startSearchActivity(context);
    }

    private void onTabChange(FishRadioGroup.Tab tab) {
        selectTab.set(tab);
        selectPage.set(tab.position);
    }

    /**
     * Opens PublishFragment inside the generic template screen, with a fixed title and
     * submit-button text.
     */
    public ReplyCommand onPublishCommand = new ReplyCommand<>(() -> TemplateUtils.startTemplate(context,
            PublishFragment.class, "申请投食", "提交"));

    public ReplyCommand<RadioGroupBindingAdapters.CheckedDataWrapper> onTabCheckCommand = new ReplyCommand<>(data -> {
        // The checked id is stored before the switch, so tabCheckId follows the user's choice even
        // for an id the switch does not map. Mapped ids move the pager to the matching page, the
        // reverse of onPageChange.
        tabCheckId.set(data.getCheckedId());
        switch (data.getCheckedId()) {
            case R.id.rbTJ:
                selectPage.set(0);
                break;
            case R.id.rbDM:
                selectPage.set(1);
                break;
            case R.id.rbDY:
                selectPage.set(2);
                break;
            case R.id.rbYX:
                selectPage.set(3);
                break;
            default:
                break;
        }
    });

    private void setTabText(Context context) {
        tabTextList.add(context.getString(R.string.fish_recommend));
        tabTextList.add(context.getString(R.string.funding_comic));
        tabTextList.add(context.getString(R.string.funding_movie));
        tabTextList.add(context.getString(R.string.funding_game));
    }
}
