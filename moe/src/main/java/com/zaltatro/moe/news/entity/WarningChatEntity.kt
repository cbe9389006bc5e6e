/*
 * Subclass of ChatEntity with no added members, told apart only by type.
 */
package com.zaltatro.moe.news.entity

class WarningChatEntity : ChatEntity()
