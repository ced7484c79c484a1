/*
 * Returns the generation list from result unchanged; it is null when the field was absent.
 */
package ru.albenix.amru.net.response;

import java.io.Serializable;
import java.util.ArrayList;

import ru.albenix.amru.model.Generation;

public class GenerationsResponse extends BaseResponse implements Serializable {
    private ArrayList<Generation> result;

    public ArrayList<Generation> getResult() {
        return result;
    }
}
