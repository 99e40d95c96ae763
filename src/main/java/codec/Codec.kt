package codec

import app.xbox.session.Session

/** A packet that is filled field by field, then encoded, or decoded from received bytes. */
interface Codec {
    fun decode(session: Session?): Map<String, Any?>?
    fun encode(session: Session?): ByteArray?
    fun setField(key: String, value: Any)
}
