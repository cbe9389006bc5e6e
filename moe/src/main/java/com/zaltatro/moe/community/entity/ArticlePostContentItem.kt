/*
 * Generic wrapper that holds one piece of article content of any type.
 */
package com.zaltatro.moe.community.entity

class ArticlePostContentItem<T>(val data: T)
