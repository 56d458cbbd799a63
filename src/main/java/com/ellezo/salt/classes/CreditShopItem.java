/*
 * Builds the display data for one credit shop entry from a Type. createItem picks localized title,
 * description and action strings, and for purchase types it takes the price text from the matching
 * InAppCreditsPack classes. Reward amounts live on the Type constants and reach the titles through
 * getRewardAmount, which createItem calls before formatting each title. Promo types combine the
 * regular and the discounted pack prices into one action string and are marked both discounted and
 * highlighted.
 */
package com.ellezo.salt.classes;

import android.content.Context;

import com.ellezo.salt.R;
import com.ellezo.salt.billing.InAppCreditsPack01;
import com.ellezo.salt.billing.InAppCreditsPack01Discount;
import com.ellezo.salt.billing.InAppCreditsPack02;
import com.ellezo.salt.billing.InAppCreditsPack02Discount;
import com.ellezo.salt.billing.InAppCreditsPack03;
import com.ellezo.salt.billing.InAppCreditsPack03Discount;

public class CreditShopItem {
    private final Type type;
    private final String title;
    private final String description;
    private final String actionText;
    private int quantity = 0;
    /**
     * discounted and highlighted stay false when the public four-argument constructor is used;
     * only the private six-argument constructor sets them.
     */
    private boolean discounted;
    private boolean highlighted;

    public CreditShopItem(Type type, String title, String description, String actionText) {
        this.type = type;
        this.title = title;
        this.description = description;
        this.actionText = actionText;
    }

    /**
     * Returns the reward stored on the constant for the ten listed types and 0 for
     * OfferWallIronSource, OfferWallFyber and InviteFriends. Example: BuyCredits2Promo50 returns
     * 1500, the same amount as BuyCredits2.
     */
    public static int getRewardAmount(Type type) {
        switch (type) {
            case BuyCredits1:
            case BuyCredits1Promo50:
            case BuyCredits2:
            case BuyCredits2Promo50:
            case BuyCredits3:
            case BuyCredits3Promo50:
            case BuyCredits4:
            case Rate:
            case FollowInstagram:
            case LikeFacebook:
                return type.getReward();
        }

        return 0;
    }

    /**
     * Maps each supported Type to a ready item, formatting the reward into the title resource; for
     * example, BuyCredits3 gets a title built from 3750. Free actions share one free-action string
     * as their button label. OfferWallFyber and InviteFriends have no case and end at the
     * IllegalArgumentException below.
     */
    public static CreditShopItem createItem(Context context, Type type) {
        switch (type) {
            case LikeFacebook: {
                int reward = getRewardAmount(type);
                CreditShopItem item = new CreditShopItem(
                        Type.LikeFacebook,
                        context.getString(R.string.credit_shop_item_free_credits_title, reward),
                        context.getString(R.string.credit_shop_item_like_fb_desc),
                        context.getString(R.string.credit_shop_item_free)
                );

                return item;
            }

            case FollowInstagram: {
                int reward = getRewardAmount(type);
                CreditShopItem item = new CreditShopItem(
                        Type.FollowInstagram,
                        context.getString(R.string.credit_shop_item_free_credits_title, reward),
                        context.getString(R.string.credit_shop_item_follow_insta_desc),
                        context.getString(R.string.credit_shop_item_free)
                );

                return item;
            }

            case Rate: {
                int reward = getRewardAmount(type);
                CreditShopItem item = new CreditShopItem(
                        Type.Rate,
                        context.getString(R.string.credit_shop_item_free_credits_title, reward),
                        context.getString(R.string.credit_shop_item_rate_desc),
                        context.getString(R.string.credit_shop_item_free)
                );

                return item;
            }

            // BuyCredits1 is the only purchase item with an empty description and the only one
            // built with the public constructor, so it is neither discounted nor highlighted.
            case BuyCredits1: {
                int reward = getRewardAmount(type);
                CreditShopItem item = new CreditShopItem(
                        Type.BuyCredits1,
                        context.getString(R.string.credit_shop_item_buy_amount_credits_title, reward),
                        "",
                        InAppCreditsPack01.getSkuWithFallbackPrice()
                );

                return item;
            }

            // The action text formats two prices into one string, the regular pack price first and
            // the discounted pack price second; both flags are true.
            case BuyCredits1Promo50: {
                int reward = getRewardAmount(type);
                CreditShopItem item = new CreditShopItem(
                        Type.BuyCredits1Promo50,
                        context.getString(R.string.credit_shop_item_buy_amount_credits_title, reward),
                        context.getString(R.string.credit_shop_item_50_off_desc),
                        context.getString(R.string.credit_shop_item_buy_discount, InAppCreditsPack01.getSkuWithFallbackPrice(), InAppCreditsPack01Discount.getSkuWithFallbackPrice()),
                        true,
                        true
                );

                return item;
            }

            case BuyCredits2: {
                int reward = getRewardAmount(type);
                CreditShopItem item = new CreditShopItem(
                        Type.BuyCredits2,
                        context.getString(R.string.credit_shop_item_buy_amount_credits_title, reward),
                        context.getString(R.string.credit_shop_item_buy_2_desc),
                        InAppCreditsPack02.getSkuWithFallbackPrice(),
                        true,
                        false
                );

                return item;
            }

            case BuyCredits2Promo50: {
                int reward = getRewardAmount(type);
                CreditShopItem item = new CreditShopItem(
                        Type.BuyCredits2Promo50,
                        context.getString(R.string.credit_shop_item_buy_amount_credits_title, reward),
                        context.getString(R.string.credit_shop_item_50_off_desc),
                        context.getString(R.string.credit_shop_item_buy_discount, InAppCreditsPack02.getSkuWithFallbackPrice(), InAppCreditsPack02Discount.getSkuWithFallbackPrice()),
                        true,
                        true
                );

                return item;
            }

            case BuyCredits3: {
                int reward = getRewardAmount(type);
                CreditShopItem item = new CreditShopItem(
                        Type.BuyCredits3,
                        context.getString(R.string.credit_shop_item_buy_amount_credits_title, reward),
                        context.getString(R.string.credit_shop_item_buy_3_desc),
                        InAppCreditsPack03.getSkuWithFallbackPrice(),
                        true,
                        false);

                return item;
            }

            case BuyCredits3Promo50: {
                int reward = getRewardAmount(type);
                CreditShopItem item = new CreditShopItem(
                        Type.BuyCredits3Promo50,
                        context.getString(R.string.credit_shop_item_buy_amount_credits_title, reward),
                        context.getString(R.string.credit_shop_item_50_off_desc),
                        context.getString(R.string.credit_shop_item_buy_discount, InAppCreditsPack03.getSkuWithFallbackPrice(), InAppCreditsPack03Discount.getSkuWithFallbackPrice()),
                        true,
                        true
                );

                return item;
            }

            // BuyCredits4 takes its price text from a string resource instead of from a billing
            // pack class.
            case BuyCredits4: {
                int reward = getRewardAmount(type);

                CreditShopItem item = new CreditShopItem(
                        Type.BuyCredits4,
                        context.getString(R.string.credit_shop_item_buy_amount_credits_title, reward),
                        context.getString(R.string.credit_shop_item_buy_4_desc),
                        context.getString(R.string.credit_shop_item_buy_4_price),
                        true,
                        false
                );

                return item;
            }

            // OfferWallIronSource skips getRewardAmount and uses a title resource that takes no
            // reward argument.
            case OfferWallIronSource: {
                CreditShopItem item = new CreditShopItem(
                        Type.OfferWallIronSource,
                        context.getString(R.string.credit_shop_item_o_w_iron_source_title),
                        context.getString(R.string.credit_shop_item_o_w_iron_source_desc),
                        context.getString(R.string.credit_shop_item_free)
                );

                return item;
            }
        }

        // Reached by any Type without a case above, such as OfferWallFyber and InviteFriends.
        throw new IllegalArgumentException("UnSupported type");
    }

    public int getQuantity() {
        return quantity;
    }

    public String getDescription() {
        return description;
    }

    public String getActionText() {
        return actionText;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDiscounted() {
        return discounted;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Used by createItem for purchase entries that need the flags; BuyCredits2, BuyCredits3 and
     * BuyCredits4 pass discounted true with highlighted false.
     */
    private CreditShopItem(Type type, String title, String description, String actionText,
                           boolean discounted, boolean highlighted) {
        this.type = type;
        this.title = title;
        this.description = description;
        this.actionText = actionText;
        this.discounted = discounted;
        this.highlighted = highlighted;
    }

    /**
     * Each constant carries a reward amount, and constants declared without an argument keep the
     * int default 0. A pack and its Promo50 variant share one amount; for example, BuyCredits1 and
     * BuyCredits1Promo50 both carry 500.
     */
    public enum Type {
        Rate(20),
        FollowInstagram(10),
        LikeFacebook(10),
        OfferWallIronSource,
        OfferWallFyber,
        InviteFriends,
        BuyCredits1(500),
        BuyCredits1Promo50(500),
        BuyCredits2(1500),
        BuyCredits2Promo50(1500),
        BuyCredits3(3750),
        BuyCredits3Promo50(3750),
        BuyCredits4(7500);

        /**
         * Set only by the int constructor and read through getReward.
         */
        int reward;

        Type() {

        }

        int getReward() {
            return reward;
        }

        Type(int reward) {
            this.reward = reward;
        }
    }
}
