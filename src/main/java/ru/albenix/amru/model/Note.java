/*
 * Note text attached to an advert, with an id derived from the advert id so that each advert id
 * maps to one key.
 */
package ru.albenix.amru.model;

import java.io.Serializable;

public class Note implements Serializable {

    private Long _id;
    private String advertId;
    private String text;

    public Note() {
    }

    public Note(final String advertId, final String text) {
        // The id is the String hash of advertId widened to Long, so notes for the same advert id
        // always get the same _id; advertId must be non-null here.
        this._id = Long.valueOf(Integer.toString(advertId.hashCode()));
        this.advertId = advertId;
        this.text = text;
    }

    public void setId(final Long _id) {
        this._id = _id;
    }

    public Long getId() {
        return _id;
    }

    public String getAdvertId() {
        return advertId;
    }

    public void setAdvertId(final String advertId) {
        this.advertId = advertId;
    }

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }
}
