/*
 * Tells a section header entry apart from a selectable row.
 */
package ru.albenix.amru.ui.adapter;

public interface ItemData {

    boolean isSection();
}
