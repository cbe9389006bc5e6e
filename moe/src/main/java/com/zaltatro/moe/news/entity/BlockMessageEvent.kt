/*
 * Plain holder pairing an integer click type with a post id.
 */
package com.zaltatro.moe.news.entity

class BlockMessageEvent(val clickType: Int, val post_id: String)
