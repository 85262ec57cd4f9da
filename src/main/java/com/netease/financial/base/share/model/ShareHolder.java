/*
 * A share payload that carries text fields, read from JSON by Gson under the keys in
 * @SerializedName, plus an optional Bitmap. fromJson turns an org.json object into a holder by
 * passing its string form to Gson. The Parcel constructor and writeToParcel move all nine fields,
 * in the same order, when the holder is passed through Android parcels.
 */
package com.netease.financial.base.share.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class ShareHolder implements Parcelable {
    /**
     * The "" defaults stay when a key is absent, because Gson builds the object through the no-arg
     * constructor. A key given as JSON null sets the field to null.
     */
    @SerializedName("title")
    public String title = "";

    @SerializedName("desc")
    public String description = "";

    @SerializedName("imgUrl")
    public String imageUrl = "";

    @SerializedName("link")
    public String webUrl = "";

    @SerializedName("type")
    public String type = "";

    @SerializedName("dataUrl")
    public String dataUrl = "";

    @SerializedName("extra")
    public String extra = "";

    @SerializedName("sourceType")
    public String sourceType = "";


    /**
     * Set in code rather than from typical JSON. In the senders a non-null bitmap picks image
     * sharing instead of web-page sharing.
     */
    public @SerializedName("bitmapType")
    Bitmap  bitmap;



    /**
     * Goes through json.toString(), so a null json throws NullPointerException before Gson runs.
     */
    public static ShareHolder fromJson(JSONObject json) {
        Gson gson = new Gson();
        return gson.fromJson(json.toString(), ShareHolder.class);
    }

    @Override
    public String toString() {
        // Leaves out bitmap, so logging a holder never dumps image data.
        return "ShareHolder{" +
                "title='"       + title + '\'' +
                ", description='" + description + '\'' +
                ", imageUrl='"    + imageUrl + '\'' +
                ", webUrl='"      + webUrl + '\'' +
                ", type='"        + type + '\'' +
                ", dataUrl='"     + dataUrl + '\'' +
                ", extra='"       + extra + '\'' +
                ", sourceType='"  + sourceType + '\'' +
                '}';
    }

    public ShareHolder() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering either side would shift every
     * later field.
     */
    protected ShareHolder(Parcel in) {
        title = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        webUrl = in.readString();
        type = in.readString();
        dataUrl = in.readString();
        extra = in.readString();
        sourceType = in.readString();
        // The Bitmap goes last and may come back null if null was written.
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(webUrl);
        dest.writeString(type);
        dest.writeString(dataUrl);
        dest.writeString(extra);
        dest.writeString(sourceType);
        dest.writeParcelable(bitmap, flags);
    }

    /**
     * Android finds this static field by reflection to rebuild holders from a Parcel. It must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<ShareHolder> CREATOR = new Parcelable.Creator<ShareHolder>() {
        public ShareHolder createFromParcel(Parcel in) {
            return new ShareHolder(in);
        }

        public ShareHolder[] newArray(int size) {
            return new ShareHolder[size];
        }
    };
}
