/*
 * Builds a screen's chrome around a content layout in a fixed frame. The three navigation()
 * factories wrap a layout id, a LayoutFactory or a ready View as the content. The setters switch
 * the bottom bar on or the toolbar and its shadow off, and return this for chaining. createView
 * inflates the frame, puts the content into its navigationContent holder, and hides or keeps the
 * app bar, tab row and bottom bar according to those switches and the tabs set on the base
 * builder.
 */
package ru.albenix.amru.ui.fragments.navigation;

import android.support.annotation.LayoutRes;
import android.support.design.widget.AppBarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.fragments.navigation.layoutfactory.LayoutFactory;

/**
 * Puts the content under a generated toolbar (with tabs when given) and, on request, above the
 * bottom bar.
 */
public class AutoLayoutNavigationBuilder extends NavigationBuilder<AutoLayoutNavigationBuilder> {
    /**
     * Starts false, so the bottom bar stays hidden unless includeBottomBar() is called.
     */
    private boolean bottomBar;
    private boolean toolbar = true;
    private boolean shadow = true;

    AutoLayoutNavigationBuilder(LayoutFactory content) {
        super(content);
    }

    public static AutoLayoutNavigationBuilder navigation(@LayoutRes final int layoutRes) {
        // attachToRoot is false because createView adds the result to its holder itself; attaching
        // here as well would add it twice.
        return new AutoLayoutNavigationBuilder((inflater, container) -> inflater.inflate(layoutRes, container, false));
    }

    public static AutoLayoutNavigationBuilder navigation(LayoutFactory layoutFactory) {
        return new AutoLayoutNavigationBuilder(layoutFactory);
    }

    public static AutoLayoutNavigationBuilder navigation(final View view) {
        // The same View object is returned on every call, so it can sit in only one parent at a
        // time.
        return new AutoLayoutNavigationBuilder((inflater, container) -> view);
    }

    /**
     * The content's own layout holds the toolbar and the bottom bar.
     */
    public CustomLayoutNavigationBuilder custom() {
        // The new builder gets only the content; titles, menus, tabs and the switches already set
        // on this builder are not carried over, so custom() must come before them.
        return new CustomLayoutNavigationBuilder(content);
    }

    public AutoLayoutNavigationBuilder includeBottomBar() {
        bottomBar = true;
        return this;
    }

    public AutoLayoutNavigationBuilder excludeToolbar() {
        toolbar = false;
        return this;
    }

    public AutoLayoutNavigationBuilder withoutShadow() {
        shadow = false;
        return this;
    }

    @Override
    View createView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.navigation_auto_layout, container, false);
        ViewGroup contentHolder = root.findViewById(R.id.navigationContent);
        // The holder is passed as the parent so the content's layout params are generated for it.
        contentHolder.addView(content.produceLayout(inflater, contentHolder));
        AppBarLayout appBar = root.findViewById(R.id.navigationAppBar);
        appBar.setVisibility(toolbar ? View.VISIBLE : View.GONE);
        // setTargetElevation(0) flattens the app bar, removing its shadow.
        if (!shadow) {
            appBar.setTargetElevation(0);
        }
        // Tabs come from tabs() on the base builder. For example, tabs(R.string.a) makes the
        // length 1, and the generated tab row stays.
        if (tabs.length == 0) {
            // Taken out, so that a tab row of the content's own layout is the one found by its id.
            View tabLayout = appBar.findViewById(R.id.tabLayout);
            ((ViewGroup) tabLayout.getParent()).removeView(tabLayout);
        }
        // The bottom bar view is looked up by the id from ids in the inflated frame and is shown
        // only after includeBottomBar().
        root.findViewById(ids.bottomBarId).setVisibility(bottomBar ? View.VISIBLE : View.GONE);
        return root;
    }
}
