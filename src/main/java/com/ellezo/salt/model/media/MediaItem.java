/*
 * Abstract media entry holding a content Uri and an added-at timestamp; each subclass fixes
 * whether it is an image or a video, and the list view model sorts entries newest first by that
 * timestamp.
 */
package com.ellezo.salt.model.media;

import android.net.Uri;

public abstract class MediaItem {

    public enum MediaItemType{
        Image,
        Video
    }

    private Uri uri;
    /**
     * Filled from the MediaStore DATE_ADDED column, which counts seconds since the epoch.
     */
    private long dateAdded;

    public abstract MediaItemType getType();

    public long getDateAdded() {
        return dateAdded;
    }

    public Uri getUri() {
        return uri;
    }

    public void setDateAdded(long timestamp){
        this.dateAdded = timestamp;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "dateAdded: " + dateAdded + " uri: " + uri;
    }
}
