/*
 * Holds the brand list from result; getBrands returns it as is, or null if the field was absent.
 */
package ru.albenix.amru.net.response;

import java.io.Serializable;
import java.util.ArrayList;

import ru.albenix.amru.model.Brand;

public class BrandsResponse extends BaseResponse implements Serializable {
    private ArrayList<Brand> result;

    public ArrayList<Brand> getBrands() {
        return result;
    }
}
