/*
 * Sticker model carrying only the image URI; the copy constructor copies the URI reference from
 * another sticker.
 */
package com.ellezo.salt.mile.model;

import android.net.Uri;

public class StickerModel extends SingleImageModel {
    public StickerModel(Uri imageUri) {
        super(Type.Sticker);
        this.imageUri = imageUri;
    }

    public StickerModel(StickerModel model) {
        super(Type.Sticker);
        this.imageUri = model.getImageUri();
    }
}
