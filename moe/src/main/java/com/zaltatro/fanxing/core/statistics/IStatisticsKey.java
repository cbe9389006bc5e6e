/*
 * Holds the fixed codes and page names that statistics reports carry, grouped by feature:
 * publishing, a pair of live pages, the beat (卡点) editor, the new home page, and recording or
 * upload. The @interface types declare no elements and serve only as namespaces for their
 * constants, which are implicitly public static final. The values are what the reports contain, so
 * changing a value changes the reported data; renaming a field does not.
 */
package com.zaltatro.fanxing.core.statistics;

/**
 * 统计KEY
 */
public interface IStatisticsKey {
    /**
     * PublishStep and PublishPageAction use the same numbers 2, 3 and 4 for save-local, save-draft
     * and publish, and differ only at 1. TaskErrorCode values are whole millions from 1000000 to
     * 9000000.
     */
    interface Publish {
        /**
         * 发布步骤
         */
        @interface PublishStep {
            //拼接视频步骤
            int STEP_CONVERT = 1;
            //保存到本地
            int SAVE_LOCAL_CLICK = 2;
            //保存到草稿箱
            int SAVE_DRAFT_CLICK = 3;
            //发布
            int PUBLISH_CLICK = 4;
        }

        /**
         * 发布页点击动作
         */
        @interface PublishPageAction {
            //点击话题
            int TOPIC_CLICK = 1;
            //点击保存到本地
            int SAVE_LOCAL_CLICK = 2;
            //点击保存到草稿箱
            int SAVE_DRAFT_CLICK = 3;
            //点击发布
            int PUBLISH_CLICK = 4;
        }

        /**
         * 发布任务失败阶段
         */
        @interface TaskErrorCode {
            //拼接视频失败
            int ERROR_CONVERT_FAIL = 2000000;
            //视频文件不存在
            int ERROR_FILE_NO_EXIST = 1000000;
            //动态接口上传失败
            int ERROR = 1000000;
            //上传认证失败
            int ERROR_AUTH_UPLOAD_FAIL = 3000000;
            //上传初始化失败
            int ERROR_INIT_UPLOAD_FAIL = 4000000;
            //大文件上传失败
            int ERROR_CHUNK_UPLOAD_FAIL = 5000000;
            //常规文件上传失败
            int ERROR_NORMAL_UPLOAD_FAIL = 6000000;
            //大文件上传完成后  动态接口失败
            int ERROR_CHUNK_UPLOAD_COMPLETE_FAIL = 7000000;
            //异常错误(抛出未捕获异常)
            int ERROR_EXCEPTION = 8000000;
            //接口协议错误
            int ERROR_PROTOCOL = 9000000;
        }
    }

    /**
     * 直播技术统计
     */
    interface Lv {

        /**
         * 操作页面
         */
        @interface Page {
            //素材页面
            String MATERIAL_PAGE = "1";
            //预览页面
            String PREVIEW_PAGE = "2";
        }
    }

    /**
     * 卡点相关页面
     */
    interface Beat {
        /**
         * 页面ID
         */
        @interface IBeatPager {

            /**
             * Each page id's text is the same word as its field name, all lower case, so the
             * report shows these words verbatim.
             */
            String edit = "edit";               //卡点编辑页
            String material = "material";       //卡点素材选择页
            String addmaterial = "addmaterial"; //卡点素材选择页-单个素材
            String publish = "publish";         //发布页
            String music = "music";             //音乐选择页
            String publishfail = "publishfail"; //发布失败
            String publishsuccess = "publishsuccess"; //发布成功
            String oneprocess = "oneprocess";   //一次搞定页
            String totaledit = "totaledit"; //编辑页
        }

        /**
         * 素材编辑后点击动作
         */
        @interface SelectBarClick {
            /**
             * Codes are decimal strings that follow no field order ("8" for SHUFFLE sits before
             * "7" for UN_SHUFFLE), so match them by value, not position.
             */
            String DELETE = "1";        //素材删除
            String SWAP = "2";          //素材交换
            String BACK = "3";          //素材退出
            String DONE = "4";          //完成编辑
            String SMART_SPLIT = "5";   //智能分段
            String CANCEL_SMART_SPLIT = "6"; //取消智能分段
            String SHUFFLE = "8";       //打乱
            String UN_SHUFFLE = "7";    //撤回打乱
            String SUB_CLASSIFY_DONE = "9"; //分段完成
            String CLASSIFY_DONE = "10";    //快速分类完成
        }

        /**
         * 卡点编辑功能操作
         */
        @interface BeatEditFunc {
            /**
             * Edit-function codes run from "1" to "15" without gaps. ENTER and EXIT are set apart
             * at "99" and "100".
             */
            String CLIPPING = "1";      //素材裁剪
            String FILTER = "2";        //素材滤镜
            String ROTATE = "3";        //素材裁剪角度
            String REPLACE = "4";       //替换素材
            String CLICK = "5";         //点击素材
            String ADD = "6";           //添加素材
            String DELETE = "7";        //删除素材
            String SWAP = "8";          //交换素材
            String TRANSFORM = "9";     //素材变换（点击素材）
            String TRANSFORM_ROTATE = "10";     //素材旋转
            String TRANSFORM_SCALE = "11";      //素材缩放
            String TRANSFORM_TRANSLATE = "12";  //素材位移
            String TRANSFORM_NONE = "13";       //素材不变换
            String DYNAMIC_PIC = "14";          //动态图
            String SPLIT = "15";               //分裂

            /**
             * These two codes mark entering and leaving material editing rather than an edit
             * function.
             */
            String ENTER = "99";        //素材点击进入 99
            String EXIT = "100";        //素材退出编辑 100
        }

        /**
         * 卡点列表/编辑页面 / 编辑页-> 卡点列表
         */
        @interface EditType {
            /**
             * The same four string codes serve the beat list, the edit page and the move from edit
             * back to the list.
             */
            String BEAT = "1";      //卡点
            String TEMPLATE = "2";  //模板
            String NORMAL = "3";    //普通音乐
            String RECORD = "4";    //录制
        }

        /**
         * Click codes for the template demo screen, string values "1" to "8".
         */
        @interface DemoClick {
            String USE_DEMO = "1";      //使用模板
            String MUSIC_LIB = "2";     //音乐库
            String MUSIC = "3";         //音乐库点进音乐
            String USE_MUSIC = "4";     //进入使用
            String CHOSE_AUDIO = "5";   //音乐库：选择音乐
            String START_PAUSE = "6";   //开始/暂停预览
            String FOLLOW = "7";        //关注点击
            String DEMO_USER = "8";     //卡点用户头像
        }

        /**
         * Unlike the other Beat groups these are ints; if passed to JsonParamBuilder.put(String,
         * int) they become the same decimal text, e.g. SEARCH becomes "1".
         */
        @interface ISongLibClick {
            int SEARCH = 1;         //搜索
            int CATEGORY = 2;       //分类
            int CATEGORY_MUSIC = 3; //分类里面的音乐
            int RECOMMEN_MUSIC = 4; //推荐音乐
            int HISTORY = 5;        //历史
        }

        /**
         * Says where a song-library visit started, as a string code.
         */
        @interface ISongLibFrom {
            String CHOOSE = "1";    //选择我的作品
            String EDIT = "2";      //编辑原音
        }
    }

    /**
     * 新首页
     */
    interface NewHomePage {
        /**
         * Tells a template demo ("1") from a user demo ("2").
         */
        @interface IDemoType {
            String DEMO = "1";
            String USER_DEMO = "2";
        }

        /**
         * 位置移除动态
         */
        @interface ITabType {
            //直接从首页分类进播放器
            String TAB_TYPE = "1";
            //先进更多动态页面，再进播放器
            String TAB_MORE = "2";
            //更多动态页面无数据
            String NO_MORE = "3";
        }
    }

    /**
     * 录制，照片/视频上传
     */
    interface RecordUpload {
        /**
         * 录制点击
         */
        @interface IShootClick {
            /**
             * String codes for the shoot, pull and upload actions on the recording screen.
             */
            String SHOOT_CLICK = "1";
            String PULL = "2";
            String UPLOAD_CLICK = "3";
        }
    }
}
