/*
 * Keeps result as an untyped object with no getter, so nothing here reads it.
 */
package ru.albenix.amru.net.response;

public class CanAddAdvertResponse extends BaseResponse {
    private Object result;
}
