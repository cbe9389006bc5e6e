/*
 * Builds fixed lists of fragment descriptors for the home, audio, player, main-tab and follow-tab
 * screens, and offers two lookups over such lists. Each call creates fresh entity objects. Each
 * entry pairs an int id with a fragment class, and tab entries add a name or icon resource, a
 * theme number and sometimes a red-point config key. Ids are unique only within one list: 12
 * appears in both the audio and player lists, and 8 in both tab lists. findClassifyById and
 * removeClassifyById must therefore be given the list the id came from.
 */
package com.zaltatro.shortvideoapp.module.homepage.classify;

import com.zaltatro.fanxing.modul.mainframe.newhomepage.SvNewCategoryPage;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.coremodule.aboutme.SVMineHomeNestScrollFragment;
import com.zaltatro.shortvideoapp.module.audiocollection.ui.AudioHotListFragment;
import com.zaltatro.shortvideoapp.module.audiocollection.ui.AudioNewestListFragment;
import com.zaltatro.shortvideoapp.module.homepage.entity.FragClassifyEntity;
import com.zaltatro.shortvideoapp.module.homepage.entity.FragTabClassifyEntity;
import com.zaltatro.shortvideoapp.module.homepage.ui.FollowPageFragment;
import com.zaltatro.shortvideoapp.module.homepage.ui.HomePageFragment;
import com.zaltatro.shortvideoapp.module.homepage.ui.PrimaryFragment;
import com.zaltatro.shortvideoapp.module.homepage.ui.RecommendFragment;
import com.zaltatro.shortvideoapp.module.homepage.ui.TopicListFragment;
import com.zaltatro.shortvideoapp.module.msgcenter.ui.SVMsgHomeFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @description：Fragment二级页面提供者
 */

public class FragClassifyProvider {
    /**
     * 首页
     */
    public static List<FragClassifyEntity> getHomeFragClassifies(){
        // Two entries, ids 1 and 2, in that order, in a new ArrayList each call, so the caller
        // owns and may change it.
        List<FragClassifyEntity> classifies = new ArrayList<>();

        FragClassifyEntity classifyHomePage = new FragClassifyEntity();
        classifyHomePage.setId(1);
        classifyHomePage.setFragClass(HomePageFragment.class);
        classifies.add(classifyHomePage);

        FragClassifyEntity classifyUserInfo = new FragClassifyEntity();
        classifyUserInfo.setId(2);
        classifyUserInfo.setFragClass(SVMineHomeNestScrollFragment.class);
        // The arguments hold the id UserSession.getKugouId() returns when this method runs. A
        // later session change is not reflected until the list is built again.
        classifyUserInfo.setBundle(SVMineHomeNestScrollFragment.createArguments(UserSession.getKugouId(),
                2));
        classifies.add(classifyUserInfo);
        return classifies;
    }

    /**
     * 音乐页面
     */
    public static List<FragClassifyEntity> getAudioFragClassifies(){
        // Two entries, ids 11 and 12, neither with a bundle.
        List<FragClassifyEntity> classifies = new ArrayList<>();

        FragClassifyEntity classifyRecord = new FragClassifyEntity();
        classifyRecord.setId(11);
        classifyRecord.setFragClass(AudioHotListFragment.class);
        classifies.add(classifyRecord);

        FragClassifyEntity classifyHomePage = new FragClassifyEntity();
        classifyHomePage.setId(12);
        classifyHomePage.setFragClass(AudioNewestListFragment.class);
        classifies.add(classifyHomePage);
        return classifies;
    }

    /**
     * 作品播放页面
     */
    public static List<FragClassifyEntity> getPlayerFragClassifies(int from){
        // The recommend entry, id 12, is always first whatever from is, so index 0 can be relied
        // on.
        List<FragClassifyEntity> classifies = new ArrayList<>();
        FragClassifyEntity classifyHomePage = new FragClassifyEntity();
        classifyHomePage.setId(12);
        classifyHomePage.setFragClass(RecommendFragment.class);
        classifies.add(classifyHomePage);
        //来源为116和115时不加载用户主页
        if(from!=116&&from!=115){
            FragClassifyEntity classifyUserInfo = new FragClassifyEntity();
            classifyUserInfo.setId(14);
            classifyUserInfo.setFragClass(SVMineHomeNestScrollFragment.class);
            classifies.add(classifyUserInfo);
        }
        return classifies;
    }

    /**
     * 主页底部tab
     */
    public static List<FragTabClassifyEntity> getMainTabClassifies(){
        // Five entries with ids 8, 3, 5, 6, 7 in that order. Index and id differ, so look tabs up
        // by id.
        List<FragTabClassifyEntity> classifies = new ArrayList<>();
        //主页Tab
        FragTabClassifyEntity classifyCategory = new FragTabClassifyEntity();
        classifyCategory.setId(8);
        classifyCategory.setFragTabNameResId(AppResources.StringRes2.fx_main_tab_home_page_v2);
        classifyCategory.setThemeId(2);
        classifyCategory.setFragClass(SvNewCategoryPage.class);
        classifies.add(classifyCategory);

        FragTabClassifyEntity classifyPrimary = new FragTabClassifyEntity();
        classifyPrimary.setId(3);
        classifyPrimary.setFragTabNameResId(AppResources.StringRes2.fx_main_tab_rec_v2);
        classifyPrimary.setThemeId(1);
        classifyPrimary.setFragClass(PrimaryFragment.class);
        // Only this entry and the message tab set a red-point config key; the others leave it
        // unset.
        classifyPrimary.setRedPointConfig("update_sv_main_rect");
        classifies.add(classifyPrimary);
        //拍摄Tab
        FragTabClassifyEntity classifySelectMusic = new FragTabClassifyEntity();
        classifySelectMusic.setId(5);
        // The shooting tab is the only entry here with an icon instead of a name, theme -1 and a
        // null fragment class. Code walking this list must handle a null getFragClass().
        classifySelectMusic.setFragTabIconResId(AppResources.Drawable2.dk_home_icon_recording);
        classifySelectMusic.setThemeId(-1);
        classifySelectMusic.setFragClass(null);
        classifies.add(classifySelectMusic);
        //消息Tab
        FragTabClassifyEntity classifyNotification = new FragTabClassifyEntity();
        classifyNotification.setId(6);
        classifyNotification.setFragTabNameResId(AppResources.StringRes2.fx_main_tab_notification);
        classifyNotification.setThemeId(2);
        classifyNotification.setFragClass(SVMsgHomeFragment.class);
        classifyNotification.setRedPointConfig("message_center");
        classifies.add(classifyNotification);
        //个人详情页
        FragTabClassifyEntity classifyMine = new FragTabClassifyEntity();
        classifyMine.setId(7);
        classifyMine.setFragTabNameResId(AppResources.StringRes2.fx_main_tab_me);
        classifyMine.setThemeId(2);
        classifyMine.setFragClass(SVMineHomeNestScrollFragment.class);
        classifies.add(classifyMine);
        return classifies;
    }

    /**
     * 关注主页底部Tab
     */
    public static List<FragTabClassifyEntity> getFollowTabClassifies(){
        // Three entries with ids 8, 9, 10 and themes 4, 3, 4; only the first sets a red-point key.
        List<FragTabClassifyEntity> classifies = new ArrayList<>();
        FragTabClassifyEntity classifyCategory = new FragTabClassifyEntity();
        classifyCategory.setId(8);
        classifyCategory.setFragTabNameResId(AppResources.StringRes2.fx_main_tab_follow);
        classifyCategory.setThemeId(4);
        classifyCategory.setFragClass(FollowPageFragment.class);
        classifyCategory.setRedPointConfig("sv_focus");//关注页面红点
        classifies.add(classifyCategory);

        FragTabClassifyEntity classifyRecommend = new FragTabClassifyEntity();
        classifyRecommend.setId(9);
        classifyRecommend.setFragTabNameResId(AppResources.StringRes2.fx_main_tab_recommond);
        classifyRecommend.setThemeId(3);
        classifyRecommend.setFragClass(RecommendFragment.class);
        classifies.add(classifyRecommend);

        FragTabClassifyEntity classifycity = new FragTabClassifyEntity();
        classifycity.setId(10);
        classifycity.setFragTabNameResId(AppResources.StringRes2.fx_main_tab_topic);
        classifycity.setThemeId(4);
        classifycity.setFragClass(TopicListFragment.class);
        classifies.add(classifycity);
        return classifies;
    }

    /**
     * Linear scan that returns the first entry with a matching id, or null when none matches. Null
     * entries are skipped, but the list itself must be non-null. The type parameter hands back the
     * caller's subtype without a cast.
     */
    public static <E extends FragClassifyEntity>  E findClassifyById(List<E> classifies, int id){
        E classifyEntity = null;
        for (E data : classifies){
            if (data != null&&data.getId() == id){
                classifyEntity = data;
                break;
            }
        }
        return classifyEntity;
    }

    /**
     * Works on a copy: the caller's list is untouched and a new ArrayList is returned, or null for
     * a null input. Only the first matching entry is removed. Example: ids [8, 3, 5] with id 3
     * gives [8, 5], and with id 4 gives an unchanged copy [8, 3, 5].
     */
    public static List<FragTabClassifyEntity> removeClassifyById(List<FragTabClassifyEntity> oldClassifies,int id){
        List<FragTabClassifyEntity> classifyEntities = null;
        if (oldClassifies != null){
            classifyEntities = new ArrayList<>();
            classifyEntities.addAll(oldClassifies);
            Iterator<FragTabClassifyEntity> iterator  =  classifyEntities.iterator();
            while (iterator.hasNext()) {
                FragTabClassifyEntity classifyEntity = iterator.next();
                int tmpId = classifyEntity.getId();
                if (tmpId == id){
                    iterator.remove();
                    break;
                }
            }
        }
        return classifyEntities;
    }

}
