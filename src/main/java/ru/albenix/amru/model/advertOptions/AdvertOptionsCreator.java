/*
 * A Serializable factory that produces an AdvertOptions on each create() call.
 */
package ru.albenix.amru.model.advertOptions;

import java.io.Serializable;

public interface  AdvertOptionsCreator extends Serializable{
    AdvertOptions create();
}
