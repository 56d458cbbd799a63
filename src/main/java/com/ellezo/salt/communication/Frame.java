/*
 * Plain data holder for one frame: setters fill every field, while only the local path, server id
 * and byte size have getters, so the other fields can be written but not read back through this
 * class.
 */
package com.ellezo.salt.communication;

/**
 * A frame as the server lists it and as a row of the frames table holds it.
 */
public class Frame {

    /**
     * Kept apart from serverId; setId and setServerId each write only their own field.
     */
    private long id;
    private long serverId;
    private Creator creator;
    private String name;
    private String privacy;
    private int previewWidth;
    private int previewHeight;
    private long sizeInBytes;
    private long dateTaken;
    /**
     * Null until setLocalPath runs; getLocalPath returns it as stored.
     */
    private String localPath;
    /**
     * A plain int; setState stores any value without a range check.
     */
    private int state;
    private String link;

    public String getLocalPath() {
        return localPath;
    }

    public long getServerId() {
        return serverId;
    }

    public long getSizeInBytes() {
        return sizeInBytes;
    }

    public void setCreator(Creator creator) {
        this.creator = creator;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public void setSizeInBytes(long sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
    }

    public void setState(int state) {
        this.state = state;
    }
}
