/*
 * Callback receiving a new quotations count as an int.
 */
package ru.albenix.amru.ui.listener;

public interface OnReviewQuotationsCountChangedListener {
    void onQuotationsCountChanged(int quotationCount);
}
