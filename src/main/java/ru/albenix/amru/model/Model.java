/*
 * A model with a string id and name, a popular flag that has no setter, and its pseudo-models.
 * getPseudoModels returns the stored list itself, so changes made through it change this model.
 */
package ru.albenix.amru.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Model implements Serializable, Identifiable {
    private String id;
    private String name;
    private boolean isPopular;
    private ArrayList<PseudoModel> pseudoModels;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPopular() {
        return isPopular;
    }

    public ArrayList<PseudoModel> getPseudoModels() {
        return pseudoModels;
    }

    public void setPseudoModels(ArrayList<PseudoModel> pseudoModels) {
        this.pseudoModels = pseudoModels;
    }
}
