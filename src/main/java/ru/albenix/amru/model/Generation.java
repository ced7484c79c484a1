/*
 * Generation entry with an id and a display value exposed as getName; equality and hash code use
 * only the id, so two generations with the same id but different names count as equal in sets and
 * maps.
 */
package ru.albenix.amru.model;

import com.google.common.base.Objects;

import java.io.Serializable;

/**
 * модель класса поколений
 */
public class Generation implements Serializable, Identifiable {

    private String id;
    private String value;

    @Override
    public String getId() {
        return id;
    }

    public String getName() {
        return value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Generation generation = (Generation) o;

        // Objects.equal treats two null ids as equal, so generations without ids match each other.
        return Objects.equal(id, generation.id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
