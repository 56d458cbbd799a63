/*
 * Media entry whose type is always Image; it adds no fields of its own.
 */
package com.ellezo.salt.model.media;

public class MediaItemImage extends MediaItem {

    @Override
    public MediaItemType getType() {
        return MediaItemType.Image;
    }
}
