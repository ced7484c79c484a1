/*
 * Photo attached to an advert, either local or loaded from the network, with loading and error
 * state. Builder collects paths and flags, and build fills pathOrigin from pathPhoto when it is
 * unset. The private constructor derives the id from pathPhoto's hash and stamps the creation
 * time, and equality and hashing use only the id.
 */
package ru.albenix.amru.model;

import com.google.common.base.Objects;

import java.io.Serializable;

public class AttachPhoto implements Serializable {

    private Long _id;
    private String pathPhoto;
    private String pathOrigin;
    private String pathValue;
    private boolean isLoading;
    private boolean isErrorLoading;
    private boolean isMainPhoto;
    private boolean isLocalPhoto;
    private long timeCreated;
    private String advertExternalId;

    private AttachPhoto(Builder builder) {
        // The id is pathPhoto's String hashCode widened to Long through its decimal text, e.g. a
        // hash of -5 gives -5L. pathPhoto must be non-null, and different paths with the same hash
        // get the same id.
        this._id = Long.valueOf(Integer.toString(builder.pathPhoto.hashCode()));
        this.pathPhoto = builder.pathPhoto;
        this.pathOrigin = builder.pathOrigin;
        this.pathValue = builder.pathValue;
        this.advertExternalId = builder.advertExternalId;
        // The builder never sets an error, so isErrorLoading starts false.
        this.isLoading = builder.isLoading;
        this.isMainPhoto = builder.isMain;
        this.isLocalPhoto = builder.isLocalPhoto;
        this.timeCreated = System.currentTimeMillis();
    }

    /**
     * Leaves every field null or false, including the id, until setters fill them.
     */
    public AttachPhoto() {
    }

    public Long getId() {
        return _id;
    }

    public void setId(Long id) {
        this._id = id;
    }

    public String getAdvertExternalId() {
        return advertExternalId;
    }

    public void setAdvertExternalId(String advertExternalId) {
        this.advertExternalId = advertExternalId;
    }

    public String getPathValue() {
        return pathValue;
    }

    public void setPathValue(String pathValue) {
        this.pathValue = pathValue;
    }

    public String getPathPhoto() {
        return pathPhoto;
    }

    public void setPathPhoto(String pathPhoto) {
        this.pathPhoto = pathPhoto;
    }

    public String getPathOrigin() {
        return pathOrigin;
    }

    public void setPathOrigin(String pathOrigin) {
        this.pathOrigin = pathOrigin;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isErrorLoading() {
        return isErrorLoading;
    }

    public void setErrorLoading(boolean errorLoading) {
        isErrorLoading = errorLoading;
    }

    public boolean isMainPhoto() {
        return isMainPhoto;
    }

    public void setMainPhoto(boolean mainPhoto) {
        isMainPhoto = mainPhoto;
    }

    public boolean isLocalPhoto() {
        return isLocalPhoto;
    }

    public void setLocalPhoto(boolean localPhoto) {
        isLocalPhoto = localPhoto;
    }

    /**
     * A main photo counts only if its load did not fail.
     */
    public boolean isSuccessMainPhoto() {
        return isMainPhoto && !isErrorLoading;
    }

    /**
     * True once loading is off and no error was flagged.
     */
    public boolean isSuccessLoaded() {
        return !isErrorLoading && !isLoading;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() is compared exactly, so an AddAttachPhoto never equals a plain AttachPhoto
        // with the same id; two objects with null ids are equal.
        if (o == null || getClass() != o.getClass()) return false;
        AttachPhoto that = (AttachPhoto) o;
        return Objects.equal(_id, that._id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(_id);
    }

    public static class Builder {

        private String pathPhoto;
        private String pathOrigin;
        private String pathValue;
        private String advertExternalId;
        private boolean isLoading;
        /**
         * Photos count as local unless fromNet is called.
         */
        private boolean isLocalPhoto = true;
        private boolean isMain;

        public Builder() {
        }

        public Builder setPathPhoto(String pathPhoto) {
            this.pathPhoto = pathPhoto;
            return this;
        }

        public Builder setPathOrigin(String pathOrigin) {
            this.pathOrigin = pathOrigin;
            return this;
        }

        public Builder setPathValue(String pathValue) {
            this.pathValue = pathValue;
            return this;
        }

        public Builder setAdvertExternalId(String advertExternalId) {
            this.advertExternalId = advertExternalId;
            return this;
        }

        public Builder loading() {
            isLoading = true;
            return this;
        }

        public Builder fromNet() {
            isLocalPhoto = false;
            return this;
        }

        public Builder setMain(boolean main) {
            isMain = main;
            return this;
        }

        public AttachPhoto build() {
            // When no origin path was given, the displayed path doubles as the origin. This writes
            // back into the builder, so a reused builder keeps that origin even if pathPhoto
            // changes afterwards.
            pathOrigin = pathOrigin == null ? pathPhoto : pathOrigin;
            return new AttachPhoto(this);
        }
    }
}
