package com.netease.financial.base.jsbridge;

public interface Handlers {

    interface Handler2
    {
        void handle(JsBridge.Command command);
    }
}
