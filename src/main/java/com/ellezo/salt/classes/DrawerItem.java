/*
 * Lets a drawer list ask each entry whether it is enabled and which view type it has.
 */
package com.ellezo.salt.classes;

public interface DrawerItem {
    boolean isEnabled();
    int getType();
}
