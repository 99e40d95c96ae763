/*
 * Contract for a profile row in the drawer that gives its name, icon and email, and says whether
 * it can be selected.
 */
package app.drawer.items;

import elements.ProfileElement;

import holders.IconHolder;
import holders.TextHolder;

public interface DrawerAccountItem extends ProfileElement {
    TextHolder getName();

    IconHolder getIcon();

    TextHolder getEmail();

    boolean isSelectable();
}
