/*
 * Subscribes Observables with lifecycle-bound disposal and maps a request code to offset result
 * codes for success and failure callbacks.
 */
package com.zaltatro.moe.common.ext

import android.arch.lifecycle.LifecycleOwner
import com.jalratia.wsing.base.BaseLogic
import com.zaltatro.moe.moe_test.RequestHelper
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs upstream work on the IO pool, delivers results on the main thread, and disposes when the
 * owner's lifecycle ends.
 */
fun <T : Any> Observable<T>.subscribeWithLifecycle(owner: LifecycleOwner, logicCallback: BaseLogic.LogicCallback, reqCode: Int) {
    this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable<T>(AndroidLifecycleScopeProvider.from(owner)))
            .subscribe(RequestHelper.newObserver(logicCallback, reqCode))
}

/**
 * With reqCode 1, toSuccess gives 201, toFail 405, toServerFail 32502 and toNetFail 32503.
 */
fun toSuccess(reqCode: Int): Int = reqCode + 200

fun toFail(reqCode: Int): Int = reqCode + 404

fun toNetFail(reqCode: Int): Int = reqCode + 32502

fun toServerFail(reqCode: Int): Int = reqCode + 32501

/**
 * This gives the same value as toServerFail.
 */
fun toOtherFail(reqCode: Int): Int = reqCode + 32501
