package ru.albenix.amru.ui.fragments.navigation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.albenix.amru.ui.fragments.navigation.layoutfactory.LayoutFactory;

/**
 * The content's layout holds the toolbar and the bottom bar itself, under the ids of
 * {@link NavigationIdsBuilder}.
 */
public class CustomLayoutNavigationBuilder extends NavigationBuilder<CustomLayoutNavigationBuilder> {

    CustomLayoutNavigationBuilder(LayoutFactory content) {
        super(content);
    }

    @Override
    View createView(LayoutInflater inflater, ViewGroup container) {
        return content.produceLayout(inflater, container);
    }
}
