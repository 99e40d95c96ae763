/*
 * Builds and drives the floating action menu for the remote screen from an array of RemoteKey
 * capabilities, reporting clicks to a SearchStateHandler.Callback. No menu reference is kept.
 * setCapabilities generates a fresh view id and inflates the menu into the host container under
 * it, and every later operation finds the menu again by that id. Once removeMenu clears the id,
 * closing, showing and margin updates do nothing. All lookups also require the host's context and
 * container to be non-null.
 */
package app.remote.ui

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import app.remote.fab.FabViewFactory
import app.remote.keys.RemoteKey
import com.github.clans.fab.FloatingActionMenu
import items.EmptyItem
import app.remote8.RemoteHost
import res.LayoutIds
import search.SearchStateHandler
import touchpad.TopButtonList

internal class FabMenuController(
    private val actualRemoteInterface: RemoteHost,
    private val callback: SearchStateHandler.Callback
) {
    private val fabFactory: FabViewFactory = FabViewFactory(actualRemoteInterface)
    /**
     * Null until setCapabilities runs and again after removeMenu; findMenu returns null while it
     * is null.
     */
    private var menuId: Int? = null
    /**
     * Stored so a margin set before the menu exists is applied when setCapabilities later creates
     * it.
     */
    private var bottomMargin: Int = 0

    /**
     * The main action also hides the menu until show is called, while the secondary action only
     * closes it.
     */
    private fun onMainButtonClick(view: View) {
        callback.onMainAction()
        closeMenu()
        setViewVisibility(View.GONE)
    }

    private fun onSecondaryButtonClick(view: View) {
        callback.onSecondaryAction()
        closeMenu()
    }

    private fun closeMenu() {
        findMenu()?.close(true)
    }

    private fun setViewVisibility(visible: Int) {
        findMenu()?.visibility = visible
    }

    private val isReady: Boolean
        get() = actualRemoteInterface.hostContext != null && actualRemoteInterface.container != null

    fun setCapabilities(remoteElvoViaCapabilities: Array<RemoteKey>) {
        // An empty array or a missing context or container returns early, leaving any previous
        // menu and id as they were.
        if (remoteElvoViaCapabilities.isEmpty() || !isReady) return

        menuId = ViewCompat.generateViewId()
        val menu = fabFactory.createMenu(actualRemoteInterface.hostContext!!, menuId)

        setBottomMargin()

        // Buttons are added in array order, e.g. [EmptyItem, TopButtonList] gives main then
        // secondary; any other type throws a RuntimeException.
        remoteElvoViaCapabilities.forEach { capability ->
            when (capability) {
                is EmptyItem -> addMainButton(actualRemoteInterface.hostContext!!, menu)

                is TopButtonList -> addSecondaryButton(actualRemoteInterface.hostContext!!, menu)

                else -> throw RuntimeException("Weird! no have: $capability capability!")
            }
        }
    }

    fun setBottomMargin(margin: Int? = null) {
        // Null keeps the stored margin, so the no-argument call just reapplies it; the cast
        // requires FrameLayout params on the menu.
        margin?.let{ bottomMargin = it}
        findMenu()?.let {menu ->
            (menu.layoutParams as FrameLayout.LayoutParams).bottomMargin = bottomMargin
        }
    }

    private fun addMainButton(context: Context, menu: FloatingActionMenu) {
        val fabButton = fabFactory.createButton(context, menu, LayoutIds.fabButtonLayout)
        menu.addMenuButton(fabButton)
        fabButton.setOnClickListener { view -> onMainButtonClick(view) }
    }

    private fun addSecondaryButton(context: Context, rootMenu: FloatingActionMenu) {
        val secondaryFabButton =
            fabFactory.createButton(context, rootMenu, LayoutIds.secondaryButtonLayout)
        rootMenu.addMenuButton(secondaryFabButton)
        secondaryFabButton.setOnClickListener { view -> onSecondaryButtonClick(view) }
    }

    /**
     * If the host is not ready, menuId is kept so a later call can still remove the menu.
     */
    fun removeMenu() {
        if (isReady) {
            fabFactory.removeMenu(actualRemoteInterface.container!!, menuId)
            menuId = null
        }
    }

    private fun findMenu(): FloatingActionMenu? {
        return if (isReady && menuId != null) {
            actualRemoteInterface.container!!.findViewById(menuId!!)
        } else null
    }

    fun show() {
        setViewVisibility(View.VISIBLE)
    }
}
