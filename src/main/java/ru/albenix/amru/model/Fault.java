package ru.albenix.amru.model;

import java.io.Serializable;

/**
 * A reason for removing an advert, from the dictionaries; stored locally.
 */
public class Fault implements Serializable {
    public Long _id;
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
