/*
 * Defines a cache for the latest app update entity: an observable read that takes a version code,
 * a save, and checks for presence and expiry.
 */
package com.netease.financial.data.repository;

import com.netease.financial.data.model.AppUpdateEntity;

import rx.Observable;

public interface AppUpdateCache {

    Observable<AppUpdateEntity> observeUpdate(int versionCode);

    void saveUpdate(AppUpdateEntity entity);

    boolean hasCache();

    boolean isExpired();

}
