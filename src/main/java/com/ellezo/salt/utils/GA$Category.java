package com.ellezo.salt.utils;

/**
 * Renaming a constant changes its name() string. Reordering the constants changes their ordinal().
 */
public enum GA$Category
    {
        Event,
        FaqView,
        SharePictureMedium,
        ShareFrameLinkMedium,
        ShareAppMedium
    }
