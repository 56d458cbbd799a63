package com.ellezo.salt.widget.toolbar;

import com.ellezo.salt.R;

/**
 * An action a WatermarkToolbar shows at one of its ends, with the icon it draws.
 */
public enum Action {
    BackBlackThin(R.drawable.ic_back_thin);

    private final int iconResId;

    Action(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}
