/*
 * Turns raw touches on a TextView into named gestures (left, right, up, down, select, back) sent
 * to GestureCallback. Each event goes first to trackSwipe, which only records the start point and
 * logs speed on request, then to handleTouch, which does the recognition. A move step emits one
 * direction and re-anchors, so a long drag can repeat it. A lift near the down point becomes
 * select or back, depending on how long the press lasted.
 */
package touchpad

import android.os.CountDownTimer
import android.util.Log
import android.view.MotionEvent
import android.widget.TextView
import kotlin.math.abs
import kotlin.math.sqrt

class TouchpadGestureHandler(
    private val touchpad: TextView,
    private val mCallback: GestureCallback
) {

    interface GestureCallback {
        fun onGesture(swipeEventName: String)
    }

    private var swipeStartX = 0f
    private var swipeEndX = 0f
    private var swipeStartY = 0f
    private var swipeEndY = 0f
    private var swipeStartTime = 0L

    /**
     * The down position and time anchor the tap test on lift. The last position and time anchor
     * each move step.
     */
    private var downTime = 0L
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var lastMoveTime = 0L

    /**
     * Fires "back" once if a press is held 500 ms without being cancelled by a move, lift or cancel.
     */
    private val pressTimer = object : CountDownTimer(500, 500) {
        override fun onFinish() {
            mCallback.onGesture("back")
        }
        override fun onTick(p0: Long) {}
    }

    init {
        setupTouchListener()
    }

    private fun setupTouchListener() {
        touchpad.setOnTouchListener { _, event ->
            trackSwipe(event)
            handleTouch(event)
            // Returning true consumes every event, so the view keeps receiving the rest of the
            // gesture after the down.
            true
        }
    }

    /**
     * printSpeed defaults to false and the listener passes no value, so the up branch does nothing
     * here.
     */
    private fun trackSwipe(event: MotionEvent, printSpeed: Boolean = false) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                swipeStartX = event.x
                swipeStartY = event.y
                swipeStartTime = System.currentTimeMillis()
            }

            MotionEvent.ACTION_UP -> {
                if (printSpeed) {
                    swipeEndX = event.x
                    swipeEndY = event.y

                    val dx = swipeEndX - swipeStartX
                    val dy = swipeEndY - swipeStartY

                    val distance = sqrt((dx * dx + dy * dy).toDouble())
                    val timeDelta = System.currentTimeMillis() - swipeStartTime

                    val speed = distance / timeDelta

                    Log.d("tovan", "speed: $speed")
                    Log.d("tovan", "distance: $distance")
                }
            }
        }
    }

    private fun handleTouch(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downTime = System.currentTimeMillis()
                downX = event.x
                downY = event.y
                lastX = downX
                lastY = downY
                pressTimer.start()
            }

            MotionEvent.ACTION_MOVE -> {
                // throttle & dead zone
                if (System.currentTimeMillis() - lastMoveTime < 50) return

                val diffX = abs(event.x - lastX)
                val diffY = abs(event.y - lastY)

                // Moves under 200 px on both axes from the last anchor are ignored and do not
                // cancel the long-press timer, so a 150 px drift still lets back fire at 500 ms.
                if (diffX < 200f && diffY < 200f) return

                pressTimer.cancel()
                // This is measured from the last emitted gesture, so under 130 ms counts as fast.
                // The first step of a touch, with lastMoveTime at 0, always takes the slow branch.
                val moveDelta = System.currentTimeMillis() - lastMoveTime
                Log.d("tovan touchpadAdapter", "lastMoveTImeDelta: $moveDelta")

                // --- FAST MOVE ---
                if (moveDelta < 130) {
                    Log.d("tovan touchpadAdapter", " FAST MOVE x delta: $diffX")
                    Log.d("tovan touchpadAdapter", " FAST MOVE y delta: $diffY")

                    // Both axes past the threshold counts as diagonal and emits nothing. The
                    // anchors stay put, so the next move is measured from the same point.
                    if (diffX > 200f && diffY > 200f) {
                        pressTimer.cancel()
                    } else if (diffX > 200f) {
                        pressTimer.cancel()
                        if (event.x < lastX) {
                            mCallback.onGesture("left")
                        } else {
                            mCallback.onGesture("right")
                        }
                        lastX = event.x
                        lastY = event.y
                        lastMoveTime = System.currentTimeMillis()
                    } else if (diffY > 200f) {
                        pressTimer.cancel()
                        if (event.y < lastY) {
                            mCallback.onGesture("up")
                        } else {
                            mCallback.onGesture("down")
                        }
                        lastX = event.x
                        lastY = event.y
                        lastMoveTime = System.currentTimeMillis()
                    }
                } else {
                    // --- SLOW MOVE ---
                    Log.d("tovan touchpadAdapter", " SLOW MOVE x delta: $diffX")
                    Log.d("tovan touchpadAdapter", " SLOW MOVE y delta: $diffY")

                    // The dead zone already needs 200 px on one axis, so the 130 px bar matters
                    // for the other. For example, 250 px across with 150 px down is diagonal and
                    // emits nothing.
                    if (diffX > 130f && diffY > 130f) {
                        pressTimer.cancel()
                    } else if (diffX > 130f) {
                        pressTimer.cancel()
                        if (event.x < lastX) {
                            mCallback.onGesture("left")
                        } else {
                            mCallback.onGesture("right")
                        }
                        lastX = event.x
                        lastY = event.y
                        lastMoveTime = System.currentTimeMillis()
                    } else if (diffY > 130f) {
                        pressTimer.cancel()
                        if (event.y < lastY) {
                            mCallback.onGesture("up")
                        } else {
                            mCallback.onGesture("down")
                        }
                        lastX = event.x
                        lastY = event.y
                        lastMoveTime = System.currentTimeMillis()
                    }
                }
            }

            MotionEvent.ACTION_CANCEL -> pressTimer.cancel()

            MotionEvent.ACTION_UP -> {
                pressTimer.cancel()
                lastX = 0f
                lastY = 0f
                lastMoveTime = 0

                val diffX = abs(event.x - downX)
                val diffY = abs(event.y - downY)
                val curr = System.currentTimeMillis()

                // A lift within 70 px of the down point counts as a tap. Under 200 ms gives select
                // and 200–499 ms gives back; 500 ms or more adds nothing on lift.
                if (diffX < 70 && diffY < 70) {
                    val delta = curr - downTime
                    if (delta < 200) {
                        mCallback.onGesture("select")
                    } else if (delta < 500) {
                        mCallback.onGesture("back")
                    }
                }
            }
        }
    }
}
