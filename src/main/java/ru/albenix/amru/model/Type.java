/*
 * A Serializable wrapper that returns the same Item list it was given.
 */
package ru.albenix.amru.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Type implements Serializable {
    private ArrayList<Item> items = new ArrayList<>();

    public Type(ArrayList<Item> items) {
        this.items = items;
    }

    public ArrayList<Item> getItems() {
        return this.items;
    }
}
