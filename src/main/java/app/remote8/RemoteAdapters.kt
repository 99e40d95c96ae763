/*
 * Chooses remote-control adapters for a device category and manufacturer. createAdapters
 * normalizes the manufacturer, runs a fixed series of independent checks and collects one new
 * adapter per match in the order checked, so a pair may yield several adapters or none. The
 * category is compared exactly, without normalizing. Each match also sets the shared
 * adaptersEnabled flag, which stays true until setEnabled changes it.
 */
package app.remote8

import app.androidtv.AndroidTvRemoteController
import app.callback.SkyRemotePresenter
import app.device3.HotCableRemote
import app.calnevan.CalneVanRemote
import app.remote.ElvoViaConnector
import app.remote3.ElvoVia
import app.xbox.remote.XboxRemote
import com.welvazo.generalremotelib.frags.actualremote.elvovia.adapters.appletv.AppleTvAdapter
import talrara.TalraRaRemoteAdapter
import panasonic.remote.PanasonicElvoVia
import remote.samsung.SamsungRemote
import elvovia.roku.RokuRemoteAdapter

abstract class RemoteAdapters {
    companion object adapterFactory {
        /**
         * Process-wide, and never set back to false inside createAdapters, even when no adapter
         * matches.
         */
        private var adaptersEnabled = false

        fun setEnabled(enabled: Boolean) {
            adaptersEnabled = enabled
        }

        fun isEnabled(): Boolean {
            return adaptersEnabled
        }

        fun createAdapters(remoteCategory: String, remoteManufacture: String): List<RemoteDevice> {
            val remoteDevices: MutableList<RemoteDevice> = ArrayList()
            val normalizedBrand = normalize(remoteManufacture)
            if("tv" == remoteCategory && "lg" == normalizedBrand){
                remoteDevices.addAdapter(TalraRaRemoteAdapter())
            }
            if(SamsungRemote.getDeviceType() == remoteCategory && SamsungRemote.getBrand() == normalizedBrand){
                remoteDevices.addAdapter(SamsungRemote())
            }
            if("tv" == remoteCategory && "panasonic" == normalizedBrand){
                remoteDevices.addAdapter(PanasonicElvoVia())
            }
            if(("tv" == remoteCategory|| "cable" == remoteCategory) && "vizio" == normalizedBrand){
                remoteDevices.addAdapter(ElvoViaConnector())
            }
            val calneVanRemote = CalneVanRemote
            if(calneVanRemote.getDeviceType() == remoteCategory && calneVanRemote.getVendorName() == normalizedBrand){
                remoteDevices.addAdapter(CalneVanRemote())
            }
            if("tv_box" == remoteCategory && "apple" == normalizedBrand){
                remoteDevices.addAdapter(AppleTvAdapter())
            }
            if("cable" == remoteCategory && "hot" == normalizedBrand){
                remoteDevices.addAdapter(HotCableRemote())
            }
            if("cable" == remoteCategory && "roku" == normalizedBrand){
                remoteDevices.addAdapter(RokuRemoteAdapter())
            }
            // The adapter receives the normalized brand, so it sees either sky or tatasky.
            if("cable" == remoteCategory && ("sky" == normalizedBrand || "tatasky" == normalizedBrand)){
                remoteDevices.addAdapter(SkyRemotePresenter(normalizedBrand))
            }
            val androidTvRemoteController = AndroidTvRemoteController
            if (androidTvRemoteController.tvDeviceTypes.contains(remoteCategory)
                && normalizedBrand in androidTvRemoteController.brandNames.normalizeAll()){
                remoteDevices.addAdapter(AndroidTvRemoteController())
            }
            // Skips the CalneVan vendor and apple, so those brands are left to their own checks
            // above even if they also appear in ElvoVia.brands.
            if("tv_box" == remoteCategory
                && normalizedBrand != calneVanRemote.getVendorName()
                && normalizedBrand != "apple"
                && normalizedBrand in ElvoVia.brands.normalizeAll()){
                remoteDevices.addAdapter(ElvoVia())
            }
            if("game" == remoteCategory && "xboxone" == normalizedBrand){
                remoteDevices.addAdapter(XboxRemote())
            }
            return remoteDevices
        }

        private fun MutableList<RemoteDevice>.addAdapter(remoteDevice: RemoteDevice){
            add(remoteDevice)
            setEnabled(true)
        }

        private fun Array<out String>.normalizeAll() = map(::normalize)

        /**
         * Lowercases, then drops underscores and spaces; for example, "Xbox One" becomes xboxone
         * and "Tata_Sky" becomes tatasky.
         */
        private fun normalize(string: String) = string.lowercase().replace("_","").replace(" ", "")
    }
}
