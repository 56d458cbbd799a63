/*
 * Wraps Android runtime permission checks and requests for a fixed set of permissions, with each
 * enum constant supplying its manifest name. Checks call ContextCompat against the application
 * context directly. requestPermissions stores one listener and asks a Fragment to show the prompt.
 * The fragment's result callback must then be forwarded to onRequestPermissionsResult with the
 * same request code, which reports onGranted or onDenied to that stored listener.
 */
package com.ellezo.salt.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.List;

import timber.log.Timber;

/**
 * Handles permission checks and permission requests.
 */

public class PermissionManager {

    public interface PermissionsListener{
        void onGranted();
        void onDenied();
    }

    //region Model
    public enum Permission {
        WriteExternalStorage {
            @Override
            protected String getManifestString() {
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
        },
        ReadMediaImages {
            @Override
            protected String getManifestString() {
                return Manifest.permission.READ_MEDIA_IMAGES;
            }
        },
        ReadMediaVideos {
            @Override
            protected String getManifestString() {
                return Manifest.permission.READ_MEDIA_VIDEO;
            }
        },
        ReadMediaVisualUserSelected {
            @Override
            protected String getManifestString() {
                return Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED;
            }
        },
        ReadPhoneState {
            @Override
            protected String getManifestString() {
                return Manifest.permission.READ_PHONE_STATE;
            }
        };

        protected abstract String getManifestString();
    }
    //endregion

    private final Context appContext;
    /**
     * Only the latest request's listener is kept, so a new requestPermissions call replaces it
     * before any earlier result arrives.
     */
    private PermissionsListener listener;

    public PermissionManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    // If the applicative flow can continue if at least one is granted then via this function
    // checking is possible without filtering the results.
    public boolean isAtLeastOneGranted(List<Permission> permissions) {
        // Null or empty lists return false before any check, so an empty request never counts as
        // satisfied.
        if(permissions == null || permissions.isEmpty()) {
            return false;
        }

        Timber.d("isAtLeastOneGranted checking Granted permissions");
        for(Permission permission : permissions) {
            if(ContextCompat.checkSelfPermission(appContext, permission.getManifestString())
                    == PackageManager.PERMISSION_GRANTED) {
                Timber.d("Granted perission for %s", permission.getManifestString());
            }
        }

        // Returns at the first granted entry, so WriteExternalStorage denied and then
        // ReadMediaImages granted gives true; if every entry is denied the result is false.
        for(Permission permission : permissions) {
            if(ContextCompat.checkSelfPermission(appContext, permission.getManifestString())
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public boolean isGranted(Permission permission) {
        return ContextCompat.checkSelfPermission(appContext, permission.getManifestString())
                == PackageManager.PERMISSION_GRANTED;
    }

    public void onRequestPermissionsResult(int requestCode, int myPermissionsRequest,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only the first grant result decides, so a request for two permissions where the first is
        // denied and the second granted reports onDenied. A different request code or empty
        // results also report onDenied, and a null listener means nothing is reported.
        if(requestCode == myPermissionsRequest && grantResults != null && grantResults.length>0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(listener != null) {
                listener.onGranted();
            }
        } else {
            if(listener != null) {
                listener.onDenied();
            }
        }
    }

    public void requestPermissions(Fragment context, List<Permission> permissions, int myPermissionsRequest, PermissionsListener listener) {
        this.listener = listener;

        // Manifest names keep the list's order, so result index 0 matches permissions.get(0); a
        // null list throws NullPointerException.
        String[] array = new String[permissions.size()];
        for(int i = 0; i< permissions.size(); i++) {
            array[i] = permissions.get(i).getManifestString();
        }
        context.requestPermissions( array, myPermissionsRequest);
    }
}
