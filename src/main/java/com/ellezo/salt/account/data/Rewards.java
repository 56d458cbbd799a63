/*
 * Record of one entry under rewards/<id>. FireClient maps a snapshot into it through the empty
 * constructor and the setters, and treats an empty redeem as not yet redeemed. The string
 * constants name the child keys, and each matches its field name.
 */
package com.ellezo.salt.account.data;

public class Rewards {
    public static final String TABLE = "rewards";

    //int - reward amount
    public static final String AMOUNT = "amount";

    //date when this reward was created
    public static final String CREATED = "created";

    //yyyy-mm-dd - date when this reward was redeemed
    public static final String REDEEM = "redeem";

    //string - account of the user that created this reward
    public static final String ACCOUNT = "account";

    /**
     * Stays 0 when the stored entry has no amount, which FireClient then emits just as it would
     * for no reward.
     */
    private int amount;
    private String created;
    private String redeem;
    private String account;

    public Rewards() {
    }

    public String getAccount() {
        return account;
    }

    public int getAmount() {
        return amount;
    }

    public String getCreated() {
        return created;
    }

    public String getRedeem() {
        return redeem;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setRedeem(String redeem) {
        this.redeem = redeem;
    }

    public Rewards(int amount, String created, String redeem, String account) {
        this.amount = amount;
        this.created = created;
        this.redeem = redeem;
        this.account = account;
    }
}
