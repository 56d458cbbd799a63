/*
 * One e-mail of a lead: the type is kept as a free string, such as the "work" that
 * EmailType.Work.getName() gives, together with the address as passed in.
 */
package com.ellezo.salt.data.leads;

public class LeadEmail {
    /**
     * Work is the only constant, and getName maps it to its lowercase label.
     */
    public enum EmailType {
        Work("work");

        private final String name;

        EmailType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private String type;
    private String address;

    public LeadEmail(String type, String address) {
        this.type = type;
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }
}
