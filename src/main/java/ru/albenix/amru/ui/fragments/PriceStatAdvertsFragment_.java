/*
 * Fills PriceStatAdvertsFragment's priceStat and currentCategory from the fragment arguments and
 * forwards one kind of activity result. Arguments are injected at the start of onCreate, before
 * the parent runs, so its onCreate already sees both fields. There is no view binding here; the
 * parent handles its own views.
 */
package ru.albenix.amru.ui.fragments;

import android.content.Intent;
import android.os.Bundle;

import org.androidannotations.api.builder.FragmentBuilder;

import ru.albenix.amru.model.PriceStat;
import ru.albenix.amru.model.StatCategory;

/**
 * Reads the fragment arguments into PriceStatAdvertsFragment's fields and routes the sort
 * result by request code. Create it through builder().
 */
public final class PriceStatAdvertsFragment_
    extends PriceStatAdvertsFragment
{

    public final static String PRICE_STAT_ARG = "priceStat";
    public final static String CURRENT_CATEGORY_ARG = "currentCategory";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the parent's onCreate finds priceStat and currentCategory
        // populated.
        injectFragmentArguments_();
        super.onCreate(savedInstanceState);
    }

    public static PriceStatAdvertsFragment_.FragmentBuilder_ builder() {
        return new PriceStatAdvertsFragment_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(PRICE_STAT_ARG)) {
                // The value comes back as a Serializable and is cast to the type the builder
                // stored. Anything else under this key would throw ClassCastException.
                this.priceStat = ((PriceStat) args_.getSerializable(PRICE_STAT_ARG));
            }
            if (args_.containsKey(CURRENT_CATEGORY_ARG)) {
                this.currentCategory = ((StatCategory) args_.getSerializable(CURRENT_CATEGORY_ARG));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 155 is routed, to onResultSearchOrder. resultCode is not examined, so
        // a cancelled result also reaches it, with data possibly null.
        switch (requestCode) {
            case 155:
                onResultSearchOrder(data);
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PriceStatAdvertsFragment_.FragmentBuilder_, PriceStatAdvertsFragment>
    {

        @Override
        public PriceStatAdvertsFragment build() {
            PriceStatAdvertsFragment_ fragment_ = new PriceStatAdvertsFragment_();
            // Attaches the bundle built by priceStat() and currentCategory(), which
            // injectFragmentArguments_ unpacks in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public PriceStatAdvertsFragment_.FragmentBuilder_ priceStat(PriceStat priceStat) {
            args.putSerializable(PRICE_STAT_ARG, priceStat);
            return this;
        }

        public PriceStatAdvertsFragment_.FragmentBuilder_ currentCategory(StatCategory currentCategory) {
            args.putSerializable(CURRENT_CATEGORY_ARG, currentCategory);
            return this;
        }
    }
}
