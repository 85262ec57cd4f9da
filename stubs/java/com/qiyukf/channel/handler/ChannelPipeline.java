/*
 * Stand-in for Qiyu's internal ChannelPipeline.
 */
package com.qiyukf.channel.handler;

public interface ChannelPipeline {
    ChannelPipeline remove(ChannelHandler handler);

    ChannelHandlerContext context(ChannelHandler handler);
}
