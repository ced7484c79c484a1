package ru.albenix.amru.ui.fragments.navigation;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

import ru.albenix.amru.R;
import ru.albenix.amru.db.repositories.RepositoryFactory;
import ru.albenix.amru.ui.Navigation;
import ru.albenix.amru.ui.fragments.BaseFragment;
import ru.albenix.amru.ui.fragments.manipulation.AddAdvertFragmentInitializers;
import ru.albenix.amru.ui.fragments.manipulation.FragmentFactory;
import ru.albenix.amru.ui.fragments.manipulation.SmartRootFragmentCreator;
import ru.albenix.amru.ui.widgets.bottomnavigation.AmruBottomNavigation;

/**
 * A screen with the chrome its {@link #buildNavigation()} describes: toolbar, tabs and bottom bar.
 * Navigation calls go to the activity.
 */
public abstract class NavigationFragment extends BaseFragment implements Navigation {
    private static final int[] BOTTOM_BAR_TITLES = {R.string.bottom_bar_tab_search, R.string.bottom_bar_tab_favorites,
            R.string.bottom_bar_tab_add, R.string.bottom_bar_tab_messages, R.string.bottom_bar_tab_profile};
    private static final int[] BOTTOM_BAR_ICONS = {android.R.drawable.ic_menu_search, android.R.drawable.star_off,
            android.R.drawable.ic_input_add, android.R.drawable.sym_action_chat, android.R.drawable.ic_menu_myplaces};

    private NavigationBuilder<?> navigation;
    private Toolbar toolbar;
    private AmruBottomNavigation bottomNavigation;
    private final ContentObserver unreadObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            showUnreadCount();
        }
    };

    /**
     * Null for a screen without chrome, whose layout its AndroidAnnotations class inflates.
     */
    protected NavigationBuilder<?> buildNavigation() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        navigation = buildNavigation();
        return navigation == null ? null : navigation.createView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (navigation == null) {
            return;
        }
        toolbar = view.findViewById(navigation.ids.toolbarId);
        if (toolbar != null) {
            applyToolbar();
        }
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        if (tabLayout != null && navigation.tabs.length > 0) {
            tabLayout.removeAllTabs();
            for (int tab : navigation.tabs) {
                tabLayout.addTab(tabLayout.newTab().setText(tab));
            }
        }
        bottomNavigation = view.findViewById(navigation.ids.bottomBarId);
        if (bottomNavigation != null && bottomNavigation.getVisibility() == View.VISIBLE) {
            applyBottomNavigation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        screenAnalytics();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RepositoryFactory.getInstance().getMessagesRepository().unregisterObserver(unreadObserver);
        toolbar = null;
        bottomNavigation = null;
    }

    private void applyToolbar() {
        if (navigation.titleRes != 0) {
            toolbar.setTitle(getString(navigation.titleRes, navigation.titleArgs));
        } else if (navigation.title != null) {
            toolbar.setTitle(navigation.title);
        }
        if (!TextUtils.isEmpty(navigation.subtitle)) {
            toolbar.setSubtitle(navigation.subtitle);
        }
        if (navigation.logoRes != 0) {
            toolbar.setLogo(navigation.logoRes);
        }
        switch (navigation.navigationIcon) {
            case NavigationIcons.BACK:
                toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
                break;
            case NavigationIcons.CLOSE:
                toolbar.setNavigationIcon(R.drawable.abc_ic_clear_material);
                break;
            default:
                toolbar.setNavigationIcon(null);
        }
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        toolbar.getMenu().clear();
        for (NavigationBuilder.MenuEntry menu : navigation.menus) {
            toolbar.inflateMenu(menu.menuRes);
        }
        toolbar.setOnMenuItemClickListener(item -> {
            for (NavigationBuilder.MenuEntry menu : navigation.menus) {
                if (menu.actions.onMenuItemClick(item)) {
                    return true;
                }
            }
            return false;
        });
        prepareToolbar(toolbar);
    }

    private void applyBottomNavigation() {
        if (bottomNavigation.getItemsCount() == 0) {
            for (int i = 0; i < BOTTOM_BAR_TITLES.length; i++) {
                bottomNavigation.addItem(new AHBottomNavigationItem(getString(BOTTOM_BAR_TITLES[i]), BOTTOM_BAR_ICONS[i]));
            }
        }
        if (navigation.currentBottomBarItem >= 0) {
            bottomNavigation.setCurrentItem(navigation.currentBottomBarItem, false);
        }
        showUnreadCount();
        RepositoryFactory.getInstance().getMessagesRepository().registerObserver(unreadObserver);
        bottomNavigation.setOnTabSelectedListener((position, wasSelected) -> {
            if (!wasSelected) {
                openBottomBarTab(position);
            }
            // The bar keeps showing this screen's tab; the opened screen shows its own.
            return false;
        });
        prepareBottomNavigation(bottomNavigation);
    }

    /**
     * The messages tab shows how many of the other side's messages are still unread.
     */
    private void showUnreadCount() {
        if (bottomNavigation != null) {
            Integer unread = RepositoryFactory.getInstance().getMessagesRepository().getCountUnReadMessages();
            bottomNavigation.setNotificationImmediate(unread == null ? "" : String.valueOf(unread), NavigationItems.MESSAGES);
        }
    }

    private void openBottomBarTab(@NavigationItems.NavigationItemType int tab) {
        if (tab == NavigationItems.ADD_ADVERT) {
            AddAdvertFragmentInitializers.openAddAdvertFragment(getContext(), this);
        } else {
            new SmartRootFragmentCreator(this, (FragmentHolder) getActivity()).openRootIfNeeded(tab);
        }
    }

    /**
     * Shows a changed description of the chrome on the view that is already there.
     */
    protected void invalidateNavigation(NavigationBuilder<?> builder) {
        navigation = builder;
        if (toolbar != null) {
            applyToolbar();
        }
    }

    protected void prepareToolbar(Toolbar toolbar) {
    }

    protected void prepareBottomNavigation(AmruBottomNavigation bottomNavigation) {
    }

    /**
     * Reports the screen to analytics each time it is shown.
     */
    protected void screenAnalytics() {
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    protected void hideBottomNavigation() {
        if (bottomNavigation != null) {
            bottomNavigation.hideBottomNavigation(true);
        }
    }

    protected void showBottomNavigation() {
        if (bottomNavigation != null) {
            bottomNavigation.restoreBottomNavigation(true);
        }
    }

    /**
     * Gets what the screen opened from this one handed back through returnResult.
     */
    public void onFragmentResult(Bundle args) {
    }

    private Navigation activityNavigation() {
        return (Navigation) getActivity();
    }

    @Override
    public void addFragment(Fragment fragment) {
        activityNavigation().addFragment(fragment);
    }

    @Override
    public void changeFragment(Fragment fragment, boolean addToBackStack) {
        activityNavigation().changeFragment(fragment, addToBackStack);
    }

    /**
     * Steps back through the activity; a screen that handles back itself overrides this.
     */
    @Override
    public boolean back() {
        return activityNavigation().back();
    }

    @Override
    public void returnResult(Bundle args) {
        activityNavigation().returnResult(args);
    }

    @Override
    public void newRootFragment(Fragment fragment, int navigationTab) {
        activityNavigation().newRootFragment(fragment, navigationTab);
    }

    @Override
    public void changeBackStack(FragmentFactory... stack) {
        activityNavigation().changeBackStack(stack);
    }
}
