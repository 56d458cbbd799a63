// Stand-in for com.google.firebase.inappmessaging.model.InAppMessage (firebase-inappmessaging is not
// served): a message with its campaign and custom data.
package com.google.firebase.inappmessaging.model;

import java.util.Map;

public class InAppMessage {
    private final CampaignMetadata campaignMetadata;
    private final Map<String, String> data;

    public InAppMessage(CampaignMetadata campaignMetadata, Map<String, String> data) {
        this.campaignMetadata = campaignMetadata;
        this.data = data;
    }

    public CampaignMetadata getCampaignMetadata() {
        return campaignMetadata;
    }

    public Map<String, String> getData() {
        return data;
    }
}
