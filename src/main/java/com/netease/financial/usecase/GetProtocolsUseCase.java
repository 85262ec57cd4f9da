/*
 * Passes the authToken given at construction to repository.fetchProtocols; the token is a fixed
 * string, not read from a source, so a token that changes later needs a new instance.
 */
package com.netease.financial.usecase;

import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;

import rx.Observable;

/**
 * The authToken is fixed at construction, so calling execute() again sends the same request to the
 * repository.
 */
public class GetProtocolsUseCase extends BaseUseCase {
    private String authToken;
    /**
     * Package-private and not final, unlike the other field; it is set only in the constructor.
     */
    DataRepositoryApi repository;

    public GetProtocolsUseCase(String authToken, DataRepositoryApi repository,
                         BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.authToken = authToken;
        this.repository = repository;
    }

    @Override
    protected Observable createObservable() {
        return repository.fetchProtocols(authToken);
    }
}
