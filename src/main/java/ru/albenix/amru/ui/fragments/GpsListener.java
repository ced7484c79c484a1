/*
 * Copies a checkbox widget's checked state into the GPS flag of the AdvertOptions object supplied
 * at creation.
 */
package ru.albenix.amru.ui.fragments;

import ru.albenix.amru.model.advertOptions.AdvertOptions;
import ru.albenix.amru.ui.widgets.ParameterWithCheckBoxView;

final class GpsListener implements ParameterWithCheckBoxView.OnCheckedValueStateListener
{
    /**
     * Kept by reference from create, so every toggle lands on the caller's instance.
     */
    private final AdvertOptions options;

    private GpsListener(AdvertOptions options)
    {
        this.options = options;
    }

    public static ParameterWithCheckBoxView.OnCheckedValueStateListener create(AdvertOptions options)
    {
        return new GpsListener(options);
    }

    @Override
    public void onChecked(boolean state)
    {
        // The incoming state is written as is, with no filtering.
        options.setGps(state);
    }
}
