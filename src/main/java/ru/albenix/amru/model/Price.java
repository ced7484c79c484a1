/*
 * Min/max price range kept as strings and normalized on every set: null, empty or zero-only input
 * becomes null and leading zeros are stripped. Equality and hashing compare the normalized pair.
 */
package ru.albenix.amru.model;

import com.google.common.base.Objects;

import java.io.Serializable;

public class Price implements Serializable{

    private String min;
    private String max;

    public Price(String min, String max) {
        setMin(min);
        setMax(max);
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        // For min, "0" is cleared directly, and any other leading zero is removed one per
        // recursive call, e.g. "007" → "07" → "7", and "00" → "0" → null.
        if (min == null || min.length() == 0 || min.equals("0")) {
            this.min = null;
        } else {
            if (min.length()>0 && min.startsWith("0")){
                setMin(min.replaceFirst("0", ""));
            } else {
                this.min = min;
            }
        }
    }

    public String getMax() {
        return max;
    }

    public void setMax(final String max) {
        if (max == null || max.length() == 0) {
            this.max = null;
        } else {
            // Max uses the same stripping; "0" becomes "" on the recursive call and then null, so
            // both bounds treat zero as unset.
            if (max.length()>0 && max.startsWith("0")){
                setMax(max.replaceFirst("0", ""));
            } else {
                this.max = max;
            }
        }
    }

    /**
     * True when both bounds ended up null, e.g. for new Price("0", "").
     */
    public boolean isEmpty() {
        return max==null && min==null ;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Price price = (Price) o;
        return Objects.equal(min, price.min) && Objects.equal(max, price.max);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(min, max);
    }
}
