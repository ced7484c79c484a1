/*
 * Lets app-specific errors, carrying only a message, pass through RoboSpice's SpiceException
 * handling.
 */
package ru.albenix.amru.net;

import com.octo.android.robospice.persistence.exception.SpiceException;

/**
 * Special exceptions for robospice
 */
public class AmruException extends SpiceException {

    public AmruException(String message) {
        super(message);
    }
}
