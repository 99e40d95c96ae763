/*
 * Shows one of three fragments in the activity's container, picked by a fixed tag string. The
 * three instances are looked up by tag at construction, so fragments the fragment manager restored
 * are reused and only missing ones are created. The first navigateTo only adds a fragment to an
 * empty container. Every later call replaces the content with animations and pushes a back stack
 * entry, unless the requested tag is already visible.
 */
package com.welvazo.generalremotelib.noir;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import res.ViewIds;
import res.AnimIds;

import app.fragment.IrOptionsFragment;
import app.fragment.IrHowToFragment;
import fragments.IrAlternativeFragment;

/**
 * Shows the no-IR fragments in the activity's fragment container.
 */
class NoIrFragmentNavigator {

    private final Context context;
    private final FragmentManager fragmentManager;

    private IrOptionsFragment optionsFragment;
    private IrHowToFragment howToFragment;
    private IrAlternativeFragment alternativeFragment;

    /**
     * Cleared by the first navigateTo whatever it does, so all later calls take the replace path.
     */
    private boolean firstNavigation = true;

    /**
     * Returns the tag of the first visible fragment in the manager's list, or null when none is
     * visible.
     */
    private String findVisibleFragmentTag() {

        List<Fragment> fragments = fragmentManager.getFragments();

        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    return fragment.getTag();
                }
            }
        }

        return null;
    }

    NoIrFragmentNavigator(FragmentActivity context) {
        this.context = context;
        fragmentManager = context.getSupportFragmentManager();
        initFragments();
    }

    private void addFragment(String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(ViewIds.FRAGMENT_CONTAINER, getFragmentForTag(tag), tag);
        transaction.commit();
    }

    /**
     * Maps each of the three known tags to its instance; any other tag gives null.
     */
    private Fragment getFragmentForTag(String tag) {

        if (tag.equals("no ir main frag")) {
            return optionsFragment;
        }

        if (tag.equals("no ir opt 1 frag")) {
            return howToFragment;
        }

        if (tag.equals("no ir opt 2 frag")) {
            return alternativeFragment;
        }

        return null;
    }

    /**
     * Reuses fragments restored by the fragment manager and creates the missing ones
     */
    private void initFragments() {
        optionsFragment = (IrOptionsFragment) fragmentManager.findFragmentByTag("no ir main frag");
        howToFragment = (IrHowToFragment) fragmentManager.findFragmentByTag("no ir opt 1 frag");
        alternativeFragment = (IrAlternativeFragment) fragmentManager.findFragmentByTag("no ir opt 2 frag");

        if (optionsFragment == null) {
            optionsFragment = new IrOptionsFragment();
        }

        if (howToFragment == null) {
            howToFragment = new IrHowToFragment();
        }

        if (alternativeFragment == null) {
            alternativeFragment = new IrAlternativeFragment();
        }
    }

    /**
     * Navigates to fragment with such tag
     * @param tag tag of the fragment to show
     */
    void navigateTo(String tag) {

        if (firstNavigation) {

            firstNavigation = false;

            // Skipped when the container already holds a fragment, such as one restored after
            // recreation, so that fragment is not added a second time.
            if (fragmentManager.findFragmentById(ViewIds.FRAGMENT_CONTAINER) == null) {
                addFragment(tag);
            }

        } else {

            // Navigating to the tag already shown does nothing, so repeated requests push no
            // duplicate back stack entries.
            if (findVisibleFragmentTag() != null &&
                    findVisibleFragmentTag().equals(tag)) {
                return;
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(AnimIds.ENTER, AnimIds.EXIT, AnimIds.POP_ENTER, AnimIds.POP_EXIT);
            transaction.replace(ViewIds.FRAGMENT_CONTAINER, getFragmentForTag(tag), tag);
            // Pushed without a name, so a back press undoes this replace and brings back the
            // previous fragment.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
