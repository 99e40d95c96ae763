/*
 * Runs PanasonicElvoVia against a PanasonicSoapStandIn on port 55000, found through the
 * DLNAService filter. It presses a volume key and an app-launch key, then checks the SOAP actions
 * the TV received and the XML bodies that came with them.
 */
package panasonic.remote

import app.remote8.RecordingConnectionListener.Companion.findAndConnect
import app.remote8.RecordingConnectionListener.Companion.waitUntil
import com.connectsdk.service.DLNAService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tvstandin.PanasonicSoapStandIn
import javax.xml.parsers.DocumentBuilderFactory

@RunWith(RobolectricTestRunner::class)
class PanasonicElvoViaTest {

    @Test
    fun sendsKeysAndLaunchesAppsOverSoap() {
        val tv = PanasonicSoapStandIn(55000, "Viera").apply { start() }
        val context = RuntimeEnvironment.getApplication()
        val adapter = PanasonicElvoVia()

        val (listener, ssdp) = findAndConnect(adapter, context, DLNAService.FILTER, "http://127.0.0.1:55000/dmr.xml")
        waitUntil { listener.connectedName != null }
        adapter.pressKey("vole+")
        // One volume press produces two X_SendKey actions, as the list below shows, so the count
        // waits for 2 before the next press.
        waitUntil { tv.actions.size == 2 }
        adapter.pressKey("netflix")
        waitUntil { tv.actions.size == 3 }

        // Each action is the service URN with the action name appended, wrapped in double quotes.
        val service = "\"urn:panasonic-com:service:p00NetworkControl:1#"
        assertEquals(listOf(service + "X_SendKey\"", service + "X_SendKey\"", service + "X_LaunchApp\""), tv.actions)
        // Namespace awareness is needed for namespaceURI to report the SOAP envelope namespace
        // instead of null.
        val factory = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
        val launch = factory.newDocumentBuilder().parse(tv.bodies[2].byteInputStream()).documentElement
        assertEquals("http://schemas.xmlsoap.org/soap/envelope/", launch.namespaceURI)
        assertEquals("product_id=0010000200000001", launch.getElementsByTagName("X_LaunchKeyword").item(0).textContent)
        // The second key body carries the volume-up code with its ONOFF suffix.
        assert(tv.bodies[1].contains("<X_KeyEvent>NRC_VOLUP-ONOFF</X_KeyEvent>"))
        adapter.disconnect()
        ssdp.close()
        tv.stop()
    }
}
