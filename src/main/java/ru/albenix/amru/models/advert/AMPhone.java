/*
 * Read-only phone entry of an advert, filled from JSON through the Gson field names, passed
 * between Android components as a Parcelable and also Java-serializable.
 */
package ru.albenix.amru.models.advert;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AMPhone implements Parcelable, Serializable {
    private static final long serialVersionUID = 7983976298899497850L;

    @SerializedName("phone")
    private String mPhone;
    @SerializedName("time")
    private String mTime;
    @SerializedName("ext")
    private String mExt;

    /**
     * Reads the three strings in the same order writeToParcel writes them; changing one side
     * without the other shifts the values into the wrong fields.
     */
    public AMPhone(Parcel source) {
        mPhone = source.readString();
        mTime = source.readString();
        mExt = source.readString();
    }

    public String getPhone() {
        return mPhone;
    }

    public String getTime() {
        return mTime;
    }

    public String getExt() {
        return mExt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mPhone);
        parcel.writeString(mTime);
        parcel.writeString(mExt);
    }

    @Override
    public String toString() {
        // Puts number, time and extension on separate lines; a missing part prints as "null".
        return String.format("%s\n%s\n%s", mPhone, mTime, mExt);
    }

    public static final Creator<AMPhone> CREATOR = new Creator<AMPhone>() {
        @Override
        public AMPhone createFromParcel(Parcel source) {
            return new AMPhone(source);
        }

        @Override
        public AMPhone[] newArray(int size) {
            return new AMPhone[size];
        }
    };
}
