/*
 * A navigation drawer entry with a title, an icon resource and an action constant, exposed through
 * the DrawerItem interface. It is always enabled, and its type comes from a static field shared by
 * every instance.
 */
package com.ellezo.salt.classes;

public class DrawerActionItem implements DrawerItem {
    /**
     * Static, so every DrawerActionItem reports the same getType value; it stays 0 until something
     * assigns it.
     */
    public static int type;
    private String title;
    private DrawerItemAction action;
    /**
     * Set only to false in the constructor, so toString always prints checked=false.
     */
    private boolean checked;
    private int iconResId;

    private int selectionIndex = 0;

    public DrawerActionItem(String title, DrawerItemAction action, int iconResId) {
        this.action = action;
        this.title = title;
        this.iconResId = iconResId;
        this.checked = false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getType() {
        return type;
    }

    public DrawerItemAction getAction() {
        return action;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "DrawerItem{" +
                "title='" + title + '\'' +
                ", checked=" + checked +
                '}';
    }

    public enum DrawerItemAction {
        MenuFeedback,
        MenuFollowUsFb,
        MenuFollowUsInstagram,
        MenuShareApp,
        MenuAbout,
        MenuSubscription, MenuGetLogoMaker, MenuGetPosterMaker,
    }

}
