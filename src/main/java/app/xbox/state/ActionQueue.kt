package app.xbox.state

import app.xbox.session.XboxMessage
import packet.EncryptedMessage
import java.nio.ByteBuffer

/** Sends the power-on, gamepad and media commands of the open session. */
class ActionQueue(private val owner: StateOwner) {

    /** Wakes the console with its live id, then waits for it to answer discovery. */
    fun checkDevice(xboxObj: app.xbox.session.Session, completion: (Boolean) -> Unit) {
        val powerOn = XboxMessage(type = "simple.poweron")
        powerOn.setField("liveid", xboxObj.liveId ?: "")
        // The send is skipped when encode returns null or there is no UDP client. Discovery still
        // runs.
        powerOn.encode(xboxObj)?.let { owner.getUdpClient()?.send(it) }
        // The result comes from requestDiscovery, not from the send.
        owner.requestDiscovery(2000, completion)
    }

    fun checkReady(completion: (Boolean) -> Unit) = completion(!owner.isBusy())

    /** A media_command on the media channel. */
    fun sendCmd(cmd: Int, done: () -> Unit) {
        // With no session or no media channel this returns without calling done.
        val session = owner.getSession() ?: return
        val channel = session.getMediaChannel() ?: return
        val msg = XboxMessage(type = "message.media_command")
        // request_id is the current time in milliseconds, as 8 big-endian bytes.
        msg.setField("request_id", ByteBuffer.allocate(8).putLong(System.currentTimeMillis()).array())
        msg.setField("command", cmd)
        send(msg, channel)
        done()
    }

    /** A gamepad report with [keyCode] pressed, then one with nothing pressed. */
    fun pressKey(keyCode: Int, done: () -> Unit) {
        // With no session or no input channel this returns without calling done.
        val session = owner.getSession() ?: return
        val channel = session.getInputChannel() ?: return
        // Press, then release. The second report, with 0, lets go of every button.
        for (buttons in intArrayOf(keyCode, 0)) {
            val msg = XboxMessage(type = "message.gamepad")
            msg.setField("timestamp", ByteBuffer.allocate(8).putLong(System.currentTimeMillis()).array())
            msg.setField("buttons", buttons)
            send(msg, channel)
        }
        done()
    }

    private fun send(msg: XboxMessage, channel: ByteArray) {
        val session = owner.getSession() ?: return
        (msg.messageCodec as EncryptedMessage).setChannel(channel)
        // Each send uses up one sequence number before encoding.
        session.incrementSequence()
        msg.encode(session)?.let { owner.getUdpClient()?.send(it) }
    }
}
