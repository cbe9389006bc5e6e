/*
 * Describes a playable MP3 by remote URL, local path and start and end times, with a shared music
 * endpoint base URL.
 */
package com.zaltatro.moe.activity.choiceimage.entity

import com.zaltatro.moe.utils.AppConstants

interface Mp3Source {

    object Mp3Urls {
        fun getMusicUrlBase(mp3Source: Mp3Source): String {
            return AppConstants.selfmoeBaseUrl + "circle/music_url/";
        }
    }

    fun getMp3Url(): String

    fun getMp3Path(): String

    fun getMp3StartTime(): Long

    fun getMp3EndTime(): Long
}
