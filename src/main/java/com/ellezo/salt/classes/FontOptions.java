package com.ellezo.salt.classes;

/**
 * Whether a font family is drawn with synthetic bold and italic (from R.array.font_options).
 */
public class FontOptions {
    private final boolean bold;
    private final boolean italic;

    public FontOptions(boolean bold, boolean italic) {
        this.bold = bold;
        this.italic = italic;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }
}
