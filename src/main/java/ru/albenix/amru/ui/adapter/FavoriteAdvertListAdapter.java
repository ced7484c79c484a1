/*
 * Backs a list of favourite adverts. createView inflates one row binding, hangs a Holder on its
 * root view and wires a single click handler. bindView later fills that Holder with the advert and
 * position of the row. The click handler reads the Holder at click time and dispatches on the id
 * of the clicked view to notes, opening, comparison, removal, calling and messaging. Comparison,
 * favourites and notes state comes from the shared Registry and is handed to the layout binding,
 * while actions that leave this screen go to the injected listeners.
 */
package ru.albenix.amru.ui.adapter;

import android.support.v7.content.res.AppCompatResources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.databinding.ItemAdvertFavoriteBinding;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.service.advert.AdvertComparator;
import ru.albenix.amru.ui.listener.Favorite_widgetsKt;
import ru.albenix.amru.ui.listener.OnFavoriteAdvertActionListener;
import ru.albenix.amru.ui.listener.OnMaxComparisonCountListener;
import ru.albenix.amru.utils.analytics.AnalyticsComparisonOld;
import ru.albenix.amru.utils.sugar.Action;

public class FavoriteAdvertListAdapter extends BindAdapter {

    private final OnFavoriteAdvertActionListener advertActionListener;
    private final OnMaxComparisonCountListener comparisonCountListener;
    /**
     * Comparison set shared through Registry; it is fetched once per adapter and also given to
     * every row binding, so both see the same state.
     */
    private final AdvertComparator comparator = Registry.registry().getAdvertComparator();
    /**
     * Holds the caller's own list rather than a copy, so removals made on delete are visible to
     * whoever supplied it.
     */
    private List<Advert> advertList;

    public FavoriteAdvertListAdapter(List<Advert> advertList,
                                     OnFavoriteAdvertActionListener advertActionListener,
                                     OnMaxComparisonCountListener comparisonCountListener) {
        this.advertList = advertList;
        this.advertActionListener = advertActionListener;
        this.comparisonCountListener = comparisonCountListener;
    }

    /**
     * Optional; when set it receives the new list size after each delete or like click, and while
     * it is null nobody is told.
     */
    private Action<Integer> onCountChangedListener;

    public void setOnCountChengedListener(Action<Integer> onCountChengedListener) {
        this.onCountChangedListener = onCountChengedListener;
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

    @Override
    protected View createView(ViewGroup parent, final int position) {
        final ItemAdvertFavoriteBinding binding = ItemAdvertFavoriteBinding.inflate(LayoutInflater.from(parent.getContext()));
        // The Holder is stored as the root's tag so bindView can find it; bindView therefore
        // expects only views built here.
        final Holder holder = new Holder(binding);

        binding.getRoot().setTag(holder);
        holder.binding.setClick(v -> {
            // Read when the click happens rather than captured at creation, because the row is
            // reused for other positions after bindView reassigns the Holder.
            Advert concreteAdvert = holder.holdingItem;

            switch (v.getId()) {
                case R.id.tv_note:
                case R.id.tv_add_note: {
                    advertActionListener.onAddNoteClick(concreteAdvert);
                    break;
                }

                case R.id.ll_container: {
                    advertActionListener.onAdvertClick(concreteAdvert, holder.holdingPosition);
                    Registry.registry().getViewedProvider().save(concreteAdvert);
                    // After the advert is recorded as viewed, the whole list is redrawn so every
                    // row is rebound.
                    notifyDataSetChanged();
                    break;
                }

                case R.id.iv_compare: {
                    if (comparator.has(concreteAdvert.getId())) {
                        if (comparator.remove(concreteAdvert.getId())) {
                            AnalyticsComparisonOld.comparisonDeleteFavorite();
                            // The icon is swapped by hand because the row binding is not
                            // re-executed on this click.
                            holder.binding.ivCompare.setImageDrawable(AppCompatResources.getDrawable(holder.binding.getRoot().getContext(), R.drawable.ic_comparison_add_new));
                        }
                    } else {
                        if (comparator.add(concreteAdvert)) {
                            AnalyticsComparisonOld.comparisonAddFavourite();
                            holder.binding.ivCompare.setImageDrawable(AppCompatResources.getDrawable(holder.binding.getRoot().getContext(), R.drawable.ic_comparison_remove_new));
                        } else {
                            // A false result from add is treated as the comparison limit being
                            // reached, so the listener is told and the icon stays unchanged.
                            comparisonCountListener.onMaximumComparisonAdverts();
                        }
                    }
                    break;
                }

                case R.id.lb_like:
                case R.id.tv_delete: {
                    // The advert leaves this list only if the favourites provider still holds its
                    // id when the click arrives; remove drops the first equal element, and the
                    // listener below is called either way.
                    if (Registry.registry().getFavoritesProvider().contains(concreteAdvert.getId())) {
                        advertList.remove(holder.holdingItem);
                    }
                    advertActionListener.onActionViewClick(Favorite_widgetsKt.favoriteWidgetFromView(holder.binding.lbLike), concreteAdvert);
                    // The count sent is the size after any removal, e.g. 5 favourites and one
                    // deleted reports 4.
                    if (onCountChangedListener != null) onCountChangedListener.apply(advertList.size());
                    break;
                }
                case R.id.ll_call: {
                    advertActionListener.onPhoneClick(concreteAdvert);
                    break;
                }
                case R.id.ll_message: {
                    advertActionListener.onMessageClick(concreteAdvert);
                    break;
                }
            }

        });

        holder.binding.setComparator(comparator);
        holder.binding.setFavorites(Registry.registry().getFavoritesProvider());
        holder.binding.setNotes(Registry.registry().getNotesProvider());

        return binding.getRoot();
    }

    @Override
    protected void bindView(View view, int position) {
        Holder holder = (Holder) view.getTag();
        Advert advert = advertList.get(position);
        // The current advert and position are saved for the click handler, which has no other way
        // to know which row it now belongs to.
        holder.holdingItem = advert;
        holder.holdingPosition = position;
        holder.binding.setItem(advert);
        // Applies the new item at once, so a reused row doesn't show the previous advert until the
        // next frame.
        holder.binding.executePendingBindings();
    }

    static final class Holder {

        private final ItemAdvertFavoriteBinding binding;
        public Advert holdingItem;
        public int holdingPosition;

        private Holder(ItemAdvertFavoriteBinding binding) {
            this.binding = binding;
        }
    }
}
