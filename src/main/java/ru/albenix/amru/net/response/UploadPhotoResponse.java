/*
 * Exposes the single string value returned for an uploaded photo.
 */
package ru.albenix.amru.net.response;

import java.io.Serializable;

public class UploadPhotoResponse extends BaseResponse implements Serializable {
    private String value;

    public String getValue() {
        return value;
    }
}
