/*
 * Read-only holder of a dealer's profile, exposing title, logo, official flag, contacts, schedule,
 * working hours, photos, statistics and advert count through getters only; nothing in the class
 * assigns its fields.
 */
package ru.albenix.amru.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AlphaDealer implements Serializable {
    private String title;
    private ArrayList<Statistic> stats;
    private String dealerId;
    private String logo;
    private boolean official;
    private ArrayList<String> workHours;
    private ArrayList<String> photos;
    /**
     * schedule is a single string, kept apart from the workHours list.
     */
    private String schedule;
    private String phone;
    private String address;
    /**
     * Boxed so that a missing count stays null, unlike official, which defaults to false.
     */
    private Integer advertsCount;

    public ArrayList<Statistic> getStats() {
        return stats;
    }

    public String getDealerId() {
        return dealerId;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public boolean isOfficial() {
        return official;
    }

    public String getSchedule() {
        return schedule;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public Integer getAdvertsCount() {
        return advertsCount;
    }

    public ArrayList<String> getWorkHours() {
        return workHours;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

}
