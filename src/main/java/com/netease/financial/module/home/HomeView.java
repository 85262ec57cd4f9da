package com.netease.financial.module.home;

public interface HomeView {

    void refreshContent();
}
