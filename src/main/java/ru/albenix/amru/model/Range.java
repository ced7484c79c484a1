/*
 * Both ends are stored as unparsed strings.
 */
package ru.albenix.amru.model;

import java.io.Serializable;

/**
 * A filter range; a null end is open.
 */
public class Range implements Serializable {
    /**
     * Nothing here checks that min is not above max.
     */
    private String min;
    private String max;

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }
}
