/*
 * Holds a room's title and subtitle; the subtitle is read from the sub_title key through
 * SerializedName.
 */
package ru.albenix.amru.net.response.chat;

import com.google.gson.annotations.SerializedName;

public class Title {
    private String title;

    @SerializedName("sub_title")
    private String subTitle;

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }
}
