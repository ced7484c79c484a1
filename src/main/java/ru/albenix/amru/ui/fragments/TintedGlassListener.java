/*
 * Copies a checkbox widget's checked state into the tinted-glass flag of the AdvertOptions object
 * passed to create.
 */
package ru.albenix.amru.ui.fragments;

import ru.albenix.amru.model.advertOptions.AdvertOptions;
import ru.albenix.amru.ui.widgets.ParameterWithCheckBoxView;

final class TintedGlassListener implements ParameterWithCheckBoxView.OnCheckedValueStateListener
{
    /**
     * Assigned straight from the factory argument, so updates reach the caller's instance.
     */
    private final AdvertOptions options;

    private TintedGlassListener(AdvertOptions options)
    {
        this.options = options;
    }

    public static ParameterWithCheckBoxView.OnCheckedValueStateListener create(AdvertOptions options)
    {
        return new TintedGlassListener(options);
    }

    @Override
    public void onChecked(boolean state)
    {
        // The boolean is forwarded unchanged on every event.
        options.setTintedGlass(state);
    }
}
