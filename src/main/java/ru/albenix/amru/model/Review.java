/*
 * Exposes a review's text parts, like and dislike counts, car, author, rating and photos through
 * getters only, with no setters.
 */
package ru.albenix.amru.model;

import java.io.Serializable;

import java.util.ArrayList;

/**
 * An owner's review of a car.
 */
public class Review implements Serializable {
    private String title;
    private String content;
    private String advantages;
    private String disadvantages;
    private String experience;
    /**
     * Kept as raw text; no date parsing happens here.
     */
    private String createdAt;
    /**
     * A Java int cannot be null, so an unset count reads as 0.
     */
    private int like;
    private int dislike;
    private Car car;
    private User user;
    private ReviewRating rating;
    private ArrayList<PhotoCar> photos;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAdvantages() {
        return advantages;
    }

    public String getDisadvantages() {
        return disadvantages;
    }

    public String getExperience() {
        return experience;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getLike() {
        return like;
    }

    public int getDislike() {
        return dislike;
    }

    public Car getCar() {
        return car;
    }

    public User getUser() {
        return user;
    }

    public ReviewRating getRating() {
        return rating;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<PhotoCar> getPhotos() {
        return photos;
    }

    /**
     * Car and User are Serializable because writing a Review also writes them. ReviewRating and
     * PhotoCar must be Serializable too, or serializing a review that holds one fails.
     */
    public static class Car implements Serializable {
        private String fullName;
        private String techDescription;

        public String getFullName() {
            return fullName;
        }

        public String getTechDescription() {
            return techDescription;
        }
    }

    public static class User implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
