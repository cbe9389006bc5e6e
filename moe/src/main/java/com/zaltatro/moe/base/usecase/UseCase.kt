package com.zaltatro.moe.base.usecase

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver

/**
 * Subclasses only build the source in createObservable. Threading and subscription tracking are
 * applied in execute.
 */
abstract class UseCase<T, in Params>(
        subscribeOn: Scheduler,
        observeOn: Scheduler
) {

    private val subscribeScheduler: Scheduler = subscribeOn
    private val observeScheduler: Scheduler = observeOn
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Builds an [Observable] which will be used when executing the current [UseCase].
     */
    abstract fun createObservable(params: Params): Observable<T>

    /**
     * Executes the current use case.

     * @param observer The observer that will listen to the observable built
     * *                 with [createObservable].
     */
    fun execute(observer: DisposableObserver<T>, params: Params) {
        // subscribeOn sets where the source runs wherever it appears in the chain. observeOn moves
        // the observer's callbacks onto observeScheduler.
        val observable: Observable<T> = this.createObservable(params)
                .subscribeOn(subscribeScheduler).observeOn(observeScheduler)
        // subscribeWith returns the same observer, which is then kept so that dispose can end it.
        addDisposable(observable.subscribeWith<DisposableObserver<T>>(observer))
    }

    /**
     * Disposes the current [CompositeDisposable] unless it is already disposed.
     */
    fun dispose() {
        // A second call finds the container already disposed and does nothing.
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

    /**
     * Adds a disposable to the current [CompositeDisposable].
     */
    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }
}
