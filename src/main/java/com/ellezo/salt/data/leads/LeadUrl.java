/*
 * Pairs a link title with its URL; only the URL can be read afterwards.
 */
package com.ellezo.salt.data.leads;

public class LeadUrl {
    private String title;
    private String url;

    public LeadUrl(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
