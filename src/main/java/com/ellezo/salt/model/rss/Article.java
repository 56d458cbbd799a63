/*
 * Holds one RSS article's title, link, image, description and publication date, all kept as raw
 * strings with no parsing or checks.
 */
package com.ellezo.salt.model.rss;

public class Article {

    private String title;
    private String link;
    private String image;
    private String description;
    private String pubDate;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getTitle() {
        return title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Each value is wrapped in double quotes as given, so a null field prints as "null" in
        // quotes rather than a JSON null, and a quote inside a title is inserted unchanged.
        return "{" +
                "\"title\": \"" + title + '\"' +
                ",\"link\": \"" + link + '\"' +
                ",\"image\": \"" + image + '\"' +
                ",\"description\": \"" + description + '\"' +
                ",\"pubDate\": \"" + pubDate + '\"' +
                '}';
    }
}
