package com.ellezo.salt.mile.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A downloaded sticker pack (type IconPromoOverViewTen): its folder holds icon.png and the
 * stickers 01.png to 10.png.
 */
public class StickerPackModel {
    private static final int STICKER_COUNT = 10;

    private final long packId;
    private final String packName;
    private final String arTagId;
    private final Uri folderUri;
    private final int plan;

    public StickerPackModel(long packId, String packName, String arTagId, String folderUri, int type, int state, int plan) {
        this.packId = packId;
        this.packName = packName;
        this.arTagId = arTagId;
        this.folderUri = Uri.parse(folderUri);
        this.plan = plan;
    }

    public long getPackId() {
        return packId;
    }

    public String getPackName() {
        return packName;
    }

    public String getArTagId() {
        return arTagId;
    }

    public Integer getPlan() {
        return plan;
    }

    public Uri getIconUri() {
        return folderUri.buildUpon().appendPath("icon.png").build();
    }

    public List<StickerModel> getStickers() {
        List<StickerModel> stickers = new ArrayList<>(STICKER_COUNT);
        for (int i = 1; i <= STICKER_COUNT; i++) {
            stickers.add(new StickerModel(folderUri.buildUpon().appendPath(String.format(Locale.US, "%02d.png", i)).build()));
        }
        return stickers;
    }
}
