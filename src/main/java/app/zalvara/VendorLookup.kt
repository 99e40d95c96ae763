package app.zalvara

import android.content.Context
import app.net.DeviceAddress
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import app.settings.DeviceHosts
import org.json.JSONObject
import java.util.Random

class VendorLookup(private val callback: VendorCallback) {

    fun lookup(context: Context, lanDevice: DeviceAddress) {
        // Each lookup creates a new request queue.
        val requestQueue = Volley.newRequestQueue(context)
        val url = DeviceHosts.get(context, DeviceHosts.VENDOR_LOOKUP_URL, "https://macvendors.co/api/") + lanDevice.mac

        val request = StringRequest(
            Request.Method.GET,
            url,
            Response.Listener { response ->
                val vendor = JSONObject(response).getJSONObject("result")
                // Placeholder name kept when the response has no company
                var name = "unknown ${Random().nextInt(100)}"
                // A missing company key leaves the placeholder name in place. A missing result
                // object throws earlier, before this point.
                try {
                    name = vendor.getString("company")
                } catch (ignored: Exception) {
                }
                lanDevice.name = name
                callback.onVendorResolved(lanDevice)
            },
            Response.ErrorListener {
                // On a network error the device is still reported, keeping its current name.
                callback.onVendorResolved(lanDevice)
            }
        )

        requestQueue.add(request)
    }

    interface VendorCallback {
        fun onVendorResolved(lanDevice: DeviceAddress)
    }
}
