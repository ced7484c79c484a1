/*
 * Title and content pair with no setters; both start as empty strings, so the accessors return ""
 * instead of null when nothing fills them.
 */
package ru.albenix.amru.model;

import java.io.Serializable;

public final class PlanItem implements Serializable {

    private String title;
    private String content;

    public PlanItem() {
        title = "";
        content = "";
    }

    public String title() {
        return this.title;
    }

    public String content() {
        return this.content;
    }

}
