/*
 * Closes the wrapped Fresco DataSource when RxJava cancels the emitter, stopping its request and
 * releasing its resources.
 */
package com.zaltatro.moe.community.logic

import com.facebook.datasource.DataSource

import io.reactivex.functions.Cancellable

/**
 * 取消时关闭对应的DataSource
 */
internal class DataSourceCancelAction(
        private val dataSource: DataSource<*>) : Cancellable {
    override fun cancel() {
        dataSource.close()
    }
}
