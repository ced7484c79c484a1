/*
 * Holds an advert count parsed from result; a missing field leaves 0.
 */
package ru.albenix.amru.net.response;

public class AdvertCountResponse {
    private int result;

    public int getResult() {
        return result;
    }
}
