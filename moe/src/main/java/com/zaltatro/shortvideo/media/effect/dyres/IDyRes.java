package com.zaltatro.shortvideo.media.effect.dyres;

/** Where the downloaded media resources (lookups, watermarks, models, DJ sounds...) lie. */
public interface IDyRes {
    String getWatermarkDir();

    String getLookupDir();

    String getCostarDir();

    String getStLicencePath();

    String getStArModelPath();

    String getStBodyModelPath();

    String getDjAudioDir();

    String getSvEffectDir();

    String getTempRootPath();
}
