/*
 * Default constructor subscribes on Schedulers.io() and observes on the Android main thread; the
 * other forwards both schedulers unchanged.
 */
package com.zaltatro.moe.base.usecase

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class SchedulingUseCase<T : Any, Params> : UseCase<T, Params> {
    constructor() : this(Schedulers.io(), AndroidSchedulers.mainThread())
    constructor(subscribeOn: Scheduler, observeOn: Scheduler) : super(subscribeOn, observeOn)
}
