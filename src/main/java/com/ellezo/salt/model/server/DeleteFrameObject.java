/*
 * Request body listing the ids of frames to delete; the no-arg constructor starts with an empty
 * list, so getFrames returns a non-null list until setFrames replaces it.
 */
package com.ellezo.salt.model.server;

import java.util.ArrayList;
import java.util.List;

public class DeleteFrameObject {

    public static final String CREATOR = "creator";

    private List<Long> frames = null;

    public DeleteFrameObject() {
        this.frames = new ArrayList<>();
    }

    public List<Long> getFrames() {
        return frames;
    }

    public void setFrames(List<Long> frames) {
        this.frames = frames;
    }
}
