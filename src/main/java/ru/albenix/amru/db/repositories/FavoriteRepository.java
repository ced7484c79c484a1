/*
 * Reads stored favorites and converts each one into an Advert for code that works with Advert
 * objects; the class is marked deprecated.
 */
package ru.albenix.amru.db.repositories;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.albenix.amru.db.AmruSQLiteOpenHelper;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.AdvertFavorite;

@Deprecated
public class FavoriteRepository extends BaseRepository<AdvertFavorite> {

    public FavoriteRepository(Context context, AmruSQLiteOpenHelper databaseHelper) {
        super(AdvertFavorite.class, context, databaseHelper);
    }

    /**
     * Rows are converted in the order the database returns them and then reversed. With
     * insertion-ordered rows, the newest favorite comes first. No rows gives null, not an empty
     * list.
     */
    public List<Advert> getAllAdvert(){
        final List<AdvertFavorite> favoriteAdverts = getAll();

        if(favoriteAdverts != null && !(favoriteAdverts.isEmpty()) ){
            final List<Advert> advertList = new ArrayList<Advert>();
            for(AdvertFavorite advert : favoriteAdverts){
                final Advert advertTmp = AdvertFavorite.convertFavoriteToAdvert(advert);
                advertList.add(advertTmp);
            }
            Collections.reverse(advertList);
            return advertList;
        }
        return null;
    }

}
