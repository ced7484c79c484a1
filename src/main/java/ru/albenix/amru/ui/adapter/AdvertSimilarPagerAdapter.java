/*
 * Shows similar adverts as data-bound pages in a ViewPager, with each page taking 0.75 of the
 * pager width. A page built in instantiateItem comes from a queue of bindings that destroyItem
 * filled, and a new one is inflated only when that queue is empty. getItemPosition always returns
 * POSITION_NONE, so updateSimilarAdverts makes the pager destroy and rebuild every page, and those
 * pages pass back through the pool. A tap on a page sends its advert and position to the listener.
 */
package ru.albenix.amru.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import ru.albenix.amru.databinding.ItemAdvertSimilarBinding;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.ui.listener.OnAdvertClickListener;

public final class AdvertSimilarPagerAdapter extends PagerAdapter {

    /**
     * This is the fraction of the pager width that each page takes, so part of the next page stays
     * visible.
     */
    public static final float PAGE_FACTOR = 0.75f;

    /**
     * Holds bindings whose root views were removed in destroyItem; getBinding polls this queue
     * before it inflates a new binding.
     */
    private final Queue<ItemAdvertSimilarBinding> viewPool = new LinkedList<>();
    private final OnAdvertClickListener listener;
    private List<Advert> similarAdverts;

    public AdvertSimilarPagerAdapter(List<Advert> similarAdverts, OnAdvertClickListener listener) {
        this.similarAdverts = similarAdverts;
        this.listener = listener;
    }

    public void updateSimilarAdverts(List<Advert> similarAdverts) {
        this.similarAdverts = similarAdverts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every current page as removed on
        // notifyDataSetChanged, so the pages are rebuilt from the new list instead of keeping
        // stale adverts.
        return POSITION_NONE;
    }

    @Override
    public ItemAdvertSimilarBinding instantiateItem(final ViewGroup container, final int position) {
        Advert advert = similarAdverts.get(position);
        return instantiateItem(container, advert, position);
    }

    private ItemAdvertSimilarBinding instantiateItem(final ViewGroup container, Advert advert, int position) {
        ItemAdvertSimilarBinding binding = instantiateBinding(container, advert, position);
        container.addView(binding.getRoot());
        return binding;
    }

    private ItemAdvertSimilarBinding instantiateBinding(ViewGroup container, Advert advert, int position) {
        final ItemAdvertSimilarBinding binding = getBinding(container);
        setupBinding(binding, advert, position);
        return binding;
    }

    private ItemAdvertSimilarBinding getBinding(ViewGroup container) {
        // Inflation uses attachToRoot false because instantiateItem adds the root to the container
        // itself.
        return viewPool.size() > 0 ? viewPool.poll() :
                ItemAdvertSimilarBinding.inflate(LayoutInflater.from(container.getContext()), container, false);
    }

    private void setupBinding(final ItemAdvertSimilarBinding binding, Advert advert, final int position) {
        binding.setAdvert(advert);
        // A fresh listener is set on every bind so that a pooled binding does not keep the
        // position of its previous page; the advert is read from the binding when the click
        // happens.
        binding.setClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdvertClick(binding.getAdvert(), position);
            }
        });
        // Applies the new advert at once, so a reused view does not show the previous advert until
        // the next frame.
        binding.executePendingBindings();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        ItemAdvertSimilarBinding binding = (ItemAdvertSimilarBinding) obj;
        container.removeView(binding.getRoot());
        viewPool.add(binding);
    }

    @Override
    public int getCount() {
        return similarAdverts.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(((ItemAdvertSimilarBinding) object).getRoot());
    }

    @Override
    public float getPageWidth(int position) {
        return PAGE_FACTOR;
    }
}
