/*
 * Flattens a GA.Category and an action into plain strings, keeping a time delta in seconds beside
 * them in public fields that also have getters and setters.
 */
package com.ellezo.salt.model.server;

import com.ellezo.salt.utils.GA;

public class EventWrapper {

    public String category;
    public String action;
    public long timeDelta;


    /**
     * name() stores the enum constant's declared name, so a constant Foo becomes the string "Foo";
     * a null category or action throws NullPointerException here.
     */
    public EventWrapper(GA.Category category, GA.Event action, long timeDeltaInSeconds) {
        this.category = category.name();
        this.action = action.name();
        this.timeDelta = timeDeltaInSeconds;
    }

    /**
     * Same, but takes the action as free text instead of a GA.Event constant.
     */
    public EventWrapper(GA.Category category, String action, long timeDeltaInSeconds){
        // Only the category goes through name(); the action string is kept exactly as passed,
        // including null, while a null category still throws.
        this.category = category.name();
        this.action = action;
        this.timeDelta = timeDeltaInSeconds;
    }

    public String getAction() {
        return action;
    }

    public String getCategory() {
        return category;
    }

    public long getTimeDelta() {
        return timeDelta;
    }


    public void setAction(String action) {
        this.action = action;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTimeDelta(long timeDelta) {
        this.timeDelta = timeDelta;
    }



}
