package com.ellezo.salt.classes;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Singleton responsible for keeping container holder (used in google tag manager).
 */
public class ContainerHolderSingleton {

    private static ContainerHolder containerHolder;

    /**
     * Replaces any previously stored holder, and null clears it.
     */
    public static void setContainerHolder(ContainerHolder c) {
        containerHolder = c;
    }
}
