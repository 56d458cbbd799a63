/*
 * Holds a user's category, rank and id as nullable boxed values, so a field left unset stays null
 * instead of defaulting to zero.
 */
package com.ellezo.salt.model.server;

public class EditUserDataObject {

    public EditUserDataObject(){
    }

    private Integer category;
    private Long user;
    private Integer rank;

    public Integer getCategory() {
        return category;
    }

    public Integer getRank() {
        return rank;
    }

    public Long getUser() {
        return user;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setUser(Long user) {
        this.user = user;
    }

    /**
     * Copy constructor; a null source leaves all three fields null, the same result as the empty
     * constructor.
     */
    public EditUserDataObject(EditUserDataObject source){
        if(source == null){
            return;
        }

        this.user = source.user;
        this.rank = source.rank;
        this.category = source.category;
    }
}
