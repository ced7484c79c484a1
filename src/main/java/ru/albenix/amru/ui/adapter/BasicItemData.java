/*
 * Wraps one value of any type as list data that always reports itself as not a section.
 */
package ru.albenix.amru.ui.adapter;

public class BasicItemData<T> implements ItemData {

    T item;

    public BasicItemData(T item) {
        this.item = item;
    }

    @Override
    public boolean isSection() {
        return false;
    }

    public T getItem() {
        return item;
    }
}
