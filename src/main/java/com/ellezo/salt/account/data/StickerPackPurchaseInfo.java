/*
 * Plain record of one sticker pack purchase with public fields. The constants hold key names for
 * the same values. The three-argument constructor leaves orderId and productId null, and the
 * five-argument form fills all fields.
 */
package com.ellezo.salt.account.data;

public class StickerPackPurchaseInfo {

    public static final String STICKER_PACK_ID = "sticker_pack_id";
    public static final String LOCALE = "locale";
    public static final String PURCHASE_TIME = "time";

    public static final String ORDER_ID = "order_id";
    public static final String PRODUCT_ID = "product_id";

    public String stickerPackId;
    public String locale;
    public long time;

    public String orderId;
    public String productId;

    public StickerPackPurchaseInfo() {
    }

    public StickerPackPurchaseInfo(String stickerPackId, String locale, long time) {
        this.stickerPackId = stickerPackId;
        this.locale = locale;
        this.time = time;
    }

    public StickerPackPurchaseInfo(String stickerPackId, String locale, long time,
                                   String orderId, String productId) {
        this.orderId = orderId;
        this.productId = productId;
        this.stickerPackId = stickerPackId;
        this.locale = locale;
        this.time = time;
    }
}
