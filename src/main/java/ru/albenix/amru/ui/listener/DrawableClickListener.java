/*
 * Callback reporting which of four sides' drawables a click hit.
 */
package ru.albenix.amru.ui.listener;

public interface DrawableClickListener {

    enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT }

    void onClick(DrawablePosition target);

}
