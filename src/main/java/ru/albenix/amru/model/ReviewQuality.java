package ru.albenix.amru.model;

import java.io.Serializable;

/**
 * A quality owners name in reviews, with how often it was praised and blamed.
 */
public class ReviewQuality implements Serializable {
    private int id;
    private String name;
    private int positiveCounts;
    private int negativeCounts;
    /**
     * "+", "-" or "~": praised, blamed or mixed.
     */
    private String type;
    private transient CharSequence countRatioText;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPositiveCounts() {
        return positiveCounts;
    }

    public int getNegativeCounts() {
        return negativeCounts;
    }

    public String getType() {
        return type;
    }

    /**
     * The count text as shown, kept once it is built.
     */
    public CharSequence getCountRatioText() {
        return countRatioText;
    }

    public void setCountRatioText(CharSequence countRatioText) {
        this.countRatioText = countRatioText;
    }
}
