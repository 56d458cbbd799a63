/*
 * Keeps a street and city pair, set once through the constructor.
 */
package com.ellezo.salt.data.leads;

public class LeadAddress {
    private String street;
    private String city;

    public LeadAddress(String street, String city) {
        this.street = street;
        this.city = city;
    }
}
