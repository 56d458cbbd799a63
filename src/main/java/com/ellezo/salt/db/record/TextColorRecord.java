package com.ellezo.salt.db.record;

/**
 * One text_colors row: a colour the user picked and when it was last used.
 */
public class TextColorRecord {
    private final long id;
    private final int color;

    public TextColorRecord(long id, int color, long lastUsed) {
        this.id = id;
        this.color = color;
    }

    public long getId() {
        return id;
    }

    public int getColor() {
        return color;
    }
}
