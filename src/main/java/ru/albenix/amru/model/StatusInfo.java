/*
 * Immutable pair of a fault identifier and its text, both fixed by the constructor and exposed
 * through getters.
 */
package ru.albenix.amru.model;

import java.io.Serializable;

public class StatusInfo implements Serializable {

    private final String faultId;
    private final String faultText;


    public StatusInfo(String faultId, String faultText) {
        this.faultId = faultId;
        this.faultText = faultText;
    }

    public String getFaultId() {
        return faultId;
    }

    public String getFaultText() {
        return faultText;
    }


}
