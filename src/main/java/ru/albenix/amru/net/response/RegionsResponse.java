/*
 * Returns the region list from result unchanged, or null when the field was absent.
 */
package ru.albenix.amru.net.response;

import java.io.Serializable;
import java.util.ArrayList;

import ru.albenix.amru.model.Region;

public class RegionsResponse extends BaseResponse implements Serializable {
    private ArrayList<Region> result;

    public ArrayList<Region> getRegions() {
        return result;
    }

}
