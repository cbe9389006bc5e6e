/*
 * A use case that registers itself on the given Lifecycle and calls the inherited dispose() when
 * that lifecycle reaches ON_DESTROY.
 */
package com.zaltatro.moe.base.usecase

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import io.reactivex.Scheduler

abstract class AutoDisposeUseCase<T : Any, Params> : SchedulingUseCase<T, Params>,
        LifecycleObserver {
    /**
     * Keeps the default io and main-thread schedulers from SchedulingUseCase.
     */
    constructor(lifecycle: Lifecycle) : super() {
        lifecycle.addObserver(this)
    }

    constructor(subscribeOn: Scheduler,
                observeOn: Scheduler,
                lifecycle: Lifecycle) : super(subscribeOn, observeOn) {
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun autoDispose() {
        dispose()
    }
}
