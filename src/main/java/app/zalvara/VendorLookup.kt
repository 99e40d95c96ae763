package app.zalvara

import android.content.Context
import app.net.DeviceAddress
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import app.settings.DeviceHosts
import org.json.JSONObject
import java.util.Random

class VendorLookup(private val callback: VendorCallback) {
    private var requestQueue: RequestQueue? = null

    fun lookup(context: Context, lanDevice: DeviceAddress) {
        // The first lookup creates the request queue; later lookups share it.
        val requestQueue = this.requestQueue ?: Volley.newRequestQueue(context).also { this.requestQueue = it }
        val url = DeviceHosts.get(context, DeviceHosts.VENDOR_LOOKUP_URL, "https://macvendors.co/api/") + lanDevice.mac

        val request = StringRequest(
            Request.Method.GET,
            url,
            Response.Listener { response ->
                // Placeholder name kept when the response has no company
                var name = "unknown ${Random().nextInt(100)}"
                // A reply that is not JSON, or lacks the result object or its company key, leaves
                // the placeholder name in place.
                try {
                    name = JSONObject(response).getJSONObject("result").getString("company")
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
