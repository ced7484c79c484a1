package ru.albenix.amru.utils;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Shows a loading view as the list's footer while a page loads. The footer is added once before
 * the adapter is set, so that the list can take footers later, and taken off again after.
 */
public class ListViewWithLoadingIndicatorHelper {

    private final ListView listView;
    private View loadingView;

    public ListViewWithLoadingIndicatorHelper(ListView listView) {
        this.listView = listView;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public void beforeSetAdapter(ListAdapter adapter) {
        listView.addFooterView(loadingView, null, false);
    }

    public void afterSetAdapter(ListAdapter adapter) {
        hideLoadingView();
    }

    public void showLoadingView() {
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(loadingView, null, false);
        }
    }

    public void hideLoadingView() {
        listView.removeFooterView(loadingView);
    }
}
