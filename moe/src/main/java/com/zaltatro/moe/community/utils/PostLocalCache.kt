/*
 * Keeps posts keyed by post_id in memory and saves the whole map as one Gson JSON string under a
 * single preferences key. The map is read lazily through postMap whenever it is empty. savePost
 * marks the view time, stores the post and rewrites the entire JSON. clearPosts empties both the
 * memory map and the stored string.
 */
package com.zaltatro.moe.community.utils

import android.text.TextUtils
import com.zaltatro.framework.component.debug.KGLog
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.utils.MoePrefs
import com.zaltatro.moe.base.utils.json2.JsonUtils
import com.zaltatro.moe.community.entity.Post

object PostLocalCache {

    private var cachedPosts = HashMap<Int, Post>()

    // Loads the saved posts from the preferences on first access
    val postMap: HashMap<Int, Post>?
        get() {
            // An empty map triggers a reload, so it also re-reads after clearPosts or when nothing
            // is saved.
            if (cachedPosts.size == 0) {
                loadPosts()
            }
            return cachedPosts
        }

    private fun loadPosts() {
        val recordPostList = MoePrefs.getSharedString(MyApplication.getContext(), "KEY_SYNC_OLD_PREFRE_DATA", "")
        // Stored strings of 10 or fewer characters are treated as nothing saved, and the current
        // map is kept.
        if (TextUtils.isEmpty(recordPostList) || recordPostList.length <= 10) {
            return
        }
        var map: HashMap<Int, Post>
        try {
            val type = PostMapTypeToken().type
            map = JsonUtils.getGson().fromJson<HashMap<Int, Post>>(recordPostList, type)
        } catch (e: Exception) {
            if (KGLog.isDebug()) e.printStackTrace()
            map = HashMap<Int, Post>()
        }

        cachedPosts = map
    }

    fun savePost(post: Post?) {
        if (post == null) {
            return
        }
        post.local_look_time = System.currentTimeMillis()
        // A post with the same post_id overwrites the earlier entry.
        postMap?.put(post.post_id, post)
        MoePrefs.putSharedString(MyApplication.getContext(), "KEY_SYNC_OLD_PREFRE_DATA", JsonUtils.getGson().toJson(cachedPosts))
    }

    fun clearPosts() {
        cachedPosts.clear()
        MoePrefs.putSharedString(MyApplication.getContext(), "KEY_SYNC_OLD_PREFRE_DATA", "")
    }
}
