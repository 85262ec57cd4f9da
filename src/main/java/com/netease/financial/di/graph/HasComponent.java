package com.netease.financial.di.graph;

/**
 * Implemented by activities that hand their DI component to their fragments.
 */
public interface HasComponent {
    Object getComponent();
}
