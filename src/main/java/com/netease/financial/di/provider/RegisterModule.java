package com.netease.financial.di.provider;

/**
 * The register screen's module. RegisterActivity has nothing injected, so it binds nothing.
 */
public class RegisterModule {
}
