/*
 * Marker interface that adds nothing to the SDK's unread-count change listener.
 */
package com.netease.financial.base.chat;

import com.qiyukf.unicorn.api.UnreadCountChangeListener;

public interface UnreadListener extends UnreadCountChangeListener {
}
