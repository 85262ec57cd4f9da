/*
 * Declares the callback that receives bridge commands forwarded by name.
 */
package com.netease.financial.base.jsbridge;

public interface Handlers {

    interface Handler
    {
        void handle(JsBridge.Command command);
    }
}
