package com.ellezo.salt.mile.model;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A downloaded sticker pack (type IconPromoOverViewTen): its folder holds icon.png, the promo and
 * overview pictures and the stickers 01.png to 10.png.
 */
public class StickerPackModel {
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

    public Uri getThumbnailUri() {
        return folderUri.buildUpon().appendPath("icon.png").build();
    }

    /**
     * The pack's pictures in name order (01.png to 10.png in a downloaded pack); the icon is not
     * a sticker.
     */
    public List<StickerModel> getStickers() {
        List<StickerModel> stickers = new ArrayList<>();
        String[] names = new File(folderUri.getPath()).list();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                if (name.endsWith(".png") && !name.equals("icon.png")) {
                    stickers.add(new StickerModel(folderUri.buildUpon().appendPath(name).build()));
                }
            }
        }
        return stickers;
    }
}
