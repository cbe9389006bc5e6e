/*
 * Exposes image compression as a SchedulingUseCase that takes a source File and emits the
 * compressed File, deferring the work to CompressImageSubscriber until subscription.
 */
package com.zaltatro.moe.me.logic

import com.zaltatro.moe.base.usecase.SchedulingUseCase
import io.reactivex.Observable
import java.io.File

class CompressImageUseCase : SchedulingUseCase<File, File>() {
    override fun createObservable(params: File): Observable<File> {
        return Observable.create(CompressImageSubscriber(params))
    }
}
