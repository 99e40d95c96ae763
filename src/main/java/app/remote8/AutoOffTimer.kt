/*
 * Runs a time-limited search. start calls onStart once and schedules stop after getTimeoutSeconds
 * seconds (30 by default). stop, whether called early or by that task, runs onStopped then
 * onSearchFinished only while running, and always cancels the pending task.
 */
package app.remote8

import android.content.Context
import android.os.Handler
import app.remote.devices.DeviceListItem

abstract class AutoOffTimer {
    private val handler: Handler = Handler()
    private var isRunning = false
    private val tickTask: Runnable = Runnable { if (isRunning) stop() }

    open fun getTimeoutSeconds(): Long {
        return 30
    }

    /**
     * Changes the flag without any callbacks or scheduling.
     */
    fun setRunning(aRunning: Boolean) {
        this.isRunning = aRunning
    }

    fun start(context: Context) {
        if (!isRunning){
            isRunning = true
            onStart(context)
            handler.postDelayed(tickTask, getTimeoutSeconds() * 1000)
        }
    }

    fun stop() {
        if(isRunning) {
            isRunning = false
            onStopped()
            onSearchFinished()
        }
        handler.removeCallbacks(tickTask)
    }

    abstract fun onStart(context: Context)
    abstract fun onDeviceFound(remoteDevice: DeviceListItem)
    abstract fun onStopped()
    abstract fun onSearchFinished()
}
