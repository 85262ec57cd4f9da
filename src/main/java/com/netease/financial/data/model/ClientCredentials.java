/*
 * Holds a client ID and secret that Gson writes under the keys clientId and clientSecret; the
 * class has setters but no getters.
 */
package com.netease.financial.data.model;

import com.google.gson.annotations.SerializedName;

public class ClientCredentials {
    @SerializedName("clientId")
    private String clientId;

    @SerializedName("clientSecret")
    private String clientSecret;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
