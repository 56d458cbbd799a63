/*
 * Maps asset paths that start with "app/", "usr/" or "thumb/" to a local file or a remote URI.
 * getAssetType picks the type from the prefix. getFile and getRemoteUri strip that type's own
 * prefix and resolve the rest under a per-type folder or base address. getUri prefers the local
 * file when it exists, and addPrefix puts a prefix back.
 */
package com.ellezo.salt.utils;

import android.net.Uri;

import com.ellezo.salt.mile.utils.FileUtils;

import java.io.File;

public abstract class AssetsUtils {
    /**
     * Only the prefix matching the given type is removed; a path with another type's prefix is
     * passed on whole. For example, Thumb with "thumb/a.png" calls getWebThumbFile("thumb",
     * "a.png").
     */
    public static File getFile(AssetType type, String assetPath) {
        File file = null;
        switch (type) {
            case Thumb:
                if (assetPath.startsWith("thumb/")) {
                    file = FileUtils.getWebThumbFile(type.getName(), assetPath.substring("thumb/".length()));
                } else {
                    file = FileUtils.getWebThumbFile(type.getName(), assetPath);
                }
                break;
            case App:
                if (assetPath.startsWith("app/")) {
                    file = FileUtils.getWebThumbFile(type.getName(), assetPath.substring("app/".length()));
                } else {
                    file = FileUtils.getWebThumbFile(type.getName(), assetPath);
                }
                break;
            case User:
                if (assetPath.startsWith("usr/")) {
                    file = FileUtils.getWebThumbFile(type.getName(), assetPath.substring("usr/".length()));
                } else {
                    file = FileUtils.getWebThumbFile(type.getName(), assetPath);
                }
                break;
        }
        return file;
    }

    /**
     * Unprefixed paths default to App, so "a.png" and "app/a.png" resolve to the same file.
     */
    public static AssetType getAssetType(String assetPath) {
        if (assetPath.startsWith("app/")) {
            return AssetType.App;
        } else if (assetPath.startsWith("usr/")) {
            return AssetType.User;
        } else if (assetPath.startsWith("thumb/")) {
            return AssetType.Thumb;
        }
        return AssetType.App;
    }

    /**
     * Strips prefixes the same way as getFile, then appends the remainder to a fixed base address
     * for each type.
     */
    public static Uri getRemoteUri(AssetType type, String assetPath) {
        Uri uri = null;
        switch (type) {
            case Thumb:
                if (assetPath.startsWith("thumb/")) {
                    uri = Uri.parse(String.format("%s%s", "https://thumb-assets.example/dev/", assetPath.substring("thumb/".length())));
                } else {
                    uri = Uri.parse(String.format("%s%s", "https://thumb-assets.example/dev/", assetPath));
                }
                break;
            case App:
                if (assetPath.startsWith("app/")) {
                    uri = Uri.parse(String.format("%s%s", "https://app-assets.example/dev/", assetPath.substring("app/".length())));
                } else {
                    uri = Uri.parse(String.format("%s%s", "https://app-assets.example/dev/", assetPath));
                }
                break;
            case User:
                if (assetPath.startsWith("usr/")) {
                    uri = Uri.parse(String.format("%s%s", "https://user-assets.example/Dev/", assetPath.substring("usr/".length())));
                } else {
                    uri = Uri.parse(String.format("%s%s", "https://user-assets.example/Dev/", assetPath));
                }
                break;
        }
        return uri;
    }

    /**
     * Reverses the stripping: each prefix is the AssetType name plus a slash, so addPrefix(User,
     * "a.png") gives "usr/a.png", which getAssetType maps back to User.
     */
    public static String addPrefix(AssetType type, String assetPath) {
        String prefixAssetPath = null;
        switch (type) {
            case App:
                prefixAssetPath = String.format("%s%s", "app/", assetPath);
                break;
            case Thumb:
                prefixAssetPath = String.format("%s%s", "thumb/", assetPath);
                break;
            case User:
                prefixAssetPath = String.format("%s%s", "usr/", assetPath);
                break;
        }
        return prefixAssetPath;
    }

    /**
     * The local copy is used only if getFile returns a file that exists on disk; otherwise the
     * remote URI is returned without any check.
     */
    public static Uri getUri(AssetType assetType, String assetPath) {
        Uri resUri = null;
        File file = getFile(assetType, assetPath);
        if (file != null && file.exists()) {
            resUri = FileUtils.getAppFileUri(file);
        } else {
            resUri = getRemoteUri(assetType, assetPath);
        }
        return resUri;
    }

    /**
     * Example: "usr/a.png" resolves to User, then to the local file for "a.png" under the name
     * "usr", or else to the user base address plus "a.png".
     */
    public static Uri uriFromPath(String thumbPath) {
        AssetType assetType = getAssetType(thumbPath);
        return getUri(assetType, thumbPath);
    }

    public enum AssetType {
        App("app"),
        User("usr"),
        Thumb("thumb")
        ;

        /**
         * The name serves both as the path prefix (without the slash) and as the folder name
         * passed to FileUtils.getWebThumbFile.
         */
        private final String name;

        AssetType(String usr) {
            this.name = usr;
        }

        public String getName() {
            return name;
        }
    }

}
