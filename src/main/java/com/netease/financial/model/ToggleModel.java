/*
 * Carries one enabled flag with the result fields; it can only be set.
 */
package com.netease.financial.model;

public class ToggleModel extends NfsModel {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
