package com.netease.financial.module.browser;

public interface BrowserView {
}
