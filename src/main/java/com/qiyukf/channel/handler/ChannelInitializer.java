/*
 * Runs a subclass's channel setup once, when this handler is added to a pipeline, then removes
 * itself so it handles no later events. Being sharable, one instance can be added to many
 * pipelines.
 */
package com.qiyukf.channel.handler;

import com.qiyukf.nimlib.log.LogUtil;

@ChannelHandler.Sharable
public abstract class ChannelInitializer<C extends Channel> extends
    ChannelHandlerAdapter {

    protected abstract void initChannel(C channel);

    @Override
    public final void handlerAdded(ChannelHandlerContext ctx) throws Throwable {
        ChannelPipeline pipeline = ctx.pipeline();
        boolean success = false;
        try {
            initChannel((C) ctx.channel());
            // Removed before passing the handler-added event on, so the event reaches the handlers
            // that initChannel installed.
            pipeline.remove(this);
            ctx.fireHandlerAdded();
            success = true;
        } catch (Throwable t) {
            LogUtil.d("ChannelInitializer",
                "Failed to initialize a channel. Closing: " + ctx.channel(), t);
        } finally {
            // make sure this initializer does not stay in the pipeline
            if (pipeline.context(this) != null) {
                pipeline.remove(this);
            }
            // A throw from setup, removal or firing leaves success false, so the context is
            // closed.
            if (!success) {
                ctx.close();
            }
        }
    }
}
