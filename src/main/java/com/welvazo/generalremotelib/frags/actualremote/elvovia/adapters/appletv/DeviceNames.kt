package com.welvazo.generalremotelib.frags.actualremote.elvovia.adapters.appletv

import android.os.Build

/** The phone's name as the Apple TV shows it while pairing. */
object DeviceNames {
    /**
     * Manufacturer, then model, one space between; nothing is trimmed.
     */
    fun name(): String = "${Build.MANUFACTURER} ${Build.MODEL}"
}
