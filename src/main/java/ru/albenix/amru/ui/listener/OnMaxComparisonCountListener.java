/*
 * Single-method callback with no arguments, usable as a lambda.
 */
package ru.albenix.amru.ui.listener;

@FunctionalInterface
public interface OnMaxComparisonCountListener {
    void onMaximumComparisonAdverts();
}
