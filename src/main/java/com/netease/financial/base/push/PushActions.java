/*
 * Builds a broadcast action name by appending a push type to a fixed prefix.
 */
package com.netease.financial.base.push;

public class PushActions {

    public static final String actionFor(String pushType) {
        return "com.netease.financial.intent.action." + pushType;
    }
}
