/*
 * Holds one lead's contact details as a plain mutable object: a first, last and full name, a main
 * email, an organization, a numeric status, and untyped lists of emails, addresses, URLs and
 * phones. There is no constructor, so every field starts as null or 0 until its setter runs. Each
 * list getter returns the stored list itself, so any change a caller makes to it also shows up in
 * this lead.
 */
package com.ellezo.salt.data.leads;

import java.util.ArrayList;

public class Lead {
    private String name;
    private String firstName;
    private String lastName;
    private String email;
    private LeadOrg org;
    /**
     * Plain int; nothing here ties it to LeadProcessingStatus, so any number is accepted.
     */
    private int status;
    private ArrayList emails;
    private ArrayList addresses;
    private ArrayList urls;
    private ArrayList phones;

    public ArrayList getUrls() {
        return urls;
    }

    /**
     * The codes are not the ordinals: Closed has ordinal 2 but value 10, so any conversion must
     * use getValue.
     */
    public enum LeadProcessingStatus {
        Unprocessed(0),
        Reviewed(1),
        Closed(10);

        private int value;

        LeadProcessingStatus(int value){
            this.value = value;
        }

        public int getValue(){
            return value;
        }
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public LeadOrg getOrg() {
        return org;
    }

    public ArrayList getEmails() {
        return emails;
    }

    public ArrayList getAddresses() {
        return addresses;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public ArrayList getPhones() {
        return phones;
    }

    public void setPhones(ArrayList phones) {
        this.phones = phones;
    }

    public void setUrls(ArrayList urls) {
        this.urls = urls;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOrg(LeadOrg org) {
        this.org = org;
    }

    public void setEmails(ArrayList emails) {
        this.emails = emails;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAddresses(ArrayList addresses) {
        this.addresses = addresses;
    }
}
