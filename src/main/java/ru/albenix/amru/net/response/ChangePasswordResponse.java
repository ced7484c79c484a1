/*
 * Parses a boolean result but exposes no getter for it.
 */
package ru.albenix.amru.net.response;

public class ChangePasswordResponse extends BaseResponse {
    private boolean result;
}
