/*
 * A single callback that passes an icon URL string to the view.
 */
package com.netease.financial.module.main;

/**
 * Implemented by MainActivity; MainPresenter shows the footer activity icon through it.
 */
public interface MainView {

    void setFooterIcon(String iconUrl);
}
