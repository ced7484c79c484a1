/*
 * Holds a chat user's id and display_name under their JSON key names.
 */
package ru.albenix.amru.net.response.chat;

public class User {
    private String id;
    private String display_name;

}
