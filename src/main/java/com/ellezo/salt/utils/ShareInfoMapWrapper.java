/*
 * Holds the package-to-count map so Gson can read and write it as one JSON field.
 */
package com.ellezo.salt.utils;

import java.util.HashMap;

public class ShareInfoMapWrapper {
    private HashMap<String, Long> packageUse;

    public HashMap<String, Long> getPackageUse() {
        return packageUse;
    }

    public void setPackageUse(HashMap<String, Long> packageUse) {
        this.packageUse = packageUse;
    }
}
