/*
 * Empty marker interface that the activity implements, so the presenter can hold it as its view.
 */
package com.netease.financial.base.lockpattern.patternunlock;

public interface PatternUnlockView {
}
