package com.netease.financial.source;

/**
 * 数据源接口，用来封装获取数据的方式
 */
public interface DataSource<T> extends javax.inject.Provider<T> {
}
