/*
 * Holds one car brand record with its id, name and popular and new flags, filled through setters.
 * Equality and hashCode rest on the id alone, so two brands with the same id are equal whatever
 * their names or flags.
 */
package ru.albenix.amru.model;

import com.google.common.base.Objects;

import java.io.Serializable;

public class Brand implements Serializable, Identifiable {
    private String id;
    private String name;
    private boolean isPopular;
    private boolean isNew;

    @Override
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isPopular() {
        return isPopular;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPopular(boolean popular) {
        isPopular = popular;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Brand brand = (Brand) o;

        // Guava's Objects.equal treats two null ids as equal, so two brands that both lack an id
        // match each other.
        return Objects.equal(this.id, brand.id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
