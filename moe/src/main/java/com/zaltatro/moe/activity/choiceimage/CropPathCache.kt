/*
 * Keeps a list of cropped image file paths in shared preferences as one JSON array string under
 * KEY_CROP_PATH_LIST, using MoePrefs and the shared Gson instance. Adding and removing each read
 * the whole list, change it in memory and write the whole list back, so the stored string is the
 * only state. Clearing deletes the listed files from disk, then blanks the stored string.
 */
package com.zaltatro.moe.activity.choiceimage

import com.google.gson.reflect.TypeToken
import com.zaltatro.framework.component.debug.KGLog
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.utils.json2.JsonUtils
import com.zaltatro.moe.base.utils.MoePrefs
import java.io.File

object CropPathCache {

    /**
     * Gson needs a TypeToken subclass to keep the ArrayList<String> element type at runtime; this
     * token and the two below carry the same type.
     */
    private class PathListReadToken : TypeToken<ArrayList<String>>()

    private class PathListAddToken : TypeToken<ArrayList<String>>()

    private class PathListRemoveToken : TypeToken<ArrayList<String>>()

    /**
     * 清除裁剪后的图片地址缓存
     */
    fun clearCropPaths() {
        val dataList = getCropPaths()
        if (dataList.isNotEmpty()) {
            try {
                for (filePath in dataList) {
                    val file = File(filePath)
                    // File.delete signals failure by returning false, which is ignored here; only
                    // a thrown exception ends the loop, and any files after that point stay on
                    // disk.
                    file.delete()
                }
            } catch (e: Exception) {
                if (KGLog.isDebug()) {
                    e.printStackTrace()
                }
            }
        }
        /**
         * Runs even when a deletion failed or threw, so the stored list is forgotten either way.
         */
        MoePrefs.putSharedString(
            MyApplication.getContext(),
            "KEY_CROP_PATH_LIST", ""
        )
    }

    fun getCropPaths(): ArrayList<String> {
        val dataStr = MoePrefs.getSharedString(
            MyApplication.getContext(),
            "KEY_CROP_PATH_LIST", ""
        )
        // An absent value and the blank string written by clearCropPaths both give a fresh empty
        // list, and so does JSON that fails to parse.
        return if (dataStr.isNullOrEmpty()) {
            ArrayList()
        } else {
            try {
                JsonUtils.getGson().fromJson(dataStr, PathListReadToken().type)
            } catch (e: Exception) {
                if (KGLog.isDebug()) {
                    e.printStackTrace()
                }
                ArrayList()
            }
        }
    }

    fun addCropPath(imgPath: String) {
        val dataStr = MoePrefs.getSharedString(
            MyApplication.getContext(),
            "KEY_CROP_PATH_LIST", ""
        )
        if (dataStr.isNullOrEmpty()) {
            val nowDataList = ArrayList<String>()
            nowDataList.add(imgPath)
            MoePrefs.putSharedString(
                MyApplication.getContext(), "KEY_CROP_PATH_LIST",
                JsonUtils.getGson().toJson(nowDataList)
            )
        } else {
            try {
                val nowDataList: ArrayList<String> =
                    JsonUtils.getGson().fromJson<ArrayList<String>>(dataStr, PathListAddToken().type)
                // There is no duplicate check, so adding the same path twice stores it twice, e.g.
                // ["a"] becomes ["a","a"]; if parsing fails, the stored value is left as it was
                // and the new path is dropped.
                nowDataList.add(imgPath)
                MoePrefs.putSharedString(
                    MyApplication.getContext(), "KEY_CROP_PATH_LIST",
                    JsonUtils.getGson().toJson(nowDataList)
                )
            } catch (e: Exception) {
                if (KGLog.isDebug()) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun removeCropPath(imgPath: String) {
        val dataStr = MoePrefs.getSharedString(
            MyApplication.getContext(),
            "KEY_CROP_PATH_LIST", ""
        )
        if (!dataStr.isNullOrEmpty()) {
            try {
                val nowDataList: ArrayList<String> =
                    JsonUtils.getGson().fromJson<ArrayList<String>>(dataStr, PathListRemoveToken().type)
                // Removes only the first equal entry, so ["a","a"] becomes ["a"]; a path not in
                // the list leaves the list unchanged, but it is still written back.
                nowDataList.remove(imgPath)
                MoePrefs.putSharedString(
                    MyApplication.getContext(), "KEY_CROP_PATH_LIST",
                    JsonUtils.getGson().toJson(nowDataList)
                )
            } catch (e: Exception) {
                if (KGLog.isDebug()) {
                    e.printStackTrace()
                }
            }
        }
    }



}
