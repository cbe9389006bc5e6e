package com.zaltatro.moe.base.usecase;

import io.reactivex.observers.DisposableObserver;

/** An observer of a use case that only needs its values: errors and the end are let pass. */
public abstract class DefaultObserver<T> extends DisposableObserver<T> {

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
