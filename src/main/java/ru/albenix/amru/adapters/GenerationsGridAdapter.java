/*
 * Shows catalog autos in a sticky-header grid, one cell per auto grouped under generation headers,
 * and narrows the shown set by a filter value. The constructor keeps the caller's list as the live
 * list and a copy as the backup. getView binds a cell and starts an asynchronous image load whose
 * listener switches between the image and a progress view. getHeaderView and getHeaderId read the
 * generation of the item at a position. AutosFilter rebuilds the live list from the backup, so a
 * filter can be applied again or widened without losing items.
 */
package ru.albenix.amru.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleArrayAdapter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.models.advert.AMPhoto;
import ru.albenix.amru.models.catalog.AMCatalogAuto;
import ru.albenix.amru.settings.Constants;
import ru.albenix.amru.utils.LogUtils;
import ru.albenix.amru.utils.Utils;

public class GenerationsGridAdapter extends StickyGridHeadersSimpleArrayAdapter<AMCatalogAuto> implements Filterable {

    private final Activity mContext;
    private final LayoutInflater inflater;
    private AutosFilter filter;
    /**
     * The list passed in by the caller; publishResults empties and refills this same object in
     * place rather than replacing it.
     */
    private List<AMCatalogAuto> mItems;
    /**
     * Copy taken at construction; every filter pass starts from it, so autos that one filter drops
     * from mItems come back on a later, wider pass.
     */
    private List<AMCatalogAuto> backupItems;
    /**
     * Shared formatter used to render the minimum price in each cell.
     */
    private NumberFormat mNumberFormat;

    public GenerationsGridAdapter(Activity context, List<AMCatalogAuto> autos) {
        super(context, autos, R.layout.layout_catalog_grid_header, R.layout.layout_model_generations);
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        backupItems = new ArrayList<AMCatalogAuto>(autos);
        mItems = autos;
        mNumberFormat = Utils.getNumberFormatter();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A new cell inflates its child views once and caches them in a holder on its tag; a
        // recycled cell reuses that holder, so every view below must be set on each call to clear
        // what the previous item left.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_model_generations, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.imgContainer = (ImageView) view.findViewById(R.id.img_container);
            holder.newLabel = view.findViewById(R.id.label_new);
            holder.soonLabel = view.findViewById(R.id.label_soon);
            holder.has3dLabel = view.findViewById(R.id.label_3d);
            holder.progressBar = view.findViewById(R.id.progress_bar);
            holder.price = (TextView) view.findViewById(R.id.price);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final AMCatalogAuto auto = getItem(position);

        holder.title.setText(auto.getType());

        // A missing or failing image falls back to the no-photo drawable, and loaded images are
        // cached both in memory and on disk.
        final DisplayImageOptions.Builder builder =
                new DisplayImageOptions.Builder().
                        showImageForEmptyUri(R.drawable.no_photo)
                        .showImageOnFail(R.drawable.no_photo)
                        .cacheInMemory()
                        .cacheOnDisc();

        // The requested photo size follows the screen width, so the URL passed to the loader
        // differs between devices.
        final Constants.PhotoSize photoSize = Utils.getPhotoSizeDependingOnScreenWidth(mContext);
        String path = null;
        final AMPhoto iconPhoto;
        // Prefers the icon photo and falls back to the main photo; with neither, the path stays
        // null and the loader shows the empty-URI drawable.
        if (auto.getIconUrl() != null) {
            iconPhoto = auto.getIconUrl();
        } else {
            iconPhoto = auto.getPhoto();
        }
        path = iconPhoto == null ? null : iconPhoto.getUrl(photoSize);

        // The listener captures the final holder, so its callbacks change the views of whatever
        // cell owns that holder when they run. The image stays hidden while the progress view
        // shows, and each end state (failed, complete or cancelled) shows the image again and
        // removes the progress view.
        ImageLoader.getInstance().displayImage(path, holder.imgContainer,
                builder.build(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        holder.imgContainer.setVisibility(View.INVISIBLE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        holder.imgContainer.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        holder.imgContainer.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        holder.imgContainer.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                    }
                });

        // Each badge is set on every bind, visible or gone, so a recycled cell never keeps a badge
        // from the previous auto.
        holder.newLabel.setVisibility(auto.isNovelty() ? View.VISIBLE : View.GONE);
        holder.soonLabel.setVisibility(auto.isAnnounce() ? View.VISIBLE : View.GONE);
        holder.has3dLabel.setVisibility(auto.has3D() ? View.VISIBLE : View.GONE);
        // The minimum price arrives as a digit string that is parsed to a long and formatted into
        // the price template. A null or empty value hides the price, and a non-numeric value makes
        // parseLong throw.
        if (!TextUtils.isEmpty(auto.getMinPrice())) {
            long price = Long.parseLong(auto.getMinPrice());
            holder.price.setText(inflater.getContext().getString(R.string.catalog_item_price_template, mNumberFormat.format(price)));
            holder.price.setVisibility(View.VISIBLE);
        } else {
            holder.price.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        // The header layout root must itself be a TextView, because the reused or new view is cast
        // to one below.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_catalog_grid_header, parent, false);
        }

        ((TextView) view).setText(getItem(position).getGenerationTitle());
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Autos with equal generation ids share one header. The id string must parse as a long, so
        // "1234" gives 1234 and anything non-numeric throws NumberFormatException.
        return Long.parseLong(getItem(position).getGenerationId());
    }

    @Override
    public AutosFilter getFilter() {
        // Created lazily and reused, so every caller gets the same filter instance.
        if (filter == null) {
            filter = new AutosFilter();
        }
        return filter;
    }

    public class AutosFilter extends Filter {

        /**
         * The constraint is fv.toString(), and performFiltering turns it back with valueOf, so
         * this string must equal one of the constant names.
         */
        public void filter(BrandsWithHeadersAdapter.FilterValues fv) {
            filter(fv.toString());
        }

        public void filter(BrandsWithHeadersAdapter.FilterValues fv, FilterListener lis) {
            filter(fv.toString(), lis);
        }

        @Override
        protected FilterResults performFiltering(CharSequence charsq) {
            BrandsWithHeadersAdapter.FilterValues filterV = BrandsWithHeadersAdapter.FilterValues.valueOf(charsq.toString());
            // Initiate our results object
            FilterResults results = new FilterResults();

            List<AMCatalogAuto> filteredBrands = new ArrayList<AMCatalogAuto>();
            int originalBrandsLength = backupItems.size();
            for (int i = 0; i < originalBrandsLength; i++) {
                AMCatalogAuto auto = backupItems.get(i);
                LogUtils.d(getClass(), "Filter Brand " + auto.isNew() + " | " + auto.has3D());
                if (filterV == BrandsWithHeadersAdapter.FilterValues.HAS3D) {
                    if (auto.has3D()) {
                        filteredBrands.add(auto);
                    }
                } else if (filterV == BrandsWithHeadersAdapter.FilterValues.NEW) {
                    if (auto.isNew()) {
                        filteredBrands.add(auto);
                    }
                } else {
                    filteredBrands.add(auto);
                }
            }
            LogUtils.d(getClass(), "Filtered size " + filteredBrands.size());
            results.count = filteredBrands.size();
            results.values = filteredBrands;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Now we have to inform the adapter about the new list filtered
            List<AMCatalogAuto> filteredBrands = (List<AMCatalogAuto>) results.values;
            mItems.clear();
            for (AMCatalogAuto brand : filteredBrands) {
                mItems.add(brand);

            }
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the child views of one grid cell so getView does not look them up again when a cell
     * is recycled.
     */
    private static class ViewHolder {
        ImageView imgContainer;
        TextView title;
        View newLabel;
        View soonLabel;
        View has3dLabel;
        View progressBar;

        TextView price;
    }

    public interface OnImageLoaded {
        void onImageLoaded();
    }

}
