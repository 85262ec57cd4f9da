/*
 * Stand-in for Qiyu's internal ChannelHandlerContext.
 */
package com.qiyukf.channel.handler;

public interface ChannelHandlerContext {
    ChannelPipeline pipeline();

    Channel channel();

    ChannelHandlerContext fireHandlerAdded();

    void close();
}
