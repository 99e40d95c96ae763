/*
 * Builds one weighted view per TouchpadButton into the callback's container and attaches a gesture
 * handler to the callback's touchpad text view. Button clicks and recognised gestures both reach
 * ButtonsCallback.onButtonPressed as plain key strings: a click sends the view's tag, which holds
 * keyEventValue, and a gesture sends its name. All setup runs in the constructor, so the container
 * and text view must already exist when it is created. It also passes the touchpad hint string to
 * CacheManager.showMessage.
 */
package touchpad

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.remote5.CacheManager
import res.DrawableIds
import res.StringIds

class TopButtonsView(
    private val mContext: Context,
    private val mCallback: ButtonsCallback,
    private val mTopButtons: List<TouchpadButton>
) : TouchpadGestureHandler.GestureCallback {

    private val logTag = "tovan touchpadCon"

    interface ButtonsCallback {
        fun getTouchpadTextView(): TextView
        fun getButtonsContainer(): LinearLayout
        fun onButtonPressed(key: String)
    }

    init {
        addButtons(mTopButtons)
        setupTouchpad()
        CacheManager.showMessage(mContext, StringIds.touchpad_hint)
    }

    /**
     * Each button gets an equal share of the row (zero width, weight 1). Inside it the icon column
     * has weight 3 and the label weight 7, so a button with both is split 30/70, and one with only
     * one of them fills the box.
     */
    private fun createButtonView(button: TouchpadButton): LinearLayout {
        val layout = LinearLayout(mContext).apply {
            setPadding(5, 5, 5, 5)
            background = ContextCompat.getDrawable(mContext, DrawableIds.top_button_background)
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                weight = 1F
                setMargins(8, 0, 8, 0)
            }
            // onButtonClick reads the key back from this tag.
            tag = button.keyEventValue
        }

        val textView = TextView(mContext).apply {
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply { weight = 7F }
            setTextColor(Color.parseColor("#ffffff"))
            textScaleX = 1.3f
            gravity = Gravity.CENTER
            text = button.displayText
        }

        val container1 = LinearLayout(mContext).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                weight = 3F
                gravity = Gravity.CENTER
            }
            // With weightSum 10 and the image at weight 5, the icon fills half the column's
            // height, centred.
            weightSum = 10F
            gravity = Gravity.CENTER
        }

        val imgView = ImageView(mContext).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0
            ).apply {
                weight = 5F
                gravity = Gravity.CENTER
            }
        }

        // Zero means no icon and an empty label means no text; a button with neither still adds an
        // empty, clickable box.
        if (button.iconResId != 0) {
            imgView.setImageResource(button.iconResId)
            container1.addView(imgView)
            layout.addView(container1)
        }

        if (button.displayText != "") {
            layout.addView(textView)
        }

        return layout
    }

    private fun setupTouchpad() {
        TouchpadGestureHandler(mCallback.getTouchpadTextView(), this)
    }

    private fun onButtonClick(view: View) {
        val value = view.tag.toString()
        Log.d(logTag, "btn clicked: $value")
        mCallback.onButtonPressed(value)
    }

    private fun addButtons(buttons: List<TouchpadButton>) {
        buttons.forEach { btn ->
            val v = createButtonView(btn)
            v.setOnClickListener { onButtonClick(it) }
            mCallback.getButtonsContainer().addView(v)
        }
    }

    override fun onGesture(swipeEventName: String) {
        mCallback.onButtonPressed(swipeEventName)
    }
}
