/*
 * Callback a header item uses to ask its adapter to rebind the header row.
 */
package ru.albenix.amru.ui.adapter.serp;

public interface HeaderNotifier {

    void onHeaderUpdated();
}
