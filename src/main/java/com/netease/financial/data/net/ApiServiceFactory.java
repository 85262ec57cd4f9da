/*
 * Builds the Retrofit client for the remote API and can swap in a wrapper around it. createService
 * configures a RestAdapter with the server URL from UrlConfig, an interceptor that adds an AppId
 * header, and a log level, then returns a proxy of NfsRestApiService. wrapService takes such a
 * service and tries to construct a wrapper class found by name, returning the original service if
 * that fails.
 */
package com.netease.financial.data.net;

import android.content.Context;

import com.netease.financial.common.url.UrlConfig;
import com.netease.financial.common.util.Logger;
import com.netease.financial.common.security.SecurityJNI;

import java.lang.reflect.Constructor;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class ApiServiceFactory {

    public static NfsRestApiService createService() {
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade requestFacade) {
                // The interceptor runs for each request, so getAppId is called again every time
                // and every request carries the header.
                requestFacade.addHeader("AppId", SecurityJNI.getAppId());
            }
        };

        // Request and response bodies are logged only when Logger.fullLogging is set.
        RestAdapter.LogLevel logLevel = Logger.fullLogging ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE;

        // The endpoint and Logger.fullLogging are read once, at build time, so changing either
        // later does not affect adapters already built.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(UrlConfig.getServerUrl())
                .setRequestInterceptor(requestInterceptor)
                .setLogLevel(logLevel)
                .build();

        // Each call builds a new adapter and proxy; RestDataSource keeps the instance it gets
        // here.
        return restAdapter.create(NfsRestApiService.class);
    }


    public static NfsRestApiService wrapService(Context context, NfsRestApiService service) {
        // The wrapper is loaded by name; without it the plain service is used
        try {
            Class wrapCls = Class.forName("com.netease.financial.data.net.AppUpdateInfoServiceWrapper");
            Constructor wrapConstructor = wrapCls.getConstructor(Context.class, NfsRestApiService.class);
            // The class must offer a public (Context, NfsRestApiService) constructor and extend
            // NfsRestApiServiceWrapper; otherwise an exception reaches the catch.
            return (NfsRestApiServiceWrapper) wrapConstructor.newInstance(context, service);
        } catch (Exception e) {
            // If the lookup, the construction or the cast fails, the stack trace is printed and
            // control falls through to return the unwrapped service.
            e.printStackTrace();
        }
        return service;
    }

}
