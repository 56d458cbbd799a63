/*
 * One phone number of a lead, with its type as a string; the constructor doesn't check the type
 * against PhoneType, so it keeps any label.
 */
package com.ellezo.salt.data.leads;

public class LeadPhone {
    /**
     * Work maps to "work" and Mobile to "mobile" through getName.
     */
    public enum PhoneType {
        Work("work"),
        Mobile("mobile");

        private final String name;

        PhoneType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private String type;
    private String number;

    public LeadPhone(String type, String number) {
        this.type = type;
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public String getNumber() {
        return number;
    }
}
