/*
 * Response with the frame list; frames stays null until something fills it, because no setter or
 * constructor here does.
 */
package com.ellezo.salt.model.server;

import com.ellezo.salt.communication.Frame;

import java.util.List;

public class GetFramesResponse extends ResponseObject {

    private List<Frame> frames;

    public List<Frame> getFrames() {
        return frames;
    }
}
