package com.ellezo.salt.utils;

import rx.Observer;

/**
 * An implementation of Observer with NO OP actions
 */
@SuppressWarnings("EmptyMethod")
public class AppObserver<T> implements Observer<T> {
    @Override
    public void onCompleted() {
    }

    /**
     * Errors are dropped silently unless a subclass overrides this.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(T o) {

    }
}
