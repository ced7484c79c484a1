/*
 * Keeps the password call's result as an untyped Object, with no logic.
 */
package ru.albenix.amru.net.response;

public class SetUserPasswordResponse extends BaseResponse {
    private Object result;
}
