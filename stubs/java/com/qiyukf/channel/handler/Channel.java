/*
 * Stand-in for Qiyu's internal Channel.
 */
package com.qiyukf.channel.handler;

public interface Channel {
}
