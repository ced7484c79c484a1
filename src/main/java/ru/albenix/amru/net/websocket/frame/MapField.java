/*
 * Empty base type for the request and transport maps; a bare instance serializes as {}.
 */
package ru.albenix.amru.net.websocket.frame;

public class MapField {}
