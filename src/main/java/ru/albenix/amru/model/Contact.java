/*
 * Holds a seller's contact data: the seller name, a list of phones, city, street address and an
 * anonymity flag, all read and written through plain accessors.
 */
package ru.albenix.amru.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Contact implements Serializable {
    private String seller;
    private ArrayList<Phone> phones;
    private String city;
    private String address;
    private boolean anonymous;


    public String getSeller() {
        return seller;
    }

    public ArrayList<Phone> getPhones() {
        return phones;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    /**
     * Joins city and address, skipping any part that is null or empty: city "A" with address "B"
     * gives "A, B", address "B" alone gives "B", and neither gives null rather than an empty
     * string.
     */
    public String getFullAddress(){
        StringBuilder sb = new StringBuilder();
        if (city != null && !city.isEmpty()){
            sb.append(city);
        }
        if (address != null && !address.isEmpty()){
            // The comma goes in only when a city was already written, so an address alone has no
            // leading separator.
            if (sb.length()!=0) sb.append(", ");
            sb.append(address);
        }
        return sb.length()==0?null:sb.toString();
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public void setPhones(ArrayList<Phone> phones) {
        this.phones = phones;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }
}
