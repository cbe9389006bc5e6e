/*
 * Pairs a presenter that marks all messages read and releases resources with a view told of
 * success.
 */
package com.zaltatro.moe.news.logic

interface MessageReadContract {
    interface Presenter {
        /**
         * 标记全部消息为已读
         */
        fun markAllAsRead()

        fun release()
    }

    interface View {
        /**
         * 成功标记全部消息为已读
         */
        fun showAllMessageReadsSuccess()
    }
}
