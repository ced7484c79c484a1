package ru.albenix.amru.net.response.chat;

/**
 * The error of a failed chat action: the same code and message as ErrorResponseMap.
 */
public class ChatError extends ErrorResponseMap {
}
