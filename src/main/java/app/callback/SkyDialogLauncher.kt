/*
 * Chooses which connection help to show from the manufacturer name held by SkyRemotePresenter and
 * hands the built view to the ResultListener through setDialogActions. Only IP request dialogs are
 * kept in dialog, so dismissDialog closes the latest of those and not the Tata Sky instruction
 * view.
 */
package app.callback

import android.content.Context
import app.instructions.IpRequestPresenter
import app.dialog2.InstructionsView
import res.DrawableIds
import res.StringIds

class SkyDialogLauncher(private val callback: ResultListener) {
    /**
     * Holds the last IP request dialog shown; each show call replaces it, and dismissDialog never
     * clears it.
     */
    private var dialog: IpRequestPresenter? = null

    companion object {
    }

    fun dismissDialog() {
        if (dialog != null) {
            dialog!!.dismissDialog()
        }
    }

    /**
     * Manufacturer names other than sky and tatasky show nothing.
     */
    fun showInstructions(context: Context) {
        val serial = SkyRemotePresenter.getManufacturerName()
        if (serial == "sky") {
            showSkyDialog(context)
        } else if (serial == "tatasky") {
            showTataskyIpDialog(context)
        }
    }

    /**
     * Returns true only after handing the instruction view to the listener, which tells the caller
     * to skip its own error message.
     */
    fun shouldShowTatasky(context: Context): Boolean {
        return if (SkyRemotePresenter.getManufacturerName() == "tatasky") {
            showTataskyDialog(context)
        } else false
    }

    private fun showTataskyDialog(context: Context): Boolean {
        val defaultDialog = InstructionsView(
            context,
            callback,
            DrawableIds.tataskyConnectionImage,
            "https://media.example/smart_remotes_instructions_srcs/instr_tatasky_connection.webm",
            StringIds.tataskyConnectionInstructions
        )
        callback.setDialogActions(defaultDialog)
        return true
    }

    private fun showSkyDialog(context: Context) {
        dialog = IpRequestPresenter(
            context,
            callback,
            DrawableIds.skyImage,
            "https://media.example/smart_remotes_instructions_srcs/instr_sky_uk.webm",
            StringIds.skyInstructions
        )
        callback.setDialogActions(dialog!!)
    }

    private fun showTataskyIpDialog(context: Context) {
        dialog = IpRequestPresenter(
            context,
            callback,
            DrawableIds.tataskyIpImage,
            "https://media.example/smart_remotes_instructions_srcs/instr_tatasky_ip.webm",
            StringIds.tataskyIpInstructions
        )
        callback.setDialogActions(dialog!!)
    }
}
