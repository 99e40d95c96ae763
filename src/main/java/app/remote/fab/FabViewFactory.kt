/*
 * Inflates and removes the floating action menu and its buttons for the remote screen. createMenu
 * attaches the menu layout directly into the host's container and gives the menu the caller's id.
 * That id is the only handle removeMenu uses to find and detach it. Buttons are inflated against
 * the menu for layout params but not attached, so the caller must add them.
 */
package app.remote.fab

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import app.remote8.RemoteHost
import res.LayoutIds
import res.ViewIds

class FabViewFactory(private val actualRemoteInterface: RemoteHost) {
    /**
     * Throws if mainCircleButton is null or the inflated layout lacks the menu view.
     */
    fun createMenu(context: Context, mainCircleButton: Int?): FloatingActionMenu {
        return LayoutInflater
            .from(context)
            .inflate(LayoutIds.fabMenuLayout, actualRemoteInterface.container, true)
            .findViewById<FloatingActionMenu>(ViewIds.fabMenuView)!!
            .apply { id = mainCircleButton!! }
    }

    fun createButton(context: Context, fabMenu: FloatingActionMenu, byButtonLayout: Int): FloatingActionButton {
        return LayoutInflater
            .from(context)
            .inflate(byButtonLayout, fabMenu, false) as FloatingActionButton
    }

    fun removeMenu(viewParent: ViewGroup, id: Int?) {
        if (id != null) {
            viewParent.findViewById<View>(id)?.let(viewParent::removeView)
        }
    }
}
