/*
 * Holds a paid option as it arrives: its price and old price, its buy and activity flags, end
 * date, recurring flags and the ids of any bundled services. Only the description can be changed
 * afterwards. Two methods turn the id into an icon resource.
 */
package ru.albenix.amru.model;

import java.io.Serializable;

import ru.albenix.amru.R;

/**
 * A paid service of an advert, or a package of them (its ids are in services).
 */
public class Service implements Serializable {
    private int id;
    private String title;
    private String shortTitle;
    private String description;
    private String hint;
    private int price;
    private int oldPrice;
    private boolean buyable;
    private boolean isPackage;
    private boolean active;
    private String endDate;
    private boolean recurring;
    private boolean hasRecurring;
    private boolean fakeNumber;
    /**
     * Ids of the services a package bundles. getServices hands out this same array, so a change
     * made through it changes this object.
     */
    private int[] services;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHint() {
        return hint;
    }

    public int getPrice() {
        return price;
    }

    public int getOldPrice() {
        return oldPrice;
    }

    public boolean isBuyable() {
        return buyable;
    }

    public boolean isPackage() {
        return isPackage;
    }

    public boolean isActive() {
        return active;
    }

    public String getEndDate() {
        return endDate;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public boolean isHasRecurring() {
        return hasRecurring;
    }

    /**
     * The package hides the seller's phone behind a substitute number.
     */
    public boolean isFakeNumber() {
        return fakeNumber;
    }

    public int[] getServices() {
        return services;
    }

    public int getSmallIconServiceRes() {
        // Ids 1 to 4 each map to their own small icon. Any other id, for example 7 or 101, falls
        // through to ic_service_other.
        switch (id) {
            case 1: return R.drawable.ic_service_premium;
            case 2: return R.drawable.ic_service_vip;
            case 3: return R.drawable.ic_service_turbo;
            case 4: return R.drawable.ic_service_incognito;
            default: return R.drawable.ic_service_other;
        }
    }

    public int getLargeIconPackageRes() {
        // Only id 101 gets the superboost art. Every other id, whether it is a package or not,
        // gets the boost one.
        return id == 101 ? R.drawable.ic_package_superboost : R.drawable.ic_package_boost;
    }
}
