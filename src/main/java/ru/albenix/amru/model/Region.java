/*
 * Region with id, name and type; identity depends only on the id, and getFullName builds a display
 * label from the name and type.
 */
package ru.albenix.amru.model;

import com.google.common.base.Objects;

import java.io.Serializable;

public class Region implements Serializable, Identifiable {

    private String id;
    private String name;
    private String type;

    public Region() { }

    @Override
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setType(final String type) {
        this.type = type;
    }
    /**
     * Appends the type after a space unless it is null or equals "г", e.g. name "A" with type "x"
     * gives "A x" and with type "г" gives just "A"; the name must be non-null for the
     * StringBuilder constructor.
     */
    public String getFullName(){
        final StringBuilder fullNameRegion = new StringBuilder(getName());
        if (getType() != null && !getType().equals("г")) {
            fullNameRegion.append(" ").append(getType());
        }
        return fullNameRegion.toString();
    }

    /**
     * Two regions with the same id are equal even if their names or types differ, and hashCode
     * also uses only the id.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final Region region = (Region) o;
        return Objects.equal(id, region.id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
