/*
 * A read-only holder: all ten fields are Strings with getters only, so dates such as registerDate
 * and issueDate stay as text. Lacking a serialVersionUID, its serial form changes whenever its
 * fields change, which breaks copies stored earlier.
 */
package com.pelrofen.vlcardscansdk;

import java.io.Serializable;

/**
 * What a scan reads from a vehicle licence.
 */
public class ResultData implements Serializable {
    private String plateNo;
    private String type;
    private String owner;
    private String address;
    private String useCharacter;
    private String model;
    private String vin;
    private String engineNo;
    private String registerDate;
    private String issueDate;

    public String getPlateNo() { return plateNo; }

    public String getType() { return type; }

    public String getOwner() { return owner; }

    public String getAddress() { return address; }

    public String getUseCharacter() { return useCharacter; }

    public String getModel() { return model; }

    public String getVin() { return vin; }

    public String getEngineNo() { return engineNo; }

    public String getRegisterDate() { return registerDate; }

    public String getIssueDate() { return issueDate; }
}
