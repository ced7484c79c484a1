/*
 * Header for the favourite adverts list: shows a count text formatted from favorite_max_count with
 * countAds, and reveals descriptionView only once the count has reached the limit.
 */
package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;

@EViewGroup(R.layout.header_favorite_adverts)
public class FavoriteAdvertsHeaderView extends LinearLayout {
    @ViewById LinearLayout baseLayout;
    @ViewById TextView countAdsView;
    @ViewById TextView descriptionView;

    public FavoriteAdvertsHeaderView(Context context) {
        super(context);
    }

    public void setData(int countAds, int limit) {
        // Example: countAds 50 with limit 50 shows the description; 49 hides it.
        if (countAds >= limit) {
            descriptionView.setVisibility(VISIBLE);
        } else {
            descriptionView.setVisibility(GONE);
        }
        countAdsView.setText(getResources().getString(R.string.favorite_max_count, countAds));
    }
}
