/*
 * Empty parent type for the response classes; it adds no fields or behavior.
 */
package ru.albenix.amru.net.response;

public class BaseResponse {
    //empty
}
