package ru.albenix.amru.model;

/**
 * The params of the RoboSpice calls that take a search query.
 */
public class Param {
    private Query query;

    public void setQuery(Query query) {
        this.query = query;
    }
}
