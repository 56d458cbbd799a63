/*
 * Pairs a user id with an EditUserDataObject of custom data for a user-edit request.
 */
package com.ellezo.salt.model.server;

public class EditUserObject {

    public EditUserObject(){}

    private EditUserDataObject customData = null;
    private Long id;

    public EditUserDataObject getCustomData() {
        return customData;
    }

    public Long getId() {
        return id;
    }

    public void setCustomData(EditUserDataObject customData) {
        this.customData = customData;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Copies the id and the customData reference itself, so the copy and the source share one
     * EditUserDataObject; a null source yields an empty object.
     */
    public EditUserObject(EditUserObject source){

        if(source == null){
            return;
        }

        this.id = source.id;
        this.customData = source.customData;
    }

}
