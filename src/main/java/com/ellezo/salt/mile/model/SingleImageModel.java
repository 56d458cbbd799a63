/*
 * Base for single-image models: a Type tag fixed by each subclass constructor and an image URI
 * that subclasses assign directly.
 */
package com.ellezo.salt.mile.model;

import android.net.Uri;

public abstract class SingleImageModel {
    public enum Type {
        Logo,
        Sticker
    }

    protected final Type type;
    protected Uri imageUri;

    public SingleImageModel(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public Uri getImageUri() {
        return imageUri;
    }
}
