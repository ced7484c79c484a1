/*
 * A callback that takes one value and returns nothing.
 */
package ru.albenix.amru.utils.sugar;

@FunctionalInterface
public interface Action<T> {

    void apply(T param);

}
