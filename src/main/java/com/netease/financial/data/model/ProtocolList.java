package com.netease.financial.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProtocolList extends BaseResponse {

    /**
     * Null when the key is absent. ModelMapper.toProtocolList iterates this list without a null
     * check.
     */
    @SerializedName("protocols")
    private List<Protocol> protocols;

    public List<Protocol> getProtocols() {
        return protocols;
    }

    public void setProtocols(List<Protocol> protocols) {
        this.protocols = protocols;
    }
}
