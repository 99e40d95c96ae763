/*
 * Carries a list of touchpad buttons as a RemoteKey subtype, exposed through buttons.
 */
package touchpad

import app.remote.keys.RemoteKey

class TopButtonList(btns : List<TouchpadButton>) : RemoteKey() {
    val buttons = btns
}
