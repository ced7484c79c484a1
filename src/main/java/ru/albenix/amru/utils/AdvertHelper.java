/*
 * Binds advert data to Android views: the generation label, a swipeable photo pager with a
 * position indicator, and status blocks for published, blocked, and expired or paused adverts.
 * Every setPhotoToViewPager overload funnels into the full one. The advert-based overloads pass
 * the advert's saved photo position and its setter, while the list-based ones start at zero with a
 * no-op position action. The full overload shows a placeholder when there are no photos; otherwise
 * it fills the pager, sets the indicator through setCountPhotos and registers a page listener.
 * Each status method inflates a layout attached to the given container, so calling one twice adds
 * a second copy.
 */
package ru.albenix.amru.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.PhotoCar;
import ru.albenix.amru.model.StatusInfo;
import ru.albenix.amru.ui.adapter.BindingAdapterHelper;
import ru.albenix.amru.ui.adapter.PhotoPagerAdapter;
import ru.albenix.amru.utils.sugar.Action;
import ru.albenix.amru.utils.sugar.OnPageChangeListener;

public class AdvertHelper {

    /**
     * A null or empty generation hides the label with GONE, so it takes no layout space instead of
     * leaving a blank gap.
     */
    public static void setGeneration(Advert advertS, TextView tvGenerationS) {
        String gen = advertS.getGeneration();

        if (gen != null && !gen.isEmpty()) {
            tvGenerationS.setText(gen);
            tvGenerationS.setVisibility(View.VISIBLE);
        } else {
            tvGenerationS.setVisibility(View.GONE);
        }
    }

    public static void setPhotoToViewPager(Context context, Advert advert,
                                           ImageView placeholder, FrameLayout blockPhotos,
                                           ViewPager vpPhotos, TextView tvImageIndicatorS,
                                           View.OnClickListener onClickPhotoViewPagerListener) {
        // Passing advert::setPhotoPosition writes each scrolled position back into the advert, so
        // a later bind of the same advert reopens on that photo through getPhotoPosition.
        setPhotoToViewPager(context, advert.getPhotos(), advert.getPhotoPosition(),
                placeholder, blockPhotos, vpPhotos, tvImageIndicatorS,
                advert::setPhotoPosition, onClickPhotoViewPagerListener);
    }

    public static void setPhotoToViewPager(Context context, Advert advert,
                                           ImageView placeholder, FrameLayout blockPhotos,
                                           ViewPager vpPhotos, TextView tvImageIndicatorS) {
        // Photo taps are ignored here because the click listener does nothing.
        setPhotoToViewPager(context, advert, placeholder, blockPhotos,
                vpPhotos, tvImageIndicatorS, view -> {
                });
    }

    public static void setPhotoToViewPager(Context context, List<PhotoCar> photoS,
                                           ImageView placeholder, FrameLayout blockPhotos,
                                           ViewPager vpPhotos, TextView tvImageIndicatorS,
                                           View.OnClickListener onClickPhotoViewPagerListener) {
        // List-only callers always open on the first photo, and the scrolled position is not kept
        // anywhere.
        setPhotoToViewPager(context, photoS, 0, placeholder, blockPhotos,
                vpPhotos, tvImageIndicatorS, position -> {
                }, onClickPhotoViewPagerListener);
    }

    public static void setPhotoToViewPager(Context context, List<PhotoCar> photoS,
                                           ImageView placeholder, FrameLayout blockPhotos,
                                           ViewPager vpPhotos, TextView tvImageIndicatorS) {
        setPhotoToViewPager(context, photoS, 0, placeholder, blockPhotos,
                vpPhotos, tvImageIndicatorS, position -> {
                }, view -> {
                });

    }

    public static void setPhotoToViewPager(Context context, List<PhotoCar> photoS,
                                           int currentPhotoPosition,
                                           ImageView placeholder, FrameLayout blockPhotos,
                                           ViewPager vpPhotos, TextView tvImageIndicatorS,
                                           Action<Integer> positionSelectedAction,
                                           View.OnClickListener onClickPhotoViewPagerListener) {

        // A null or empty photo list shows the large no-photo placeholder and hides the whole
        // pager block.
        if (photoS == null || photoS.isEmpty()) {
            placeholder.setVisibility(View.VISIBLE);
            placeholder.setImageResource(R.drawable.car_placeholder_no_photo_big);
            blockPhotos.setVisibility(View.GONE);
        } else {

            // The pager adapter takes plain strings, so the getM() value of each photo is copied
            // into lst in the list's order.
            ArrayList<String> lst = new ArrayList<>();

            for (PhotoCar p : photoS) {
                lst.add(p.getM());
            }

            if (lst.isEmpty()) {
                placeholder.setVisibility(View.VISIBLE);
                placeholder.setImageResource(R.drawable.car_placeholder_no_photo_big);

                blockPhotos.setVisibility(View.GONE);

            } else {
                placeholder.setVisibility(View.GONE);
                blockPhotos.setVisibility(View.VISIBLE);

                vpPhotos.setAdapter(new PhotoPagerAdapter(context, lst,
                        onClickPhotoViewPagerListener
                ));

                // The indicator is set before any scrolling so it shows the starting position at
                // once, for example "1" of "3" when currentPhotoPosition is 0.
                setCountPhotos(context, lst, currentPhotoPosition,
                        tvImageIndicatorS);

                // Clearing first keeps a rebound pager from piling up listeners from earlier
                // binds, which would keep updating the indicator and calling stale position
                // actions. This also removes any listener added elsewhere.
                vpPhotos.clearOnPageChangeListeners();
                vpPhotos.addOnPageChangeListener(
                        OnPageChangeListener.onPageChangeListener()
                                .onPageScrolledAction((position, positionOffset, positionOffsetPixels) -> {
                                    setCountPhotos(context, lst, position, tvImageIndicatorS);
                                    positionSelectedAction.apply(position);
                                })
                );

                // Passing false jumps to the saved page without animation.
                vpPhotos.setCurrentItem(currentPhotoPosition, false);
            }
        }
    }

    /**
     * Formats R.string.indicator with a 1-based position and the total. For example, position 2 of
     * 5 photos passes 3 and 5. With an empty list the position is passed unchanged along with a
     * count of 0.
     */
    public static void setCountPhotos(Context context, ArrayList<String> lst, int position,
                                      TextView tvImageIndicatorS) {

        int countP = lst.size();
        if (countP > 0) {
            tvImageIndicatorS.setText(context.getString(R.string.indicator, position + 1,
                    countP));

        } else {
            tvImageIndicatorS.setText(context.getString(R.string.indicator, position,
                    countP));
        }
    }

    public static void showAdvertStatusPublished(Context context, LinearLayout advertCountInfo,
                                                 Advert advert) {
        // Both values are required. If either is null, nothing is inflated and the container is
        // left as it was.
        if (advert.getActualizationDate() == null || advert.getViews() == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.layout_advert_published, advertCountInfo, true);

        TextView updateViewS = v.findViewById(R.id.updateView);
        TextView countViewsViewS = v.findViewById(R.id.countViewsView);

        BindingAdapterHelper.setDrawableStart(updateViewS, R.drawable.ic_clock_new);
        BindingAdapterHelper.setDrawableStart(countViewsViewS, R.drawable.ic_eye_new);

        countViewsViewS.setText(advert.getViews());

        // A timestamp of -1 leaves the update text empty. Otherwise the text is the localized
        // "today" string or the formatted date, then ", " and the time.
        long timeMs = advert.getDateMs();
        StringBuilder actualizationDateStringBuilder = new StringBuilder();

        if (timeMs != -1) {
            actualizationDateStringBuilder = new StringBuilder();
            if (Dates.isToday(timeMs)) {
                actualizationDateStringBuilder.append(context.getString(R.string.today));
            } else {
                String date = Dates.getDate(timeMs);
                actualizationDateStringBuilder.append(date);
            }
            String time = Dates.getTime(timeMs);
            actualizationDateStringBuilder.append(", ").append(time);
        }

        updateViewS.setText(actualizationDateStringBuilder.toString());
    }

    public static void showAdvertStatusBlocked(Context context, LinearLayout advertCountInfo, Advert advert) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.layout_advert_blocked, advertCountInfo, true);

        TextView reasonBlockingViewS = v.findViewById(R.id.reasonBlockingView);
        TextView tvStatusS = v.findViewById(R.id.tv_status);
        BindingAdapterHelper.setDrawableStart(tvStatusS, R.drawable.ic_alert_red);

        ArrayList<StatusInfo> statusInfoS = advert.getStatusInfoList();

        StringBuilder sb = new StringBuilder();

        // Each fault text gets a "– " prefix, and a newline goes between entries but not after the
        // last. For example, faults A and B give "– A\n– B". A null or empty list leaves the
        // reason text empty.
        if (statusInfoS != null && !statusInfoS.isEmpty()) {
            int last = statusInfoS.size();
            for (int i = 0; i < last; i++) {
                StatusInfo statusInfo = statusInfoS.get(i);
                sb.append("– ").append(statusInfo.getFaultText());
                if (i != last - 1) {
                    sb.append("\n");
                }
            }
        }

        reasonBlockingViewS.setText(sb.toString());
    }

    public static void showAdvertStatusExpiredOrPaused(Context context, LinearLayout advertCountInfo, Advert advert) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.layout_advert_expired_or_paused, advertCountInfo, true);

        TextView statusViewS = v.findViewById(R.id.statusView);
        ArrayList<StatusInfo> statusInfoS = advert.getStatusInfoList();

        // With no status info the advert is shown as expired.
        if (statusInfoS == null || statusInfoS.isEmpty()) {
            statusViewS.setText(R.string.label_status_expired);
        } else {
            boolean isPaused = false;
            // The loop stops at the first paused entry, so the order of entries does not matter.
            // Calling equals on the literal also copes with a null fault id.
            for (StatusInfo status : statusInfoS) {
                String id = status.getFaultId();

                // fault id "8" marks an advert paused by its owner
                if ("8".equals(id)) {
                    isPaused = true;
                    break;
                }
            }

            // Any entries without the paused id fall through to the expired label.
            if (isPaused) {
                statusViewS.setText(R.string.label_status_paused);
            } else {
                statusViewS.setText(R.string.label_status_expired);
            }
        }
    }
}
