/*
 * A use case without parameters: execute(observer) passes the single NoParams object.
 */
package com.zaltatro.moe.base.usecase

import io.reactivex.observers.DisposableObserver

abstract class ObservableUseCase<T : Any>
    : SchedulingUseCase<T, ObservableUseCase.NoParams>() {
    fun execute(observer: DisposableObserver<T>) {
        execute(observer, NoParams)
    }

    object NoParams
}
