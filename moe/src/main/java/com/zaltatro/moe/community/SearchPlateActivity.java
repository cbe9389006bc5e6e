/*
 * Screen for choosing a circle, either by browsing category tabs or by searching with a keyword.
 * beginAction loads the categories through CommunityPartRequest. Results come back to
 * onLogicCallback as a type code: type 1 builds one SerachPlateFragment per category inside the
 * ViewPager and MagicIndicator, and type 3 fills the search RecyclerView, which sits over the
 * pager. Picking a circle, here or in a fragment, either returns it as the activity result or, in
 * Weibo mode, passes it to SinaBatchSendPostUtil through selectPlate. The retry action on
 * stateHelper is rebound on each failure so that it repeats whichever request failed.
 */
package com.zaltatro.moe.community;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.common.adapter.ItemCallback;
import com.jalratia.wsing.template.common.adapter.ItemCallbackData;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.base.adapter.SingViewPagerAdapter;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.base.utils.TipsViewHelper;
import com.zaltatro.moe.community.adapter.SearchPlateAdapter;
import com.zaltatro.moe.community.entity.Part;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.community.logic.CommunityPartRequest;
import com.zaltatro.moe.me.entity.WeiboEntity;
import com.zaltatro.moe.utils.sina_move.SinaBatchSendPostUtil;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.magicIndicator.TabIndicatorHelper;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SearchPlateActivity extends SingBaseCompatActivity {
    public static final int MODEL_FOR_LOOK = 0; // 只查看
    public static final int MODEL_FOR_POST = 1; // 发帖
    public static final int MODEL_FOR_WEIBO_POST = 2; // 新浪微博转发

    public static final String MODEL_KEY = "model";
    public static final String TAB_KEY = "group_id";
    public static final String WEIBO_ARRAY_LIST = "weibo_array_list";

    /**
     * getCreateData overwrites this default with the intent's string extra, which is null when the
     * caller did not set it, as with toStartActivity.
     */
    private String groupId = "-2";
    int defaultModel = -819;
    private int currentModel = defaultModel;

    private int modelType;
    private ArrayList<Part> parts;
    private ArrayList<WeiboEntity> weiboList;

    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private TextView helpButtonText;

    private LinearLayout searchBarLayout;
    private ImageView searchIcon;
    private EditText searchInput;
    private ImageView clearButton;
    private RecyclerView searchResultList;
    private SearchPlateAdapter adapter;

    private TipsViewHelper stateHelper;

    protected CommunityPartRequest createPlateLogic() {
        return new CommunityPartRequest(TAG, this);
    }

    @Override
    protected BaseLogic creatLogic() {
        return createPlateLogic();
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected boolean setNeedObserver() {
        return true;
    }

    @Override
    protected void getCreateData(Intent intent) {
        // A missing extra gives 0, which is MODEL_FOR_LOOK. The mode is also passed down to every
        // tab fragment and to the search adapter.
        modelType = intent.getIntExtra(MODEL_KEY,0);
        groupId=intent.getStringExtra(TAB_KEY);
        weiboList=intent.getParcelableArrayListExtra(WEIBO_ARRAY_LIST);
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_community_search;
    }

    @Override
    protected void initClass() {

    }

    @Override
    protected void onDestroy() {
        // Clears any callback left on the shared SinaBatchSendPostUtil instance before this
        // activity goes away.
        SinaBatchSendPostUtil.INSTANCE.setCallback(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void findViews() {
        titleText = (TextView) findViewById(R.id.client_layer_title_text);
        backButton = (ImageView) findViewById(R.id.client_layer_back_button);
        helpButtonText = (TextView) findViewById(R.id.client_layer_help_button);

        bindSearchViews();
        // Retry starts out as a keyword search. bindRetryLoad and bindRetryLogic later replace it
        // according to which request failed.
        stateHelper = new TipsViewHelper(getDelegate(), new TipsViewHelper.TipsCallback() {
            @Override
            public void requestData() {
                searchPlates();
            }
        });
    }

    private void bindSearchViews() {
        searchBarLayout = (LinearLayout) findViewById(R.id.RelativeLayout1);
        searchIcon = (ImageView) findViewById(R.id.icon_search);
        clearButton = (ImageView) findViewById(R.id.iv_clear_et);
        searchInput = (EditText) findViewById(R.id.et_search);
        viewPager = (ViewPager) findViewById(R.id.vp);
        searchResultList = (RecyclerView) findViewById(R.id.rv_search);
        magicIndicator= (MagicIndicator) findViewById(R.id.magic_indicator);
    }

    @Override
    protected void initViews() {
        titleText.setText("圈子搜索");
        helpButtonText.setText("创建圈子");
        // INVISIBLE keeps the button's layout space. Its click listener is still attached in
        // addListeners.
        helpButtonText.setVisibility(View.INVISIBLE);

        searchResultList.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data. onLogicCallback case 3 fills the list and searchPlates empties it.
        adapter = new SearchPlateAdapter(this, null);
        adapter.setMode(modelType);

        adapter.setItemCallback(new ItemCallback() {
            @Override
            public void itemCallBack(ItemCallbackData getter) {
                // The keyboard is hidden before the screen may finish, so it does not stay open
                // over the caller.
                hideKeyboard(SearchPlateActivity.this);
                Plate plate = (Plate) getter.getData();
                // In Weibo mode the screen stays open for the send confirmation. In every other
                // mode the plate goes back under the "plate" extra, the same key the fragments
                // use.
                if (modelType==MODEL_FOR_WEIBO_POST){
                    selectPlate(plate);
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("plate", plate);
                    SearchPlateActivity.this.setResult(RESULT_OK, intent);
                    SearchPlateActivity.this.finish();
                }
            }
        });
        searchResultList.setAdapter(adapter);
        searchResultList.setVisibility(View.GONE);
    }

    protected void selectPlate(Plate plate) {
        // Needs a plate with a non-empty id and at least one Weibo entry. toStartActivity never
        // supplies the list, so Weibo mode started from there always ends in the toast.
        if (plate!=null&&!TextUtils.isEmpty(plate.getId())&&weiboList!=null&&weiboList.size()!=0){
            SinaBatchSendPostUtil.INSTANCE.showSendConfirm(this,plate,weiboList);
        }else {
            ToastUtils.show(this,"数据有误，请稍后重试！");
        }
    }

    @Override
    protected void addListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes a trailing newline that Enter may insert into the field. Editing s here
                // fires afterTextChanged again, and that second pass sees the shortened text.
                if (s.length() > 0) {
                    int start = s.length() - 1;
                    if (s.charAt(start) == '\n') {
                        s.delete(start, start + 1);
                    }
                }
                //从有字符变成无字符状态
                if (s.length() == 0) {
                    // Emptying the field hides the search results and any tip, which shows the
                    // category pager again.
                    clearButton.setVisibility(View.INVISIBLE);
                    searchResultList.setVisibility(View.GONE);
                    stateHelper.hideTips();
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空搜索
                searchInput.setText("");
            }
        });
        searchInput.setOnKeyListener(searchKeyListener);

        helpButtonText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                Intent intent = new Intent(SearchPlateActivity.this, CreatePlateActivity.class);
                // parts is still null if the category list has not loaded yet.
                intent.putExtra("parts", parts);
                startActivity(intent);
            }
        });
    }

    /**
     * The category request answers as case 1, or fails into a case that calls bindRetryLogic.
     */
    @Override
    protected void beginAction() {
        ((CommunityPartRequest) logic).requestPartList();
    }

    @Override
    public void onLogicCallback(UIGeter geter, int type) {
        // Cases 2, 8 and 9 rebind retry to reload the categories. Cases 5, 6 and 7 rebind retry to
        // run the search again.
        switch (type) {
            case 1:
                stateHelper.hideTips();
                parts = (ArrayList<Part>) geter.getReturnObject();
                ArrayList<Fragment> fragments = new ArrayList();
                int currentPart = 0;
                // The selected tab is the category whose group id equals groupId. For example,
                // with ids "-2", "-1", "5" and groupId "5", currentPart is 2. When nothing
                // matches, or groupId is null, it stays 0, and with duplicate ids the last match
                // wins.
                for (int i = 0; i < parts.size(); i++) {
                    fragments.add(SerachPlateFragment.newInstance(parts.get(i),modelType));
                    if(parts.get(i).getGroup_id().equals(groupId))
                        currentPart=i;
                }
                viewPager.setAdapter(new SingViewPagerAdapter(getSupportFragmentManager(), fragments));
                // Keeps every tab's fragment alive, so switching tabs does not drop the fragments
                // the adapter already holds.
                viewPager.setOffscreenPageLimit(fragments.size());

                ArrayList<String> titles=new ArrayList<>();
                for (int i = 0; i < parts.size(); i++) {
                    // Titles are built in the same order as the fragments, so tab i always maps to
                    // page i.
                    titles.add(parts.get(i).getGroup_name());
                }
                TabIndicatorHelper.bindTabs(24, 14, this, magicIndicator, viewPager, titles);
                // Called after the tabs are bound, and without animation, so the screen opens
                // straight on the chosen category.
                viewPager.setCurrentItem(currentPart,false);
                break;
            case 2:
                stateHelper.showError(geter.getMessage());
                bindRetryLogic();
                break;
            case 3:
                stateHelper.hideTips();
                ArrayList<Plate> sParts = (ArrayList<Plate>) geter.getReturnObject();
                // Showing the results list puts it over the category pager until the search text
                // is cleared.
                searchResultList.setVisibility(View.VISIBLE);
                adapter.setDataList(sParts);
                adapter.notifyDataSetChanged();
                break;
            case 4:
                // The list was already emptied by searchPlates before the request, so only the tip
                // shows.
                stateHelper.showNoDataTips("没有搜索到对应圈子");
                break;
            case 5:
                bindRetryLoad();
                // When the message is empty, only the retry target changes and nothing is shown.
                if (!TextUtils.isEmpty(geter.getMessage()))
                    showToast(geter.getMessage());
                break;
            case 6:
                bindRetryLoad();
                stateHelper.showError((String) null);
                break;
            case 7:
                bindRetryLoad();
                // Separates having no connection at all from a request that failed while a
                // connection exists.
                if (!ScreenUtils.isNetworkAvailable(getApplication())) {
                    stateHelper.showNoNetwork();
                } else {
                    stateHelper.showNetworkError();
                }
                break;
            case 8:
                bindRetryLogic();
                stateHelper.showError(geter.getMessage());
                break;
            case 9:
                bindRetryLogic();
                stateHelper.showNetworkError();
                break;
            default:
                break;
        }
    }

    private void bindRetryLoad() {
        stateHelper.setCallBack(new TipsViewHelper.TipsCallback() {
            @Override
            public void requestData() {
                searchPlates();
            }
        });
    }

    private void bindRetryLogic() {
        stateHelper.setCallBack(new TipsViewHelper.TipsCallback() {
            @Override
            public void requestData() {
                ((CommunityPartRequest) logic).requestPartList();
            }
        });
    }

    private void searchPlates() {
        // When offline, the previous results stay on screen and no request is sent.
        if (!ScreenUtils.isNetworkAvailable(getApplication())) {
            showToast(R.string.http_net_unavailable);
        } else {
            // Old results are cleared before the key is checked, so an empty key also leaves the
            // list blank.
            adapter.setDataList(null);
            adapter.notifyDataSetChanged();
            String key = searchInput.getText().toString().trim();
            // The key is trimmed, so input made only of spaces gets the empty-key toast instead of
            // a request.
            if (TextUtils.isEmpty(key)) {
                showToast("搜索关键字不能为空");
            } else {
                ((CommunityPartRequest) logic).requestPlates(key, 20, 1);
            }
        }
    }

    private View.OnKeyListener searchKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of Enter starts a search, so one press runs it once. That key-down
            // is consumed even when the field is empty, while the key-up is passed on.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                //搜索
                if (!searchInput.getText().toString().equals("")) {
                    //展示搜索列表，发起搜索逻辑
                    searchResultList.setVisibility(View.VISIBLE);
                    searchPlates();
                }
                return true;
            }
            return false;
        }
    };

    @Override
    protected void OnLoginSuccess() {
        super.OnLoginSuccess();
        // Resets currentModel to the value it was given at construction.
        currentModel = defaultModel;
    }

    /**
     * Only the mode is set. groupId is then null, so the first tab opens, and there is no Weibo
     * list.
     */
    public static void toStartActivity(Context context,int model_key){
        Intent intent = new Intent(context, SearchPlateActivity.class);
        intent.putExtra(MODEL_KEY,model_key);
        context.startActivity(intent);
    }
}
