/*
 * Shows the user's own adverts as list rows, using one of three layouts chosen per advert: adverts
 * that need payment, published adverts, and all the others. createView inflates the layout for the
 * row's type and stores a matching view holder in the view's tag. bindView reads that holder back
 * and calls its setData. Each holder fills the shared fields (name, generation, price, views,
 * date, first photo) and then adds its own part: active services and a sell-faster link, a
 * pay-to-publish button, or a status and blocking reasons. Clicks go to the listener passed to the
 * constructor, and a second listener is told when binding nears the end of the list.
 */
package ru.albenix.amru.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.PhotoCar;
import ru.albenix.amru.model.Service;
import ru.albenix.amru.model.StatusInfo;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.ui.adapter.serp.SerpAdapter;
import ru.albenix.amru.ui.adapter.viewholder.BindViewHolder;
import ru.albenix.amru.ui.listener.DefaultFavoriteWidget;
import ru.albenix.amru.ui.listener.OnUserAdvertActionListener;
import ru.albenix.amru.ui.widgets.ActiveServiceView;
import ru.albenix.amru.ui.widgets.ActiveServiceView_;
import ru.albenix.amru.utils.AdvertHelper;
import ru.albenix.amru.utils.Convert;
import ru.albenix.amru.utils.ServicesUtils;

public class UserAdvertListAdapter extends BindAdapter {


    /**
     * View type ids must stay within 0 to getViewTypeCount() - 1, here 0 to 2, because Android's
     * adapter view recycling requires that range.
     */
    private static final int ITEM_TYPE_PUBLISHED = 0;
    private static final int ITEM_TYPE_OTHER = 1;
    private static final int ITEM_TYPE_PAY_TO_PUBLISH = 2;

    /**
     * Stored as given by the caller, so changes the caller makes to this list show up in getCount
     * and in later binds.
     */
    private List<Advert> advertList;
    private Context context;
    private OnUserAdvertActionListener advertActionListener;
    private SerpAdapter.LastCellVisibleListener lastCellVisibleListener;

    public UserAdvertListAdapter(Context context, List<Advert> advertList
            , OnUserAdvertActionListener advertActionListener) {
        this.context = context;
        this.advertList = advertList;
        this.advertActionListener = advertActionListener;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public UserAdvertListAdapter setLastCellVisibleListener(SerpAdapter.LastCellVisibleListener lastCellVisibleListener) {
        this.lastCellVisibleListener = lastCellVisibleListener;
        return this;
    }

    @Override
    public int getCount() {
        return advertList.size();
    }

    @Override
    public Object getItem(int position) {
        return advertList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Must match the three ITEM_TYPE constants that getItemViewType can return.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Advert ad = advertList.get(position);
        int type;
        // needToPay is checked first, so an advert that both needs payment and is published gets
        // the pay-to-publish layout, not the published one.
        if (ad.needToPay()) {
            type = ITEM_TYPE_PAY_TO_PUBLISH;
        } else if (ad.isPublished()) {
            type = ITEM_TYPE_PUBLISHED;
        } else {
            type = ITEM_TYPE_OTHER;
        }

        return type;
    }

    @Override
    protected View createView(ViewGroup parent, int position) {
        // The type is computed again from the advert at this position. The default branch handles
        // ITEM_TYPE_OTHER.
        final int typeView = getItemViewType(position);
        View itemView;
        switch (typeView) {
            case ITEM_TYPE_PAY_TO_PUBLISH: {
                itemView = LayoutInflater.from(context).inflate(R.layout.item_user_advert_pay_to_publish
                        , parent, false);
                itemView.setTag(new ViewHolderPayToPublish(itemView));
                break;
            }

            case ITEM_TYPE_PUBLISHED: {
                itemView = LayoutInflater.from(context).inflate(R.layout.item_user_advert_with_services
                        , parent, false);
                itemView.setTag(new ViewHolderStatusPublished(itemView));
                break;
            }

            default: {
                itemView = LayoutInflater.from(context).inflate(R.layout.item_user_advert, parent, false);
                itemView.setTag(new ViewHolderOtherStatuses(itemView));
                break;
            }
        }
        return itemView;
    }

    @Override
    protected void bindView(View view, int position) {
        // The cast depends on createView having set an AdvertViewHolder subclass as the tag. A
        // recycled view keeps the holder that matches its layout type.
        AdvertViewHolder holder = (AdvertViewHolder) view.getTag();
        Advert advert = advertList.get(position);
        holder.setData(advert, position);

        // Fires at two positions: six rows before the end and the last row. With 20 items, that is
        // positions 14 and 19. With fewer than six items, getCount() - 6 is negative, so only the
        // last row fires. It fires again each time one of those rows is rebound.
        if ((position == getCount() - 6 || position == getCount() - 1) && lastCellVisibleListener != null) {
            lastCellVisibleListener.onLastCellVisible();
        }
    }

    /**
     * Always makes the action view visible and replaces its click listener. The listener is
     * checked for null only when a click happens, and receives the advert with a
     * DefaultFavoriteWidget wrapping the view.
     */
    protected void setActionViewClickListenerIfNeeded(Advert advert, ImageView actionView
            , OnUserAdvertActionListener advertActionListener) {
        actionView.setVisibility(View.VISIBLE);
        actionView.setOnClickListener(
                v -> {
                    if (advertActionListener != null) {
                        advertActionListener.onActionViewClick(new DefaultFavoriteWidget(actionView), advert);
                    }
                }
        );
    }

    /**
     * Looks up the common views by id once, when the holder is created. Every layout inflated in
     * createView is used with this base, so each one must contain these ids.
     */
    private abstract class AdvertViewHolder extends BindViewHolder {
        final ImageView photoView = (ImageView) bind(R.id.photoView);
        final TextView carNameView = (TextView) bind(R.id.carNameView);
        final TextView generationView = (TextView) bind(R.id.generationView);
        final TextView priceView = (TextView) bind(R.id.priceView);
        final TextView updateView = (TextView) bind(R.id.updateView);
        final TextView countViewsView = (TextView) bind(R.id.countViewsView);
        final ImageView actionView = (ImageView) bind(R.id.actionView);

        public AdvertViewHolder(View rootView) {
            super(rootView);
        }

        public void setData(Advert advert, int position) {
            // The drawables are set on every bind, not only when the holder is created.
            BindingAdapterHelper.setDrawableStart(updateView, R.drawable.ic_clock_new);
            BindingAdapterHelper.setDrawableStart(countViewsView, R.drawable.ic_eye_new);

            carNameView.setText(advert.getFullCarName());
            AdvertHelper.setGeneration(advert, generationView);
            priceView.setText(advert.getPrices().getPriceInRUR(context));
            countViewsView.setText(advert.getViews());
            updateView.setText(advert.getActualizationDate());

            // A null or empty photo list loads the placeholder. Otherwise only the first photo's
            // getM value is loaded, fitted and centre-cropped.
            ArrayList<PhotoCar> photoCars = advert.getPhotos();
            if (photoCars == null || photoCars.size() == 0) {
                Registry.registry().getPicasso().load(R.drawable.small_car_placeholder_no_photo)
                        .into(photoView);
            } else {
                Registry.registry().getPicasso().load(photoCars.get(0).getM())
                        .fit().centerCrop().into(photoView);
            }

            // The listener is replaced on every bind and captures this bind's advert and position,
            // so a recycled row reports its current advert.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (advertActionListener != null)
                        advertActionListener.onAdvertClick(advert, position);
                }
            });
            setActionViewClickListenerIfNeeded(advert, actionView, advertActionListener);
        }
    }

    /**
     * Holder for published adverts. It adds the active service views and a sell-faster link shown
     * when any service can be bought.
     */
    class ViewHolderStatusPublished extends AdvertViewHolder {
        private TextView sellFasterView = (TextView) bind(R.id.sellFasterView);
        private LinearLayout activeServicesLayout = (LinearLayout) bind(R.id.activeServicesLayout);

        private ViewHolderStatusPublished(View rootView) {
            super(rootView);
        }

        @Override
        public void setData(Advert advert, int position) {
            super.setData(advert, position);

            // Clearing first is needed because a recycled row would otherwise keep the service
            // views from the advert it showed before.
            activeServicesLayout.removeAllViews();

            // Stays false when services are null or empty, which hides the sell-faster link.
            boolean showSellFaster = false;
            if (advert.getServices() != null && !advert.getServices().isEmpty()) {
                showSellFaster = ServicesUtils.hasBuyableServices(advert.getServices());
                List<Service> activeServices = ServicesUtils.getActiveServicesToShowInUserAdverts(advert.getServices());
                for (Service servise : activeServices) {
                    ActiveServiceView serviceView = ActiveServiceView_.build(context);
                    serviceView.setData(advert, servise, advertActionListener);
                    activeServicesLayout.addView(serviceView);
                }
            }

            if (showSellFaster) {
                sellFasterView.setVisibility(View.VISIBLE);
                // This click calls advertActionListener without a null check, so a listener must
                // be set whenever the link can be shown.
                sellFasterView.setOnClickListener(
                        v -> advertActionListener.onSellFasterClick(advert)
                );
            } else {
                sellFasterView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for adverts that must be paid for before publishing. Its setData does not call the
     * base version. It repeats the base steps but skips the clock and eye drawables.
     */
    class ViewHolderPayToPublish extends AdvertViewHolder {
        private Button btnPayToPublish;
        private TextView hintPayToPublish;

        private ViewHolderPayToPublish(View rootView) {
            super(rootView);

            // These views are looked up with findViewById in the constructor, after super has
            // bound the shared fields.
            btnPayToPublish = (Button) rootView.findViewById(R.id.btnPayToPublish);
            hintPayToPublish = (TextView) rootView.findViewById(R.id.hintPayToPublish);
        }

        @Override
        public void setData(Advert advert, int position) {
            carNameView.setText(advert.getFullCarName());
            AdvertHelper.setGeneration(advert, generationView);
            priceView.setText(advert.getPrices().getPriceInRUR(context));
            countViewsView.setText(advert.getViews());
            updateView.setText(advert.getActualizationDate());

            ArrayList<PhotoCar> photoCars = advert.getPhotos();
            if (photoCars == null || photoCars.size() == 0) {
                Registry.registry().getPicasso().load(R.drawable.small_car_placeholder_no_photo)
                        .into(photoView);
            } else {
                Registry.registry().getPicasso().load(photoCars.get(0).getM())
                        .fit().centerCrop().into(photoView);
            }

            rootView.setOnClickListener(v -> {
                if (advertActionListener != null)
                    advertActionListener.onAdvertClick(advert, position);
            });

            setActionViewClickListenerIfNeeded(advert, actionView, advertActionListener);

            // 6 is the id of the paid placement service
            Service payToPublishService = ServicesUtils.getServiceById(advert.getServices(), 6);

            // When the service is missing, the hint and button text keep what they had before,
            // either the layout defaults or the text from the advert this recycled row last
            // showed.
            if (payToPublishService != null) {
                hintPayToPublish.setText(payToPublishService.getDescription());
                if (payToPublishService.isBuyable()) {
                    // When the service can be bought, the button shows the price together with the
                    // action_text_publish_price string, formatted with an empty argument and
                    // trimmed.
                    btnPayToPublish.setText(Convert.stringWithRoubleAndPrefix(
                            context, payToPublishService.getPrice()
                            , context.getString(R.string.action_text_publish_price, "").trim()
                    ));
                } else {
                    btnPayToPublish.setText(context.getString(R.string.btn_action_publishing));
                }
            }

            // Set on every bind, whether or not the service was found. The listener is called
            // without a null check.
            btnPayToPublish.setOnClickListener(v -> advertActionListener.onPayToPublishClick(advert));
        }
    }

    /**
     * Holder for adverts that are neither payable nor published. It shows a blocked state for
     * status "0", a paused or expired state for status "6", and nothing extra for any other
     * status.
     */
    private class ViewHolderOtherStatuses extends AdvertViewHolder {
        final TextView statusView = (TextView) bind(R.id.statusView);
        final TextView tvBlocked = (TextView) bind(R.id.tv_blocked);
        final TextView reasonBlockingView = (TextView) bind(R.id.reasonBlockingView);

        private ViewHolderOtherStatuses(View rootView) {
            super(rootView);
        }

        @Override
        public void setData(Advert advert, int position) {
            super.setData(advert, position);

            String statusId = advert.getStatusId();
            switch (statusId) {
                case "0":
                    showStatusBlocked(advert);
                    break;
                case "6":
                    showStatusPausedOrExpired(advert);
                    break;
                default:
                    // Only status ids "0" and "6" show a status. Any other value hides the status
                    // views, and a null id throws from the string switch itself.
                    tvBlocked.setVisibility(View.GONE);
                    reasonBlockingView.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * The row shows "paused" if any StatusInfo has fault id "8", and "expired" otherwise,
         * which includes a null or empty list. For example, fault ids ["3", "8"] give paused, and
         * ["3"] gives expired.
         */
        private void showStatusPausedOrExpired(Advert advert) {
            tvBlocked.setVisibility(View.GONE);
            reasonBlockingView.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);

            ArrayList<StatusInfo> statusInfoList = advert.getStatusInfoList();
            boolean found = false;
            if (statusInfoList != null && !statusInfoList.isEmpty()) {
                for (StatusInfo statusInfo : statusInfoList) {
                    // Calling equals on the literal means a null fault id compares as false
                    // instead of throwing.
                    if ("8".equals(statusInfo.getFaultId())) {
                        found = true;
                        break;
                    }
                }
            }

            if (found) {
                BindingAdapterHelper.setDrawableStart(statusView, R.drawable.ic_pause_round);
                statusView.setText(R.string.label_status_paused);
            } else {
                BindingAdapterHelper.setDrawableStart(statusView, R.drawable.ic_timer);
                statusView.setText(R.string.label_status_expired);
            }
        }

        /**
         * The fault texts are joined with newlines, with none after the last one. Entries "A" and
         * "B" give "A\nB". A null or empty list sets empty text, but the reason view is still made
         * visible.
         */
        private void showStatusBlocked(Advert advert) {
            BindingAdapterHelper.setDrawableStart(tvBlocked, R.drawable.ic_alert_red);
            tvBlocked.setVisibility(View.VISIBLE);
            reasonBlockingView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);

            ArrayList<StatusInfo> statusInfoList = advert.getStatusInfoList();
            StringBuilder reasonBlocking = new StringBuilder();
            if (statusInfoList != null && !statusInfoList.isEmpty()) {
                int countStatuses = statusInfoList.size();
                for (int i = 0; i < countStatuses; i++) {
                    StatusInfo statusInfo = statusInfoList.get(i);
                    reasonBlocking.append(statusInfo.getFaultText());
                    if (i != countStatuses - 1)
                        reasonBlocking.append("\n");
                }
            }

            reasonBlockingView.setText(reasonBlocking.toString());
        }
    }
}
