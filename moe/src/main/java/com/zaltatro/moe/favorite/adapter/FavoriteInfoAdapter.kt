/*
 * Reuses CommunityPostAdapter unchanged for a list of Post items, passing the path provider and
 * list straight through.
 */
package com.zaltatro.moe.favorite.adapter

import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.community.adapter.CommunityPostAdapter
import com.zaltatro.moe.community.entity.Post

class FavoriteInfoAdapter(path: FilePathProvider, dataList: ArrayList<Post>) : CommunityPostAdapter(path, dataList)
