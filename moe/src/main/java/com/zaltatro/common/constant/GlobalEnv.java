/*
 * Builds, once when the class loads, the absolute paths on shared external storage where the app
 * keeps caches, downloads, images, logs, skins, plugins, backups and config files, and it also
 * holds the file suffixes the app uses. Every path is a string that starts from storageRoot. Many
 * paths add to another field, so changing a base field moves every path built from it. Most fields
 * are final, but the suffix strings, the info-file names and h5VoiceAmrFile are plain public
 * statics that any code can reassign. Folder paths do not share one form: some end with a slash
 * and some do not, so check each one before you append a file name.
 */
package com.zaltatro.common.constant;

import android.os.Environment;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * The class holds only static fields and is final. Static fields initialize from top to bottom, so
 * a path built from another field must stay below it. Java rejects a plain forward reference, and
 * a reference qualified by the class name would read null and put the text "null" into the path.
 */
public final class GlobalEnv {
	/**
	 * SOURCE retention leaves the annotation out of class files. Its String members are still
	 * compile-time constants that get inlined where they are used, as in h5VoiceAmrFile.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public static @interface RecordFormat{
		public static final String M4A=".m4a";
		public static final String AMR=".amr";
	}
	/**
	 * This is read once when the class loads, so later changes to the storage directory do not
	 * reach any field here. The directory string has no trailing separator, so every path below
	 * adds its own leading slash.
	 */
	public static final String storageRoot = Environment.getExternalStorageDirectory().toString();
	/**
	 * This folder path has no trailing slash, like radioCacheDir, mvDir and several others. Join a
	 * file name to it with a separator, or use new File(dir, name).
	 */
	public static final String logDmpDir = storageRoot + "/kugou/log/dmp";
	/**
	 * This file sits directly in the storage root, not inside the app's main folder.
	 */
	public static final String configFile = storageRoot + "/kugou_config.txt";
	public static final String musicZoneSmallDir = storageRoot+"/kugou/.images/.musiczone/.small/";
	public static final String musicZoneLargeDir = storageRoot+"/kugou/.images/.musiczone/.large/";
	public static final String feedbackAttachmentDir = storageRoot+"/kugou/.feedback/.attachment/";
	public static final String feedbackAttachmentZip = storageRoot+"/kugou/.feedback/attachment.zip";
	/**
	 * This path is built from feedbackAttachmentDir, so the skin folder is a subfolder of the
	 * feedback attachment folder, not a sibling of it.
	 */
	public static final String skinDir = feedbackAttachmentDir+"skin/";
	/**
	 * This folder sits directly under the storage root, outside the app's main folder.
	 */
	public static final String aliUnionApkDir = storageRoot+"/aliUnion_apk/";
	/**
	 * This is the app's main folder and it ends with a slash. artistDir, radioDownDir and
	 * kugouRingDir append to it without adding a separator.
	 */
	public static final String kugouDir = storageRoot+"/kugou/";
	/**
	 * The result is the main folder followed by "artist", with no trailing slash.
	 */
	public static final String artistDir = kugouDir+"artist";
	public static final String logDir = storageRoot+"/kugou/log/";
	public static final String lyricsDir = storageRoot+"/kugou/lyrics/";
	public static final String tempLyricsDir = storageRoot+"/kugou/temp_lyrics/";
	public static final String makeLyricsDir = storageRoot+"/kugou/make_lyrics/";
	public static final String bootSoundDir = storageRoot+"/kugou/.bootSound/";
	/**
	 * The three sound subfolders and the two default sound files chain from bootSoundDir, so
	 * changing that field moves all of them together. Both files sit in the .default/ subfolder.
	 */
	public static final String bootSoundRecordDir = bootSoundDir+".record/";
	public static final String bootSoundOnlineDir = bootSoundDir+".online/";
	public static final String bootSoundDefaultDir = bootSoundDir+".default/";
	public static final String bootSoundNewVersionFile = bootSoundDefaultDir+"全新版.mp3";
	public static final String bootSoundClassicFile = bootSoundDefaultDir+"经典版.mp3";
	public static final String quickLoginDir = storageRoot+"/kugou/quicklogin/";
	public static final String singerResDir = storageRoot+"/kugou/.singerres/";
	public static final String fsSingerResDir = storageRoot+"/kugou/.fssingerres/";
	public static final String customSingerResDir = storageRoot+"/kugou/.customsingerres/";
	/**
	 * The album folders build on fsSingerResDir, not on singerResDir. albumDataDir is the data
	 * subfolder of albumDir, but it is written out rather than built from albumDir.
	 */
	public static final String albumDir = fsSingerResDir+".album/";
	public static final String albumAvatarDir = fsSingerResDir+".albumAvatar/";
	public static final String albumDataDir = fsSingerResDir+".album/data/";
	public static final String radioCacheDir = storageRoot+"/kugou/radio/cache";
	public static final String radioCacheImgDir = storageRoot+"/kugou/radio/cache/.img/";
	public static final String ugcAuthCardDir = storageRoot+"/kugou/.ugc_auth/.card/";
	public static final String kuqunAuthCardDir = storageRoot+"/kugou/.kuqun_auth/.card/";
	public static final String boughtAlbumDir = storageRoot+"/kugou/.album/bought/";
	
	/**
	 * The share images here and at ktvScoreShareImage and ktvMatchResultShareImage sit in
	 * singerResDir's folder. Each one repeats that path as literal text, so changing singerResDir
	 * alone leaves these files where they are.
	 */
	public static final String playPageImage = storageRoot+"/kugou/.singerres/playPage.jpg";
	public static final String playPageDialogImage = storageRoot+"/kugou/.singerres/playPageDialog.png";
	public static final String shareLyricPortraitImage = storageRoot+"/kugou/.singerres/sharelyricportraitimage.jpg";
	public static final String shareLyricLetterImage = storageRoot+"/kugou/.singerres/sharelyricletterimage.jpg";
	/**
	 * This file is in the same folder as runningDir and runningCacheDir, and its path is also
	 * written out in full.
	 */
	public static final String shareRunningImage = storageRoot+"/kugou/.running/sharerunningimage.jpg";
	public static final String screenshotDir = storageRoot+"/kugou/screenshot/";
	public static final String ktvScoreShareImage = storageRoot+"/kugou/.singerres/ktvscoreshareimage.jpg";
	public static final String ktvMatchResultShareImage = storageRoot+"/kugou/.singerres/ktvmatchresultshareimage.jpg";
	
	/**
	 * This is the same string as runningCacheDir, so both fields name one folder.
	 */
	public static final String runningDir = storageRoot+"/kugou/.running/";
	public static final String playerRunShareImage = storageRoot+"/kugou/.running/playerrunshareimage.jpg";
	public static final String playerRunShareImageGym = storageRoot+"/kugou/.running/playerrunshareimage_gym.jpg";
	
	public static final String playFeeAlbumBlacklistFile = storageRoot+"/kugou/playfeealbum/blacklist/ignore.txt";
	
	public static final String recordSampleDir = storageRoot+"/kugou/.recordsample/";
	
	/**
	 * This folder is a sibling of the main app folder, directly under the storage root, and it has
	 * no trailing slash. phmFile, downloadDir, viewDir and favoriteDir each append a segment that
	 * starts with a slash.
	 */
	public static final String kgMusicDir = storageRoot+"/kgmusic";
	public static final String phmFile = kgMusicDir+"/phm/phm.mi";
	public static final String downloadDir = kgMusicDir+"/download";
	public static final String viewDir = kgMusicDir+"/view";
	
	/**
	 * This is a different folder from downloadDir, which lies under kgMusicDir.
	 */
	public static final String kugouDownloadDir = storageRoot+"/kugou/download/";
	public static final String v8SkinDir = storageRoot+"/kugou/v8skin/";
	public static final String hiddenV8SkinDir = storageRoot+"/kugou/.v8skin/";
	public static final String fanxingApkDir = storageRoot+"/kugou/.fanxingapk/";
	public static final String downApkDir = storageRoot+"/kugou/.downapk/";
	public static final String viperDir = storageRoot+"/kugou/viper/";
	public static final String splashDir = storageRoot+"/kugou/.splash/";
	public static final String popDir = storageRoot+"/kugou/.pop/";
	public static final String tingBannerDir = storageRoot+"/kugou/.ting_banner/";
	public static final String splashAudiosDir = storageRoot+"/kugou/.splash/.audios/";
	public static final String splashSearchAdDir = storageRoot+"/kugou/.splash/.search_ad/";
	public static final String adsDir = storageRoot+"/kugou/.ads/";
	public static final String flowAdsDir = storageRoot+"/kugou/.flowads/";
	/**
	 * The path is built from flowAdsDir and names its hidden .video/ subfolder.
	 */
	public static final String flowAdsVideoDir = flowAdsDir+".video/";
	public static final String favoriteDir = kgMusicDir+"/.favorite/";
	/**
	 * The path appends to kugouDir and gives down_c/radio/ inside the main folder.
	 */
	public static final String radioDownDir = kugouDir + "down_c/radio/";
	

	public static final String channelImagesDir = storageRoot+"/kugou/.images/.channel/";
	public static final String channelIdDir = storageRoot+"/kugou/.channel/id/";
	public static final String recommendImagesDir = storageRoot+"/kugou/.images/.recommend/";
	public static final String classTagImagesDir = storageRoot+"/kugou/.images/.classtag/";
	public static final String kugouHaoImagesDir = storageRoot+"/kugou/.images/.kugouhao/";
	public static final String discoveryImagesDir = storageRoot+"/kugou/.images/.discovery/";
	public static final String albumStoreImagesDir = storageRoot+"/kugou/.images/.albumstore/";
	public static final String bannerNewImagesDir = storageRoot+"/kugou/.images/.bannernew/";
	public static final String subRecommendImagesDir = storageRoot+"/kugou/.images/.subrecommend/";
	public static final String singerTypeImagesDir = storageRoot+"/kugou/.images/.singertype/";
	public static final String singerSmallImagesDir = storageRoot+"/kugou/.images/.singersmall/";
	public static final String singerBigImagesDir = storageRoot+"/kugou/.images/.singerbig/";
	public static final String netBillImagesDir = storageRoot+"/kugou/.images/.netbill/";
	/**
	 * This folder lies inside netBillImagesDir's folder and has no trailing slash.
	 */
	public static final String netBillClassificationDir=storageRoot+"/kugou/.images/.netbill/.classfication";
	public static final String rankListImagesDir = storageRoot+"/kugou/.images/.ranklist/";
	public static final String selectedTopicsImagesDir = storageRoot+"/kugou/.images/.selectedtopics/";
	public static final String mvImagesDir = storageRoot+"/kugou/.images/.mv/";
	public static final String channelAllClassFile = storageRoot+"/kugou/.images/.channel/channelallclass";
	public static final String channelVolumeClassFile = storageRoot+"/kugou/.images/.channel/channelVolumeclass";
	public static final String detailImagesDir = storageRoot+"/kugou/.images/.detail/";
	public static final String appsImagesDir = storageRoot+"/kugou/.images/.apps/";
	public static final String otherImagesDir = storageRoot+"/kugou/.images/.other/";
	/**
	 * cameraMultiDir and userBirthdayDir both sit inside otherImagesDir's folder, but each is
	 * written out in full.
	 */
	public static final String cameraMultiDir = storageRoot+"/kugou/.images/.other/.cameremulti/";
	public static final String userBirthdayDir = storageRoot+"/kugou/.images/.other/.userbirthday/";
	public static final String recentWeekImagesDir = storageRoot+"/kugou/.images/.recentweek";
	public static final String systemImagesDir = storageRoot+"/kugou/.images/.system/";
	public static final String headUrlImagesDir = storageRoot+"/kugou/.images/.headurl/";
	
	public static final String userCenterImagesDir = storageRoot+"/kugou/images/usercenter/";
	
	public static final String customBgDir = storageRoot+"/kugou/6.0/.images/.custombg/";
	public static final String onlineImages7Dir=storageRoot+"/kugou/7.0/.images/.online/";
	public static final String onlineImages8Dir=storageRoot+"/kugou/8.0/.images/.online/";
	
	public static final String navigationHeaderBgDir=storageRoot+"/kugou/.images/.navigation_headerbg/";
	
	public static final String marketDir = storageRoot+"/kugou/market/";
	public static final String appBakDir = storageRoot+"/kugou/appbak/";
	public static final String resFileDir = storageRoot+"/kugou/.resfile/";
	public static final String marketDownDir = storageRoot+"/kugou/market/down_c";
	public static final String mvCacheDir = storageRoot+"/kugou/mv/cache";
	public static final String mvDownDir = storageRoot+"/kugou/mv/down_c";
	public static final String mvAdDir= storageRoot+"/kugou/mv/ad";
	public static final String mvDir = storageRoot+"/kugou/mv";
	public static final String unicomDir = storageRoot + "/kugou/.unicom/";
	public static final String unicomLogFile = storageRoot + "/kugou/unicom.log";
	public static final String singerImagesDir = storageRoot+"/kugou/.images/.singer/";
	/**
	 * singerImagesDir already ends with a slash, so these four paths contain a doubled separator,
	 * as in .singer//.smallsinger/. java.io.File collapses the doubled slash, but a comparison of
	 * the raw strings does not.
	 */
	public static final String smallSingerDir = singerImagesDir+"/.smallsinger/";
	public static final String pullSingerDir = singerImagesDir+"/.pullsinger/";
	public static final String singerAlbumDir = singerImagesDir+"/.album/";
	public static final String singerMvDir = singerImagesDir+"/.mv/";
	public static final String lbsUserImagesDir = storageRoot+"/kugou/.images/.lbsuser/";
	public static final String radioImagesDir = storageRoot+"/kugou/.images/.radio/";
	public static final String classficationImagesDir=storageRoot+"/kugou/.images/.classfication";
	public static final String ringtonesImagesDir=storageRoot+"/kugou/.images/.ringtones/";
	
	private static final ArrayList<Long> timestampList = new ArrayList<Long>();

	/**
	 * These suffixes are not final, so any code can reassign them at run time.
	 */
	public static String tempFileSuffix = ".kgtmp";
	public static String kgtSuffix = ".kgt";
	public static String kgeSuffix = ".kge";
	public static String kgmSuffix = ".kgm";
	public static String kgmaSuffix = ".kgma";
	public static String errorSuffix = ".error";
	/** The debug server: the "debug.host" setting, this machine by default. */
	public static String debugHost = System.getProperty("debug.host", "127.0.0.1");
	
	/**
	 * configDir ends with a slash. The cache paths from here through searchDir do not, except
	 * discoveryDir.
	 */
	public static final String configDir = storageRoot+"/kugou/config/";
	public static final String recommendDir = storageRoot+"/kugou/.recommend/recommend";
	public static final String recommendBannerDir = storageRoot+"/kugou/.recommend/banner";
	public static final String recommendTopDir = storageRoot+"/kugou/.recommend/top";
	public static final String recommendClassTagDir = storageRoot+"/kugou/.recommend/classtag";

	public static final String mvChineseDir = storageRoot+"/kugou/.mvv3/chinese";
	public static final String mvOccidentDir = storageRoot+"/kugou/.mvv3/occident";
	public static final String mvSpotDir = storageRoot+"/kugou/.mvv3/spot";
	public static final String mvXingyuefangDir = storageRoot+"/kugou/.mvv3/xingyuefang";
	public static final String recommendSingerDir = storageRoot+"/kugou/.recommend/singer";
	public static final String channelsV3Dir = storageRoot+"/kugou/.channel/channelsv3";
	public static final String channelsAudiencesV3Dir = storageRoot+"/kugou/.channel/channelsaudiencesv3";
	public static final String channelRecsV3Dir = storageRoot+"/kugou/.channel/channelrecsv3";
	public static final String channelsAuidosV3Dir = storageRoot+"/kugou/.channel/channelsauidosv3";

	public static final String discoveryDir = storageRoot+"/kugou/.discovery/";
	public static final String mvEuropeDir = storageRoot+"/kugou/.mvv3/europe";
	public static final String discoveryRecBannerDir = storageRoot+"/kugou/.discovery/discovery_rec_banner";
	public static final String discoverySpecialDir = storageRoot+"/kugou/.discovery/discovery_special";
	public static final String discoverySpecialBannerDir = storageRoot+"/kugou/.discovery/discovery_special_banner";
	public static final String birthdayImageDir = storageRoot+"/kugou/.userinfo/birthday_image";
	public static final String discoverySpecialFollowDir = storageRoot+"/kugou/.discovery/discovery_special_follow";
	public static final String discoveryCacheDir = storageRoot+"/kugou/.discovery/discoverycache";
	public static final String mvSpecialDir = storageRoot+"/kugou/.discovery/mv/special";
	public static final String mvEmotionalDir = storageRoot+"/kugou/.discovery/mv/emotional";
	public static final String mvStarDir = storageRoot+"/kugou/.discovery/mv/star";
	public static final String mvSoundtrackDir = storageRoot+"/kugou/.discovery/mv/soundtrack";
	public static final String mvDetailDir = storageRoot+"/kugou/.discovery/mv/detail";
	public static final String searchDir = storageRoot+"/kugou/.search/search";

	
	public static final String historyDir = storageRoot+"/kugou/history";
	public static final String kuqunHistoryDir = storageRoot+"/kugou/kuqun/history";
	public static final String ringtonesSearchHistoryFile = storageRoot+"/kugou/ringtones_search_history";
	public static final String listDir = storageRoot+"/kugou/list/";
	
	public static final String fxSongDir = storageRoot+"/kugou/fxSong/";
	/**
	 * The path is built from fxSongDir and names its unzip subfolder, with no trailing slash.
	 */
	public static final String fxSongUnzipDir = fxSongDir+"unzip";
	/**
	 * This is a zip file path directly in the main folder, not a folder.
	 */
	public static final String tempX86LibZip = storageRoot+"/kugou/temp_x86_lib.zip";
	public static final String dexDir = storageRoot+"/kugou/dex/";
	
	public static final String fpDir = storageRoot+"/kugou/.fp/";
	public static final String fmDownDir = storageRoot+"/kugou/fm/.down_c/";
	
	public static final String mvJapanDir = storageRoot+"/kugou/.mvv3/japan";
	public static final String discoveryRecDetailDir = storageRoot+"/kugou/.discovery/discovery_rec_detail";
	public static final String discoveryRecVipAreaDir = storageRoot+"/kugou/.discovery/discovery_rec_vip_area";
	public static final String discoveryRecGuessDir = storageRoot+"/kugou/.discovery/discovery_rec_guess_you_like";
	public static final String discoverySpecialCategoryDir = storageRoot+"/kugou/.discovery/discovery_special_category";
	public static final String discoverySpecialImagesDir = storageRoot+"/kugou/.images/.discoverySpecial/";

	/**
	 * These are six parallel backup folders. Each one is a literal path, and none is built from
	 * another.
	 */
	public static final String backupsDir = storageRoot+"/kugou/.backups/";
	public static final String backupsV7Dir = storageRoot+"/kugou/.backupsv7/";
	public static final String backupsV710Dir = storageRoot+"/kugou/.backupsv710/";
	public static final String backupsV820Dir = storageRoot+"/kugou/.backupsv820/";
	public static final String backupsV901Dir = storageRoot+"/kugou/.backupsv901/";
	public static final String backupsV905Dir = storageRoot+"/kugou/.backupsv905/";

	public static final String fmDir = storageRoot+"/kugou/fm/";
	/**
	 * The value is computed once, at class load, from whatever tempFileSuffix holds then, which
	 * gives ".kgtmp.info". Reassigning tempFileSuffix later does not update it. kgtInfoFile and
	 * kgeInfoFile behave the same way with their suffixes.
	 */
	public static String tempInfoFile = tempFileSuffix + ".info";
	public static String kgtInfoFile = kgtSuffix + ".info";
	public static String kgeInfoFile = kgeSuffix + ".info";

	/**
	 * kugouRingDir has no trailing slash, so each ring folder below begins with File.separator. On
	 * Android that separator is "/", so ringMakeDir, for example, is kugouRingDir + "/Make/".
	 */
	public static final String kugouRingDir = kugouDir+"kugouRing";

	/**
	 * ringDownDir is the only ring folder here that does not end with a separator.
	 */
	public static final String ringDownDir = kugouRingDir+File.separator+".down_c";
	public static final String ringMakeDir = kugouRingDir+File.separator+"Make"+File.separator;
	public static final String ringRecordDir = kugouRingDir+File.separator+"record"+File.separator;
	public static final String ringDiyDir = kugouRingDir+File.separator+"DIY"+File.separator;
	public static final String ringRecordDownDir = kugouRingDir+File.separator+"record"+File.separator+".down_c"+File.separator;
	public static final String ringImgDir = kugouRingDir+File.separator+"img"+File.separator;
	public static final String ringTmpDir = kugouRingDir+File.separator+".tmpf"+File.separator;
	public static final String ringRecordSqDir = kugouRingDir+File.separator+"record"+File.separator+"sq"+File.separator;


	/**
	 * Neither plugin path has a trailing slash.
	 */
	public static final String pluginPatchDir = storageRoot+"/kugou/.plugin/patch";
	public static final String pluginApkDir = storageRoot+"/kugou/.plugin/pluginapk";
    public static final String tagImagesDir = storageRoot + "/kugou/.images/.tag/";
    /**
     * This has the same doubled separator as smallSingerDir, because tagImagesDir already ends
     * with a slash.
     */
    public static final String tagSpecialDir = tagImagesDir + "/.tagspecial/";
    public static final String tagAlbumDir = tagImagesDir + "/.tagalbum/";
	public static final String discoveryRecSongDir = storageRoot+"/kugou/.discovery/discovery_rec_song";
	public static final String musicstoreDiscoveryRecDetailDir = storageRoot+"/kugou/.discovery/musicstore_discovery_rec_detail";

	/**
	 * dynamicVideoDir and dynamicVideoFrameDir nest inside dynamicDir, but their paths are written
	 * out in full. Change all three together.
	 */
	public static final String dynamicDir=storageRoot +"/kugou/.discovery/dynamic/";
	public static final String dynamicVideoDir=storageRoot +"/kugou/.discovery/dynamic/video/";
	public static final String dynamicVideoFrameDir=storageRoot +"/kugou/.discovery/dynamic/video/frame/";
	public static final String mvRecBannerDir = storageRoot+"/kugou/.mvv3/mv_rec_banner";
	public static final String mvCategoryDir = storageRoot+"/kugou/.mvv3/mv_category";
	public static final String mvRecDetailDir = storageRoot+"/kugou/.mvv3/mv_rec_detail";
    public static final String dailyBillRecSongDir = storageRoot+"/kugou/.discovery/dailybill_rec_song";
    public static final String dailyBillDir = storageRoot+"/kugou/.discovery/dailybill/";

	/**
	 * These are two distinct folders under .player: advertisement/ and ad/ are not the same path.
	 */
	public static final String playerAdvertisementDir = storageRoot+"/kugou/.player/advertisement/";
	public static final String playerAdDir = storageRoot+"/kugou/.player/ad/";
	public static final String guessTrashcanDir = storageRoot+"/kugou/.guessyoulike/trashcan/";
	public static final String recSettingSongDir = storageRoot+"/kugou/.guessyoulike/recsettingsong/";
	public static final String friendIconDir = storageRoot+"/kugou/.userinfo/friendicon/";
	/**
	 * This is a file, not a folder. chatCameraDir, chatPictureDir and chatVirtualDir sit beside it
	 * in the msgchat folder.
	 */
	public static final String chatUserFile = storageRoot + "/kugou/msgchat/.chat_user";
	public static final String kuqunImagesDir = storageRoot+"/kugou/.images/.kuqun/";
	/**
	 * kuqunDetailDir and kuqunDiscoveryDir also get a doubled separator, because kuqunImagesDir
	 * already ends with a slash.
	 */
	public static final String kuqunDetailDir = kuqunImagesDir+"/.detail/";
	public static final String kuqunDiscoveryDir = kuqunImagesDir+"/.discovery/";

	public static final String voiceDir = storageRoot+"/kugou/.voice/";
	public static final String yuyinDir = storageRoot + "/kugou/.yuyin/";
	public static final String descriptionDir = storageRoot + "/kugou/.description/";
	/**
	 * This is a base name with no extension. h5VoiceAmrFile adds RecordFormat.AMR to it, which
	 * gives h5voice.amr inside voiceDir.
	 */
	public static final String h5VoiceBase = voiceDir + "h5voice";
	/**
	 * This field is not final, so it can be pointed somewhere else without changing h5VoiceBase.
	 */
	public static String h5VoiceAmrFile = h5VoiceBase + RecordFormat.AMR;
	public static final String chatCameraDir=storageRoot+"/kugou/msgchat/camera/";

	public static final String ugcSelectImgDir=storageRoot+"/kugou/ugc_select_img/";
	public static final String webImgDir=storageRoot+"/kugou/web_img/";
	public static final String chatPictureDir=storageRoot+"/kugou/msgchat/picture/";
	public static final String compressDir=storageRoot+"/kugou/.compress/";
	public static final String chatVirtualDir = storageRoot+"/kugou/msgchat/.virtual/";
	public static final String musicPackageAdDir = storageRoot + "/kugou/.musicpackagead/";

	public static final String msgPrivateImagesDir=storageRoot+"/kugou/.images/.msgchat/.private/";
	public static final String msgImgMsgDir=storageRoot+"/kugou/.images/.msgchat/.imgmsg/";
	public static final String msgImgLoadDir=storageRoot+"/kugou/.images/.msgchat/.imgload/";
	public static final String imagesDir=storageRoot+"/kugou/images/";
	public static final String redPacketDir=storageRoot+"/kugou/.images/.album/.redpacket/";
	public static final String fxMainDir=storageRoot+"/kugou/.images/.fxmain/";
	public static final String concertDir=storageRoot+"/kugou/.concert/";
	public static final String networkCacheDir = storageRoot+"/kugou/.networkcache/";
	public static final String httpClientDir = storageRoot+"/kugou/.httpclient/";
	public static final String songCommentDir = storageRoot+"/kugou/.images/.comment/.songcomment/";
	public static final String navAdImageDir = storageRoot+"/kugou/.images/.navigation/.adimage/";
	public static final String msgShareDir = storageRoot + "/kugou/.images/.msgchat/.share/";
	/**
	 * This is the same string as runningDir.
	 */
	public static final String runningCacheDir = storageRoot+"/kugou/.running/";
	public static final String localPluginDir = storageRoot+"/kugou/.localplugin/";

	/**
	 * Each of the remaining paths ends with a slash and sits under the main folder.
	 */
	public static final String voiceHelperDir = storageRoot + "/kugou/.voicehelper/";
	public static final String ucenterBgDir = storageRoot + "/kugou/.ucenter/bg/";
	public static final String ucenterLikeDir = storageRoot + "/kugou/.ucenter/like/";
	public static final String ucenterBgDetailDir = storageRoot + "/kugou/.ucenter/bgdetail/";
	public static final String lyricVideoDir = storageRoot + "/kugou/.lyricvideo/";
	public static final String userDir = storageRoot + "/kugou/.user/";
	public static final String shortVideoDir = storageRoot + "/kugou/.shortvideo/";
}
