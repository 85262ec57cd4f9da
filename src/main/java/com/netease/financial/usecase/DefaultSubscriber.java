/*
 * Events a subclass doesn't override are dropped, errors included, with no report.
 */
package com.netease.financial.usecase;

import rx.Subscriber;

/**
 * Subscriber whose callbacks do nothing; subclasses override the ones they need.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
