/*
 * Fields are private with getters only, and no setter or constructor here fills them. With no
 * serialVersionUID, Java derives one from the class shape, so adding or removing a field breaks
 * reading copies serialized earlier.
 */
package com.pelrofen.idcardscan.sdk;

import java.io.Serializable;

/**
 * What a scan reads from an ID card.
 */
public class ResultData implements Serializable {
    private boolean front;
    private String name;
    private String sex;
    private String national;
    private String birthday;
    private String address;
    private String id;
    private String trimImagePath;
    private String issueauthority;
    private String validity;
    /**
     * An int, not a boolean, though its getter is named isComplete.
     */
    private int complete;
    private boolean colorImage;

    public boolean isFront() { return front; }

    public String getName() { return name; }

    public String getSex() { return sex; }

    public String getNational() { return national; }

    public String getBirthday() { return birthday; }

    public String getAddress() { return address; }

    public String getId() { return id; }

    public String getTrimImagePath() { return trimImagePath; }

    public String getIssueauthority() { return issueauthority; }

    public String getValidity() { return validity; }

    public int isComplete() { return complete; }

    public boolean isColorImage() { return colorImage; }
}
