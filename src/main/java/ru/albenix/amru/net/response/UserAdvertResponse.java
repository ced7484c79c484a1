/*
 * Declares two String accessors, getUserAdvertId and getAdvertId, that implementing types must
 * supply.
 */
package ru.albenix.amru.net.response;

public interface UserAdvertResponse {
    String getUserAdvertId();
    String getAdvertId();
}
