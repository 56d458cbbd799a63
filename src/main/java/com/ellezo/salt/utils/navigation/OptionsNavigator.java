/*
 * Keeps one app-wide holder of a weakly referenced FragmentManager, a container view id and four
 * transition animations, and uses them to add, replace, inspect and pop fragments in that
 * container. setFragmentManager and setAnimations must run before any navigation call. Until then
 * every method returns without doing anything (or returns null), and the container id stays 0.
 * Each add or replace is pushed onto the back stack, which is what goBack and clearBackStack later
 * unwind.
 */
package com.ellezo.salt.utils.navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.ref.WeakReference;

public class OptionsNavigator {

    /**
     * Weak so this singleton does not keep a FragmentManager (and its host) alive; once it is
     * collected, every call quietly becomes a no-op.
     */
    private WeakReference<FragmentManager> fragmentManagerRef;
    /**
     * Id of the view whose fragments are swapped; getCurrentFragment also looks fragments up by
     * it.
     */
    private int containerId;
    private int enterAnim;
    private int exitAnim;
    private int popEnterAnim;
    private int popExitAnim;

    private static volatile OptionsNavigator instance;

    /**
     * Double-checked locking on the class; the volatile field makes sure other threads see a fully
     * built instance.
     */
    public static OptionsNavigator getInstance() {
        if (instance == null) {
            synchronized (OptionsNavigator.class) {
                if (instance == null) {
                    instance = new OptionsNavigator();
                }
            }
        }
        return instance;
    }

    private OptionsNavigator() {
    }

    /**
     * Stacks the fragment on top of whatever the container already shows, without removing it.
     */
    public void addFragment(Fragment fragment) {
        if (fragmentManagerRef == null) {
            return;
        }
        FragmentManager fragmentManager = fragmentManagerRef.get();
        if (fragmentManager == null) {
            return;
        }

        FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
        fragTransaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);

        // Passes on whatever tag the fragment already carries, so findFragmentByTag only works if
        // one was set before this call.
        fragTransaction.add(containerId, fragment, fragment.getTag());
        // Records the transaction unnamed, so a back press or popBackStack undoes it and the pop
        // animations play.
        fragTransaction.addToBackStack(null);
        fragTransaction.commit();
    }

    /**
     * Drops the reference after clearing it, so later calls hit the null check at once.
     */
    public void clearFragmentManager() {

        if (fragmentManagerRef != null) {
            fragmentManagerRef.clear();
        }

        fragmentManagerRef = null;
    }

    /**
     * Returns null while the back stack is empty, even if the container holds a fragment committed
     * without a back stack entry.
     */
    public Fragment getCurrentFragment() {
        if (fragmentManagerRef == null) {
            return null;
        }
        FragmentManager fragmentManager = fragmentManagerRef.get();
        if (fragmentManager == null) {
            return null;
        }

        if (fragmentManager.getBackStackEntryCount() > 0) {
            return fragmentManager.findFragmentById(containerId);
        }

        return null;
    }

    public void popBackStack() {
        if (fragmentManagerRef == null) {
            return;
        }
        FragmentManager fragmentManager = fragmentManagerRef.get();
        if (fragmentManager == null) {
            return;
        }

        fragmentManager.popBackStack();
    }

    /**
     * With three entries, all three are popped and the container returns to its base state; with
     * one entry, only that one is popped.
     */
    public void goBack() {
        if (fragmentManagerRef == null) {
            return;
        }
        FragmentManager fragmentManager = fragmentManagerRef.get();
        if (fragmentManager == null) {
            return;
        }

        // More than one entry: clear the whole back stack
        if (fragmentManager.getBackStackEntryCount() > 1) {
            clearBackStack();
        } else {
            popBackStack();
        }
    }

    public void clearBackStack() {
        if (fragmentManagerRef == null) {
            return;
        }
        FragmentManager fragmentManager = fragmentManagerRef.get();
        if (fragmentManager == null) {
            return;
        }

        // Pop every entry, inclusive of the first one
        fragmentManager.popBackStack(null, 1);
    }

    /**
     * Removes the fragments currently in the container and puts this one there; popping restores
     * them.
     */
    public void replaceFragment(Fragment fragment) {
        if (fragmentManagerRef == null) {
            return;
        }
        FragmentManager fragmentManager = fragmentManagerRef.get();
        if (fragmentManager == null) {
            return;
        }

        FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
        fragTransaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);

        fragTransaction.replace(containerId, fragment, fragment.getTag());
        fragTransaction.addToBackStack(null);
        fragTransaction.commit();
    }

    /**
     * Also sets the container id, so this call is needed before add or replace can target the
     * right view.
     */
    public void setAnimations( int containerId, int enterAnim,  int exitAnim, int popEnterAnim, int popExitAnim) {
        this.containerId = containerId;
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        this.popEnterAnim = popEnterAnim;
        this.popExitAnim = popExitAnim;
    }

    /**
     * Replaces any earlier reference; the manager passed in should outlive the navigation calls
     * made after this.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        fragmentManagerRef = new WeakReference<>(fragmentManager);
    }
}
