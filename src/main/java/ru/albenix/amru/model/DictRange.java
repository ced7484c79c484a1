/*
 * Describes a numeric range as min, max and step strings; step starts as "1".
 */
package ru.albenix.amru.model;

import java.io.Serializable;
import java.util.Calendar;

public class DictRange implements Serializable {
    private String min;
    private String max;
    private String step = "1";

    /**
     * Sets min to yearMin and max to the current year from the default Calendar; 1990 gives min
     * "1990" and max the present year. Nothing keeps min at or below max for a future yearMin.
     */
    public static DictRange createYearsFrom(int yearMin){
        DictRange yearDictRange = new DictRange();
        yearDictRange.min = String.valueOf(yearMin);
        yearDictRange.max = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        return yearDictRange;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getStep() {
        return step;
    }
}
