/*
 * Shows TextInputDialog through InstructionsDialog and works it as a user would. The field must
 * carry the given input type, and submitting while it is empty must show the inputRequired toast
 * and keep the dialog open. Submitting typed text must pass it to the StringListener and dismiss
 * the dialog.
 */
package app.remote

import android.app.Activity
import android.os.Looper
import android.text.InputType
import android.widget.EditText
import app.instructions.ActionDialogListener
import app.instructions.InstructionsDialog
import app.res.ViewIds
import com.welvazo.generalremotelib.tools.views.RippleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TextInputDialogTest {

    @Test
    fun refusesAnEmptyPinAndHandsOnTheTypedOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val values = ArrayList<String>()
        // TYPE_CLASS_NUMBER is handed to the EditText, which the assertion below reads back.
        val actions = TextInputDialog(activity, StringListener { values.add(it) }, InputType.TYPE_CLASS_NUMBER)
        val dialog = InstructionsDialog(activity, actions, object : ActionDialogListener {
            override fun onDialogShown() {}
            override fun onDialogDismissed() {}
        })
        dialog.show()
        val input = dialog.findViewById<EditText>(ViewIds.inputField)!!
        val submit = dialog.findViewById<RippleView>(ViewIds.submitButton)!!
        assertEquals(InputType.TYPE_CLASS_NUMBER, input.inputType)

        submit.performClick()
        // Running the looper for 2 s lets posted work such as the toast finish before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(activity.getString(app.res.StringIds.inputRequired), ShadowToast.getTextOfLatestToast())
        // An empty submit passes nothing to the listener.
        assertTrue(values.isEmpty())
        assertTrue(dialog.isShowing)

        input.setText("0815")
        submit.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The value arrives as typed, leading zero included, and only once.
        assertEquals(listOf("0815"), values)
        assertFalse(dialog.isShowing)
    }
}
