/*
 * Keeps the HashMap<Int, Post> type at runtime for Gson deserialization.
 */
package com.zaltatro.moe.community.utils

import com.google.gson.reflect.TypeToken
import com.zaltatro.moe.community.entity.Post

class PostMapTypeToken : TypeToken<HashMap<Int, Post>>()
