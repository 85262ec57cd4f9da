/*
 * Dagger members injector that fills LoginActivity's presenter field. injectMembers runs the
 * ToolbarActivity injector on the instance first, so inherited members are set, and then assigns
 * presenter from its provider. A null instance is rejected with a NullPointerException. The
 * constructor checks its arguments only by assert, which takes effect only when assertions are
 * enabled.
 */
package com.netease.financial.base.login;

import com.netease.financial.ui.activity.ToolbarActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivityMembersInjector implements MembersInjector<LoginActivity> {
  private final MembersInjector<ToolbarActivity> supertypeInjector;
  private final Provider<LoginPresenter> presenterProvider;

  public LoginActivityMembersInjector(
      MembersInjector<ToolbarActivity> supertypeInjector,
      Provider<LoginPresenter> presenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider's binding decides whether each injection gets a new presenter or a shared one.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<LoginActivity> create(
      MembersInjector<ToolbarActivity> supertypeInjector,
      Provider<LoginPresenter> presenterProvider) {
    return new LoginActivityMembersInjector(supertypeInjector, presenterProvider);
  }
}
