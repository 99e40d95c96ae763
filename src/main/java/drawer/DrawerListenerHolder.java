/*
 * Adapts DrawerLayout's listener into the three callbacks of DrawerStateCallbacks. Slide, opened
 * and closed events are passed on, and state changes are dropped.
 */
package drawer;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

class DrawerListenerHolder {
    private DrawerStateCallbacks controller;

    DrawerListenerHolder(DrawerStateCallbacks controller) {
        this.controller = controller;
    }

    /**
     * Each call creates a new listener. Registering the result twice would deliver every event
     * twice.
     */
    DrawerLayout.DrawerListener createDrawerListener() {
        return new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Fires on every change of the slide offset, not once per gesture.
                controller.onDrawerSlide();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                controller.onDrawerOpen();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                controller.onDrawerClose();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        };
    }

    /**
     * RemoteHost implements this, so a drawer event reaches it first and is then forwarded to
     * DrawerCallbacks.
     */
    interface DrawerStateCallbacks {
        void onDrawerOpen();

        void onDrawerClose();

        void onDrawerSlide();
    }
}
