/*
 * Enumerates the two list kinds, BRAND and MODEL.
 */
package ru.albenix.amru.adapters;

public enum ListType {
    BRAND,
    MODEL
}
