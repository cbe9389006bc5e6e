package com.zaltatro.shortvideo.common.utils;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

public class MediaUtils {

  /**
   * Duration in milliseconds from the file metadata; 0 for an empty path, a missing file or
   * unparseable metadata.
   */
  public static long getVideoDuration(String video){
      if(TextUtils.isEmpty(video) || !FileUtils2.fileExists(video)){
          return 0L;
      }
      MediaMetadataRetriever mmr = new MediaMetadataRetriever();
      mmr.setDataSource(video);
      String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
      try {
          mmr.release();
      } catch (java.io.IOException ignored) {
      }
      return StringUtils2.parseLongOrDefault(duration, 0);
  }
  
}
