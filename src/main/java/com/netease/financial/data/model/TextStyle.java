package com.netease.financial.data.model;

import com.google.gson.annotations.SerializedName;

public class TextStyle {

    @SerializedName("name")
    private String name;

    /**
     * The JSON key is the lowercase "fontcolor", not the field name.
     */
    @SerializedName("fontcolor")
    private String fontColor;

    public String getName() { return name; }

    public String getFontColor() { return fontColor; }
}
