package com.netease.financial.scheduling;

import java.util.concurrent.Executor;

/**
 * Thread Strategy for SubscribeOn
 */

public interface BackgroundExecutor extends Executor {

}
