/*
 * Mutable holder for a lead's company name and job title; both stay null until their setters run.
 */
package com.ellezo.salt.data.leads;

/**
 * The lead's company and job title.
 */
public class LeadOrg {
    private String name;
    private String title;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
