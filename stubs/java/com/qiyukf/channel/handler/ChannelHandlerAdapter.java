/*
 * Stand-in for Qiyu's internal ChannelHandlerAdapter.
 */
package com.qiyukf.channel.handler;

public abstract class ChannelHandlerAdapter implements ChannelHandler {
    @Override
    public void handlerAdded(ChannelHandlerContext ctx) throws Throwable {
    }
}
