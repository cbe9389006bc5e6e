/*
 * Connects this module's layout resources to their data-binding classes and back again.
 * getDataBinder takes an R.layout id and turns it into a local id from 1 to 194 through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the exact string expected
 * for that layout and builds the matching BindingImpl. Local ids 1–100 are resolved in
 * getDataBinder's own switch, 101–149 in internalGetViewDataBinding1 and 150–194 in
 * internalGetViewDataBinding2. getLayoutId goes the other way, from tag string to R.layout id, and
 * convertBrIdToString turns a numeric binding-variable id into its name. The two nested tables
 * behind those methods are filled once, by static initializers, the first time each is touched.
 */
package com.evlevia.moyu;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.databinding.ActivityAccountBindingImpl;
import com.evlevia.moyu.databinding.ActivityActivityFundingBindingImpl;
import com.evlevia.moyu.databinding.ActivityActivityProjectBindingImpl;
import com.evlevia.moyu.databinding.ActivityFishBindingImpl;
import com.evlevia.moyu.databinding.ActivityFollowBindingImpl;
import com.evlevia.moyu.databinding.ActivityGuidanceBindingImpl;
import com.evlevia.moyu.databinding.ActivityGuideBindingImpl;
import com.evlevia.moyu.databinding.ActivityHtmlBindingImpl;
import com.evlevia.moyu.databinding.ActivityMainBindingImpl;
import com.evlevia.moyu.databinding.ActivityProjectBindingImpl;
import com.evlevia.moyu.databinding.ActivitySearchBindingImpl;
import com.evlevia.moyu.databinding.ActivityStartBindingImpl;
import com.evlevia.moyu.databinding.ActivityUserInfoBindingImpl;
import com.evlevia.moyu.databinding.ContentActivityActivityProjectPageBindingImpl;
import com.evlevia.moyu.databinding.ContentFishByCollectionBindingImpl;
import com.evlevia.moyu.databinding.ContentFishByFavoriteBindingImpl;
import com.evlevia.moyu.databinding.ContentFishByHistoryBindingImpl;
import com.evlevia.moyu.databinding.ContentFishByTagPageBindingImpl;
import com.evlevia.moyu.databinding.ContentFishPageBindingImpl;
import com.evlevia.moyu.databinding.ContentFundingPageBindingImpl;
import com.evlevia.moyu.databinding.ContentGuidePageBindingImpl;
import com.evlevia.moyu.databinding.ContentSearchResultPageBindingImpl;
import com.evlevia.moyu.databinding.ContentTitleSelectorBindingImpl;
import com.evlevia.moyu.databinding.ContentTopicDetailQuestionPageBindingImpl;
import com.evlevia.moyu.databinding.DialogAdBindingImpl;
import com.evlevia.moyu.databinding.DialogAppCheckAppVersionBindingImpl;
import com.evlevia.moyu.databinding.DialogAppRepeatLoginBindingImpl;
import com.evlevia.moyu.databinding.DialogAppUploadSoBindingImpl;
import com.evlevia.moyu.databinding.DialogFeedBindingImpl;
import com.evlevia.moyu.databinding.DialogInputBindingImpl;
import com.evlevia.moyu.databinding.DialogLoadingBindingImpl;
import com.evlevia.moyu.databinding.DialogNewBottomMenuBindingImpl;
import com.evlevia.moyu.databinding.DialogNewUserBindingImpl;
import com.evlevia.moyu.databinding.DialogOneButtonBindingImpl;
import com.evlevia.moyu.databinding.DialogPlanDialogBindingImpl;
import com.evlevia.moyu.databinding.DialogShareBindingImpl;
import com.evlevia.moyu.databinding.DialogTwoButtonBindingImpl;
import com.evlevia.moyu.databinding.FragmentAboutBindingImpl;
import com.evlevia.moyu.databinding.FragmentAddAddressBindingImpl;
import com.evlevia.moyu.databinding.FragmentAddTagBindingImpl;
import com.evlevia.moyu.databinding.FragmentAddressBindingImpl;
import com.evlevia.moyu.databinding.FragmentApplySuccessBindingImpl;
import com.evlevia.moyu.databinding.FragmentBecomeDesignerByInviteBindingImpl;
import com.evlevia.moyu.databinding.FragmentBecomeDesignerBySelfBindingImpl;
import com.evlevia.moyu.databinding.FragmentBecomeDesignerIntroduceBindingImpl;
import com.evlevia.moyu.databinding.FragmentChangePasswordBindingImpl;
import com.evlevia.moyu.databinding.FragmentCheckOrderBindingImpl;
import com.evlevia.moyu.databinding.FragmentChoicenessBindingImpl;
import com.evlevia.moyu.databinding.FragmentClientServiceBindingImpl;
import com.evlevia.moyu.databinding.FragmentCodeLoginBindingImpl;
import com.evlevia.moyu.databinding.FragmentCollectionBindingImpl;
import com.evlevia.moyu.databinding.FragmentCouponBindingImpl;
import com.evlevia.moyu.databinding.FragmentCouponGetBindingImpl;
import com.evlevia.moyu.databinding.FragmentCouponProjectBindingImpl;
import com.evlevia.moyu.databinding.FragmentCourseBindingImpl;
import com.evlevia.moyu.databinding.FragmentExpressBindingImpl;
import com.evlevia.moyu.databinding.FragmentFansBindingImpl;
import com.evlevia.moyu.databinding.FragmentFavouriteBindingImpl;
import com.evlevia.moyu.databinding.FragmentFeedbackBindingImpl;
import com.evlevia.moyu.databinding.FragmentFindBindingImpl;
import com.evlevia.moyu.databinding.FragmentFishBindingImpl;
import com.evlevia.moyu.databinding.FragmentFishByTagBindingImpl;
import com.evlevia.moyu.databinding.FragmentFishRegionBindingImpl;
import com.evlevia.moyu.databinding.FragmentFishRegionHotBindingImpl;
import com.evlevia.moyu.databinding.FragmentFishRegionLastBindingImpl;
import com.evlevia.moyu.databinding.FragmentFollowBindingImpl;
import com.evlevia.moyu.databinding.FragmentForgetPasswordBindingImpl;
import com.evlevia.moyu.databinding.FragmentFundingBindingImpl;
import com.evlevia.moyu.databinding.FragmentGoodBindingImpl;
import com.evlevia.moyu.databinding.FragmentHistoryBindingImpl;
import com.evlevia.moyu.databinding.FragmentHomeActivityBindingImpl;
import com.evlevia.moyu.databinding.FragmentHomeBindingImpl;
import com.evlevia.moyu.databinding.FragmentHomeFollowBindingImpl;
import com.evlevia.moyu.databinding.FragmentHomeSpecialBindingImpl;
import com.evlevia.moyu.databinding.FragmentHtmlBindingImpl;
import com.evlevia.moyu.databinding.FragmentInviteBindingImpl;
import com.evlevia.moyu.databinding.FragmentMeBindingImpl;
import com.evlevia.moyu.databinding.FragmentMessageBindingImpl;
import com.evlevia.moyu.databinding.FragmentNoticeBindingImpl;
import com.evlevia.moyu.databinding.FragmentOrderBindingImpl;
import com.evlevia.moyu.databinding.FragmentOrderQuestionBindingImpl;
import com.evlevia.moyu.databinding.FragmentPasswordLoginBindingImpl;
import com.evlevia.moyu.databinding.FragmentPaySuccessBindingImpl;
import com.evlevia.moyu.databinding.FragmentPayedProjectBindingImpl;
import com.evlevia.moyu.databinding.FragmentPlanBindingImpl;
import com.evlevia.moyu.databinding.FragmentPublishBindingImpl;
import com.evlevia.moyu.databinding.FragmentPublishCoverBindingImpl;
import com.evlevia.moyu.databinding.FragmentPublishFishBindingImpl;
import com.evlevia.moyu.databinding.FragmentRecommendBindingImpl;
import com.evlevia.moyu.databinding.FragmentReplyBindingImpl;
import com.evlevia.moyu.databinding.FragmentReportBindingImpl;
import com.evlevia.moyu.databinding.FragmentSearchResultBindingImpl;
import com.evlevia.moyu.databinding.FragmentSetDescriptionBindingImpl;
import com.evlevia.moyu.databinding.FragmentSetInfoBindingImpl;
import com.evlevia.moyu.databinding.FragmentSetNameBindingImpl;
import com.evlevia.moyu.databinding.FragmentSetPasswordBindingImpl;
import com.evlevia.moyu.databinding.FragmentSetPhoneBindingImpl;
import com.evlevia.moyu.databinding.FragmentSetQqBindingImpl;
import com.evlevia.moyu.databinding.FragmentSetSexBindingImpl;
import com.evlevia.moyu.databinding.FragmentSetUserInfoBindingImpl;
import com.evlevia.moyu.databinding.FragmentSetWechatBindingImpl;
import com.evlevia.moyu.databinding.FragmentSetWeiboBindingImpl;
import com.evlevia.moyu.databinding.FragmentSettingBindingImpl;
import com.evlevia.moyu.databinding.FragmentSpecialBindingImpl;
import com.evlevia.moyu.databinding.FragmentTermsAgreementsBindingImpl;
import com.evlevia.moyu.databinding.FragmentTopicDetailBindingImpl;
import com.evlevia.moyu.databinding.FragmentTopicPostBindingImpl;
import com.evlevia.moyu.databinding.HomeListViewBindingImpl;
import com.evlevia.moyu.databinding.HomeNewsListViewBindingImpl;
import com.evlevia.moyu.databinding.HomeStaggerListViewBindingImpl;
import com.evlevia.moyu.databinding.HomeTopicListViewBindingImpl;
import com.evlevia.moyu.databinding.ItemActivityFishBindingImpl;
import com.evlevia.moyu.databinding.ItemActivityProjectBindingImpl;
import com.evlevia.moyu.databinding.ItemActivityProjectViewBindingImpl;
import com.evlevia.moyu.databinding.ItemAddressBindingImpl;
import com.evlevia.moyu.databinding.ItemClientServiceBindingImpl;
import com.evlevia.moyu.databinding.ItemCollectionFishTimeTitleBindingImpl;
import com.evlevia.moyu.databinding.ItemCommentListBindingImpl;
import com.evlevia.moyu.databinding.ItemCommentReplyBindingImpl;
import com.evlevia.moyu.databinding.ItemCouponBindingImpl;
import com.evlevia.moyu.databinding.ItemCouponTopBindingImpl;
import com.evlevia.moyu.databinding.ItemEmptyBindingImpl;
import com.evlevia.moyu.databinding.ItemExpressOrderBindingImpl;
import com.evlevia.moyu.databinding.ItemExpressTopBindingImpl;
import com.evlevia.moyu.databinding.ItemFansFollowBindingImpl;
import com.evlevia.moyu.databinding.ItemFindCommentViewBindingImpl;
import com.evlevia.moyu.databinding.ItemFindTopViewBindingImpl;
import com.evlevia.moyu.databinding.ItemFindViewBindingImpl;
import com.evlevia.moyu.databinding.ItemFishCategoryBindingImpl;
import com.evlevia.moyu.databinding.ItemFishTopDesignerViewBindingImpl;
import com.evlevia.moyu.databinding.ItemFishTopTagsViewBindingImpl;
import com.evlevia.moyu.databinding.ItemFishViewBindingImpl;
import com.evlevia.moyu.databinding.ItemFollowListBindingImpl;
import com.evlevia.moyu.databinding.ItemFundingViewBindingImpl;
import com.evlevia.moyu.databinding.ItemGoodCommentItemViewBindingImpl;
import com.evlevia.moyu.databinding.ItemGoodLineItemViewBindingImpl;
import com.evlevia.moyu.databinding.ItemGoodWorksItemViewBindingImpl;
import com.evlevia.moyu.databinding.ItemHistoryFishTimeTitleBindingImpl;
import com.evlevia.moyu.databinding.ItemHistoryTimeTitleBindingImpl;
import com.evlevia.moyu.databinding.ItemHistoryViewBindingImpl;
import com.evlevia.moyu.databinding.ItemHomeBannerBindingImpl;
import com.evlevia.moyu.databinding.ItemHomeButtonBindingImpl;
import com.evlevia.moyu.databinding.ItemHomeCourseBindingImpl;
import com.evlevia.moyu.databinding.ItemHomeCourseItemBindingImpl;
import com.evlevia.moyu.databinding.ItemHomeDesignerBindingImpl;
import com.evlevia.moyu.databinding.ItemHomeDesignerItemBindingImpl;
import com.evlevia.moyu.databinding.ItemHomeFishBindingImpl;
import com.evlevia.moyu.databinding.ItemHomeFollowDesignerViewBindingImpl;
import com.evlevia.moyu.databinding.ItemHomeFundingViewBindingImpl;
import com.evlevia.moyu.databinding.ItemHomeInfomationPicBindingImpl;
import com.evlevia.moyu.databinding.ItemHomeProjectBindingImpl;
import com.evlevia.moyu.databinding.ItemHomeProjectViewBindingImpl;
import com.evlevia.moyu.databinding.ItemHomeSpecialBindingImpl;
import com.evlevia.moyu.databinding.ItemHomeStaggerItemBindingImpl;
import com.evlevia.moyu.databinding.ItemHomeTopicBindingImpl;
import com.evlevia.moyu.databinding.ItemHomeTopicListBindingImpl;
import com.evlevia.moyu.databinding.ItemLittleFundingViewBindingImpl;
import com.evlevia.moyu.databinding.ItemLoadingViewBindingImpl;
import com.evlevia.moyu.databinding.ItemMessageItemViewBindingImpl;
import com.evlevia.moyu.databinding.ItemMessageTopItemViewBindingImpl;
import com.evlevia.moyu.databinding.ItemNewFishViewBindingImpl;
import com.evlevia.moyu.databinding.ItemNewFundingViewBindingImpl;
import com.evlevia.moyu.databinding.ItemNoticeDetailItemViewBindingImpl;
import com.evlevia.moyu.databinding.ItemNoticeFollowItemViewBindingImpl;
import com.evlevia.moyu.databinding.ItemNoticeLineItemViewBindingImpl;
import com.evlevia.moyu.databinding.ItemOrderBindingImpl;
import com.evlevia.moyu.databinding.ItemPlanViewBindingImpl;
import com.evlevia.moyu.databinding.ItemPostViewBindingImpl;
import com.evlevia.moyu.databinding.ItemProjectDetailBuyManViewBindingImpl;
import com.evlevia.moyu.databinding.ItemProjectDetailDetailPicViewBindingImpl;
import com.evlevia.moyu.databinding.ItemProjectTagRecommendBindingImpl;
import com.evlevia.moyu.databinding.ItemRecommendBannerBindingImpl;
import com.evlevia.moyu.databinding.ItemRecommendButtonBindingImpl;
import com.evlevia.moyu.databinding.ItemReplyCommentItemViewBindingImpl;
import com.evlevia.moyu.databinding.ItemReplyLineItemViewBindingImpl;
import com.evlevia.moyu.databinding.ItemReplyWorksItemViewBindingImpl;
import com.evlevia.moyu.databinding.ItemSpecialViewBindingImpl;
import com.evlevia.moyu.databinding.ItemTopFundingViewBindingImpl;
import com.evlevia.moyu.databinding.ItemTopicDetailQuestBindingImpl;
import com.evlevia.moyu.databinding.ItemTopicPostBigBindingImpl;
import com.evlevia.moyu.databinding.ItemTopicPostBindingImpl;
import com.evlevia.moyu.databinding.ItemUserInfoFishTopBindingImpl;
import com.evlevia.moyu.databinding.ItemUserInfoProjectTopBindingImpl;
import com.evlevia.moyu.databinding.ListLayoutProjectChildCommentBindingImpl;
import com.evlevia.moyu.databinding.ListLayoutProjectCommentBindingImpl;
import com.evlevia.moyu.databinding.MainContentBindingImpl;
import com.evlevia.moyu.databinding.MainMessageListViewBindingImpl;
import com.evlevia.moyu.databinding.MainTabBindingImpl;
import com.evlevia.moyu.databinding.MainTitleBindingImpl;
import com.evlevia.moyu.databinding.MoyuPageListViewBindingImpl;
import com.evlevia.moyu.databinding.NoRefrshPageListViewBindingImpl;
import com.evlevia.moyu.databinding.SearchPopularKeyBindingImpl;
import com.evlevia.moyu.databinding.SearchSearchResultBindingImpl;
import com.evlevia.moyu.databinding.SearchTopBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclass of the data-binding DataBinderMapper, so each public method here is an override. The
 * class holds no instance fields: all lookup data is static, and the switches only construct new
 * binding objects. Two instances of this mapper therefore behave identically and share every
 * table.
 */
public class DataBinderMapperImpl extends android.databinding.DataBinderMapper {
  
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a key it does not hold.
   * getDataBinder depends on that: a result of 0 means "not a layout in this table" and leads
   * straight to the final return null, so no constant may ever be given the value 0.
   */
  private static final int LAYOUT_ACTIVITYACCOUNT = 1;
  
  /**
   * The local ids run from 1 to 194 with no gaps and no repeats, which is what lets getDataBinder
   * route by plain range tests (up to 100, up to 149, above 149) instead of a per-layout owner
   * table. Any new layout must keep that numbering dense, or the ranges below stop lining up with
   * the switches.
   */
  private static final int LAYOUT_ACTIVITYACTIVITYFUNDING = 2;
  
  /**
   * activity_activity_project keeps its doubled word everywhere: in this constant, in the tag
   * layout/activity_activity_project_0 and in ActivityActivityProjectBindingImpl. It is a
   * different layout from activity_project (id 10), and a view from one never satisfies the
   * other's case.
   */
  private static final int LAYOUT_ACTIVITYACTIVITYPROJECT = 3;
  
  /**
   * Ids 1 to 13 are the activity_ layouts. All are below 101, so getDataBinder resolves each of
   * them in its own first switch without calling either helper.
   */
  private static final int LAYOUT_ACTIVITYFISH = 4;
  
  private static final int LAYOUT_ACTIVITYFOLLOW = 5;
  
  /**
   * activity_guidance (6) and activity_guide (7) are separate layouts with separate tags. The
   * equals test is exact, so the guide tag never matches the guidance case even though one name is
   * a prefix of the other.
   */
  private static final int LAYOUT_ACTIVITYGUIDANCE = 6;
  
  private static final int LAYOUT_ACTIVITYGUIDE = 7;
  
  private static final int LAYOUT_ACTIVITYHTML = 8;
  
  /**
   * A view from activity_main resolves to local id 9 and must carry the tag
   * layout/activity_main_0. Any other tag value makes getDataBinder throw IllegalArgumentException
   * naming activity_main.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 9;
  
  private static final int LAYOUT_ACTIVITYPROJECT = 10;
  
  private static final int LAYOUT_ACTIVITYSEARCH = 11;
  
  private static final int LAYOUT_ACTIVITYSTART = 12;
  
  /**
   * Last of the activity_ group. The content_ layouts continue directly at 14, keeping the
   * numbering dense.
   */
  private static final int LAYOUT_ACTIVITYUSERINFO = 13;
  
  /**
   * Id 14 is the longest content_ name, and its tag must be exactly
   * layout/content_activity_activity_project_page_0. A missing word or a trimmed prefix fails the
   * equals test and raises IllegalArgumentException.
   */
  private static final int LAYOUT_CONTENTACTIVITYACTIVITYPROJECTPAGE = 14;
  
  /**
   * content_fish_by_collection, content_fish_by_favorite and content_fish_by_history take
   * consecutive ids 15, 16 and 17. Each has its own tag, so a view inflated from one cannot be
   * bound as another.
   */
  private static final int LAYOUT_CONTENTFISHBYCOLLECTION = 15;
  
  private static final int LAYOUT_CONTENTFISHBYFAVORITE = 16;
  
  private static final int LAYOUT_CONTENTFISHBYHISTORY = 17;
  
  /**
   * content_fish_by_tag_page (18) differs from fragment_fish_by_tag (62). The two are resolved in
   * different cases of the same main switch and expect different tags.
   */
  private static final int LAYOUT_CONTENTFISHBYTAGPAGE = 18;
  
  private static final int LAYOUT_CONTENTFISHPAGE = 19;
  
  private static final int LAYOUT_CONTENTFUNDINGPAGE = 20;
  
  private static final int LAYOUT_CONTENTGUIDEPAGE = 21;
  
  private static final int LAYOUT_CONTENTSEARCHRESULTPAGE = 22;
  
  private static final int LAYOUT_CONTENTTITLESELECTOR = 23;
  
  /**
   * Last content_ id. The dialog_ layouts follow at 25, again without a gap.
   */
  private static final int LAYOUT_CONTENTTOPICDETAILQUESTIONPAGE = 24;
  
  /**
   * First dialog layout. Like every id up to 100 it is handled inside getDataBinder itself, so
   * adding a dialog here changes only the main switch.
   */
  private static final int LAYOUT_DIALOGAD = 25;
  
  private static final int LAYOUT_DIALOGAPPCHECKAPPVERSION = 26;
  
  private static final int LAYOUT_DIALOGAPPREPEATLOGIN = 27;
  
  /**
   * dialog_app_upload_so is bound through DialogAppUploadSoBindingImpl once its view carries the
   * tag layout/dialog_app_upload_so_0.
   */
  private static final int LAYOUT_DIALOGAPPUPLOADSO = 28;
  
  private static final int LAYOUT_DIALOGFEED = 29;
  
  private static final int LAYOUT_DIALOGINPUT = 30;
  
  /**
   * dialog_loading maps to 31. The binding is created only when the tag matches, so a loading
   * dialog built from a view with no tag fails earlier, with the RuntimeException in
   * getDataBinder.
   */
  private static final int LAYOUT_DIALOGLOADING = 31;
  
  private static final int LAYOUT_DIALOGNEWBOTTOMMENU = 32;
  
  private static final int LAYOUT_DIALOGNEWUSER = 33;
  
  private static final int LAYOUT_DIALOGONEBUTTON = 34;
  
  private static final int LAYOUT_DIALOGPLANDIALOG = 35;
  
  private static final int LAYOUT_DIALOGSHARE = 36;
  
  /**
   * Last of the dialog_ group. The fragment_ layouts start at 38 and run up to 107.
   */
  private static final int LAYOUT_DIALOGTWOBUTTON = 37;
  
  /**
   * First fragment layout. From here to 100 the fragments still live in the main switch, and from
   * 101 onward they continue in internalGetViewDataBinding1.
   */
  private static final int LAYOUT_FRAGMENTABOUT = 38;
  
  /**
   * fragment_add_address is 39 while fragment_address is 41. The names share a suffix, but the
   * ids, tags and binding classes are all distinct.
   */
  private static final int LAYOUT_FRAGMENTADDADDRESS = 39;
  
  private static final int LAYOUT_FRAGMENTADDTAG = 40;
  
  /**
   * Sorted after fragment_add_tag (40) because the numbering follows name order, so
   * fragment_address lands at 41 rather than next to fragment_add_address.
   */
  private static final int LAYOUT_FRAGMENTADDRESS = 41;
  
  private static final int LAYOUT_FRAGMENTAPPLYSUCCESS = 42;
  
  /**
   * The three become_designer fragments take 43, 44 and 45 in name order: by_invite, by_self,
   * introduce.
   */
  private static final int LAYOUT_FRAGMENTBECOMEDESIGNERBYINVITE = 43;
  
  private static final int LAYOUT_FRAGMENTBECOMEDESIGNERBYSELF = 44;
  
  private static final int LAYOUT_FRAGMENTBECOMEDESIGNERINTRODUCE = 45;
  
  private static final int LAYOUT_FRAGMENTCHANGEPASSWORD = 46;
  
  private static final int LAYOUT_FRAGMENTCHECKORDER = 47;
  
  private static final int LAYOUT_FRAGMENTCHOICENESS = 48;
  
  private static final int LAYOUT_FRAGMENTCLIENTSERVICE = 49;
  
  /**
   * fragment_code_login is 50 and fragment_password_login is 82. Both are login screens in name
   * only; the mapper treats them as two unrelated layouts.
   */
  private static final int LAYOUT_FRAGMENTCODELOGIN = 50;
  
  private static final int LAYOUT_FRAGMENTCOLLECTION = 51;
  
  private static final int LAYOUT_FRAGMENTCOUPON = 52;
  
  private static final int LAYOUT_FRAGMENTCOUPONGET = 53;
  
  private static final int LAYOUT_FRAGMENTCOUPONPROJECT = 54;
  
  private static final int LAYOUT_FRAGMENTCOURSE = 55;
  
  private static final int LAYOUT_FRAGMENTEXPRESS = 56;
  
  private static final int LAYOUT_FRAGMENTFANS = 57;
  
  /**
   * The tag checked for this layout is layout/fragment_favourite_0 with the "our" spelling. This
   * differs from content_fish_by_favorite, so the exact tag strings must not be normalised to one
   * spelling.
   */
  private static final int LAYOUT_FRAGMENTFAVOURITE = 58;
  
  private static final int LAYOUT_FRAGMENTFEEDBACK = 59;
  
  private static final int LAYOUT_FRAGMENTFIND = 60;
  
  private static final int LAYOUT_FRAGMENTFISH = 61;
  
  /**
   * fragment_fish_by_tag is 62. content_fish_by_tag_page at 18 is a separate entry, resolved
   * earlier in the same switch.
   */
  private static final int LAYOUT_FRAGMENTFISHBYTAG = 62;
  
  /**
   * fragment_fish_region, _hot and _last take 63, 64 and 65. The longer names sort after the
   * shorter one, which fixes their order here.
   */
  private static final int LAYOUT_FRAGMENTFISHREGION = 63;
  
  private static final int LAYOUT_FRAGMENTFISHREGIONHOT = 64;
  
  private static final int LAYOUT_FRAGMENTFISHREGIONLAST = 65;
  
  private static final int LAYOUT_FRAGMENTFOLLOW = 66;
  
  private static final int LAYOUT_FRAGMENTFORGETPASSWORD = 67;
  
  private static final int LAYOUT_FRAGMENTFUNDING = 68;
  
  private static final int LAYOUT_FRAGMENTGOOD = 69;
  
  private static final int LAYOUT_FRAGMENTHISTORY = 70;
  
  /**
   * fragment_home (71) precedes fragment_home_activity (72), fragment_home_follow (73) and
   * fragment_home_special (74), following name order.
   */
  private static final int LAYOUT_FRAGMENTHOME = 71;
  
  private static final int LAYOUT_FRAGMENTHOMEACTIVITY = 72;
  
  private static final int LAYOUT_FRAGMENTHOMEFOLLOW = 73;
  
  private static final int LAYOUT_FRAGMENTHOMESPECIAL = 74;
  
  private static final int LAYOUT_FRAGMENTHTML = 75;
  
  private static final int LAYOUT_FRAGMENTINVITE = 76;
  
  private static final int LAYOUT_FRAGMENTME = 77;
  
  private static final int LAYOUT_FRAGMENTMESSAGE = 78;
  
  private static final int LAYOUT_FRAGMENTNOTICE = 79;
  
  private static final int LAYOUT_FRAGMENTORDER = 80;
  
  private static final int LAYOUT_FRAGMENTORDERQUESTION = 81;
  
  /**
   * Id 82 is the last fragment before the one place where declaration order and numbering part
   * ways: the next two constants.
   */
  private static final int LAYOUT_FRAGMENTPASSWORDLOGIN = 82;
  
  /**
   * Declared before LAYOUT_FRAGMENTPAYSUCCESS but numbered 84, one above it. The numbers, not the
   * declaration order, decide placement, so the main switch lists pay_success (83) before
   * payed_project (84).
   */
  private static final int LAYOUT_FRAGMENTPAYEDPROJECT = 84;
  
  /**
   * Holds 83 even though it is declared after the 84 above. The static block likewise puts
   * pay_success before payed_project, so both agree with the numeric order.
   */
  private static final int LAYOUT_FRAGMENTPAYSUCCESS = 83;
  
  private static final int LAYOUT_FRAGMENTPLAN = 85;
  
  private static final int LAYOUT_FRAGMENTPUBLISH = 86;
  
  private static final int LAYOUT_FRAGMENTPUBLISHCOVER = 87;
  
  private static final int LAYOUT_FRAGMENTPUBLISHFISH = 88;
  
  private static final int LAYOUT_FRAGMENTRECOMMEND = 89;
  
  private static final int LAYOUT_FRAGMENTREPLY = 90;
  
  private static final int LAYOUT_FRAGMENTREPORT = 91;
  
  private static final int LAYOUT_FRAGMENTSEARCHRESULT = 92;
  
  private static final int LAYOUT_FRAGMENTSETDESCRIPTION = 93;
  
  /**
   * fragment_set_info is 94, and fragment_set_user_info is a separate layout at 100. They are
   * checked against different tags and build different binding classes.
   */
  private static final int LAYOUT_FRAGMENTSETINFO = 94;
  
  private static final int LAYOUT_FRAGMENTSETNAME = 95;
  
  private static final int LAYOUT_FRAGMENTSETPASSWORD = 96;
  
  private static final int LAYOUT_FRAGMENTSETPHONE = 97;
  
  private static final int LAYOUT_FRAGMENTSETQQ = 98;
  
  /**
   * Id 99, the second-last id resolved by the main switch.
   */
  private static final int LAYOUT_FRAGMENTSETSEX = 99;
  
  /**
   * Declared here, yet numbered 103, after SETUSERINFO (100), SETWECHAT (101) and SETWEIBO (102).
   * Being above 100, it skips the main switch and is resolved in internalGetViewDataBinding1,
   * which lists it third.
   */
  private static final int LAYOUT_FRAGMENTSETTING = 103;
  
  /**
   * Id 100 is the highest local id that getDataBinder's own switch handles. Its case is the last
   * one there, and anything larger falls through to the helpers.
   */
  private static final int LAYOUT_FRAGMENTSETUSERINFO = 100;
  
  /**
   * Id 101 is the first layout handled by internalGetViewDataBinding1. It reaches that helper
   * because 101 ≤ 149 passes the range test after the main switch.
   */
  private static final int LAYOUT_FRAGMENTSETWECHAT = 101;
  
  /**
   * Id 102 stays in internalGetViewDataBinding1 like every id from 101 to 149.
   */
  private static final int LAYOUT_FRAGMENTSETWEIBO = 102;
  
  /**
   * fragment_special continues at 104 after fragment_setting (103), so the jump made by the
   * setting constant leaves no hole.
   */
  private static final int LAYOUT_FRAGMENTSPECIAL = 104;
  
  private static final int LAYOUT_FRAGMENTTERMSAGREEMENTS = 105;
  
  private static final int LAYOUT_FRAGMENTTOPICDETAIL = 106;
  
  /**
   * Last fragment id. The home_ list-view layouts follow at 108.
   */
  private static final int LAYOUT_FRAGMENTTOPICPOST = 107;
  
  /**
   * home_list_view is 108. Its tag is layout/home_list_view_0, and it is bound in
   * internalGetViewDataBinding1.
   */
  private static final int LAYOUT_HOMELISTVIEW = 108;
  
  private static final int LAYOUT_HOMENEWSLISTVIEW = 109;
  
  private static final int LAYOUT_HOMESTAGGERLISTVIEW = 110;
  
  /**
   * Fourth and last home_ list view. The item_ layouts start at 112 and run up to 183.
   */
  private static final int LAYOUT_HOMETOPICLISTVIEW = 111;
  
  /**
   * First item_ layout. Item layouts 112–149 are resolved in internalGetViewDataBinding1 and
   * 150–183 in internalGetViewDataBinding2.
   */
  private static final int LAYOUT_ITEMACTIVITYFISH = 112;
  
  private static final int LAYOUT_ITEMACTIVITYPROJECT = 113;
  
  private static final int LAYOUT_ITEMACTIVITYPROJECTVIEW = 114;
  
  /**
   * item_address (115) and fragment_address (41) each need their own tag, so the same name with a
   * different prefix never cross-matches.
   */
  private static final int LAYOUT_ITEMADDRESS = 115;
  
  private static final int LAYOUT_ITEMCLIENTSERVICE = 116;
  
  private static final int LAYOUT_ITEMCOLLECTIONFISHTIMETITLE = 117;
  
  private static final int LAYOUT_ITEMCOMMENTLIST = 118;
  
  private static final int LAYOUT_ITEMCOMMENTREPLY = 119;
  
  private static final int LAYOUT_ITEMCOUPON = 120;
  
  private static final int LAYOUT_ITEMCOUPONTOP = 121;
  
  /**
   * item_empty maps to 122. Its view must still carry the tag layout/item_empty_0 like any other,
   * or it ends in the null-tag or wrong-tag exception.
   */
  private static final int LAYOUT_ITEMEMPTY = 122;
  
  private static final int LAYOUT_ITEMEXPRESSORDER = 123;
  
  private static final int LAYOUT_ITEMEXPRESSTOP = 124;
  
  private static final int LAYOUT_ITEMFANSFOLLOW = 125;
  
  private static final int LAYOUT_ITEMFINDCOMMENTVIEW = 126;
  
  private static final int LAYOUT_ITEMFINDTOPVIEW = 127;
  
  /**
   * item_find_view (128) sorts after item_find_comment_view (126) and item_find_top_view (127), in
   * name order.
   */
  private static final int LAYOUT_ITEMFINDVIEW = 128;
  
  private static final int LAYOUT_ITEMFISHCATEGORY = 129;
  
  private static final int LAYOUT_ITEMFISHTOPDESIGNERVIEW = 130;
  
  private static final int LAYOUT_ITEMFISHTOPTAGSVIEW = 131;
  
  private static final int LAYOUT_ITEMFISHVIEW = 132;
  
  private static final int LAYOUT_ITEMFOLLOWLIST = 133;
  
  /**
   * item_funding_view is 134. The other funding item rows, item_home_funding_view,
   * item_little_funding_view, item_new_funding_view and item_top_funding_view, are separate ids
   * scattered by name.
   */
  private static final int LAYOUT_ITEMFUNDINGVIEW = 134;
  
  private static final int LAYOUT_ITEMGOODCOMMENTITEMVIEW = 135;
  
  private static final int LAYOUT_ITEMGOODLINEITEMVIEW = 136;
  
  private static final int LAYOUT_ITEMGOODWORKSITEMVIEW = 137;
  
  /**
   * item_history_fish_time_title (138) and item_history_time_title (139) differ by one word. Exact
   * tag equality keeps them apart.
   */
  private static final int LAYOUT_ITEMHISTORYFISHTIMETITLE = 138;
  
  private static final int LAYOUT_ITEMHISTORYTIMETITLE = 139;
  
  private static final int LAYOUT_ITEMHISTORYVIEW = 140;
  
  private static final int LAYOUT_ITEMHOMEBANNER = 141;
  
  private static final int LAYOUT_ITEMHOMEBUTTON = 142;
  
  private static final int LAYOUT_ITEMHOMECOURSE = 143;
  
  private static final int LAYOUT_ITEMHOMECOURSEITEM = 144;
  
  private static final int LAYOUT_ITEMHOMEDESIGNER = 145;
  
  private static final int LAYOUT_ITEMHOMEDESIGNERITEM = 146;
  
  private static final int LAYOUT_ITEMHOMEFISH = 147;
  
  private static final int LAYOUT_ITEMHOMEFOLLOWDESIGNERVIEW = 148;
  
  /**
   * The value 149 is the split point: getDataBinder compares the local id against this constant,
   * so 149 and below go to internalGetViewDataBinding1. Renumbering this constant moves the
   * boundary, and the case lists in the two helpers must move with it.
   */
  private static final int LAYOUT_ITEMHOMEFUNDINGVIEW = 149;
  
  /**
   * Id 150 is the first id for which localizedLayoutId <= 149 fails, so it and everything after it
   * are resolved in internalGetViewDataBinding2. The spelling "infomation" is part of the name,
   * tag and class, and must match exactly.
   */
  private static final int LAYOUT_ITEMHOMEINFOMATIONPIC = 150;
  
  private static final int LAYOUT_ITEMHOMEPROJECT = 151;
  
  private static final int LAYOUT_ITEMHOMEPROJECTVIEW = 152;
  
  private static final int LAYOUT_ITEMHOMESPECIAL = 153;
  
  /**
   * item_home_stagger_item is 154. home_stagger_list_view at 110 is a separate layout handled in
   * the other helper.
   */
  private static final int LAYOUT_ITEMHOMESTAGGERITEM = 154;
  
  private static final int LAYOUT_ITEMHOMETOPIC = 155;
  
  private static final int LAYOUT_ITEMHOMETOPICLIST = 156;
  
  private static final int LAYOUT_ITEMLITTLEFUNDINGVIEW = 157;
  
  /**
   * item_loading_view is 158 and is resolved in internalGetViewDataBinding2, like every id from
   * 150 to 194.
   */
  private static final int LAYOUT_ITEMLOADINGVIEW = 158;
  
  private static final int LAYOUT_ITEMMESSAGEITEMVIEW = 159;
  
  private static final int LAYOUT_ITEMMESSAGETOPITEMVIEW = 160;
  
  private static final int LAYOUT_ITEMNEWFISHVIEW = 161;
  
  private static final int LAYOUT_ITEMNEWFUNDINGVIEW = 162;
  
  private static final int LAYOUT_ITEMNOTICEDETAILITEMVIEW = 163;
  
  private static final int LAYOUT_ITEMNOTICEFOLLOWITEMVIEW = 164;
  
  private static final int LAYOUT_ITEMNOTICELINEITEMVIEW = 165;
  
  private static final int LAYOUT_ITEMORDER = 166;
  
  private static final int LAYOUT_ITEMPLANVIEW = 167;
  
  /**
   * item_post_view (168) is separate from item_topic_post (180) and item_topic_post_big (181).
   * Each has its own exact tag.
   */
  private static final int LAYOUT_ITEMPOSTVIEW = 168;
  
  private static final int LAYOUT_ITEMPROJECTDETAILBUYMANVIEW = 169;
  
  private static final int LAYOUT_ITEMPROJECTDETAILDETAILPICVIEW = 170;
  
  private static final int LAYOUT_ITEMPROJECTTAGRECOMMEND = 171;
  
  private static final int LAYOUT_ITEMRECOMMENDBANNER = 172;
  
  private static final int LAYOUT_ITEMRECOMMENDBUTTON = 173;
  
  private static final int LAYOUT_ITEMREPLYCOMMENTITEMVIEW = 174;
  
  private static final int LAYOUT_ITEMREPLYLINEITEMVIEW = 175;
  
  private static final int LAYOUT_ITEMREPLYWORKSITEMVIEW = 176;
  
  private static final int LAYOUT_ITEMSPECIALVIEW = 177;
  
  private static final int LAYOUT_ITEMTOPFUNDINGVIEW = 178;
  
  private static final int LAYOUT_ITEMTOPICDETAILQUEST = 179;
  
  /**
   * item_topic_post is 180, one below item_topic_post_big. The shorter name sorts first, which
   * sets this order.
   */
  private static final int LAYOUT_ITEMTOPICPOST = 180;
  
  private static final int LAYOUT_ITEMTOPICPOSTBIG = 181;
  
  private static final int LAYOUT_ITEMUSERINFOFISHTOP = 182;
  
  private static final int LAYOUT_ITEMUSERINFOPROJECTTOP = 183;
  
  /**
   * The two list_layout_ entries take 184 and 185. The child comment layout sorts before the plain
   * comment layout because "child" precedes "comment".
   */
  private static final int LAYOUT_LISTLAYOUTPROJECTCHILDCOMMENT = 184;
  
  private static final int LAYOUT_LISTLAYOUTPROJECTCOMMENT = 185;
  
  /**
   * main_content starts the main_ group at 186. These are unrelated to activity_main (9), which
   * has its own case in the main switch.
   */
  private static final int LAYOUT_MAINCONTENT = 186;
  
  private static final int LAYOUT_MAINMESSAGELISTVIEW = 187;
  
  private static final int LAYOUT_MAINTAB = 188;
  
  private static final int LAYOUT_MAINTITLE = 189;
  
  /**
   * moyu_page_list_view is 190. It is handled in internalGetViewDataBinding2 with the tag
   * layout/moyu_page_list_view_0.
   */
  private static final int LAYOUT_MOYUPAGELISTVIEW = 190;
  
  /**
   * The name no_refrsh_page_list_view is used as written in the constant, the tag string and
   * NoRefrshPageListViewBindingImpl. Correcting the spelling in only one of those places would
   * break the match.
   */
  private static final int LAYOUT_NOREFRSHPAGELISTVIEW = 191;
  
  private static final int LAYOUT_SEARCHPOPULARKEY = 192;
  
  private static final int LAYOUT_SEARCHSEARCHRESULT = 193;
  
  /**
   * The highest local id. The SparseIntArray below is sized to 194 to match this count, and the
   * last case of internalGetViewDataBinding2 uses this value.
   */
  private static final int LAYOUT_SEARCHTOPBAR = 194;
  
  /**
   * The table maps R.layout resource ids to the local ids above. It is sized for the 194 puts in
   * the static block, so its arrays need not grow while being filled. SparseIntArray keeps keys
   * sorted and finds them by binary search, so each get in getDataBinder costs about eight
   * comparisons for 194 keys.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(194);
  
  static {
      // Each put uses the R.layout value as the key and the small local constant as the value. The
      // switches only ever see the local value. A second put with the same key would silently
      // replace the first, so each R.layout entry appears exactly once.
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.activity_account, LAYOUT_ACTIVITYACCOUNT);
      // Puts run in resource-name order. Apart from the pay_success/payed_project pair and
      // fragment_setting, that order matches the numeric order of the constants.
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.activity_activity_funding, LAYOUT_ACTIVITYACTIVITYFUNDING);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.activity_activity_project, LAYOUT_ACTIVITYACTIVITYPROJECT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.activity_fish, LAYOUT_ACTIVITYFISH);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.activity_follow, LAYOUT_ACTIVITYFOLLOW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.activity_guidance, LAYOUT_ACTIVITYGUIDANCE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.activity_guide, LAYOUT_ACTIVITYGUIDE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.activity_html, LAYOUT_ACTIVITYHTML);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
      // The R.layout.activity_project key maps to 10. A view from that layout is then expected to
      // carry layout/activity_project_0.
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.activity_project, LAYOUT_ACTIVITYPROJECT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.activity_start, LAYOUT_ACTIVITYSTART);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.activity_user_info, LAYOUT_ACTIVITYUSERINFO);
      // The key here is the resource id, so a rename of the XML file changes
      // R.layout.content_activity_activity_project_page. This line, the constant and the tag
      // string in getDataBinder must all change together.
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.content_activity_activity_project_page, LAYOUT_CONTENTACTIVITYACTIVITYPROJECTPAGE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.content_fish_by_collection, LAYOUT_CONTENTFISHBYCOLLECTION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.content_fish_by_favorite, LAYOUT_CONTENTFISHBYFAVORITE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.content_fish_by_history, LAYOUT_CONTENTFISHBYHISTORY);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.content_fish_by_tag_page, LAYOUT_CONTENTFISHBYTAGPAGE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.content_fish_page, LAYOUT_CONTENTFISHPAGE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.content_funding_page, LAYOUT_CONTENTFUNDINGPAGE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.content_guide_page, LAYOUT_CONTENTGUIDEPAGE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.content_search_result_page, LAYOUT_CONTENTSEARCHRESULTPAGE);
      // R.layout.content_title_selector maps to 23. A getDataBinder call with this layout id and a
      // matching tag returns a ContentTitleSelectorBindingImpl.
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.content_title_selector, LAYOUT_CONTENTTITLESELECTOR);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.content_topic_detail_question_page, LAYOUT_CONTENTTOPICDETAILQUESTIONPAGE);
      // From here the dialog_ resource ids map onto 25 to 37.
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.dialog_ad, LAYOUT_DIALOGAD);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.dialog_app_check_app_version, LAYOUT_DIALOGAPPCHECKAPPVERSION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.dialog_app_repeat_login, LAYOUT_DIALOGAPPREPEATLOGIN);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.dialog_app_upload_so, LAYOUT_DIALOGAPPUPLOADSO);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.dialog_feed, LAYOUT_DIALOGFEED);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.dialog_input, LAYOUT_DIALOGINPUT);
      // dialog_loading's resource id maps to 31, which is resolved in the main switch.
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.dialog_loading, LAYOUT_DIALOGLOADING);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.dialog_new_bottom_menu, LAYOUT_DIALOGNEWBOTTOMMENU);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.dialog_new_user, LAYOUT_DIALOGNEWUSER);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.dialog_one_button, LAYOUT_DIALOGONEBUTTON);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.dialog_plan_dialog, LAYOUT_DIALOGPLANDIALOG);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.dialog_share, LAYOUT_DIALOGSHARE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.dialog_two_button, LAYOUT_DIALOGTWOBUTTON);
      // Fragments begin here with 38. The put order mirrors the resource names, which keeps this
      // block easy to compare against InnerLayoutIdLookup below.
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_add_address, LAYOUT_FRAGMENTADDADDRESS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_add_tag, LAYOUT_FRAGMENTADDTAG);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_address, LAYOUT_FRAGMENTADDRESS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_apply_success, LAYOUT_FRAGMENTAPPLYSUCCESS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_become_designer_by_invite, LAYOUT_FRAGMENTBECOMEDESIGNERBYINVITE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_become_designer_by_self, LAYOUT_FRAGMENTBECOMEDESIGNERBYSELF);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_become_designer_introduce, LAYOUT_FRAGMENTBECOMEDESIGNERINTRODUCE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_change_password, LAYOUT_FRAGMENTCHANGEPASSWORD);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_check_order, LAYOUT_FRAGMENTCHECKORDER);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_choiceness, LAYOUT_FRAGMENTCHOICENESS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_client_service, LAYOUT_FRAGMENTCLIENTSERVICE);
      // fragment_code_login maps to 50, in the middle of the main switch's range.
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_code_login, LAYOUT_FRAGMENTCODELOGIN);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_collection, LAYOUT_FRAGMENTCOLLECTION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_coupon, LAYOUT_FRAGMENTCOUPON);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_coupon_get, LAYOUT_FRAGMENTCOUPONGET);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_coupon_project, LAYOUT_FRAGMENTCOUPONPROJECT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_course, LAYOUT_FRAGMENTCOURSE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_express, LAYOUT_FRAGMENTEXPRESS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_fans, LAYOUT_FRAGMENTFANS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_favourite, LAYOUT_FRAGMENTFAVOURITE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_feedback, LAYOUT_FRAGMENTFEEDBACK);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_find, LAYOUT_FRAGMENTFIND);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_fish, LAYOUT_FRAGMENTFISH);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_fish_by_tag, LAYOUT_FRAGMENTFISHBYTAG);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_fish_region, LAYOUT_FRAGMENTFISHREGION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_fish_region_hot, LAYOUT_FRAGMENTFISHREGIONHOT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_fish_region_last, LAYOUT_FRAGMENTFISHREGIONLAST);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_follow, LAYOUT_FRAGMENTFOLLOW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_forget_password, LAYOUT_FRAGMENTFORGETPASSWORD);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_funding, LAYOUT_FRAGMENTFUNDING);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_good, LAYOUT_FRAGMENTGOOD);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_history, LAYOUT_FRAGMENTHISTORY);
      // fragment_home maps to 71. Its binding is FragmentHomeBindingImpl, checked against the tag
      // layout/fragment_home_0.
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_home_activity, LAYOUT_FRAGMENTHOMEACTIVITY);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_home_follow, LAYOUT_FRAGMENTHOMEFOLLOW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_home_special, LAYOUT_FRAGMENTHOMESPECIAL);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_html, LAYOUT_FRAGMENTHTML);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_invite, LAYOUT_FRAGMENTINVITE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_me, LAYOUT_FRAGMENTME);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_message, LAYOUT_FRAGMENTMESSAGE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_notice, LAYOUT_FRAGMENTNOTICE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_order, LAYOUT_FRAGMENTORDER);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_order_question, LAYOUT_FRAGMENTORDERQUESTION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_password_login, LAYOUT_FRAGMENTPASSWORDLOGIN);
      // The value is 83, even though the constant for pay_success was declared after
      // payed_project. The two puts here follow the numeric order 83 then 84.
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_pay_success, LAYOUT_FRAGMENTPAYSUCCESS);
      // The value is 84. getDataBinder routes it inside its own switch, since 84 is below 101.
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_payed_project, LAYOUT_FRAGMENTPAYEDPROJECT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_plan, LAYOUT_FRAGMENTPLAN);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_publish, LAYOUT_FRAGMENTPUBLISH);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_publish_cover, LAYOUT_FRAGMENTPUBLISHCOVER);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_publish_fish, LAYOUT_FRAGMENTPUBLISHFISH);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_recommend, LAYOUT_FRAGMENTRECOMMEND);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_reply, LAYOUT_FRAGMENTREPLY);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_report, LAYOUT_FRAGMENTREPORT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_search_result, LAYOUT_FRAGMENTSEARCHRESULT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_set_description, LAYOUT_FRAGMENTSETDESCRIPTION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_set_info, LAYOUT_FRAGMENTSETINFO);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_set_name, LAYOUT_FRAGMENTSETNAME);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_set_password, LAYOUT_FRAGMENTSETPASSWORD);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_set_phone, LAYOUT_FRAGMENTSETPHONE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_set_qq, LAYOUT_FRAGMENTSETQQ);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_set_sex, LAYOUT_FRAGMENTSETSEX);
      // R.layout.fragment_set_user_info maps to 100, the last id the main switch handles.
      // Inserting a layout before it would push it past 100 and into internalGetViewDataBinding1.
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_set_user_info, LAYOUT_FRAGMENTSETUSERINFO);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_set_wechat, LAYOUT_FRAGMENTSETWECHAT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_set_weibo, LAYOUT_FRAGMENTSETWEIBO);
      // fragment_setting is put after the wechat and weibo entries and maps to 103. A lookup for
      // it therefore leads to internalGetViewDataBinding1, not the main switch.
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_setting, LAYOUT_FRAGMENTSETTING);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_special, LAYOUT_FRAGMENTSPECIAL);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_terms_agreements, LAYOUT_FRAGMENTTERMSAGREEMENTS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_topic_detail, LAYOUT_FRAGMENTTOPICDETAIL);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.fragment_topic_post, LAYOUT_FRAGMENTTOPICPOST);
      // The home_ list views map to 108–111, all within the first helper's range.
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.home_list_view, LAYOUT_HOMELISTVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.home_news_list_view, LAYOUT_HOMENEWSLISTVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.home_stagger_list_view, LAYOUT_HOMESTAGGERLISTVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.home_topic_list_view, LAYOUT_HOMETOPICLISTVIEW);
      // The item_ group starts here at 112 and runs to 183.
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_activity_fish, LAYOUT_ITEMACTIVITYFISH);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_activity_project, LAYOUT_ITEMACTIVITYPROJECT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_activity_project_view, LAYOUT_ITEMACTIVITYPROJECTVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_address, LAYOUT_ITEMADDRESS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_client_service, LAYOUT_ITEMCLIENTSERVICE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_collection_fish_time_title, LAYOUT_ITEMCOLLECTIONFISHTIMETITLE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_comment_list, LAYOUT_ITEMCOMMENTLIST);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_comment_reply, LAYOUT_ITEMCOMMENTREPLY);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_coupon, LAYOUT_ITEMCOUPON);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_coupon_top, LAYOUT_ITEMCOUPONTOP);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_empty, LAYOUT_ITEMEMPTY);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_express_order, LAYOUT_ITEMEXPRESSORDER);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_express_top, LAYOUT_ITEMEXPRESSTOP);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_fans_follow, LAYOUT_ITEMFANSFOLLOW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_find_comment_view, LAYOUT_ITEMFINDCOMMENTVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_find_top_view, LAYOUT_ITEMFINDTOPVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_find_view, LAYOUT_ITEMFINDVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_fish_category, LAYOUT_ITEMFISHCATEGORY);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_fish_top_designer_view, LAYOUT_ITEMFISHTOPDESIGNERVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_fish_top_tags_view, LAYOUT_ITEMFISHTOPTAGSVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_fish_view, LAYOUT_ITEMFISHVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_follow_list, LAYOUT_ITEMFOLLOWLIST);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_funding_view, LAYOUT_ITEMFUNDINGVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_good_comment_item_view, LAYOUT_ITEMGOODCOMMENTITEMVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_good_line_item_view, LAYOUT_ITEMGOODLINEITEMVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_good_works_item_view, LAYOUT_ITEMGOODWORKSITEMVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_history_fish_time_title, LAYOUT_ITEMHISTORYFISHTIMETITLE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_history_time_title, LAYOUT_ITEMHISTORYTIMETITLE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_history_view, LAYOUT_ITEMHISTORYVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_home_banner, LAYOUT_ITEMHOMEBANNER);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_home_button, LAYOUT_ITEMHOMEBUTTON);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_home_course, LAYOUT_ITEMHOMECOURSE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_home_course_item, LAYOUT_ITEMHOMECOURSEITEM);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_home_designer, LAYOUT_ITEMHOMEDESIGNER);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_home_designer_item, LAYOUT_ITEMHOMEDESIGNERITEM);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_home_fish, LAYOUT_ITEMHOMEFISH);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_home_follow_designer_view, LAYOUT_ITEMHOMEFOLLOWDESIGNERVIEW);
      // The last mapping whose local id (149) is handled by internalGetViewDataBinding1.
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_home_funding_view, LAYOUT_ITEMHOMEFUNDINGVIEW);
      // The first mapping whose local id (150) goes to internalGetViewDataBinding2.
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_home_infomation_pic, LAYOUT_ITEMHOMEINFOMATIONPIC);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_home_project, LAYOUT_ITEMHOMEPROJECT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_home_project_view, LAYOUT_ITEMHOMEPROJECTVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_home_special, LAYOUT_ITEMHOMESPECIAL);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_home_stagger_item, LAYOUT_ITEMHOMESTAGGERITEM);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_home_topic, LAYOUT_ITEMHOMETOPIC);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_home_topic_list, LAYOUT_ITEMHOMETOPICLIST);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_little_funding_view, LAYOUT_ITEMLITTLEFUNDINGVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_loading_view, LAYOUT_ITEMLOADINGVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_message_item_view, LAYOUT_ITEMMESSAGEITEMVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_message_top_item_view, LAYOUT_ITEMMESSAGETOPITEMVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_new_fish_view, LAYOUT_ITEMNEWFISHVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_new_funding_view, LAYOUT_ITEMNEWFUNDINGVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_notice_detail_item_view, LAYOUT_ITEMNOTICEDETAILITEMVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_notice_follow_item_view, LAYOUT_ITEMNOTICEFOLLOWITEMVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_notice_line_item_view, LAYOUT_ITEMNOTICELINEITEMVIEW);
      // R.layout.item_order maps to 166. This is a different layout from fragment_order (80) and
      // fragment_check_order (47).
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_order, LAYOUT_ITEMORDER);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_plan_view, LAYOUT_ITEMPLANVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_post_view, LAYOUT_ITEMPOSTVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_project_detail_buy_man_view, LAYOUT_ITEMPROJECTDETAILBUYMANVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_project_detail_detail_pic_view, LAYOUT_ITEMPROJECTDETAILDETAILPICVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_project_tag_recommend, LAYOUT_ITEMPROJECTTAGRECOMMEND);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_recommend_banner, LAYOUT_ITEMRECOMMENDBANNER);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_recommend_button, LAYOUT_ITEMRECOMMENDBUTTON);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_reply_comment_item_view, LAYOUT_ITEMREPLYCOMMENTITEMVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_reply_line_item_view, LAYOUT_ITEMREPLYLINEITEMVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_reply_works_item_view, LAYOUT_ITEMREPLYWORKSITEMVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_special_view, LAYOUT_ITEMSPECIALVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_top_funding_view, LAYOUT_ITEMTOPFUNDINGVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_topic_detail_quest, LAYOUT_ITEMTOPICDETAILQUEST);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_topic_post, LAYOUT_ITEMTOPICPOST);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_topic_post_big, LAYOUT_ITEMTOPICPOSTBIG);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_user_info_fish_top, LAYOUT_ITEMUSERINFOFISHTOP);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.item_user_info_project_top, LAYOUT_ITEMUSERINFOPROJECTTOP);
      // list_layout_project_child_comment maps to 184 and is resolved in
      // internalGetViewDataBinding2.
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.list_layout_project_child_comment, LAYOUT_LISTLAYOUTPROJECTCHILDCOMMENT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.list_layout_project_comment, LAYOUT_LISTLAYOUTPROJECTCOMMENT);
      // The main_ layouts map to 186–189.
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.main_content, LAYOUT_MAINCONTENT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.main_message_list_view, LAYOUT_MAINMESSAGELISTVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.main_tab, LAYOUT_MAINTAB);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.main_title, LAYOUT_MAINTITLE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.moyu_page_list_view, LAYOUT_MOYUPAGELISTVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.no_refrsh_page_list_view, LAYOUT_NOREFRSHPAGELISTVIEW);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.search_popular_key, LAYOUT_SEARCHPOPULARKEY);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.search_search_result, LAYOUT_SEARCHSEARCHRESULT);
      // The final put, id 194. After it the table holds exactly as many entries as there are
      // LAYOUT_ constants.
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlevia.moyu.R.layout.search_top_bar, LAYOUT_SEARCHTOPBAR);
  }
  
  /**
   * Resolves one root view into its binding. The R.layout id selects the expected class, and the
   * view's tag confirms the view really came from that layout before the constructor runs. It
   * returns null for layout ids that are not in this table, and throws when a layout in the table
   * is paired with a missing or different tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, android.view.View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for an unknown key. Since no local id is 0, a layout id from
    // outside this module, or any arbitrary int, gives 0 here and falls through to the null at the
    // bottom without touching the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only ids in 1–194 pass. The tag is read after this test, so a foreign view with no tag does
    // not trigger the exception below.
    if(localizedLayoutId > 0) {
      // The tag is read once and passed on to whichever switch or helper handles the id. That way
      // the helpers compare the same object and never call getTag again.
      final Object tag = view.getTag();
      if(tag == null) {
        // A view for one of these layouts that has no tag at all is rejected with a plain
        // RuntimeException before any case runs. No binding object is constructed in that path.
        throw new RuntimeException("view must have a tag");
      }
      // Covers local ids 1 to 100. Each case either returns a new binding or throws, so control
      // leaves this switch only for ids above 100.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACCOUNT: {
          // equals is called on the string literal, not on the tag. A non-String tag, such as an
          // Integer, simply fails the match and reaches the throw below instead of causing a
          // ClassCastException or NullPointerException.
          if ("layout/activity_account_0".equals(tag)) {
            // Each call builds a fresh binding from the component and view passed in. Nothing is
            // cached, so two calls on the same view return two different objects.
            return new ActivityAccountBindingImpl(component, view);
          }
          // A view whose layout id is activity_account but whose tag is some other value ends
          // here. The message includes the received tag, which is the quickest way to see which
          // layout the view really came from.
          throw new IllegalArgumentException("The tag for activity_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACTIVITYFUNDING: {
          if ("layout/activity_activity_funding_0".equals(tag)) {
            return new ActivityActivityFundingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_activity_funding is invalid. Received: " + tag);
        }
        // Id 3 passes only with the tag layout/activity_activity_project_0. A view carrying
        // layout/activity_project_0 lands here if it was looked up with the wrong layout id, and
        // then throws.
        case  LAYOUT_ACTIVITYACTIVITYPROJECT: {
          if ("layout/activity_activity_project_0".equals(tag)) {
            return new ActivityActivityProjectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_activity_project is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFISH: {
          if ("layout/activity_fish_0".equals(tag)) {
            return new ActivityFishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_fish is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFOLLOW: {
          if ("layout/activity_follow_0".equals(tag)) {
            return new ActivityFollowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_follow is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGUIDANCE: {
          if ("layout/activity_guidance_0".equals(tag)) {
            return new ActivityGuidanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_guidance is invalid. Received: " + tag);
        }
        // The guide case compares against layout/activity_guide_0, so a guidance view passed with
        // the guide layout id fails here rather than being bound as the wrong class.
        case  LAYOUT_ACTIVITYGUIDE: {
          if ("layout/activity_guide_0".equals(tag)) {
            return new ActivityGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHTML: {
          if ("layout/activity_html_0".equals(tag)) {
            return new ActivityHtmlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_html is invalid. Received: " + tag);
        }
        // A typical trace: R.layout.activity_main → 9 via the table, the view's tag equals
        // layout/activity_main_0, and this case returns a new ActivityMainBindingImpl.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        // Id 10 uses a tag that differs from the one for id 3 only by the missing word. The exact
        // match keeps the two bindings apart.
        case  LAYOUT_ACTIVITYPROJECT: {
          if ("layout/activity_project_0".equals(tag)) {
            return new ActivityProjectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_project is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCH: {
          if ("layout/activity_search_0".equals(tag)) {
            return new ActivitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTART: {
          if ("layout/activity_start_0".equals(tag)) {
            return new ActivityStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_start is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERINFO: {
          if ("layout/activity_user_info_0".equals(tag)) {
            return new ActivityUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_info is invalid. Received: " + tag);
        }
        // Id 14 reaches this case, and the long tag must be reproduced exactly. The message names
        // the layout so that a mismatch can be traced to this entry.
        case  LAYOUT_CONTENTACTIVITYACTIVITYPROJECTPAGE: {
          if ("layout/content_activity_activity_project_page_0".equals(tag)) {
            return new ContentActivityActivityProjectPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_activity_activity_project_page is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTFISHBYCOLLECTION: {
          if ("layout/content_fish_by_collection_0".equals(tag)) {
            return new ContentFishByCollectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_fish_by_collection is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTFISHBYFAVORITE: {
          if ("layout/content_fish_by_favorite_0".equals(tag)) {
            return new ContentFishByFavoriteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_fish_by_favorite is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTFISHBYHISTORY: {
          if ("layout/content_fish_by_history_0".equals(tag)) {
            return new ContentFishByHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_fish_by_history is invalid. Received: " + tag);
        }
        // content_fish_by_tag_page is checked against its own tag. A view from
        // fragment_fish_by_tag does not pass here even though the names overlap.
        case  LAYOUT_CONTENTFISHBYTAGPAGE: {
          if ("layout/content_fish_by_tag_page_0".equals(tag)) {
            return new ContentFishByTagPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_fish_by_tag_page is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTFISHPAGE: {
          if ("layout/content_fish_page_0".equals(tag)) {
            return new ContentFishPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_fish_page is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTFUNDINGPAGE: {
          if ("layout/content_funding_page_0".equals(tag)) {
            return new ContentFundingPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_funding_page is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTGUIDEPAGE: {
          if ("layout/content_guide_page_0".equals(tag)) {
            return new ContentGuidePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_guide_page is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTSEARCHRESULTPAGE: {
          if ("layout/content_search_result_page_0".equals(tag)) {
            return new ContentSearchResultPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_search_result_page is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTTITLESELECTOR: {
          if ("layout/content_title_selector_0".equals(tag)) {
            return new ContentTitleSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_title_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTTOPICDETAILQUESTIONPAGE: {
          if ("layout/content_topic_detail_question_page_0".equals(tag)) {
            return new ContentTopicDetailQuestionPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_topic_detail_question_page is invalid. Received: " + tag);
        }
        // First dialog case. Like the cases above it, a match returns a new DialogAdBindingImpl
        // and anything else throws.
        case  LAYOUT_DIALOGAD: {
          if ("layout/dialog_ad_0".equals(tag)) {
            return new DialogAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGAPPCHECKAPPVERSION: {
          if ("layout/dialog_app_check_app_version_0".equals(tag)) {
            return new DialogAppCheckAppVersionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_app_check_app_version is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGAPPREPEATLOGIN: {
          if ("layout/dialog_app_repeat_login_0".equals(tag)) {
            return new DialogAppRepeatLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_app_repeat_login is invalid. Received: " + tag);
        }
        // The tag layout/dialog_app_upload_so_0 must match exactly, and no partial or
        // case-insensitive comparison is done.
        case  LAYOUT_DIALOGAPPUPLOADSO: {
          if ("layout/dialog_app_upload_so_0".equals(tag)) {
            return new DialogAppUploadSoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_app_upload_so is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFEED: {
          if ("layout/dialog_feed_0".equals(tag)) {
            return new DialogFeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_feed is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINPUT: {
          if ("layout/dialog_input_0".equals(tag)) {
            return new DialogInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_input is invalid. Received: " + tag);
        }
        // A loading dialog's root view is accepted only with layout/dialog_loading_0. Any other
        // tag object, even a String with extra whitespace, leads to the IllegalArgumentException
        // below.
        case  LAYOUT_DIALOGLOADING: {
          if ("layout/dialog_loading_0".equals(tag)) {
            return new DialogLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNEWBOTTOMMENU: {
          if ("layout/dialog_new_bottom_menu_0".equals(tag)) {
            return new DialogNewBottomMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_new_bottom_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNEWUSER: {
          if ("layout/dialog_new_user_0".equals(tag)) {
            return new DialogNewUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_new_user is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGONEBUTTON: {
          if ("layout/dialog_one_button_0".equals(tag)) {
            return new DialogOneButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_one_button is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPLANDIALOG: {
          if ("layout/dialog_plan_dialog_0".equals(tag)) {
            return new DialogPlanDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_plan_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSHARE: {
          if ("layout/dialog_share_0".equals(tag)) {
            return new DialogShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_share is invalid. Received: " + tag);
        }
        // Last dialog case, id 37. The next case starts the fragments at 38.
        case  LAYOUT_DIALOGTWOBUTTON: {
          if ("layout/dialog_two_button_0".equals(tag)) {
            return new DialogTwoButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_two_button is invalid. Received: " + tag);
        }
        // First fragment case. The fragment layouts from 38 to 100 are all resolved inside this
        // switch.
        case  LAYOUT_FRAGMENTABOUT: {
          if ("layout/fragment_about_0".equals(tag)) {
            return new FragmentAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
        }
        // Add-address and address fragments sit in separate cases (39 and 41). Each compares
        // against its own tag, so swapping their layout ids would make both throw.
        case  LAYOUT_FRAGMENTADDADDRESS: {
          if ("layout/fragment_add_address_0".equals(tag)) {
            return new FragmentAddAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_address is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDTAG: {
          if ("layout/fragment_add_tag_0".equals(tag)) {
            return new FragmentAddTagBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_tag is invalid. Received: " + tag);
        }
        // Id 41. The tag must be layout/fragment_address_0, not the add_address or item_address
        // variant.
        case  LAYOUT_FRAGMENTADDRESS: {
          if ("layout/fragment_address_0".equals(tag)) {
            return new FragmentAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_address is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPLYSUCCESS: {
          if ("layout/fragment_apply_success_0".equals(tag)) {
            return new FragmentApplySuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_apply_success is invalid. Received: " + tag);
        }
        // The three become-designer cases (43–45) follow one another. Each builds only its own
        // BindingImpl when its exact tag matches.
        case  LAYOUT_FRAGMENTBECOMEDESIGNERBYINVITE: {
          if ("layout/fragment_become_designer_by_invite_0".equals(tag)) {
            return new FragmentBecomeDesignerByInviteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_become_designer_by_invite is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBECOMEDESIGNERBYSELF: {
          if ("layout/fragment_become_designer_by_self_0".equals(tag)) {
            return new FragmentBecomeDesignerBySelfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_become_designer_by_self is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBECOMEDESIGNERINTRODUCE: {
          if ("layout/fragment_become_designer_introduce_0".equals(tag)) {
            return new FragmentBecomeDesignerIntroduceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_become_designer_introduce is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANGEPASSWORD: {
          if ("layout/fragment_change_password_0".equals(tag)) {
            return new FragmentChangePasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_change_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHECKORDER: {
          if ("layout/fragment_check_order_0".equals(tag)) {
            return new FragmentCheckOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_check_order is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHOICENESS: {
          if ("layout/fragment_choiceness_0".equals(tag)) {
            return new FragmentChoicenessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_choiceness is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLIENTSERVICE: {
          if ("layout/fragment_client_service_0".equals(tag)) {
            return new FragmentClientServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_client_service is invalid. Received: " + tag);
        }
        // Id 50 is the code-login screen. A tag from the password-login layout would fail here and
        // throw.
        case  LAYOUT_FRAGMENTCODELOGIN: {
          if ("layout/fragment_code_login_0".equals(tag)) {
            return new FragmentCodeLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_code_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOLLECTION: {
          if ("layout/fragment_collection_0".equals(tag)) {
            return new FragmentCollectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_collection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOUPON: {
          if ("layout/fragment_coupon_0".equals(tag)) {
            return new FragmentCouponBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_coupon is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOUPONGET: {
          if ("layout/fragment_coupon_get_0".equals(tag)) {
            return new FragmentCouponGetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_coupon_get is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOUPONPROJECT: {
          if ("layout/fragment_coupon_project_0".equals(tag)) {
            return new FragmentCouponProjectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_coupon_project is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOURSE: {
          if ("layout/fragment_course_0".equals(tag)) {
            return new FragmentCourseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_course is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXPRESS: {
          if ("layout/fragment_express_0".equals(tag)) {
            return new FragmentExpressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_express is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFANS: {
          if ("layout/fragment_fans_0".equals(tag)) {
            return new FragmentFansBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fans is invalid. Received: " + tag);
        }
        // This case expects the "favourite" spelling in the tag. A view tagged with a "favorite"
        // spelling, as the content layout uses, throws here.
        case  LAYOUT_FRAGMENTFAVOURITE: {
          if ("layout/fragment_favourite_0".equals(tag)) {
            return new FragmentFavouriteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_favourite is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEEDBACK: {
          if ("layout/fragment_feedback_0".equals(tag)) {
            return new FragmentFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFIND: {
          if ("layout/fragment_find_0".equals(tag)) {
            return new FragmentFindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_find is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFISH: {
          if ("layout/fragment_fish_0".equals(tag)) {
            return new FragmentFishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fish is invalid. Received: " + tag);
        }
        // Id 62. A view with content_fish_by_tag_page's tag reaching this case throws, because the
        // tags share no exact match.
        case  LAYOUT_FRAGMENTFISHBYTAG: {
          if ("layout/fragment_fish_by_tag_0".equals(tag)) {
            return new FragmentFishByTagBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fish_by_tag is invalid. Received: " + tag);
        }
        // The fish region cases 63, 64 and 65 are adjacent. Each accepts only its own suffix in
        // the tag.
        case  LAYOUT_FRAGMENTFISHREGION: {
          if ("layout/fragment_fish_region_0".equals(tag)) {
            return new FragmentFishRegionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fish_region is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFISHREGIONHOT: {
          if ("layout/fragment_fish_region_hot_0".equals(tag)) {
            return new FragmentFishRegionHotBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fish_region_hot is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFISHREGIONLAST: {
          if ("layout/fragment_fish_region_last_0".equals(tag)) {
            return new FragmentFishRegionLastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fish_region_last is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFOLLOW: {
          if ("layout/fragment_follow_0".equals(tag)) {
            return new FragmentFollowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_follow is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORGETPASSWORD: {
          if ("layout/fragment_forget_password_0".equals(tag)) {
            return new FragmentForgetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_forget_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFUNDING: {
          if ("layout/fragment_funding_0".equals(tag)) {
            return new FragmentFundingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_funding is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGOOD: {
          if ("layout/fragment_good_0".equals(tag)) {
            return new FragmentGoodBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_good is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHISTORY: {
          if ("layout/fragment_history_0".equals(tag)) {
            return new FragmentHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_history is invalid. Received: " + tag);
        }
        // Id 71, fragment_home. The following three cases are the home_activity, home_follow and
        // home_special fragments at 72–74.
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEACTIVITY: {
          if ("layout/fragment_home_activity_0".equals(tag)) {
            return new FragmentHomeActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEFOLLOW: {
          if ("layout/fragment_home_follow_0".equals(tag)) {
            return new FragmentHomeFollowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_follow is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMESPECIAL: {
          if ("layout/fragment_home_special_0".equals(tag)) {
            return new FragmentHomeSpecialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_special is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHTML: {
          if ("layout/fragment_html_0".equals(tag)) {
            return new FragmentHtmlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_html is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINVITE: {
          if ("layout/fragment_invite_0".equals(tag)) {
            return new FragmentInviteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_invite is invalid. Received: " + tag);
        }
        // fragment_me, id 77. A short name still needs the full tag layout/fragment_me_0.
        case  LAYOUT_FRAGMENTME: {
          if ("layout/fragment_me_0".equals(tag)) {
            return new FragmentMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGE: {
          if ("layout/fragment_message_0".equals(tag)) {
            return new FragmentMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_message is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTICE: {
          if ("layout/fragment_notice_0".equals(tag)) {
            return new FragmentNoticeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTORDER: {
          if ("layout/fragment_order_0".equals(tag)) {
            return new FragmentOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTORDERQUESTION: {
          if ("layout/fragment_order_question_0".equals(tag)) {
            return new FragmentOrderQuestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_question is invalid. Received: " + tag);
        }
        // Id 82, the password-login fragment, separate from the code-login case at 50.
        case  LAYOUT_FRAGMENTPASSWORDLOGIN: {
          if ("layout/fragment_password_login_0".equals(tag)) {
            return new FragmentPasswordLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_password_login is invalid. Received: " + tag);
        }
        // Case 83 comes before case 84 here, matching the numbers rather than the order in which
        // the two constants are declared.
        case  LAYOUT_FRAGMENTPAYSUCCESS: {
          if ("layout/fragment_pay_success_0".equals(tag)) {
            return new FragmentPaySuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pay_success is invalid. Received: " + tag);
        }
        // Id 84. The tag and class use the name as written: fragment_payed_project and
        // FragmentPayedProjectBindingImpl.
        case  LAYOUT_FRAGMENTPAYEDPROJECT: {
          if ("layout/fragment_payed_project_0".equals(tag)) {
            return new FragmentPayedProjectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_payed_project is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAN: {
          if ("layout/fragment_plan_0".equals(tag)) {
            return new FragmentPlanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPUBLISH: {
          if ("layout/fragment_publish_0".equals(tag)) {
            return new FragmentPublishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_publish is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPUBLISHCOVER: {
          if ("layout/fragment_publish_cover_0".equals(tag)) {
            return new FragmentPublishCoverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_publish_cover is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPUBLISHFISH: {
          if ("layout/fragment_publish_fish_0".equals(tag)) {
            return new FragmentPublishFishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_publish_fish is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECOMMEND: {
          if ("layout/fragment_recommend_0".equals(tag)) {
            return new FragmentRecommendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREPLY: {
          if ("layout/fragment_reply_0".equals(tag)) {
            return new FragmentReplyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reply is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREPORT: {
          if ("layout/fragment_report_0".equals(tag)) {
            return new FragmentReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_report is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHRESULT: {
          if ("layout/fragment_search_result_0".equals(tag)) {
            return new FragmentSearchResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_result is invalid. Received: " + tag);
        }
        // From id 93 onward the set_ fragments are handled. Those numbered up to 100 are here, and
        // set_wechat, set_weibo and setting continue in internalGetViewDataBinding1.
        case  LAYOUT_FRAGMENTSETDESCRIPTION: {
          if ("layout/fragment_set_description_0".equals(tag)) {
            return new FragmentSetDescriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_set_description is invalid. Received: " + tag);
        }
        // fragment_set_info is 94. Its tag differs from fragment_set_user_info's, handled at 100
        // below.
        case  LAYOUT_FRAGMENTSETINFO: {
          if ("layout/fragment_set_info_0".equals(tag)) {
            return new FragmentSetInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_set_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETNAME: {
          if ("layout/fragment_set_name_0".equals(tag)) {
            return new FragmentSetNameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_set_name is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETPASSWORD: {
          if ("layout/fragment_set_password_0".equals(tag)) {
            return new FragmentSetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_set_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETPHONE: {
          if ("layout/fragment_set_phone_0".equals(tag)) {
            return new FragmentSetPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_set_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETQQ: {
          if ("layout/fragment_set_qq_0".equals(tag)) {
            return new FragmentSetQqBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_set_qq is invalid. Received: " + tag);
        }
        // Id 99 and the case after it (100) are the last two that this switch owns.
        case  LAYOUT_FRAGMENTSETSEX: {
          if ("layout/fragment_set_sex_0".equals(tag)) {
            return new FragmentSetSexBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_set_sex is invalid. Received: " + tag);
        }
        // The final case of this switch. After it, only ids above 100 can still be unresolved.
        case  LAYOUT_FRAGMENTSETUSERINFO: {
          if ("layout/fragment_set_user_info_0".equals(tag)) {
            return new FragmentSetUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_set_user_info is invalid. Received: " + tag);
        }
      }
      // layouts past the first hundred are handled by the helper switches below
      if (localizedLayoutId <= LAYOUT_ITEMHOMEFUNDINGVIEW) {
        // Ids 101–149 land here. For example, id 120 (item_coupon) passes the ≤ 149 test and is
        // resolved by internalGetViewDataBinding1. An id at or below 100 without a case above
        // would also come here and get null back.
        return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
      }
      // Ids 150–194 land here. For example, id 166 (item_order) fails the ≤ 149 test and is
      // resolved by internalGetViewDataBinding2.
      return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
    }
    // Reached only when the table lookup gave 0, meaning the layout is not among the 194 entries.
    // No tag check runs, and the caller gets null rather than an exception.
    return null;
  }

  /**
   * Handles local ids 101 to 149, using the tag already read and null-checked by getDataBinder. It
   * never reads the view's tag itself, so it must only be called after that null check.
   */
  private ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
        View view, int localizedLayoutId, Object tag) {
    // Each case returns a new binding or throws IllegalArgumentException. The trailing null is
    // reached only for ids this switch does not list.
    switch(localizedLayoutId) {
        // Id 101, the first id past the main switch. The tag check and exception follow the same
        // pattern as the cases in getDataBinder.
        case  LAYOUT_FRAGMENTSETWECHAT: {
          if ("layout/fragment_set_wechat_0".equals(tag)) {
            return new FragmentSetWechatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_set_wechat is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETWEIBO: {
          if ("layout/fragment_set_weibo_0".equals(tag)) {
            return new FragmentSetWeiboBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_set_weibo is invalid. Received: " + tag);
        }
        // Id 103, fragment_setting. It lands in this helper because its constant is above 100,
        // even though its name sorts among the set_ fragments.
        case  LAYOUT_FRAGMENTSETTING: {
          if ("layout/fragment_setting_0".equals(tag)) {
            return new FragmentSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
        }
        // Id 104. From here the remaining fragments, special through topic_post, run to 107.
        case  LAYOUT_FRAGMENTSPECIAL: {
          if ("layout/fragment_special_0".equals(tag)) {
            return new FragmentSpecialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_special is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTERMSAGREEMENTS: {
          if ("layout/fragment_terms_agreements_0".equals(tag)) {
            return new FragmentTermsAgreementsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_terms_agreements is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOPICDETAIL: {
          if ("layout/fragment_topic_detail_0".equals(tag)) {
            return new FragmentTopicDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_topic_detail is invalid. Received: " + tag);
        }
        // Id 107, the last fragment case. The home_ list views follow at 108–111.
        case  LAYOUT_FRAGMENTTOPICPOST: {
          if ("layout/fragment_topic_post_0".equals(tag)) {
            return new FragmentTopicPostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_topic_post is invalid. Received: " + tag);
        }
        // Id 108. A view from home_list_view must carry layout/home_list_view_0.
        // home_news_list_view, home_stagger_list_view and home_topic_list_view each have their own
        // case next.
        case  LAYOUT_HOMELISTVIEW: {
          if ("layout/home_list_view_0".equals(tag)) {
            return new HomeListViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_list_view is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMENEWSLISTVIEW: {
          if ("layout/home_news_list_view_0".equals(tag)) {
            return new HomeNewsListViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_news_list_view is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMESTAGGERLISTVIEW: {
          if ("layout/home_stagger_list_view_0".equals(tag)) {
            return new HomeStaggerListViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_stagger_list_view is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMETOPICLISTVIEW: {
          if ("layout/home_topic_list_view_0".equals(tag)) {
            return new HomeTopicListViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_topic_list_view is invalid. Received: " + tag);
        }
        // First item_ case, id 112. Item ids up to 149 stay in this helper.
        case  LAYOUT_ITEMACTIVITYFISH: {
          if ("layout/item_activity_fish_0".equals(tag)) {
            return new ItemActivityFishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_activity_fish is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIVITYPROJECT: {
          if ("layout/item_activity_project_0".equals(tag)) {
            return new ItemActivityProjectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_activity_project is invalid. Received: " + tag);
        }
        // item_activity_project_view (114) sits next to item_activity_project (113). Exact tag
        // equality decides which binding is built.
        case  LAYOUT_ITEMACTIVITYPROJECTVIEW: {
          if ("layout/item_activity_project_view_0".equals(tag)) {
            return new ItemActivityProjectViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_activity_project_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADDRESS: {
          if ("layout/item_address_0".equals(tag)) {
            return new ItemAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_address is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCLIENTSERVICE: {
          if ("layout/item_client_service_0".equals(tag)) {
            return new ItemClientServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_client_service is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOLLECTIONFISHTIMETITLE: {
          if ("layout/item_collection_fish_time_title_0".equals(tag)) {
            return new ItemCollectionFishTimeTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_collection_fish_time_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMENTLIST: {
          if ("layout/item_comment_list_0".equals(tag)) {
            return new ItemCommentListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_comment_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMENTREPLY: {
          if ("layout/item_comment_reply_0".equals(tag)) {
            return new ItemCommentReplyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_comment_reply is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOUPON: {
          if ("layout/item_coupon_0".equals(tag)) {
            return new ItemCouponBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_coupon is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOUPONTOP: {
          if ("layout/item_coupon_top_0".equals(tag)) {
            return new ItemCouponTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_coupon_top is invalid. Received: " + tag);
        }
        // Id 122. item_empty needs a matching tag like any other layout, and there is no fallback
        // binding for an empty row.
        case  LAYOUT_ITEMEMPTY: {
          if ("layout/item_empty_0".equals(tag)) {
            return new ItemEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_empty is invalid. Received: " + tag);
        }
        // item_express_order (123) and item_express_top (124) are separate cases with separate
        // tags.
        case  LAYOUT_ITEMEXPRESSORDER: {
          if ("layout/item_express_order_0".equals(tag)) {
            return new ItemExpressOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_express_order is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEXPRESSTOP: {
          if ("layout/item_express_top_0".equals(tag)) {
            return new ItemExpressTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_express_top is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFANSFOLLOW: {
          if ("layout/item_fans_follow_0".equals(tag)) {
            return new ItemFansFollowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_fans_follow is invalid. Received: " + tag);
        }
        // The three find item cases 126–128 each build their own binding class. A tag from one
        // passed with another's layout id throws.
        case  LAYOUT_ITEMFINDCOMMENTVIEW: {
          if ("layout/item_find_comment_view_0".equals(tag)) {
            return new ItemFindCommentViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_find_comment_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFINDTOPVIEW: {
          if ("layout/item_find_top_view_0".equals(tag)) {
            return new ItemFindTopViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_find_top_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFINDVIEW: {
          if ("layout/item_find_view_0".equals(tag)) {
            return new ItemFindViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_find_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFISHCATEGORY: {
          if ("layout/item_fish_category_0".equals(tag)) {
            return new ItemFishCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_fish_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFISHTOPDESIGNERVIEW: {
          if ("layout/item_fish_top_designer_view_0".equals(tag)) {
            return new ItemFishTopDesignerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_fish_top_designer_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFISHTOPTAGSVIEW: {
          if ("layout/item_fish_top_tags_view_0".equals(tag)) {
            return new ItemFishTopTagsViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_fish_top_tags_view is invalid. Received: " + tag);
        }
        // Id 132. The item_fish_view layout is distinct from item_new_fish_view (161), which the
        // other helper handles.
        case  LAYOUT_ITEMFISHVIEW: {
          if ("layout/item_fish_view_0".equals(tag)) {
            return new ItemFishViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_fish_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOLLOWLIST: {
          if ("layout/item_follow_list_0".equals(tag)) {
            return new ItemFollowListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_follow_list is invalid. Received: " + tag);
        }
        // Id 134. item_funding_view's binding is built only for the tag
        // layout/item_funding_view_0.
        case  LAYOUT_ITEMFUNDINGVIEW: {
          if ("layout/item_funding_view_0".equals(tag)) {
            return new ItemFundingViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_funding_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGOODCOMMENTITEMVIEW: {
          if ("layout/item_good_comment_item_view_0".equals(tag)) {
            return new ItemGoodCommentItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_good_comment_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGOODLINEITEMVIEW: {
          if ("layout/item_good_line_item_view_0".equals(tag)) {
            return new ItemGoodLineItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_good_line_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGOODWORKSITEMVIEW: {
          if ("layout/item_good_works_item_view_0".equals(tag)) {
            return new ItemGoodWorksItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_good_works_item_view is invalid. Received: " + tag);
        }
        // The two history time-title rows (138 and 139) differ by one word in the tag, and each is
        // matched exactly.
        case  LAYOUT_ITEMHISTORYFISHTIMETITLE: {
          if ("layout/item_history_fish_time_title_0".equals(tag)) {
            return new ItemHistoryFishTimeTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_history_fish_time_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHISTORYTIMETITLE: {
          if ("layout/item_history_time_title_0".equals(tag)) {
            return new ItemHistoryTimeTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_history_time_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHISTORYVIEW: {
          if ("layout/item_history_view_0".equals(tag)) {
            return new ItemHistoryViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_history_view is invalid. Received: " + tag);
        }
        // The item_home_ cases from 141 to 149 are split between the helpers: this one ends at
        // 149, and the item_home_ entries from 150 on are in internalGetViewDataBinding2.
        case  LAYOUT_ITEMHOMEBANNER: {
          if ("layout/item_home_banner_0".equals(tag)) {
            return new ItemHomeBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEBUTTON: {
          if ("layout/item_home_button_0".equals(tag)) {
            return new ItemHomeButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_button is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMECOURSE: {
          if ("layout/item_home_course_0".equals(tag)) {
            return new ItemHomeCourseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_course is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMECOURSEITEM: {
          if ("layout/item_home_course_item_0".equals(tag)) {
            return new ItemHomeCourseItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_course_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEDESIGNER: {
          if ("layout/item_home_designer_0".equals(tag)) {
            return new ItemHomeDesignerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_designer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEDESIGNERITEM: {
          if ("layout/item_home_designer_item_0".equals(tag)) {
            return new ItemHomeDesignerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_designer_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEFISH: {
          if ("layout/item_home_fish_0".equals(tag)) {
            return new ItemHomeFishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_fish is invalid. Received: " + tag);
        }
        // Id 148, the second-last case before the boundary.
        case  LAYOUT_ITEMHOMEFOLLOWDESIGNERVIEW: {
          if ("layout/item_home_follow_designer_view_0".equals(tag)) {
            return new ItemHomeFollowDesignerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_follow_designer_view is invalid. Received: " + tag);
        }
        // Id 149 equals LAYOUT_ITEMHOMEFUNDINGVIEW, the constant getDataBinder compares against,
        // so this is the last id routed to this helper.
        case  LAYOUT_ITEMHOMEFUNDINGVIEW: {
          if ("layout/item_home_funding_view_0".equals(tag)) {
            return new ItemHomeFundingViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_funding_view is invalid. Received: " + tag);
        }
    }
    // Returned only for an id outside 101–149 that was passed in anyway. From getDataBinder, that
    // happens only for an id of 100 or less that the main switch lacks.
    return null;
  }

  /**
   * Handles local ids 150 to 194, with the tag already null-checked by getDataBinder. Its
   * structure matches internalGetViewDataBinding1, with each case returning a new binding or
   * throwing.
   */
  private ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component,
        View view, int localizedLayoutId, Object tag) {
    // Only ids above 149 are routed here, so no case below may use a smaller constant, or it would
    // never be reached.
    switch(localizedLayoutId) {
        // Id 150, the first id in this helper. The spelling "infomation" in the tag must match the
        // layout file name exactly.
        case  LAYOUT_ITEMHOMEINFOMATIONPIC: {
          if ("layout/item_home_infomation_pic_0".equals(tag)) {
            return new ItemHomeInfomationPicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_infomation_pic is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEPROJECT: {
          if ("layout/item_home_project_0".equals(tag)) {
            return new ItemHomeProjectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_project is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEPROJECTVIEW: {
          if ("layout/item_home_project_view_0".equals(tag)) {
            return new ItemHomeProjectViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_project_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMESPECIAL: {
          if ("layout/item_home_special_0".equals(tag)) {
            return new ItemHomeSpecialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_special is invalid. Received: " + tag);
        }
        // item_home_stagger_item (154) is checked against its own tag. home_stagger_list_view at
        // 110 is handled in the other helper.
        case  LAYOUT_ITEMHOMESTAGGERITEM: {
          if ("layout/item_home_stagger_item_0".equals(tag)) {
            return new ItemHomeStaggerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_stagger_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMETOPIC: {
          if ("layout/item_home_topic_0".equals(tag)) {
            return new ItemHomeTopicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_topic is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMETOPICLIST: {
          if ("layout/item_home_topic_list_0".equals(tag)) {
            return new ItemHomeTopicListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_topic_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLITTLEFUNDINGVIEW: {
          if ("layout/item_little_funding_view_0".equals(tag)) {
            return new ItemLittleFundingViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_little_funding_view is invalid. Received: " + tag);
        }
        // Id 158. A loading row is bound only when its root view carries
        // layout/item_loading_view_0.
        case  LAYOUT_ITEMLOADINGVIEW: {
          if ("layout/item_loading_view_0".equals(tag)) {
            return new ItemLoadingViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_loading_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGEITEMVIEW: {
          if ("layout/item_message_item_view_0".equals(tag)) {
            return new ItemMessageItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGETOPITEMVIEW: {
          if ("layout/item_message_top_item_view_0".equals(tag)) {
            return new ItemMessageTopItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_top_item_view is invalid. Received: " + tag);
        }
        // Id 161. item_new_fish_view and item_new_funding_view (162) are separate adjacent cases.
        case  LAYOUT_ITEMNEWFISHVIEW: {
          if ("layout/item_new_fish_view_0".equals(tag)) {
            return new ItemNewFishViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_new_fish_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNEWFUNDINGVIEW: {
          if ("layout/item_new_funding_view_0".equals(tag)) {
            return new ItemNewFundingViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_new_funding_view is invalid. Received: " + tag);
        }
        // The three notice item rows 163–165 each expect their own tag and build their own class.
        case  LAYOUT_ITEMNOTICEDETAILITEMVIEW: {
          if ("layout/item_notice_detail_item_view_0".equals(tag)) {
            return new ItemNoticeDetailItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_notice_detail_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNOTICEFOLLOWITEMVIEW: {
          if ("layout/item_notice_follow_item_view_0".equals(tag)) {
            return new ItemNoticeFollowItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_notice_follow_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNOTICELINEITEMVIEW: {
          if ("layout/item_notice_line_item_view_0".equals(tag)) {
            return new ItemNoticeLineItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_notice_line_item_view is invalid. Received: " + tag);
        }
        // Id 166. The tag layout/item_order_0 is unrelated to the fragment_order tag checked in
        // the main switch.
        case  LAYOUT_ITEMORDER: {
          if ("layout/item_order_0".equals(tag)) {
            return new ItemOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_order is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLANVIEW: {
          if ("layout/item_plan_view_0".equals(tag)) {
            return new ItemPlanViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_plan_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPOSTVIEW: {
          if ("layout/item_post_view_0".equals(tag)) {
            return new ItemPostViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_post_view is invalid. Received: " + tag);
        }
        // item_project_detail_buy_man_view is 169. The tag repeats the full name, including
        // "buy_man".
        case  LAYOUT_ITEMPROJECTDETAILBUYMANVIEW: {
          if ("layout/item_project_detail_buy_man_view_0".equals(tag)) {
            return new ItemProjectDetailBuyManViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_project_detail_buy_man_view is invalid. Received: " + tag);
        }
        // Id 170. The doubled "detail_detail" appears in the tag and class as written, and both
        // must match.
        case  LAYOUT_ITEMPROJECTDETAILDETAILPICVIEW: {
          if ("layout/item_project_detail_detail_pic_view_0".equals(tag)) {
            return new ItemProjectDetailDetailPicViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_project_detail_detail_pic_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPROJECTTAGRECOMMEND: {
          if ("layout/item_project_tag_recommend_0".equals(tag)) {
            return new ItemProjectTagRecommendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_project_tag_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECOMMENDBANNER: {
          if ("layout/item_recommend_banner_0".equals(tag)) {
            return new ItemRecommendBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recommend_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECOMMENDBUTTON: {
          if ("layout/item_recommend_button_0".equals(tag)) {
            return new ItemRecommendButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recommend_button is invalid. Received: " + tag);
        }
        // The reply item rows 174–176 follow one another, each with its own exact tag.
        case  LAYOUT_ITEMREPLYCOMMENTITEMVIEW: {
          if ("layout/item_reply_comment_item_view_0".equals(tag)) {
            return new ItemReplyCommentItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_reply_comment_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREPLYLINEITEMVIEW: {
          if ("layout/item_reply_line_item_view_0".equals(tag)) {
            return new ItemReplyLineItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_reply_line_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREPLYWORKSITEMVIEW: {
          if ("layout/item_reply_works_item_view_0".equals(tag)) {
            return new ItemReplyWorksItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_reply_works_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSPECIALVIEW: {
          if ("layout/item_special_view_0".equals(tag)) {
            return new ItemSpecialViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_special_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTOPFUNDINGVIEW: {
          if ("layout/item_top_funding_view_0".equals(tag)) {
            return new ItemTopFundingViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_top_funding_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTOPICDETAILQUEST: {
          if ("layout/item_topic_detail_quest_0".equals(tag)) {
            return new ItemTopicDetailQuestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_topic_detail_quest is invalid. Received: " + tag);
        }
        // Id 180. item_topic_post and item_topic_post_big (181) differ by a suffix, and exact
        // equality keeps them apart.
        case  LAYOUT_ITEMTOPICPOST: {
          if ("layout/item_topic_post_0".equals(tag)) {
            return new ItemTopicPostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_topic_post is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTOPICPOSTBIG: {
          if ("layout/item_topic_post_big_0".equals(tag)) {
            return new ItemTopicPostBigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_topic_post_big is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSERINFOFISHTOP: {
          if ("layout/item_user_info_fish_top_0".equals(tag)) {
            return new ItemUserInfoFishTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_user_info_fish_top is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSERINFOPROJECTTOP: {
          if ("layout/item_user_info_project_top_0".equals(tag)) {
            return new ItemUserInfoProjectTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_user_info_project_top is invalid. Received: " + tag);
        }
        // Id 184, the child comment list layout. The plain comment list layout follows at 185.
        case  LAYOUT_LISTLAYOUTPROJECTCHILDCOMMENT: {
          if ("layout/list_layout_project_child_comment_0".equals(tag)) {
            return new ListLayoutProjectChildCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_layout_project_child_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTLAYOUTPROJECTCOMMENT: {
          if ("layout/list_layout_project_comment_0".equals(tag)) {
            return new ListLayoutProjectCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_layout_project_comment is invalid. Received: " + tag);
        }
        // main_content, id 186, starts the four main_ layouts at 186–189.
        case  LAYOUT_MAINCONTENT: {
          if ("layout/main_content_0".equals(tag)) {
            return new MainContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_content is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINMESSAGELISTVIEW: {
          if ("layout/main_message_list_view_0".equals(tag)) {
            return new MainMessageListViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_message_list_view is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINTAB: {
          if ("layout/main_tab_0".equals(tag)) {
            return new MainTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINTITLE: {
          if ("layout/main_title_0".equals(tag)) {
            return new MainTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_title is invalid. Received: " + tag);
        }
        // Id 190. The tag must be layout/moyu_page_list_view_0.
        case  LAYOUT_MOYUPAGELISTVIEW: {
          if ("layout/moyu_page_list_view_0".equals(tag)) {
            return new MoyuPageListViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for moyu_page_list_view is invalid. Received: " + tag);
        }
        // Id 191. The misspelling "refrsh" is part of the tag and class name and must be kept as
        // is.
        case  LAYOUT_NOREFRSHPAGELISTVIEW: {
          if ("layout/no_refrsh_page_list_view_0".equals(tag)) {
            return new NoRefrshPageListViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for no_refrsh_page_list_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHPOPULARKEY: {
          if ("layout/search_popular_key_0".equals(tag)) {
            return new SearchPopularKeyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_popular_key is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHSEARCHRESULT: {
          if ("layout/search_search_result_0".equals(tag)) {
            return new SearchSearchResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_search_result is invalid. Received: " + tag);
        }
        // Id 194, the final case. Together the three switches cover all ids from 1 to 194, each
        // exactly once.
        case  LAYOUT_SEARCHTOPBAR: {
          if ("layout/search_top_bar_0".equals(tag)) {
            return new SearchTopBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_top_bar is invalid. Received: " + tag);
        }
    }
    // Not reached for ids 150–194, because each of them has a case above that returns or throws.
    return null;
  }

    /**
     * Variant for several root views. Null or empty arrays give null. For a layout in the table,
     * the first view's tag must be non-null or this throws. Every path that does not throw returns
     * null, and no binding is constructed here.
     */
    @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Checked first so that views[0] below cannot go out of bounds or dereference a null array.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same SparseIntArray lookup as the single-view method, with 0 meaning a layout outside
    // this table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined. The other array elements are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // A missing tag on the first view fails the same way as in the single-view method. The
        // difference is that a present tag is not compared against any expected string.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Both the unknown-layout path and the tagged-view path arrive here, so the caller receives
    // null in either case.
    return null;
  }

  /**
   * Reverse lookup from a tag string to its R.layout id, using the same strings getDataBinder
   * compares against.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map. HashMap.get(null) would also give null here,
    // since no key is null, so the result is the same either way.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys runs that nested class's static initializer.
    // The 194-entry map is therefore built on the first getLayoutId call, not when this mapper is
    // loaded.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only after the null test, so an unknown tag yields 0 instead of a
    // NullPointerException. For example, getLayoutId("layout/main_tab_0") returns
    // R.layout.main_tab, while getLayoutId("layout/main_tab") returns 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric binding-variable id into its name using InnerBrLookup, which is likewise built
   * on first use.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so ids outside 0–394 give null. For example,
    // 5 gives "title" and 395 gives null. The lookup is exact, so it never returns a name that
    // only differs in case.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Supplies the other mappers this one depends on. The list is built anew on each call, so
   * callers may change it without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 3 matches the three adds below, so the list does not grow while
    // being filled.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // A new mapper instance is created on every call, so the returned objects are never shared
    // between calls.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lanlalin.common.DataBinderMapperImpl());
    result.add(new me.iwf.photopicker.DataBinderMapperImpl());
    // The mappers come back in the order they were added: base adapters first, then the two
    // others.
    return result;
  }

  /**
   * Holds the names of the binding variables, keyed by id. As a nested static class, it is
   * initialized only when convertBrIdToString first reads sKeys.
   */
  private static class InnerBrLookup {
    /**
     * The capacity 396 leaves one slot above the 395 entries below (ids 0 to 394), so filling the
     * array needs no reallocation.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(396);

    static {
          // Id 0 names "_all", the only entry whose name starts with an underscore. Every other id
          // from 1 to 394 names a binding variable.
          sKeys.put(0, "_all");
          // Ids are consecutive from 0 with no gaps, so every int in 0–394 has a name and anything
          // outside that range returns null.
          sKeys.put(1, "itemType");
          sKeys.put(2, "fundingId");
          sKeys.put(3, "emptyText");
          // "ViewModel" at 4 and "viewModel" at 33 differ only in case, yet have separate ids. The
          // exact lookup never folds one into the other.
          sKeys.put(4, "ViewModel");
          // Id 5 is "title". The worked example convertBrIdToString(5) returns this string.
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
          // "id" at 16 is a plain field name, while names like "userId" (26) and "fishId" (14) are
          // separate entries.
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
          // Id 33 is the lower-case form of the name at 4. A layout's variable name must match one
          // of them exactly.
          sKeys.put(33, "viewModel");
          sKeys.put(34, "worksAspectRatio");
          sKeys.put(35, "toUserName");
          sKeys.put(36, "commentId");
          sKeys.put(37, "favorite");
          sKeys.put(38, "status");
          // Names such as "FishByTagPageViewModel" (39) and "fishByTagPageViewModel" (241) are
          // distinct keys, separated only by the first letter's case.
          sKeys.put(39, "FishByTagPageViewModel");
          sKeys.put(40, "goodViewModel");
          sKeys.put(41, "fishItemViewModel");
          sKeys.put(42, "activityProjectItemViewModel");
          sKeys.put(43, "projectViewModel");
          sKeys.put(44, "CodeLoginViewModel");
          sKeys.put(45, "ReplyItemWorksViewModel");
          sKeys.put(46, "HomeSpecialItemViewModel");
          sKeys.put(47, "topicDetailViewModel");
          sKeys.put(48, "setDescriptionViewModel");
          sKeys.put(49, "replyItemLineViewModel");
          sKeys.put(50, "ProjectCommentListItemViewModel");
          // "AccountViewModel" at 51 pairs with "accountViewModel" at 389. Capitalised and
          // lower-case variants of a name are generally listed under different ids.
          sKeys.put(51, "AccountViewModel");
          sKeys.put(52, "MessageTopItemViewModel");
          sKeys.put(53, "CheckOrderViewModel");
          sKeys.put(54, "homeTopicViewModel");
          sKeys.put(55, "FansItemViewModel");
          sKeys.put(56, "FavoritePageViewModel");
          sKeys.put(57, "FishByTagViewModel");
          sKeys.put(58, "homeButtonViewModel");
          sKeys.put(59, "TopicPostItemViewModel");
          sKeys.put(60, "followViewModel");
          sKeys.put(61, "ExpressViewModel");
          sKeys.put(62, "messageTopItemViewModel");
          // Id 63 is a short plain field name among the view-model names. Ids carry no grouping,
          // so plain fields and view models are interleaved.
          sKeys.put(63, "qq");
          sKeys.put(64, "setSexViewModel");
          sKeys.put(65, "FeedbackViewModel");
          sKeys.put(66, "choicenessViewModel");
          sKeys.put(67, "GuidePageViewModel");
          sKeys.put(68, "AddressViewModel");
          sKeys.put(69, "noticeItemDetailViewModel");
          sKeys.put(70, "setNameViewModel");
          sKeys.put(71, "AddressItemViewModel");
          sKeys.put(72, "SearchResultPageViewModel");
          sKeys.put(73, "SetUserInfoViewModel");
          sKeys.put(74, "HomeProjectViewModel");
          sKeys.put(75, "InviteViewModel");
          sKeys.put(76, "replyItemWorksViewModel");
          sKeys.put(77, "activityFundingItemViewModel");
          // "plans" at 78 is separate from "PlanViewModel" (200) and "planViewModel" (303).
          sKeys.put(78, "plans");
          sKeys.put(79, "setWeiboViewModel");
          sKeys.put(80, "userInfoProjectTopItemViewModel");
          sKeys.put(81, "NoticeViewModel");
          sKeys.put(82, "UploadSoDialogViewModel");
          sKeys.put(83, "couponItemViewModel");
          sKeys.put(84, "fishRegionLastViewModel");
          sKeys.put(85, "HistoryViewModel");
          sKeys.put(86, "PaySuccessViewModel");
          sKeys.put(87, "homeFollowPostViewModel");
          sKeys.put(88, "HistoryFundingTimeItemViewModel");
          sKeys.put(89, "becomeDesignerBySelfViewModel");
          sKeys.put(90, "HistoryPageViewModel");
          sKeys.put(91, "followCount");
          sKeys.put(92, "ActivityProjectItemViewModel");
          sKeys.put(93, "clientServiceViewModel");
          sKeys.put(94, "SpecialItemViewModel");
          sKeys.put(95, "homeFishViewModel");
          sKeys.put(96, "searchResultViewModel");
          sKeys.put(97, "orderQuestionViewModel");
          sKeys.put(98, "guidePageViewModel");
          sKeys.put(99, "weibo");
          sKeys.put(100, "addressItemViewModel");
          sKeys.put(101, "GoodItemCommentViewModel");
          sKeys.put(102, "FishRegionHotViewModel");
          sKeys.put(103, "FundingItemViewModel");
          sKeys.put(104, "BecomeDesignerBySelfViewModel");
          sKeys.put(105, "historyPageViewModel");
          sKeys.put(106, "planItemViewModel");
          sKeys.put(107, "homeCourseItemViewModel");
          sKeys.put(108, "FindItemViewModel");
          sKeys.put(109, "PublishCoverViewModel");
          // "sex" at 110 and "SetSexViewModel" at 177 are independent entries.
          sKeys.put(110, "sex");
          sKeys.put(111, "ProjectTagRecommendItemViewModel");
          sKeys.put(112, "MainViewModel");
          sKeys.put(113, "firstTime");
          sKeys.put(114, "fundingItemViewModel");
          sKeys.put(115, "becomeDesignerByInviteViewModel");
          sKeys.put(116, "PayedProjectViewModel");
          sKeys.put(117, "searchResultPageViewModel");
          sKeys.put(118, "projectDetailPicViewModel");
          sKeys.put(119, "HomeTopicViewModel");
          sKeys.put(120, "SetPasswordViewModel");
          sKeys.put(121, "findViewModel");
          sKeys.put(122, "setPhoneViewModel");
          sKeys.put(123, "recommendBannerViewModel");
          sKeys.put(124, "SetDescriptionViewModel");
          // "FeedDialog" (125) and "feedDialog" (127) are two keys for names differing in case,
          // with an unrelated entry at 126 between them.
          sKeys.put(125, "FeedDialog");
          sKeys.put(126, "couponFirstItemViewModel");
          sKeys.put(127, "feedDialog");
          sKeys.put(128, "goodItemCommentViewModel");
          sKeys.put(129, "UserInfoFishTopItemViewModel");
          sKeys.put(130, "HomeProjectItemViewModel");
          sKeys.put(131, "PlanDialogViewModel");
          sKeys.put(132, "setUserInfoViewModel");
          sKeys.put(133, "homeDesignerItemViewModel");
          sKeys.put(134, "GuidanceViewModel");
          sKeys.put(135, "passwordLoginViewModel");
          sKeys.put(136, "changePasswordViewModel");
          sKeys.put(137, "followListItemViewModel");
          sKeys.put(138, "homeCourseViewModel");
          sKeys.put(139, "ActivityFundingViewModel");
          sKeys.put(140, "homeProjectViewModel");
          sKeys.put(141, "codeLoginViewModel");
          sKeys.put(142, "HomeCourseItemViewModel");
          sKeys.put(143, "HomeDesignerItemViewModel");
          sKeys.put(144, "ChangePasswordViewModel");
          sKeys.put(145, "CheckAppVersionDialogViewModel");
          sKeys.put(146, "ApplySuccessViewModel");
          sKeys.put(147, "HomeFishViewModel");
          // "postId" at 148 is another plain field id, looked up the same way as any view-model
          // name.
          sKeys.put(148, "postId");
          sKeys.put(149, "homeSpecialViewModel");
          sKeys.put(150, "goodItemLineViewModel");
          sKeys.put(151, "users");
          sKeys.put(152, "fishRegionHotViewModel");
          sKeys.put(153, "HomeViewModel");
          sKeys.put(154, "HomeDesignerViewModel");
          sKeys.put(155, "userCount");
          sKeys.put(156, "activityProjectViewModel");
          sKeys.put(157, "ActivityFundingItemViewModel");
          sKeys.put(158, "guidanceViewModel");
          sKeys.put(159, "MessageViewModel");
          // "name" at 160 is a distinct key from "userName" (25), "toUserName" (35) and "realName"
          // (383).
          sKeys.put(160, "name");
          sKeys.put(161, "OrderQuestionViewModel");
          sKeys.put(162, "noticeItemFollowViewModel");
          sKeys.put(163, "BecomeDesignerByInviteViewModel");
          sKeys.put(164, "fishByTagViewModel");
          sKeys.put(165, "desc");
          sKeys.put(166, "HomeFollowViewModel");
          sKeys.put(167, "ProjectViewModel");
          sKeys.put(168, "HomeSpecialViewModel");
          sKeys.put(169, "SearchViewModel");
          // "description" at 170 and "desc" at 165 are separate ids, and neither is an alias of
          // the other.
          sKeys.put(170, "description");
          sKeys.put(171, "activityFundingViewModel");
          sKeys.put(172, "CouponItemViewModel");
          sKeys.put(173, "HomeFollowLoadingViewModel");
          sKeys.put(174, "SearchResultViewModel");
          sKeys.put(175, "NoticeItemFollowViewModel");
          sKeys.put(176, "UserInfoViewModel");
          sKeys.put(177, "SetSexViewModel");
          sKeys.put(178, "findCommentItemViewModel");
          sKeys.put(179, "historyViewModel");
          sKeys.put(180, "collectionViewModel");
          sKeys.put(181, "topicPostViewModel");
          sKeys.put(182, "expressItemViewModel");
          sKeys.put(183, "setInfoViewModel");
          sKeys.put(184, "htmlViewModel");
          sKeys.put(185, "MessageItemViewModel");
          sKeys.put(186, "userInfoFishTopItemViewModel");
          // "startAt" (187) and "endAt" (340) are far apart in id even though they appear related
          // by name. Ids follow no naming order.
          sKeys.put(187, "startAt");
          sKeys.put(188, "MeViewModel");
          sKeys.put(189, "SetInfoViewModel");
          sKeys.put(190, "BuyManViewModel");
          sKeys.put(191, "FishItemViewModel");
          sKeys.put(192, "FishRegionLastViewModel");
          sKeys.put(193, "checkOrderViewModel");
          sKeys.put(194, "fishListItemTagViewModel");
          sKeys.put(195, "UserInfoProjectTopItemViewModel");
          sKeys.put(196, "ClientServiceItemViewModel");
          sKeys.put(197, "homeProjectItemViewModel");
          sKeys.put(198, "NoticeItemDetailViewModel");
          sKeys.put(199, "topicQuestionPageViewModel");
          sKeys.put(200, "PlanViewModel");
          sKeys.put(201, "PlanItemViewModel");
          sKeys.put(202, "CollectionFishTimeItemViewModel");
          sKeys.put(203, "FishListItemTagViewModel");
          sKeys.put(204, "termsAgreementsViewModel");
          sKeys.put(205, "ReplyItemLineViewModel");
          sKeys.put(206, "HomeFollowDesignerItemViewModel");
          sKeys.put(207, "messageItemViewModel");
          sKeys.put(208, "historyFundingTimeItemViewModel");
          sKeys.put(209, "FindViewModel");
          sKeys.put(210, "TopicQuestionItemViewModel");
          sKeys.put(211, "ExpressItemViewModel");
          sKeys.put(212, "findItemViewModel");
          sKeys.put(213, "projectCommentReplyListItemViewModel");
          sKeys.put(214, "noticeItemLineViewModel");
          sKeys.put(215, "CollectionPageViewModel");
          sKeys.put(216, "TermsAgreementsViewModel");
          sKeys.put(217, "StartViewModel");
          sKeys.put(218, "homeFollowDesignerViewModel");
          sKeys.put(219, "historyFishTimeItemViewModel");
          sKeys.put(220, "ProjectCommentReplyListItemViewModel");
          sKeys.put(221, "FindCommentItemViewModel");
          // "isFirst" (222) and "firstTime" (113) are distinct entries.
          sKeys.put(222, "isFirst");
          sKeys.put(223, "guideViewModel");
          sKeys.put(224, "fundingPageViewModel");
          sKeys.put(225, "SetPhoneViewModel");
          sKeys.put(226, "HomeTopicItemViewModel");
          sKeys.put(227, "projectCommentListItemViewModel");
          sKeys.put(228, "paySuccessViewModel");
          sKeys.put(229, "favoritePageViewModel");
          sKeys.put(230, "messageViewModel");
          sKeys.put(231, "FishViewModel");
          sKeys.put(232, "fishPageViewModel");
          sKeys.put(233, "FundingViewModel");
          sKeys.put(234, "publishCoverViewModel");
          // Id 235 maps to "maturity", a plain field name between view-model names.
          sKeys.put(235, "maturity");
          sKeys.put(236, "FollowActivityViewModel");
          sKeys.put(237, "HistoryItemViewModel");
          sKeys.put(238, "HomeActivityItemViewModel");
          sKeys.put(239, "OrderItemViewModel");
          sKeys.put(240, "specialViewModel");
          sKeys.put(241, "fishByTagPageViewModel");
          sKeys.put(242, "SettingViewModel");
          sKeys.put(243, "homeViewModel");
          sKeys.put(244, "payedProjectViewModel");
          sKeys.put(245, "SetQqViewModel");
          sKeys.put(246, "CouponFirstItemViewModel");
          sKeys.put(247, "TopicPostViewModel");
          sKeys.put(248, "HomeButtonViewModel");
          sKeys.put(249, "HomeStaggerItemViewModel");
          // "phone" at 250 is separate from "SetPhoneViewModel" (225) and "setPhoneViewModel"
          // (122).
          sKeys.put(250, "phone");
          sKeys.put(251, "HomeFollowDesignerViewModel");
          sKeys.put(252, "fundingViewModel");
          sKeys.put(253, "PublishFishViewModel");
          sKeys.put(254, "designerType");
          sKeys.put(255, "fansItemViewModel");
          sKeys.put(256, "OrderViewModel");
          // "works" at 257 is a field name, while "worksAspectRatio" at 34 is a different key.
          sKeys.put(257, "works");
          sKeys.put(258, "forgetPasswordViewModel");
          sKeys.put(259, "homeFollowViewModel");
          sKeys.put(260, "orderItemViewModel");
          sKeys.put(261, "noticeViewModel");
          sKeys.put(262, "AddAddressViewModel");
          sKeys.put(263, "becomeDesignerIntroduceViewModel");
          sKeys.put(264, "goodItemWorksViewModel");
          sKeys.put(265, "ActivityProjectViewModel");
          sKeys.put(266, "settingViewModel");
          sKeys.put(267, "CouponViewModel");
          sKeys.put(268, "GuideViewModel");
          sKeys.put(269, "HistoryFishTimeItemViewModel");
          sKeys.put(270, "homeStaggerItemViewModel");
          sKeys.put(271, "homeActivityItemViewModel");
          sKeys.put(272, "SpecialViewModel");
          sKeys.put(273, "couponProjectViewModel");
          sKeys.put(274, "findTopItemViewModel");
          sKeys.put(275, "ForgetPasswordViewModel");
          sKeys.put(276, "orderViewModel");
          sKeys.put(277, "publishViewModel");
          sKeys.put(278, "recommendViewModel");
          sKeys.put(279, "SetWeiboViewModel");
          sKeys.put(280, "beRecommend");
          sKeys.put(281, "CouponGetViewModel");
          sKeys.put(282, "coverPic");
          sKeys.put(283, "startViewModel");
          sKeys.put(284, "HomeBannerViewModel");
          sKeys.put(285, "setPasswordViewModel");
          sKeys.put(286, "fishViewModel");
          sKeys.put(287, "ReportViewModel");
          // "notHasPassword" at 288 is looked up exactly as written, including its word order.
          sKeys.put(288, "notHasPassword");
          sKeys.put(289, "activityProjectPageViewModel");
          sKeys.put(290, "favouriteViewModel");
          sKeys.put(291, "ActivityProjectPageViewModel");
          sKeys.put(292, "CollectionViewModel");
          // "reciprocationList" at 293 is one more plain field id within the view-model range.
          sKeys.put(293, "reciprocationList");
          sKeys.put(294, "specialItemViewModel");
          sKeys.put(295, "addTagViewModel");
          sKeys.put(296, "FindTopItemViewModel");
          sKeys.put(297, "AboutViewModel");
          sKeys.put(298, "recommendButtonViewModel");
          sKeys.put(299, "buyManViewModel");
          // "url" (300) and "token" (302) sit around "beShareResult" (301), with no grouping by
          // kind.
          sKeys.put(300, "url");
          sKeys.put(301, "beShareResult");
          sKeys.put(302, "token");
          sKeys.put(303, "planViewModel");
          sKeys.put(304, "collectionPageViewModel");
          sKeys.put(305, "CourseViewModel");
          sKeys.put(306, "searchViewModel");
          sKeys.put(307, "fishRegionViewModel");
          sKeys.put(308, "RecommendViewModel");
          sKeys.put(309, "projectTagRecommendItemViewModel");
          sKeys.put(310, "HomeActivityViewModel");
          sKeys.put(311, "PublishViewModel");
          sKeys.put(312, "BecomeDesignerIntroduceViewModel");
          sKeys.put(313, "RecommendButtonViewModel");
          sKeys.put(314, "replyItemCommentViewModel");
          sKeys.put(315, "FollowListItemViewModel");
          sKeys.put(316, "addressViewModel");
          sKeys.put(317, "FavouriteViewModel");
          sKeys.put(318, "homeFollowLoadingViewModel");
          // "fansCount" at 319 is separate from "followCount" at 91 and "userCount" at 155.
          sKeys.put(319, "fansCount");
          sKeys.put(320, "pic");
          sKeys.put(321, "historyItemViewModel");
          sKeys.put(322, "RecommendBannerViewModel");
          sKeys.put(323, "ReplyViewModel");
          sKeys.put(324, "expressTopItemViewModel");
          sKeys.put(325, "FansViewModel");
          sKeys.put(326, "addAddressViewModel");
          sKeys.put(327, "HomeFundingItemViewModel");
          sKeys.put(328, "ReplyItemCommentViewModel");
          sKeys.put(329, "CouponProjectViewModel");
          sKeys.put(330, "ProjectDetailPicViewModel");
          sKeys.put(331, "FishRegionViewModel");
          sKeys.put(332, "HtmlViewModel");
          sKeys.put(333, "AddTagViewModel");
          // "isTimeTop" (334) and "sTimeTitle" (337) are used exactly as spelled, including the
          // leading s on the second.
          sKeys.put(334, "isTimeTop");
          sKeys.put(335, "ClientServiceViewModel");
          sKeys.put(336, "publishFishViewModel");
          sKeys.put(337, "sTimeTitle");
          sKeys.put(338, "FundingPageViewModel");
          sKeys.put(339, "activityFishItemViewModel");
          sKeys.put(340, "endAt");
          sKeys.put(341, "inviteViewModel");
          sKeys.put(342, "HomeCourseViewModel");
          // "totalAmount" at 343 and "minPrice" at 353 are plain numeric-field names in the same
          // table.
          sKeys.put(343, "totalAmount");
          sKeys.put(344, "ChoicenessViewModel");
          sKeys.put(345, "checkAppVersionDialogViewModel");
          sKeys.put(346, "homeFollowDesignerItemViewModel");
          sKeys.put(347, "SetWeChatViewModel");
          sKeys.put(348, "expressViewModel");
          sKeys.put(349, "homeSpecialItemViewModel");
          sKeys.put(350, "replyViewModel");
          sKeys.put(351, "homeActivityViewModel");
          sKeys.put(352, "SetNameViewModel");
          sKeys.put(353, "minPrice");
          sKeys.put(354, "collectionFishTimeItemViewModel");
          sKeys.put(355, "couponGetViewModel");
          sKeys.put(356, "userInfoViewModel");
          sKeys.put(357, "favorites");
          sKeys.put(358, "GoodViewModel");
          sKeys.put(359, "aboutViewModel");
          sKeys.put(360, "meViewModel");
          sKeys.put(361, "feedbackViewModel");
          sKeys.put(362, "HomeFollowPostViewModel");
          sKeys.put(363, "homeFundingItemViewModel");
          sKeys.put(364, "setQqViewModel");
          sKeys.put(365, "courseViewModel");
          // "platform" at 366 is an ordinary entry. Its id carries no special handling in
          // convertBrIdToString.
          sKeys.put(366, "platform");
          sKeys.put(367, "setWeChatViewModel");
          sKeys.put(368, "fansViewModel");
          sKeys.put(369, "ExpressTopItemViewModel");
          sKeys.put(370, "uploadSoDialogViewModel");
          sKeys.put(371, "TopicQuestionPageViewModel");
          sKeys.put(372, "wechat");
          sKeys.put(373, "applySuccessViewModel");
          sKeys.put(374, "FollowViewModel");
          sKeys.put(375, "homeBannerViewModel");
          sKeys.put(376, "homeTopicItemViewModel");
          sKeys.put(377, "planDialogViewModel");
          sKeys.put(378, "mainViewModel");
          sKeys.put(379, "reportViewModel");
          sKeys.put(380, "GoodItemLineViewModel");
          sKeys.put(381, "GoodItemWorksViewModel");
          sKeys.put(382, "followActivityViewModel");
          // "realName" at 383 is one of the last plain field names before the final view-model
          // entries.
          sKeys.put(383, "realName");
          sKeys.put(384, "topicQuestionItemViewModel");
          sKeys.put(385, "NoticeItemLineViewModel");
          sKeys.put(386, "homeDesignerViewModel");
          sKeys.put(387, "clientServiceItemViewModel");
          sKeys.put(388, "TopicDetailViewModel");
          sKeys.put(389, "accountViewModel");
          sKeys.put(390, "topicPostItemViewModel");
          sKeys.put(391, "couponViewModel");
          sKeys.put(392, "ActivityFishItemViewModel");
          sKeys.put(393, "FishPageViewModel");
          // 394 is the highest id. With the capacity of 396 set above, all 395 entries fit without
          // the array growing.
          sKeys.put(394, "PasswordLoginViewModel");
    }
  }

  /**
   * Maps each tag string to its R.layout id for getLayoutId. As a nested static class, it is built
   * only when getLayoutId first runs.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds exactly 194 entries, one per LAYOUT_ constant. Each key is the same string
     * getDataBinder compares the view tag against.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(194);

    static {
          // Round trip: getLayoutId("layout/activity_account_0") gives R.layout.activity_account,
          // INTERNAL_LAYOUT_ID_LOOKUP turns that into 1, and case 1 accepts the same tag string.
          // All three places must change together on a rename.
          sKeys.put("layout/activity_account_0", com.evlevia.moyu.R.layout.activity_account);
          sKeys.put("layout/activity_activity_funding_0", com.evlevia.moyu.R.layout.activity_activity_funding);
          sKeys.put("layout/activity_activity_project_0", com.evlevia.moyu.R.layout.activity_activity_project);
          sKeys.put("layout/activity_fish_0", com.evlevia.moyu.R.layout.activity_fish);
          sKeys.put("layout/activity_follow_0", com.evlevia.moyu.R.layout.activity_follow);
          sKeys.put("layout/activity_guidance_0", com.evlevia.moyu.R.layout.activity_guidance);
          sKeys.put("layout/activity_guide_0", com.evlevia.moyu.R.layout.activity_guide);
          sKeys.put("layout/activity_html_0", com.evlevia.moyu.R.layout.activity_html);
          // The key layout/activity_main_0 is the tag that case 9 in getDataBinder requires, so
          // this map and that switch agree by construction.
          sKeys.put("layout/activity_main_0", com.evlevia.moyu.R.layout.activity_main);
          sKeys.put("layout/activity_project_0", com.evlevia.moyu.R.layout.activity_project);
          sKeys.put("layout/activity_search_0", com.evlevia.moyu.R.layout.activity_search);
          sKeys.put("layout/activity_start_0", com.evlevia.moyu.R.layout.activity_start);
          sKeys.put("layout/activity_user_info_0", com.evlevia.moyu.R.layout.activity_user_info);
          // The longest key in the map. A single typo in either this line or the matching case
          // would break only one direction of the lookup.
          sKeys.put("layout/content_activity_activity_project_page_0", com.evlevia.moyu.R.layout.content_activity_activity_project_page);
          sKeys.put("layout/content_fish_by_collection_0", com.evlevia.moyu.R.layout.content_fish_by_collection);
          sKeys.put("layout/content_fish_by_favorite_0", com.evlevia.moyu.R.layout.content_fish_by_favorite);
          sKeys.put("layout/content_fish_by_history_0", com.evlevia.moyu.R.layout.content_fish_by_history);
          sKeys.put("layout/content_fish_by_tag_page_0", com.evlevia.moyu.R.layout.content_fish_by_tag_page);
          sKeys.put("layout/content_fish_page_0", com.evlevia.moyu.R.layout.content_fish_page);
          sKeys.put("layout/content_funding_page_0", com.evlevia.moyu.R.layout.content_funding_page);
          sKeys.put("layout/content_guide_page_0", com.evlevia.moyu.R.layout.content_guide_page);
          sKeys.put("layout/content_search_result_page_0", com.evlevia.moyu.R.layout.content_search_result_page);
          sKeys.put("layout/content_title_selector_0", com.evlevia.moyu.R.layout.content_title_selector);
          sKeys.put("layout/content_topic_detail_question_page_0", com.evlevia.moyu.R.layout.content_topic_detail_question_page);
          // The dialog tags begin here. Each key is unique, so no put overwrites another.
          sKeys.put("layout/dialog_ad_0", com.evlevia.moyu.R.layout.dialog_ad);
          sKeys.put("layout/dialog_app_check_app_version_0", com.evlevia.moyu.R.layout.dialog_app_check_app_version);
          sKeys.put("layout/dialog_app_repeat_login_0", com.evlevia.moyu.R.layout.dialog_app_repeat_login);
          sKeys.put("layout/dialog_app_upload_so_0", com.evlevia.moyu.R.layout.dialog_app_upload_so);
          sKeys.put("layout/dialog_feed_0", com.evlevia.moyu.R.layout.dialog_feed);
          sKeys.put("layout/dialog_input_0", com.evlevia.moyu.R.layout.dialog_input);
          sKeys.put("layout/dialog_loading_0", com.evlevia.moyu.R.layout.dialog_loading);
          sKeys.put("layout/dialog_new_bottom_menu_0", com.evlevia.moyu.R.layout.dialog_new_bottom_menu);
          sKeys.put("layout/dialog_new_user_0", com.evlevia.moyu.R.layout.dialog_new_user);
          sKeys.put("layout/dialog_one_button_0", com.evlevia.moyu.R.layout.dialog_one_button);
          sKeys.put("layout/dialog_plan_dialog_0", com.evlevia.moyu.R.layout.dialog_plan_dialog);
          sKeys.put("layout/dialog_share_0", com.evlevia.moyu.R.layout.dialog_share);
          sKeys.put("layout/dialog_two_button_0", com.evlevia.moyu.R.layout.dialog_two_button);
          // From here the fragment tags follow the same name order as the SparseIntArray puts
          // above, which makes the two tables line-by-line comparable.
          sKeys.put("layout/fragment_about_0", com.evlevia.moyu.R.layout.fragment_about);
          sKeys.put("layout/fragment_add_address_0", com.evlevia.moyu.R.layout.fragment_add_address);
          sKeys.put("layout/fragment_add_tag_0", com.evlevia.moyu.R.layout.fragment_add_tag);
          sKeys.put("layout/fragment_address_0", com.evlevia.moyu.R.layout.fragment_address);
          sKeys.put("layout/fragment_apply_success_0", com.evlevia.moyu.R.layout.fragment_apply_success);
          sKeys.put("layout/fragment_become_designer_by_invite_0", com.evlevia.moyu.R.layout.fragment_become_designer_by_invite);
          sKeys.put("layout/fragment_become_designer_by_self_0", com.evlevia.moyu.R.layout.fragment_become_designer_by_self);
          sKeys.put("layout/fragment_become_designer_introduce_0", com.evlevia.moyu.R.layout.fragment_become_designer_introduce);
          sKeys.put("layout/fragment_change_password_0", com.evlevia.moyu.R.layout.fragment_change_password);
          sKeys.put("layout/fragment_check_order_0", com.evlevia.moyu.R.layout.fragment_check_order);
          sKeys.put("layout/fragment_choiceness_0", com.evlevia.moyu.R.layout.fragment_choiceness);
          sKeys.put("layout/fragment_client_service_0", com.evlevia.moyu.R.layout.fragment_client_service);
          sKeys.put("layout/fragment_code_login_0", com.evlevia.moyu.R.layout.fragment_code_login);
          sKeys.put("layout/fragment_collection_0", com.evlevia.moyu.R.layout.fragment_collection);
          sKeys.put("layout/fragment_coupon_0", com.evlevia.moyu.R.layout.fragment_coupon);
          sKeys.put("layout/fragment_coupon_get_0", com.evlevia.moyu.R.layout.fragment_coupon_get);
          sKeys.put("layout/fragment_coupon_project_0", com.evlevia.moyu.R.layout.fragment_coupon_project);
          sKeys.put("layout/fragment_course_0", com.evlevia.moyu.R.layout.fragment_course);
          sKeys.put("layout/fragment_express_0", com.evlevia.moyu.R.layout.fragment_express);
          sKeys.put("layout/fragment_fans_0", com.evlevia.moyu.R.layout.fragment_fans);
          // This key keeps the "favourite" spelling, matching the tag that case 58 in
          // getDataBinder checks.
          sKeys.put("layout/fragment_favourite_0", com.evlevia.moyu.R.layout.fragment_favourite);
          sKeys.put("layout/fragment_feedback_0", com.evlevia.moyu.R.layout.fragment_feedback);
          sKeys.put("layout/fragment_find_0", com.evlevia.moyu.R.layout.fragment_find);
          sKeys.put("layout/fragment_fish_0", com.evlevia.moyu.R.layout.fragment_fish);
          sKeys.put("layout/fragment_fish_by_tag_0", com.evlevia.moyu.R.layout.fragment_fish_by_tag);
          sKeys.put("layout/fragment_fish_region_0", com.evlevia.moyu.R.layout.fragment_fish_region);
          sKeys.put("layout/fragment_fish_region_hot_0", com.evlevia.moyu.R.layout.fragment_fish_region_hot);
          sKeys.put("layout/fragment_fish_region_last_0", com.evlevia.moyu.R.layout.fragment_fish_region_last);
          sKeys.put("layout/fragment_follow_0", com.evlevia.moyu.R.layout.fragment_follow);
          sKeys.put("layout/fragment_forget_password_0", com.evlevia.moyu.R.layout.fragment_forget_password);
          sKeys.put("layout/fragment_funding_0", com.evlevia.moyu.R.layout.fragment_funding);
          sKeys.put("layout/fragment_good_0", com.evlevia.moyu.R.layout.fragment_good);
          sKeys.put("layout/fragment_history_0", com.evlevia.moyu.R.layout.fragment_history);
          sKeys.put("layout/fragment_home_0", com.evlevia.moyu.R.layout.fragment_home);
          sKeys.put("layout/fragment_home_activity_0", com.evlevia.moyu.R.layout.fragment_home_activity);
          sKeys.put("layout/fragment_home_follow_0", com.evlevia.moyu.R.layout.fragment_home_follow);
          sKeys.put("layout/fragment_home_special_0", com.evlevia.moyu.R.layout.fragment_home_special);
          sKeys.put("layout/fragment_html_0", com.evlevia.moyu.R.layout.fragment_html);
          sKeys.put("layout/fragment_invite_0", com.evlevia.moyu.R.layout.fragment_invite);
          sKeys.put("layout/fragment_me_0", com.evlevia.moyu.R.layout.fragment_me);
          sKeys.put("layout/fragment_message_0", com.evlevia.moyu.R.layout.fragment_message);
          sKeys.put("layout/fragment_notice_0", com.evlevia.moyu.R.layout.fragment_notice);
          sKeys.put("layout/fragment_order_0", com.evlevia.moyu.R.layout.fragment_order);
          sKeys.put("layout/fragment_order_question_0", com.evlevia.moyu.R.layout.fragment_order_question);
          sKeys.put("layout/fragment_password_login_0", com.evlevia.moyu.R.layout.fragment_password_login);
          // The pay_success and payed_project keys appear in the same order as their puts in
          // INTERNAL_LAYOUT_ID_LOOKUP.
          sKeys.put("layout/fragment_pay_success_0", com.evlevia.moyu.R.layout.fragment_pay_success);
          sKeys.put("layout/fragment_payed_project_0", com.evlevia.moyu.R.layout.fragment_payed_project);
          sKeys.put("layout/fragment_plan_0", com.evlevia.moyu.R.layout.fragment_plan);
          sKeys.put("layout/fragment_publish_0", com.evlevia.moyu.R.layout.fragment_publish);
          sKeys.put("layout/fragment_publish_cover_0", com.evlevia.moyu.R.layout.fragment_publish_cover);
          sKeys.put("layout/fragment_publish_fish_0", com.evlevia.moyu.R.layout.fragment_publish_fish);
          sKeys.put("layout/fragment_recommend_0", com.evlevia.moyu.R.layout.fragment_recommend);
          sKeys.put("layout/fragment_reply_0", com.evlevia.moyu.R.layout.fragment_reply);
          sKeys.put("layout/fragment_report_0", com.evlevia.moyu.R.layout.fragment_report);
          sKeys.put("layout/fragment_search_result_0", com.evlevia.moyu.R.layout.fragment_search_result);
          sKeys.put("layout/fragment_set_description_0", com.evlevia.moyu.R.layout.fragment_set_description);
          sKeys.put("layout/fragment_set_info_0", com.evlevia.moyu.R.layout.fragment_set_info);
          sKeys.put("layout/fragment_set_name_0", com.evlevia.moyu.R.layout.fragment_set_name);
          sKeys.put("layout/fragment_set_password_0", com.evlevia.moyu.R.layout.fragment_set_password);
          sKeys.put("layout/fragment_set_phone_0", com.evlevia.moyu.R.layout.fragment_set_phone);
          sKeys.put("layout/fragment_set_qq_0", com.evlevia.moyu.R.layout.fragment_set_qq);
          sKeys.put("layout/fragment_set_sex_0", com.evlevia.moyu.R.layout.fragment_set_sex);
          // fragment_set_user_info's tag maps to its resource id, which INTERNAL_LAYOUT_ID_LOOKUP
          // turns into 100, the last id of the main switch.
          sKeys.put("layout/fragment_set_user_info_0", com.evlevia.moyu.R.layout.fragment_set_user_info);
          sKeys.put("layout/fragment_set_wechat_0", com.evlevia.moyu.R.layout.fragment_set_wechat);
          sKeys.put("layout/fragment_set_weibo_0", com.evlevia.moyu.R.layout.fragment_set_weibo);
          // fragment_setting's tag is listed after set_wechat and set_weibo, consistent with its
          // local id 103.
          sKeys.put("layout/fragment_setting_0", com.evlevia.moyu.R.layout.fragment_setting);
          sKeys.put("layout/fragment_special_0", com.evlevia.moyu.R.layout.fragment_special);
          sKeys.put("layout/fragment_terms_agreements_0", com.evlevia.moyu.R.layout.fragment_terms_agreements);
          sKeys.put("layout/fragment_topic_detail_0", com.evlevia.moyu.R.layout.fragment_topic_detail);
          sKeys.put("layout/fragment_topic_post_0", com.evlevia.moyu.R.layout.fragment_topic_post);
          // The home_ list-view tags map to layouts whose local ids fall in 108–111.
          sKeys.put("layout/home_list_view_0", com.evlevia.moyu.R.layout.home_list_view);
          sKeys.put("layout/home_news_list_view_0", com.evlevia.moyu.R.layout.home_news_list_view);
          sKeys.put("layout/home_stagger_list_view_0", com.evlevia.moyu.R.layout.home_stagger_list_view);
          sKeys.put("layout/home_topic_list_view_0", com.evlevia.moyu.R.layout.home_topic_list_view);
          // The item_ tags start here. Each value is a resource id, not a local id, so getLayoutId
          // never exposes the 1–194 numbering.
          sKeys.put("layout/item_activity_fish_0", com.evlevia.moyu.R.layout.item_activity_fish);
          sKeys.put("layout/item_activity_project_0", com.evlevia.moyu.R.layout.item_activity_project);
          sKeys.put("layout/item_activity_project_view_0", com.evlevia.moyu.R.layout.item_activity_project_view);
          sKeys.put("layout/item_address_0", com.evlevia.moyu.R.layout.item_address);
          sKeys.put("layout/item_client_service_0", com.evlevia.moyu.R.layout.item_client_service);
          sKeys.put("layout/item_collection_fish_time_title_0", com.evlevia.moyu.R.layout.item_collection_fish_time_title);
          sKeys.put("layout/item_comment_list_0", com.evlevia.moyu.R.layout.item_comment_list);
          sKeys.put("layout/item_comment_reply_0", com.evlevia.moyu.R.layout.item_comment_reply);
          sKeys.put("layout/item_coupon_0", com.evlevia.moyu.R.layout.item_coupon);
          sKeys.put("layout/item_coupon_top_0", com.evlevia.moyu.R.layout.item_coupon_top);
          sKeys.put("layout/item_empty_0", com.evlevia.moyu.R.layout.item_empty);
          sKeys.put("layout/item_express_order_0", com.evlevia.moyu.R.layout.item_express_order);
          sKeys.put("layout/item_express_top_0", com.evlevia.moyu.R.layout.item_express_top);
          sKeys.put("layout/item_fans_follow_0", com.evlevia.moyu.R.layout.item_fans_follow);
          sKeys.put("layout/item_find_comment_view_0", com.evlevia.moyu.R.layout.item_find_comment_view);
          sKeys.put("layout/item_find_top_view_0", com.evlevia.moyu.R.layout.item_find_top_view);
          sKeys.put("layout/item_find_view_0", com.evlevia.moyu.R.layout.item_find_view);
          sKeys.put("layout/item_fish_category_0", com.evlevia.moyu.R.layout.item_fish_category);
          sKeys.put("layout/item_fish_top_designer_view_0", com.evlevia.moyu.R.layout.item_fish_top_designer_view);
          sKeys.put("layout/item_fish_top_tags_view_0", com.evlevia.moyu.R.layout.item_fish_top_tags_view);
          sKeys.put("layout/item_fish_view_0", com.evlevia.moyu.R.layout.item_fish_view);
          sKeys.put("layout/item_follow_list_0", com.evlevia.moyu.R.layout.item_follow_list);
          sKeys.put("layout/item_funding_view_0", com.evlevia.moyu.R.layout.item_funding_view);
          sKeys.put("layout/item_good_comment_item_view_0", com.evlevia.moyu.R.layout.item_good_comment_item_view);
          sKeys.put("layout/item_good_line_item_view_0", com.evlevia.moyu.R.layout.item_good_line_item_view);
          sKeys.put("layout/item_good_works_item_view_0", com.evlevia.moyu.R.layout.item_good_works_item_view);
          sKeys.put("layout/item_history_fish_time_title_0", com.evlevia.moyu.R.layout.item_history_fish_time_title);
          sKeys.put("layout/item_history_time_title_0", com.evlevia.moyu.R.layout.item_history_time_title);
          sKeys.put("layout/item_history_view_0", com.evlevia.moyu.R.layout.item_history_view);
          sKeys.put("layout/item_home_banner_0", com.evlevia.moyu.R.layout.item_home_banner);
          sKeys.put("layout/item_home_button_0", com.evlevia.moyu.R.layout.item_home_button);
          sKeys.put("layout/item_home_course_0", com.evlevia.moyu.R.layout.item_home_course);
          sKeys.put("layout/item_home_course_item_0", com.evlevia.moyu.R.layout.item_home_course_item);
          sKeys.put("layout/item_home_designer_0", com.evlevia.moyu.R.layout.item_home_designer);
          sKeys.put("layout/item_home_designer_item_0", com.evlevia.moyu.R.layout.item_home_designer_item);
          sKeys.put("layout/item_home_fish_0", com.evlevia.moyu.R.layout.item_home_fish);
          sKeys.put("layout/item_home_follow_designer_view_0", com.evlevia.moyu.R.layout.item_home_follow_designer_view);
          // The last tag whose layout resolves in internalGetViewDataBinding1 (local id 149).
          sKeys.put("layout/item_home_funding_view_0", com.evlevia.moyu.R.layout.item_home_funding_view);
          // The first tag whose layout resolves in internalGetViewDataBinding2 (local id 150). The
          // key keeps the "infomation" spelling.
          sKeys.put("layout/item_home_infomation_pic_0", com.evlevia.moyu.R.layout.item_home_infomation_pic);
          sKeys.put("layout/item_home_project_0", com.evlevia.moyu.R.layout.item_home_project);
          sKeys.put("layout/item_home_project_view_0", com.evlevia.moyu.R.layout.item_home_project_view);
          sKeys.put("layout/item_home_special_0", com.evlevia.moyu.R.layout.item_home_special);
          sKeys.put("layout/item_home_stagger_item_0", com.evlevia.moyu.R.layout.item_home_stagger_item);
          sKeys.put("layout/item_home_topic_0", com.evlevia.moyu.R.layout.item_home_topic);
          sKeys.put("layout/item_home_topic_list_0", com.evlevia.moyu.R.layout.item_home_topic_list);
          sKeys.put("layout/item_little_funding_view_0", com.evlevia.moyu.R.layout.item_little_funding_view);
          sKeys.put("layout/item_loading_view_0", com.evlevia.moyu.R.layout.item_loading_view);
          sKeys.put("layout/item_message_item_view_0", com.evlevia.moyu.R.layout.item_message_item_view);
          sKeys.put("layout/item_message_top_item_view_0", com.evlevia.moyu.R.layout.item_message_top_item_view);
          sKeys.put("layout/item_new_fish_view_0", com.evlevia.moyu.R.layout.item_new_fish_view);
          sKeys.put("layout/item_new_funding_view_0", com.evlevia.moyu.R.layout.item_new_funding_view);
          sKeys.put("layout/item_notice_detail_item_view_0", com.evlevia.moyu.R.layout.item_notice_detail_item_view);
          sKeys.put("layout/item_notice_follow_item_view_0", com.evlevia.moyu.R.layout.item_notice_follow_item_view);
          sKeys.put("layout/item_notice_line_item_view_0", com.evlevia.moyu.R.layout.item_notice_line_item_view);
          sKeys.put("layout/item_order_0", com.evlevia.moyu.R.layout.item_order);
          sKeys.put("layout/item_plan_view_0", com.evlevia.moyu.R.layout.item_plan_view);
          sKeys.put("layout/item_post_view_0", com.evlevia.moyu.R.layout.item_post_view);
          sKeys.put("layout/item_project_detail_buy_man_view_0", com.evlevia.moyu.R.layout.item_project_detail_buy_man_view);
          sKeys.put("layout/item_project_detail_detail_pic_view_0", com.evlevia.moyu.R.layout.item_project_detail_detail_pic_view);
          sKeys.put("layout/item_project_tag_recommend_0", com.evlevia.moyu.R.layout.item_project_tag_recommend);
          sKeys.put("layout/item_recommend_banner_0", com.evlevia.moyu.R.layout.item_recommend_banner);
          sKeys.put("layout/item_recommend_button_0", com.evlevia.moyu.R.layout.item_recommend_button);
          sKeys.put("layout/item_reply_comment_item_view_0", com.evlevia.moyu.R.layout.item_reply_comment_item_view);
          sKeys.put("layout/item_reply_line_item_view_0", com.evlevia.moyu.R.layout.item_reply_line_item_view);
          sKeys.put("layout/item_reply_works_item_view_0", com.evlevia.moyu.R.layout.item_reply_works_item_view);
          sKeys.put("layout/item_special_view_0", com.evlevia.moyu.R.layout.item_special_view);
          sKeys.put("layout/item_top_funding_view_0", com.evlevia.moyu.R.layout.item_top_funding_view);
          sKeys.put("layout/item_topic_detail_quest_0", com.evlevia.moyu.R.layout.item_topic_detail_quest);
          sKeys.put("layout/item_topic_post_0", com.evlevia.moyu.R.layout.item_topic_post);
          sKeys.put("layout/item_topic_post_big_0", com.evlevia.moyu.R.layout.item_topic_post_big);
          sKeys.put("layout/item_user_info_fish_top_0", com.evlevia.moyu.R.layout.item_user_info_fish_top);
          sKeys.put("layout/item_user_info_project_top_0", com.evlevia.moyu.R.layout.item_user_info_project_top);
          // The list_layout_ tags map to layouts at local ids 184 and 185.
          sKeys.put("layout/list_layout_project_child_comment_0", com.evlevia.moyu.R.layout.list_layout_project_child_comment);
          sKeys.put("layout/list_layout_project_comment_0", com.evlevia.moyu.R.layout.list_layout_project_comment);
          sKeys.put("layout/main_content_0", com.evlevia.moyu.R.layout.main_content);
          sKeys.put("layout/main_message_list_view_0", com.evlevia.moyu.R.layout.main_message_list_view);
          sKeys.put("layout/main_tab_0", com.evlevia.moyu.R.layout.main_tab);
          sKeys.put("layout/main_title_0", com.evlevia.moyu.R.layout.main_title);
          sKeys.put("layout/moyu_page_list_view_0", com.evlevia.moyu.R.layout.moyu_page_list_view);
          // The key keeps "refrsh" as spelled. A corrected spelling would return 0 from
          // getLayoutId.
          sKeys.put("layout/no_refrsh_page_list_view_0", com.evlevia.moyu.R.layout.no_refrsh_page_list_view);
          sKeys.put("layout/search_popular_key_0", com.evlevia.moyu.R.layout.search_popular_key);
          sKeys.put("layout/search_search_result_0", com.evlevia.moyu.R.layout.search_search_result);
          // The last of the 194 keys. Together with the SparseIntArray above, this closes the loop
          // from tag to resource id to local id to binding class.
          sKeys.put("layout/search_top_bar_0", com.evlevia.moyu.R.layout.search_top_bar);
    }
  }
}
