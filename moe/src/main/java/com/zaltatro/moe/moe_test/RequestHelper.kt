/*
 * Turns the events of an RxJava request into calls on a BaseLogic.LogicCallback. It packs the
 * outcome into a UIGeter along with a status derived from the request code. newObserver wraps a
 * LogicCallbackObserver. Its onNext reports success or failure from a BaseResponse, onError maps
 * the exception class to a status and a localized message, and onComplete reports nothing.
 */
package com.zaltatro.moe.moe_test

import android.support.annotation.StringRes

import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.UIGeter
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.common.ext.toFail
import com.zaltatro.moe.common.ext.toNetFail
import com.zaltatro.moe.common.ext.toOtherFail
import com.zaltatro.moe.common.ext.toServerFail
import com.zaltatro.moe.common.ext.toSuccess
import com.pixiv.dfghsa.R

import io.reactivex.observers.DisposableObserver

import java.io.IOException
import java.net.ConnectException

import retrofit2.adapter.rxjava2.HttpException

object RequestHelper {

    fun <T> newObserver(logicCallback: BaseLogic.LogicCallback, reqCode: Int) : DisposableObserver<T> {
        return LogicCallbackObserver(logicCallback, reqCode)
    }

    class LogicCallbackObserver<T>(private val logicCallback: BaseLogic.LogicCallback, private val reqCode : Int) : DisposableObserver<T>() {
        override fun onComplete() {
        }

        override fun onNext(t: T) {
            val uiGeter = UIGeter()
            if(t is BaseResponse<*>) {
                uiGeter.isSuccess = t.isSuccess
                uiGeter.message = t.message
                uiGeter.returnCode = t.statusCode
                // Data is copied only on success. A failed response still carries its message and
                // status code.
                if(t.isSuccess) {
                    uiGeter.returnObject = t.data
                    logicCallback.onLogicCallback(uiGeter, toSuccess(reqCode))
                } else {
                    logicCallback.onLogicCallback(uiGeter, toFail(reqCode))
                }
            } else {
                // A value that is not a BaseResponse is sent with a fail status and a UIGeter
                // whose fields were never set.
                logicCallback.onLogicCallback(uiGeter, toFail(reqCode))
            }
        }

        // Maps the error type to a user message and a request status code
        override fun onError(e: Throwable) {
            val message: String
            // Order matters here. ConnectException is a subclass of IOException, so it must be
            // tested first, or connection failures would fall into the server branch.
            val status = when(e) {
                is ConnectException -> {
                    message = getString(R.string.other_net_err)
                    toNetFail(reqCode)
                }
                is HttpException,
                is retrofit2.HttpException,
                is IOException -> {
                    message = getString(R.string.server_err)
                    toServerFail(reqCode)
                }
                else -> {
                    message = getString(R.string.server_err_whit_code)
                    toOtherFail(reqCode)
                }
            }
            // Only isSuccess and message are set for errors. returnCode and returnObject stay
            // unset.
            val uiGeter = UIGeter()
            uiGeter.isSuccess = false
            uiGeter.message = message
            logicCallback.onLogicCallback(uiGeter, status)
        }
    }

    fun getString(@StringRes id : Int) : String{
        // Strings are resolved through the application held by MyApplication, not through a
        // caller's context.
        return MyApplication.getInstance().application.getString(id)
    }

}
