package com.welvazo.generalremotelib;

/**
 * Lets a no-IR screen ask its activity to show another screen, by fragment tag.
 */
public interface NavigationCallbacks {
    /**
     * fragmentTag must match the tag the activity knows that screen by.
     */
    void switchFragment(String fragmentTag);
}
