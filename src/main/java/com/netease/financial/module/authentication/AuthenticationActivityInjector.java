/*
 * Fills an AuthenticationActivity's dependencies. injectMembers first lets the ToolbarActivity
 * injector set the inherited fields, then assigns the presenter provider's value to the activity's
 * presenter field. It rejects a null activity with a NullPointerException, and the constructor's
 * asserts check for null providers only when assertions are enabled.
 */
package com.netease.financial.module.authentication;

import com.netease.financial.ui.activity.ToolbarActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AuthenticationActivityInjector implements MembersInjector<AuthenticationActivity> {
  private final MembersInjector<ToolbarActivity> baseInjector;

  private final Provider<AuthenticationPresenter> presenterProvider;

  public AuthenticationActivityInjector(
      MembersInjector<ToolbarActivity> baseInjector,
      Provider<AuthenticationPresenter> presenterProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AuthenticationActivity> create(
      MembersInjector<ToolbarActivity> baseInjector,
      Provider<AuthenticationPresenter> presenterProvider) {
    return new AuthenticationActivityInjector(baseInjector, presenterProvider);
  }

  @Override
  public void injectMembers(AuthenticationActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }
}
