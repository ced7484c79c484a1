/*
 * Holds the favorites limit; a missing result reads as 0.
 */
package ru.albenix.amru.net.response;

public class FavoritesLimitResponse extends BaseResponse {
    private int result;

    public int getLimit() {
        return result;
    }
}
