/*
 * A named entry tied to a model id; modelId is set only by the constructor and has no getter here.
 */
package ru.albenix.amru.model;

import java.io.Serializable;

public class PseudoModel implements Serializable {
    private String id;
    private String modelId;
    private String name;

    public PseudoModel(String id, String modelId, String name) {
        this.id = id;
        this.modelId = modelId;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
