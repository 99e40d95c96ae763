/*
 * Contract for a drawer entry whose only job is to supply its display name.
 */
package app.drawer.items;

import holders.TextHolder;

public interface DrawerNamedItem {
    TextHolder getName();
}
