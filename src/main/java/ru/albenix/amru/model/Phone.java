/*
 * Read-only phone entry holding number, time and extension strings, which are set only through the
 * three-argument constructor; the no-argument constructor leaves all three null.
 */
package ru.albenix.amru.model;

import java.io.Serializable;

public class Phone implements Serializable {

    private String phone;
    private String time;
    private String ext;

    public Phone() {
    }

    public Phone(final String phone, final String time, final String ext) {
        this.phone = phone;
        this.time = time;
        this.ext = ext;
    }

    public String getPhone() {
        return phone;
    }

    public String getTime() {
        return time;
    }

    public String getExt() {
        return ext;
    }

}
