/*
 * Maps data type strings to constants. Frames send getTypeValue, and find turns text back into a
 * constant; on no match it writes only to the error log and returns null.
 */
package ru.albenix.amru.net.websocket;

import android.util.Log;

public enum DataType {
    ROOM("room"), MESSAGE("message"), COMPLAIN("complain");

    private String typeValue;

    DataType(String type) {
        this.typeValue = type;
    }

    public String getTypeValue() {
        return typeValue;
    }

    /**
     * Exact, case-sensitive match; null or unknown text gives null.
     */
    public static DataType find(String dataType) {
        for (DataType type : values()) {
            if (type.typeValue.equals(dataType))
                return type;
        }
        return sendLogException("DataType = " + dataType + " not found!");
    }

    private static DataType sendLogException(String messageError) {
        Log.e("SOCKET_ERROR", messageError);
        return null;
    }
}
