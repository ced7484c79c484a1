/*
 * Fills the search-result header with a formatted advert count and, when a dealer is set, a block
 * showing the dealer's name, logo, in-stock car count and up to four photos. The dealer, its click
 * listener and the count live in fields. Each setter stores its value and asks the header notifier
 * to refresh, and the next bind copies the fields into the holder. The holder looks up its views
 * once. Each bind sets visibility explicitly on both branches so a reused holder does not keep an
 * earlier layout.
 */
package ru.albenix.amru.ui.adapter.serp;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.model.AlphaDealer;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.ui.adapter.viewholder.BindRecyclerHolder;
import ru.albenix.amru.utils.Convert;

public class AlphaDealerHeaderItem extends HeaderItem {

    /**
     * Null until alphaDealer is called, or when null is passed to it. The bind then hides the
     * dealer block.
     */
    private AlphaDealer alphaDealer;
    /**
     * Zero until advertCount is called, and the header still shows a count text built from it.
     */
    private long advertCount;
    private OnClickDealerListener onClickDealerListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new AlphaDealerViewHolder(inflater.inflate(R.layout.header_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((AlphaDealerViewHolder) holder, position);
    }

    private void onBindViewHolder(AlphaDealerViewHolder holder, int position) {
        holder.setAdvertCount(advertCount);
        holder.setAlphaDealerInfo(alphaDealer, onClickDealerListener);
    }

    public void alphaDealer(AlphaDealer alphaDealer, OnClickDealerListener onClickDealerListener) {
        this.alphaDealer = alphaDealer;
        this.onClickDealerListener = onClickDealerListener;
        // Notifying after both fields are assigned means the refresh sees the dealer and its
        // listener together.
        headerNotifier.onHeaderUpdated();
    }

    public void advertCount(long advertCount) {
        this.advertCount = advertCount;
        headerNotifier.onHeaderUpdated();
    }

    public interface OnClickDealerListener {
        void onClick(AlphaDealer alphaDealer);
    }

    protected static class AlphaDealerViewHolder extends BindRecyclerHolder {

        private final TextView countAdvertView = bind(R.id.countAdvertView);
        private final LinearLayout dealerContainer = bind(R.id.dealerContainer);
        private final TextView nameShowroomView = bind(R.id.nameShowroomView);
        private final ImageView logoView = bind(R.id.logoView);
        private final TextView countCarsView = bind(R.id.countCarsView);

        private final LinearLayout layoutForImage = bind(R.id.layoutForImage);
        private final ImageView imageDealerView1 = bind(R.id.imageDealerView1);
        private final ImageView imageDealerView2 = bind(R.id.imageDealerView2);
        private final ImageView imageDealerView3 = bind(R.id.imageDealerView3);
        private final ImageView imageDealerView4 = bind(R.id.imageDealerView4);

        public AlphaDealerViewHolder(View itemView) {
            super(itemView);
        }

        public void setAlphaDealerInfo(AlphaDealer alphaDealer, OnClickDealerListener onClickDealerListener) {
            // Only the container is hidden. A later non-null bind rewrites each inner view and
            // shows the container again.
            if (alphaDealer == null) {
                dealerContainer.setVisibility(View.GONE);
            } else {
                nameShowroomView.setText(alphaDealer.getTitle());
                if (alphaDealer.getLogo() != null) {
                    // Picasso loads asynchronously, so the logo view is shown right away and fills
                    // in when the image arrives.
                    Registry.registry().getPicasso().load(alphaDealer.getLogo()).into(logoView);
                    logoView.setVisibility(View.VISIBLE);
                } else {
                    logoView.setVisibility(View.GONE);
                }
                int count_cars = alphaDealer.getAdvertsCount();
                // The format string receives the count twice: once as the number, and once as the
                // input to Convert.getConvertCar for the text that follows it.
                countCarsView.setText(countCarsView.getContext().getString(R.string.search_result_in_stock, count_cars, Convert.getConvertCar(count_cars)));
                ArrayList<String> pictures = alphaDealer.getPhotos();
                // A null photo list would throw here. An empty list hides the whole photo row.
                int countPhoto = pictures.size();
                if (countPhoto == 0) {
                    layoutForImage.setVisibility(View.GONE);
                } else {
                    layoutForImage.setVisibility(View.VISIBLE);
                    setPhotos(countPhoto, pictures, imageDealerView1, imageDealerView2, imageDealerView3, imageDealerView4);
                }
                dealerContainer.setVisibility(View.VISIBLE);
                // The listener is checked at click time, so a dealer set with a null listener
                // still shows its block, but clicks do nothing.
                dealerContainer.setOnClickListener(view -> {
                    if (onClickDealerListener != null) {
                        onClickDealerListener.onClick(alphaDealer);
                    }
                });

            }
        }

        private void setPhotos(int countPhoto, List<String> pictures, ImageView... images) {
            // Caps loading at the four image views. With 7 photos, 4 are loaded. With 2 photos,
            // only views 1 and 2 are loaded, and views 3 and 4 are cleared.
            if (countPhoto > 3) {
                countPhoto = 4;
            }

            for (int count = 0; count < countPhoto; count++) {
                Registry.registry().getPicasso().load(pictures.get(count)).into(images[count]);
            }
            for (int count = countPhoto; count < images.length; count++) {
                // Cancelling first stops a load started by an earlier bind from landing in a view
                // that should now be empty.
                Registry.registry().getPicasso().cancelRequest(images[count]);
                images[count].setImageDrawable(null);
            }
        }

        public void setAdvertCount(long advertCount) {
            // The count is passed both as formatted by Convert.splitWithSpace and as the input to
            // Convert.getConvertAdvert for the text that follows it in the string.
            countAdvertView.setText(countCarsView.getContext().getString(R.string.search_result_count_advert, Convert.splitWithSpace(advertCount), Convert.getConvertAdvert(advertCount)));
        }
    }
}
