/*
 * Returns the model list from result as is, or null if the field was absent.
 */
package ru.albenix.amru.net.response;

import java.io.Serializable;
import java.util.ArrayList;

import ru.albenix.amru.model.Model;

public class ModelsResponse extends BaseResponse implements Serializable {
    private ArrayList<Model> result;

    public ArrayList<Model> getResult() {
        return result;
    }
}
