/*
 * A callback that takes three values of separate types and returns nothing.
 */
package ru.albenix.amru.utils.sugar;

@FunctionalInterface
public interface TriAction<T, U, K> {
    void apply(T t, U u, K k);
}
