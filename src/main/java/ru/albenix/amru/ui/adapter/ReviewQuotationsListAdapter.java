/*
 * Shows review quotations in a RecyclerView, one item_review_quotation row per entry, and passes a
 * tap on a row to OnItemClickListener. Binding rows near the end of the list calls
 * LastCellVisibleListener so the caller can load more. addQuotations appends the next page and
 * reports the inserted range.
 */
package ru.albenix.amru.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.albenix.amru.R;
import ru.albenix.amru.model.ReviewQuotation;
import ru.albenix.amru.utils.Util;

public class ReviewQuotationsListAdapter extends RecyclerView.Adapter<ReviewQuotationsListAdapter.ReviewQuotationHolder> {
    //region fields
    //последняя ячека - мы получили данные и можно получить еще
    private LastCellVisibleListener mLastCellVisibleListener;

    //контекст
    private Context mContext;

    //список цитат из отзывов
    private ArrayList<ReviewQuotation> mQuotations;

    //интерфейс слушателя нажатий
    private final OnItemClickListener mListener;

    //endregion

    public ReviewQuotationsListAdapter(Context context, ArrayList<ReviewQuotation> quotations, LastCellVisibleListener lastCellListener,
                                       OnItemClickListener listener) {
        mContext = context;
        mQuotations = quotations;
        mListener = listener;
        mLastCellVisibleListener = lastCellListener;
    }

    public ArrayList<ReviewQuotation> getAllItems(){
        // Returns the adapter's own list, so changes made through it change what is shown.
        return mQuotations;
    }


    @Override
    public ReviewQuotationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_review_quotation, parent, false);
        return new ReviewQuotationHolder(itemView);
    }

    /**
     * заполняем contentview
     */
    @Override
    public void onBindViewHolder(ReviewQuotationHolder holder, int pos) {
        ReviewQuotation quotation = mQuotations.get(pos);
        holder.bind(quotation, mListener);

        // Fires when the row seven from the end is bound and again when the last row is bound:
        // with 20 items, at positions 13 and 19. With fewer than 7 items only the last row
        // triggers it, and binding those rows again when scrolling back fires it again.
        if((pos == getItemCount() - 7 || pos == getItemCount() - 1) && mLastCellVisibleListener != null)
            mLastCellVisibleListener.onLastCellVisible();
    }

    /**
     * количество элементов
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mQuotations != null ? mQuotations.size() : 0;
    }

    /**
     * добавляет цитаты в конец списка
     */
    public void addQuotations(ArrayList<ReviewQuotation> quotations){
        // Null or empty input returns early, so no insert event is sent.
        if(quotations == null || quotations.isEmpty()){
          return;
        }

        if(mQuotations == null || mQuotations.isEmpty()){
            // A null or empty list is replaced by the caller's list object itself, so later
            // appends go into that same object.
            mQuotations = quotations;

        } else{
            mQuotations.addAll(quotations);
        }

        // The inserted range starts at the old size: with 20 rows shown and 10 added, the start is
        // 20 and the count is 10.
        notifyItemRangeInserted(mQuotations.size() - quotations.size(), quotations.size());
    }

    /**
     * класс ViewHolder
     */
    public class ReviewQuotationHolder extends RecyclerView.ViewHolder {
        private ImageView quotationTypeIcon;
        private TextView quotationTitle;
        private TextView quotationDescription;
        private ImageView iconDetails;

        public ReviewQuotationHolder(View view) {
            super(view);

            quotationTypeIcon = (ImageView)view.findViewById(R.id.quotationTypeIcon);
            quotationTitle = (TextView)view.findViewById(R.id.quotationTitle);
            quotationDescription = (TextView)view.findViewById(R.id.quotationDescription);
            iconDetails = (ImageView)view.findViewById(R.id.iconDetails);
        }

        /**
         * заполняем данными из ReviewQuotation
         */
        public void bind(final ReviewQuotation quotation, final OnItemClickListener listener) {
            quotationTypeIcon.setImageResource(quotation.getIconRes());
            quotationTitle.setText(Util.fromHtml(quotation.getContent()));
            quotationDescription.setText(quotation.getName());

            // The details icon appears only for quotations that carry a non-empty review id.
            if(quotation.getReviewId() == null || quotation.getReviewId().isEmpty()) {
                iconDetails.setVisibility(View.GONE);
            } else {
                iconDetails.setVisibility(View.VISIBLE);
            }


            // A new listener is set on every bind, so a reused row always reports the quotation it
            // currently shows.
            itemView.setOnClickListener((v) -> {
                if (listener != null) {
                    listener.onQuotationClick(quotation);
                }
            });
        }
    }

    //region Listeners

    /**
     * интерфейс для получения нажатий на ячейку
     */
    public interface OnItemClickListener {
        void onQuotationClick(ReviewQuotation item);
    }

    /**
     * интерфейс для уведомления о показе последних ячеек
     */
    public interface LastCellVisibleListener {
        void onLastCellVisible();
    }

    //endregion
}
