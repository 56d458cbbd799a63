/*
 * Immutable subset of a sticker_pack row: the constructor accepts eleven columns but keeps only
 * seven, dropping createDate, lastUsed, name and downloadTries.
 */
package com.ellezo.salt.db.record;

/**
 * One sticker_pack row. The pack's name is stored as its set id and its tag as its locale
 * (see StickerPacksUtils.startPackDownload).
 */
public class StickerPackRecord {
    private final long id;
    private final String packName;
    private final String folderUri;
    private final String arTagId;
    /**
     * Type, state and plan stay raw ints; nothing here checks their range.
     */
    private final int stickerType;
    private final int stickerState;
    private final int stickerPlan;

    /**
     * The pack name comes from stickerSetId rather than the name argument, and the tag id comes
     * from locale; the name argument is never stored.
     */
    public StickerPackRecord(long id, long createDate, long lastUsed, String stickerSetId, String stickerSetPath,
                             String name, String locale, int type, int state, int downloadTries, int plan) {
        this.id = id;
        this.packName = stickerSetId;
        this.folderUri = stickerSetPath;
        this.arTagId = locale;
        this.stickerType = type;
        this.stickerState = state;
        this.stickerPlan = plan;
    }

    public long getId() {
        return id;
    }

    public String getPackName() {
        return packName;
    }

    public String getArTagId() {
        return arTagId;
    }

    public String getFolderUri() {
        return folderUri;
    }

    public int getStickerType() {
        return stickerType;
    }

    public int getStickerState() {
        return stickerState;
    }

    public int getStickerPlan() {
        return stickerPlan;
    }
}
