/*
 * Header row that shows the dealer's advert count as plural text, along with the dealer's logo.
 * Setting the dealer through alphaDealer stores it and asks the notifier to rebind the header, and
 * that bind passes the stored dealer to the holder.
 */
package ru.albenix.amru.ui.adapter.serp;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ru.albenix.amru.R;
import ru.albenix.amru.model.AlphaDealer;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.ui.adapter.viewholder.BindRecyclerHolder;
import ru.albenix.amru.utils.AndroidUtils;

public final class AlphaDealerInfoHeaderItem extends HeaderItem {
    /**
     * Must be set before the header is first bound, since the holder reads its fields without a
     * null check.
     */
    private AlphaDealer alphaDealer;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new Holder(inflater.inflate(R.layout.header_dealer_adverts, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((Holder) holder, position);
    }

    private void onBindViewHolder(Holder holder, int position) {
        holder.setAlphaDealerInfo(alphaDealer);
    }

    public void alphaDealer(AlphaDealer alphaDealer) {
        this.alphaDealer = alphaDealer;
        headerNotifier.onHeaderUpdated();
    }

    private static final class Holder extends BindRecyclerHolder {
        private final TextView nameShowroomView = bind(R.id.nameShowroomView);
        private final ImageView logoView = bind(R.id.logoView);

        public Holder(View itemView) {
            super(itemView);
        }

        public void setAlphaDealerInfo(AlphaDealer alphaDealer) {
            // The advert count picks the matching form from the adverts plural resource, and that
            // text goes into the name view.
            nameShowroomView.setText(AndroidUtils.quantityStr(nameShowroomView.getContext(), R.plurals.adverts, alphaDealer.getAdvertsCount()));

            // Picasso loads the logo into the image view asynchronously, and only when the dealer
            // has a logo value.
            if (alphaDealer.getLogo() != null)
                Registry.registry().getPicasso().load(alphaDealer.getLogo()).into(logoView);
        }
    }
}
