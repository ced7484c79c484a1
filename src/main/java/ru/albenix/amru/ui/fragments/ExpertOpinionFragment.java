/*
 * Shows an expert-opinion page in the inherited web view, with a share item in the toolbar.
 * Sharing records an analytics event and hands the current url to an app chooser. When there is no
 * url, a short toast is shown instead.
 */
package ru.albenix.amru.ui.fragments;

import android.text.TextUtils;
import android.widget.Toast;

import org.androidannotations.annotations.EFragment;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.utils.NavigationUtils;
import ru.albenix.amru.utils.menu.MenuActions;
import ru.albenix.amru.utils.menu.actions.MenuAction;

@EFragment
public class ExpertOpinionFragment extends WebViewFragment {

    @Override
    protected NavigationBuilder<?> buildNavigation() {
        // The share item is bound by its id R.id.shareMenuItem from R.menu.menu_share_new; its
        // action calls shareMenuItemClick.
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_web_view)
                .toolbarTitle(title)
                .menuRes(R.menu.menu_share_new, new MenuActions.MenuActionItem[]{
                        MenuActions.MenuActionItem.item(R.id.shareMenuItem, new MenuAction() {
                            @Override
                            public void execute() {
                                shareMenuItemClick();
                            }
                        })});
    }

    final void shareMenuItemClick() {
        // TextUtils.isEmpty covers both null and "", so neither case opens the chooser or records
        // analytics.
        if (!TextUtils.isEmpty(url)) {
            analytics.getExperts().share();
            NavigationUtils.openAppChooser(getActivity(), url);
        } else {
            Toast.makeText(getActivity(), R.string.toast_message_no_url_for_sharing, Toast.LENGTH_SHORT)
                    .show();
        }
    }

}
