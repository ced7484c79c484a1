/*
 * Describes one advert photo, either as a direct URL or as a server path plus hash with a list of
 * available size names. It builds the URL to load for a requested size. It is read from JSON
 * through the Gson names, passed as a Parcelable and can be Java-serialized. mUrl has no JSON name
 * and is set only through the URL constructor or a parcel.
 */
package ru.albenix.amru.models.advert;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.albenix.amru.settings.Constants;

public class AMPhoto implements Parcelable, Serializable {
    private static final long serialVersionUID = 1061503595051407499L;

    @SerializedName("path")
    private String mPath;
    @SerializedName("hash")
    private String mHash;
    @SerializedName("sizes")
    private List<String> mSizes = new ArrayList<>();
    @SerializedName("is_supplement")
    private boolean mIsSupplement;
    private String mUrl; // direct URL; when set, it takes precedence over path/hash

    /**
     * The field initializer has already created mSizes, so readStringList fills that list; the
     * read order mirrors writeToParcel.
     */
    public AMPhoto(Parcel source) {
        mPath = source.readString();
        mHash = source.readString();
        source.readStringList(mSizes);
        mIsSupplement = source.readByte() != 0;
        mUrl = source.readString();
    }

    /**
     * Leaves path and hash null and the size list empty, so getUrl returns this URL whenever it is
     * non-empty.
     */
    public AMPhoto(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getmPath() {
        return mPath;
    }

    public String getmHash() {
        return mHash;
    }

    public List<String> getmSizes() {
        return mSizes;
    }

    public boolean isSupplement() {
        return mIsSupplement;
    }

    /**
     * Without a direct URL the result is path/size/hash, or path/hash when no sizes are listed;
     * for path "p", hash "h" and a chosen size whose string value is "s", the result is "p/s/h".
     */
    public String getUrl(Constants.PhotoSize photoSize) {
        String url;

        if (!TextUtils.isEmpty(mUrl)) {
            url = mUrl;
        } else {
            photoSize = getAvailablePhotoSize(photoSize);

            if (photoSize == null)
                url = String.format("%s/%s", mPath, mHash);
            else
                url = String.format("%s/%s/%s", mPath, photoSize.getStringValue(), mHash);
        }
        return url;
    }

    // Falls back to the nearest smaller available size, or ORIGINAL if none is listed.
    private Constants.PhotoSize getAvailablePhotoSize(Constants.PhotoSize photoSize) {
        // An empty size list yields null, which getUrl turns into the path/hash form with no size
        // segment.
        Constants.PhotoSize actualPhotoSize = photoSize;

        if (mSizes.isEmpty()) {
            actualPhotoSize = null;
        } else {
            // Searches downward by ordinal from just below the requested size and takes the first
            // size listed. If ordinal 3 is requested and only ordinal 1's value is listed, ordinal
            // 1 is returned. If nothing below is listed, the result stays ORIGINAL.
            if (!mSizes.contains(photoSize.getStringValue())) {
                int currentIndex = photoSize.ordinal();
                actualPhotoSize = Constants.PhotoSize.ORIGINAL;

                for (int i = --currentIndex; i >= 0; i--) {
                    Constants.PhotoSize prevPhotoSize = Constants.PhotoSize.values()[i];
                    if (mSizes.contains(prevPhotoSize.getStringValue())) {
                        actualPhotoSize = prevPhotoSize;
                        break;
                    }
                }
            }
        }
        return actualPhotoSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mPath);
        parcel.writeString(mHash);
        parcel.writeStringList(mSizes);
        // The boolean goes out as one byte and is read back as true for any non-zero value.
        parcel.writeByte((byte) (mIsSupplement ? 1 : 0));
        parcel.writeString(mUrl);
    }

    public static final Creator<AMPhoto> CREATOR = new Creator<AMPhoto>() {
        @Override
        public AMPhoto createFromParcel(Parcel source) {
            return new AMPhoto(source);
        }

        @Override
        public AMPhoto[] newArray(int size) {
            return new AMPhoto[size];
        }
    };
}
