/*
 * Runs a simulated progress animation on a dialog controller's private progress bar. animateDialog
 * finds the bar and its setMax, setProgress and getProgress methods by reflection. Half a second
 * later it builds a CacheManager timer and starts it. On each tick the timer reads the bar's value
 * and adds a step that shrinks as the value rises. The shared paused flag skips ticks while it is
 * set.
 */
package app.progress

import android.os.CountDownTimer
import android.os.Handler
import app.remote5.CacheManager
import com.valderen.android.ui.ProgressDialogController
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class ProgressAnimator(var paused: Boolean = false) {

    private fun createIntervalTimer(
        setMaxMethod: Method,
        setProgressMethod: Method,
        getProgressMethod: Method,
        value: Any
    ): CountDownTimer {
        // Sets the maximum to 100, so the thresholds below are out of 100.
        setMaxMethod.invoke(value, 100)

        return CacheManager.createTimer((1000 * 60).toLong(), 1000, object : CacheManager.TickListener {
            override fun onTick(at: Long) {
                if (paused) return
                println("showing")
                try {
                    val progress = getProgressMethod.invoke(value) as Int
                    // the step shrinks as the bar fills; at 97 and above it stops moving
                    val nextProgress = progress + when {
                        // Traced from 0, the value goes 5, 10, 15, 20, then 23 to 32 in threes, 34
                        // to 42 in twos, 43 to 52 in ones, and then twos up to 98.
                        progress < 20 -> 5
                        progress < 32 -> 3
                        progress < 42 -> 2
                        progress < 52 -> 1
                        // This return leaves onTick itself, so setProgress is not called.
                        progress >= 97 -> return
                        else -> 2
                    }
                    setProgressMethod.invoke(value, nextProgress)
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                }

            }

            override fun onFinish() {

            }
        })
    }

    fun animateDialog(dialog: ProgressDialogController) {
        try {
            // the progress bar is a private field of the controller, reached through reflection
            val progressBarVariable = dialog.javaClass.getDeclaredField("progress")
            progressBarVariable.isAccessible = true

            val setMaxMethod = progressBarVariable.type.getDeclaredMethod("setMax", Int::class.javaPrimitiveType)
            val setProgressMethod = progressBarVariable.type.getDeclaredMethod("setProgress", Int::class.javaPrimitiveType)
            val getProgressMethod = progressBarVariable.type.getDeclaredMethod("getProgress")

            // This is the bar instance that the reflected methods are invoked on.
            val value = progressBarVariable.get(dialog)
            val duration = 500L
            // Handler() binds to the calling thread's looper, so this must run on a thread that
            // has one.
            Handler().postDelayed({ createIntervalTimer(setMaxMethod, setProgressMethod, getProgressMethod, value).start() }, duration)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

    }
}
