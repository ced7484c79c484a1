/*
 * Single-method callback passing a phone string, usable as a lambda.
 */
package ru.albenix.amru.ui.listener;

@FunctionalInterface
public interface OnPhoneActionListener {
    void onPhoneClick(String phone);
}
