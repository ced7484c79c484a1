/*
 * Keeps result as an untyped object with no accessor; nothing here reads it.
 */
package ru.albenix.amru.net.response;

import java.io.Serializable;

public class RecurringByServiceResponse extends BaseResponse implements Serializable {
    private Object result;
}
