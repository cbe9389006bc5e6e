/*
 * Builds RxJava observers that send a stream's lifecycle to optional UI callbacks: a LoadCallback,
 * a MessageShower or StateView, and a success lambda. Each factory method returns one private
 * observer class. Five of them unwrap a BaseResponse and use isSuccess, and in two cases non-null
 * data, to decide whether to pass the result on or to show text from ErrorMessages. In every class
 * onStart calls loadingView.onSuccess, and both onError and onComplete call loadingView.onFailure.
 * Each callback is nullable and is skipped with ?. when it is absent.
 */
package com.zaltatro.moe.base.usecase

import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.LoadCallback
import com.zaltatro.moe.base.MessageShower
import com.zaltatro.moe.base.StateView
import com.zaltatro.moe.common.ErrorMessages
import io.reactivex.observers.DisposableObserver

object ObserverFactory {
    /**
     * On success the data is passed to onSuccess even when it is null. On failure the response is
     * turned into text by ErrorMessages.toResponseMessage and shown on messageView.
     */
    fun <T> observerWithMessage(
        loadingView: LoadCallback? = null,
        messageView: MessageShower? = null,
        onSuccess: ((T) -> Unit)? = null
    ): DisposableObserver<BaseResponse<T>> {
        return LoadingMessageObserver(loadingView, onSuccess, messageView)
    }

    /**
     * Same as observerWithMessage, except that onSuccess is called only when data is also
     * non-null. For example, isSuccess true with null data shows the response message instead.
     */
    fun <T> observerWithNonNullData(
        loadingView: LoadCallback? = null,
        messageView: MessageShower? = null,
        onSuccess: ((T) -> Unit)? = null
    ): DisposableObserver<BaseResponse<T>> {
        return NonNullMessageObserver(loadingView, onSuccess, messageView)
    }

    /**
     * Differs from observerWithErrorView only in also requiring non-null data. Both report
     * failures through errorView.showError and put errorView into its loading state on start.
     */
    fun <T> observerWithError(
        loadingView: LoadCallback?,
        errorView: StateView?,
        onSuccess: ((T) -> Unit)?
    ): DisposableObserver<BaseResponse<T>> {
        return NonNullErrorObserver(errorView, loadingView, onSuccess)
    }

    fun <T> observerWithErrorView(
            loadingView: LoadCallback?,
            errorView: StateView?,
            onSuccess: ((T) -> Unit)?
    ): DisposableObserver<BaseResponse<T>> {
        return LoadingErrorObserver(errorView, loadingView, onSuccess)
    }

    /**
     * Does not unwrap BaseResponse. Each emitted T goes straight to onSuccess, and a Throwable
     * goes raw to onError with no ErrorMessages conversion.
     */
    fun <T> observerWithCallbacks(
        loadingView: LoadCallback?,
        onSuccess: ((T) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ): DisposableObserver<T> {
        return LoadingCallbackObserver(loadingView, onSuccess, onError)
    }

    /**
     * Hands the whole BaseResponse to onSuccess rather than its data, so the caller can read the
     * other fields of a successful response.
     */
    fun <T> observerWithResult(
        loadingView: LoadCallback?,
        messageView: MessageShower?,
        onSuccess: ((BaseResponse<T>) -> Unit)?
    ): DisposableObserver<BaseResponse<T>> {
        return ResultMessageObserver(loadingView, onSuccess, messageView)
    }

    private class LoadingMessageObserver<T>(
        private val loadingView: LoadCallback?,
        private val onSuccess: ((T) -> Unit)?,
        private val messageView: MessageShower?
    ) : DisposableObserver<BaseResponse<T>>() {
        /**
         * RxJava may call onNext several times before completing, and each response is judged on
         * its own.
         */
        override fun onNext(value: BaseResponse<T>) = handleResult(value)

        override fun onStart() {
            loadingView?.onSuccess()
        }

        private fun handleResult(value: BaseResponse<T>) {
            if (value.isSuccess) {
                // T is erased, so this cast is unchecked and does not fail here. A successful
                // response with null data reaches onSuccess as null.
                onSuccess?.invoke(value.data as T)
            } else {
                messageView?.showMessage(ErrorMessages.toResponseMessage(value))
            }
        }

        override fun onError(e: Throwable) {
            // In RxJava onError and onComplete are mutually exclusive terminal events, so the
            // loading callback has to be closed in both.
            loadingView?.onFailure()
            messageView?.showMessage(ErrorMessages.toErrorMessage(e))
        }

        override fun onComplete() {
            loadingView?.onFailure()
        }
    }

    private class NonNullMessageObserver<T>(
        private val loadingView: LoadCallback?,
        private val onSuccess: ((T) -> Unit)?,
        private val messageView: MessageShower?
    ) : DisposableObserver<BaseResponse<T>>() {
        override fun onNext(value: BaseResponse<T>) = handleResult(value)

        override fun onStart() {
            loadingView?.onSuccess()
        }

        private fun handleResult(value: BaseResponse<T>) {
            // The null check also lets data be cast to T for onSuccess without passing a null on.
            if (value.isSuccess && value.data != null) {
                onSuccess?.invoke(value.data as T)
            } else {
                messageView?.showMessage(ErrorMessages.toResponseMessage(value))
            }
        }

        override fun onError(e: Throwable) {
            loadingView?.onFailure()
            messageView?.showMessage(ErrorMessages.toErrorMessage(e))
        }

        override fun onComplete() {
            loadingView?.onFailure()
        }
    }

    private class NonNullErrorObserver<T>(
        private val errorView: StateView?,
        private val loadingView: LoadCallback?,
        private val onSuccess: ((T) -> Unit)?
    ) : DisposableObserver<BaseResponse<T>>() {
        override fun onNext(value: BaseResponse<T>) = handleResult(value)

        override fun onStart() {
            // Two views are told about the start: errorView enters its loading state and
            // loadingView gets onSuccess.
            errorView?.showLoading()
            loadingView?.onSuccess()
        }

        private fun handleResult(value: BaseResponse<T>) {
            if (value.isSuccess && value.data != null) {
                onSuccess?.invoke(value.data as T)
            } else {
                // For example, isSuccess true with null data ends up here, next to real
                // failures.
                errorView?.showError(ErrorMessages.toResponseMessage(value))
            }
        }

        override fun onError(e: Throwable) {
            loadingView?.onFailure()
            // Stream errors and failed responses share showError; here the text comes from
            // toErrorMessage instead of toResponseMessage.
            errorView?.showError(ErrorMessages.toErrorMessage(e))
        }

        override fun onComplete() {
            loadingView?.onFailure()
        }
    }

    private class LoadingErrorObserver<T>(
        private val errorView: StateView?,
        private val loadingView: LoadCallback?,
        private val onSuccess: ((T) -> Unit)?
    ) : DisposableObserver<BaseResponse<T>>() {
        override fun onNext(value: BaseResponse<T>) = handleResult(value)

        override fun onStart() {
            errorView?.showLoading()
            loadingView?.onSuccess()
        }

        private fun handleResult(value: BaseResponse<T>) {
            // No null check, so a successful response with null data still calls onSuccess, unlike
            // NonNullErrorObserver.
            if (value.isSuccess) {
                onSuccess?.invoke(value.data as T)
            } else {
                errorView?.showError(ErrorMessages.toResponseMessage(value))
            }
        }

        override fun onError(e: Throwable) {
            loadingView?.onFailure()
            errorView?.showError(ErrorMessages.toErrorMessage(e))
        }

        override fun onComplete() {
            loadingView?.onFailure()
        }
    }

    private class LoadingCallbackObserver<T>(
        private val loadingView: LoadCallback?,
        private val onSuccess: ((T) -> Unit)?,
        private val onError: ((Throwable) -> Unit)?
    ) : DisposableObserver<T>() {
        override fun onStart() {
            loadingView?.onSuccess()
        }

        /**
         * Called once per emitted item. The loading callback is told only at the start and at
         * termination, not per item.
         */
        override fun onNext(value: T) {
            onSuccess?.invoke(value)
        }

        override fun onError(e: Throwable) {
            loadingView?.onFailure()
            onError?.invoke(e)
        }

        override fun onComplete() {
            loadingView?.onFailure()
        }
    }

    private class ResultMessageObserver<T>(
        private val loadingView: LoadCallback?,
        private val onSuccess: ((BaseResponse<T>) -> Unit)?,
        private val messageView: MessageShower?
    ) : DisposableObserver<BaseResponse<T>>() {
        override fun onNext(value: BaseResponse<T>) = handleResult(value)

        override fun onStart() {
            loadingView?.onSuccess()
        }

        private fun handleResult(value: BaseResponse<T>) {
            if (value.isSuccess) {
                // The full response goes to the callback, so any null data is left to the caller
                // to check.
                onSuccess?.invoke(value)
            } else {
                messageView?.showMessage(ErrorMessages.toResponseMessage(value))
            }
        }

        override fun onError(e: Throwable) {
            loadingView?.onFailure()
            messageView?.showMessage(ErrorMessages.toErrorMessage(e))
        }

        override fun onComplete() {
            loadingView?.onFailure()
        }
    }
}
