/*
 * Holds an error code and message; the code is a boxed Integer, so it is null when absent.
 */
package ru.albenix.amru.net.response.chat;

public class ErrorResponseMap implements java.io.Serializable {
    private Integer code;
    private String message;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
