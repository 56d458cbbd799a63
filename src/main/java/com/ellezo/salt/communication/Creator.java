package com.ellezo.salt.communication;

/**
 * The owner of a frame, known by its server id.
 */
public class Creator {

    private long id;

    public void setId(long id) {
        this.id = id;
    }
}
