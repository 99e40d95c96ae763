/*
 * Holds a button's key string, optional label, and optional icon resource, where 0 means none.
 */
package touchpad

class TouchpadButton (val keyEventValue : String, val displayText: String = "" ,  var iconResId: Int  = 0)
