/*
 * Base for use cases that build an Observable in a subclass, run its subscription on a background
 * executor, deliver results on a provided scheduler and keep the latest Subscription so it can be
 * cancelled.
 */
package com.netease.financial.usecase;

import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public abstract class BaseUseCase<T> {
    /**
     * Starts as an empty subscription so cancel works before execute has been called.
     */
    private Subscription subscription = Subscriptions.empty();

    private final BackgroundExecutor subscribeScheduler;

    private final SchedulerProvider observeScheduler;

    protected BaseUseCase(BackgroundExecutor subscribeScheduler, SchedulerProvider observeScheduler) {
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
    }

    /**
     * 创建一个Observable
     *
     * @return 返回创建好的Observable
     */
    protected abstract Observable createObservable();

    /**
     * 通过给定的Subscriber来订阅并执行相关任务
     *
     * @param subscriber 给定的Subscriber
     */
    public void execute(Subscriber subscriber) {
        // Each call replaces the stored subscription, so cancel only reaches the one from the
        // latest execute.
        subscription = createObservable()
                .subscribeOn(Schedulers.from(subscribeScheduler))
                .observeOn(observeScheduler.getScheduler())
                .subscribe(subscriber);
    }

    /**
     * 取消订阅
     */
    public void cancel() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
