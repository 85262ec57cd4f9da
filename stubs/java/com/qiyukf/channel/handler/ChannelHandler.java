/*
 * Stand-in for the channel-handler types of Qiyu's internal network layer, as ChannelInitializer uses them.
 */
package com.qiyukf.channel.handler;

import java.lang.annotation.Documented;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ChannelHandler {
    void handlerAdded(ChannelHandlerContext ctx) throws Throwable;

    @Inherited
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @interface Sharable {
    }
}
