// Stand-in for com.google.firebase.inappmessaging.model.CampaignMetadata (firebase-inappmessaging is not
// served): the campaign an in-app message belongs to.
package com.google.firebase.inappmessaging.model;

public class CampaignMetadata {
    private final String campaignName;

    public CampaignMetadata(String campaignName) {
        this.campaignName = campaignName;
    }

    public String getCampaignName() {
        return campaignName;
    }
}
