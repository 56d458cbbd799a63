// Stand-in for com.google.firebase.inappmessaging.model.Action (firebase-inappmessaging is not served):
// the action of an in-app message.
package com.google.firebase.inappmessaging.model;

public class Action {
    private final String actionUrl;

    public Action(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }
}
