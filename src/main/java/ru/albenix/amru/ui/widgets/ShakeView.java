/*
 * Contract for views that can flag a title error and shake their content.
 */
package ru.albenix.amru.ui.widgets;

public interface ShakeView {

    void setTitleErrorEnabled(boolean enabled);

    void shakeContent();
}
