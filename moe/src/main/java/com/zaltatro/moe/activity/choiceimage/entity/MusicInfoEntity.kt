/*
 * Describes one song and turns it into a download address for its MP3. Both getMp3Url and
 * getMp3Path start from the shared music base URL and append signed query parameters: scid, hash,
 * a cache file name of the hash plus ".mp3", and mixsongid. getMp3Path then hands that URL and
 * file name to MusicDownloadCache.getCachePath to get a local path. toSendPostJson builds a
 * separate request body from scid and mixsongid only. Equality and hashing cover all ten
 * constructor fields.
 */
package com.zaltatro.moe.activity.choiceimage.entity

import android.net.Uri
import com.jalratia.wsing.http.SignedParams
import com.zaltatro.moe.activity.choiceimage.util.MusicDownloadCache
import com.zaltatro.moe.base.BaseEntity
import org.json.JSONArray
import org.json.JSONObject

/**
 *  The music info
 */
data class MusicInfoEntity(val timelength: Long, val song_id: String,
                           val hash: String, val mixsongid: String,
                           val scid: String, val start_time: Long,
                           val singer: String, val end_time: Long,
                           val img_url: String, val songname: String) : Mp3Source, BaseEntity {

    fun getBaseUrl(): String {
        return Mp3Source.Mp3Urls.getMusicUrlBase(this)
    }

    /**
     * Wraps a single object in an array, so scid "a" and mixsongid "b" give
     * [{"scid":"a","mixsongid":"b"}].
     */
    fun toSendPostJson(): String {
        val scdJSonObj = JSONObject()
        scdJSonObj.put("scid", scid)
        scdJSonObj.put("mixsongid", mixsongid)
        val scdJSonArray = JSONArray()
        scdJSonArray.put(scdJSonObj)
        return scdJSonArray.toString()
    }

    override fun getMp3StartTime(): Long {
        return start_time
    }

    override fun getMp3EndTime(): Long {
        return end_time
    }

    fun getMp3Len(): Long {
        return timelength
    }


    override fun getMp3Url(): String {
        val base = getBaseUrl()
        val uri = Uri.parse(base)
        val builder = uri.buildUpon()

        // LinkedHashMap keeps insertion order, and the loop below appends the signed entries to
        // the query in the map's iteration order.
        var signedParams = LinkedHashMap<String, String>()
        signedParams.put("scid", scid)
        signedParams.put("hash", hash)
        signedParams.put("cacheFileName", "$hash.mp3")
        signedParams.put("mixsongid", mixsongid)
        signedParams = SignedParams.signParams(signedParams)
        // If signing yields null, no parameters are appended and the bare base URL is returned.
        signedParams?.let {
            for (key in it.keys) {
                builder.appendQueryParameter(key, it[key])
            }
        }
        return builder.build().toString()
    }

    /**
     * Builds the same signed URL as getMp3Url, so any change to the parameters should be made in
     * both methods.
     */
    override fun getMp3Path(): String {
        val base = getBaseUrl()
        val uri = Uri.parse(base)
        val builder = uri.buildUpon()

        var signedParams = LinkedHashMap<String, String>()
        signedParams.put("scid", scid)
        signedParams.put("hash", hash)
        signedParams.put("cacheFileName", "$hash.mp3")
        signedParams.put("mixsongid", mixsongid)
        signedParams = SignedParams.signParams(signedParams)
        signedParams?.let {
            for (key in it.keys) {
                builder.appendQueryParameter(key, it[key])
            }
        }
        val downloadUri = builder.build()
        // The cache is given "<hash>.mp3" as the file name and the signed URL as its source.
        return MusicDownloadCache.getCachePath("$hash.mp3", downloadUri.toString())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MusicInfoEntity

        if (timelength != other.timelength) return false
        if (song_id != other.song_id) return false
        if (hash != other.hash) return false
        if (mixsongid != other.mixsongid) return false
        if (scid != other.scid) return false
        if (start_time != other.start_time) return false
        if (singer != other.singer) return false
        if (end_time != other.end_time) return false
        if (img_url != other.img_url) return false
        if (songname != other.songname) return false

        return true
    }

    /**
     * Folds the fields in the same order with a multiplier of 31, so objects equal under equals
     * get equal hashes.
     */
    override fun hashCode(): Int {
        var result = timelength.hashCode()
        result = 31 * result + song_id.hashCode()
        result = 31 * result + hash.hashCode()
        result = 31 * result + mixsongid.hashCode()
        result = 31 * result + scid.hashCode()
        result = 31 * result + start_time.hashCode()
        result = 31 * result + singer.hashCode()
        result = 31 * result + end_time.hashCode()
        result = 31 * result + img_url.hashCode()
        result = 31 * result + songname.hashCode()
        return result
    }

}
