package com.netease.financial.data.repository;

import dagger.internal.Factory;

/**
 * Single-element enum used as a stateless factory. Each get() still returns a new FileManager.
 */
public enum FileManagerFactory implements Factory<FileManager> {
    INSTANCE;

    public static Factory<FileManager> getInstance() {
        return INSTANCE;
    }

    @Override
    public FileManager get() {
        return new FileManager();
    }
}
