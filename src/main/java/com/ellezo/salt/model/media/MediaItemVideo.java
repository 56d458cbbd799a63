/*
 * Video media entry that also stores the file size and duration read from the media store; size
 * has a setter but no getter.
 */
package com.ellezo.salt.model.media;

public class MediaItemVideo extends MediaItem {

    private long size;
    private long duration;

    @Override
    public MediaItemType getType() {
        return MediaItemType.Video;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
