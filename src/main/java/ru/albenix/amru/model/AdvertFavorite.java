package ru.albenix.amru.model;

import com.google.gson.Gson;

/**
 * A favourite of the old local list, which kept each advert as JSON.
 */
public class AdvertFavorite {
    public Long _id;
    private String advert;

    public static Advert convertFavoriteToAdvert(AdvertFavorite favorite) {
        return new Gson().fromJson(favorite.advert, Advert.class);
    }
}
