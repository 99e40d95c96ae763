/*
 * Turns JSON reply bodies from the TV into a success flag, a HASHVAL number, a list of input names
 * and the two pairing objects. Each method reads fixed keys under STATUS, ITEM or ITEMS and falls
 * back to false, null, an empty list or default fields when a lookup fails. Only parsePairingStart
 * lets a malformed body throw.
 */
package app.listener

import app.remote.PairingChallenge
import app.remote.PairingResult
import org.json.JSONObject

class ResponseParser {
    /**
     * Any exception, whether from a null or malformed body or from a missing STATUS or RESULT,
     * yields false; {"STATUS":{"RESULT":"SUCCESS"}} gives true.
     */
    fun isSuccess(json: String?): Boolean {
        return try {
            JSONObject(json)
                .getJSONObject("STATUS")
                .getString("RESULT") == "SUCCESS"
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Reads only the first ITEMS entry; an empty ITEMS array or a non-numeric HASHVAL gives null.
     */
    fun parseHashVal(response: String): Long? {
        return try {
            JSONObject(response)
                .getJSONArray("ITEMS")
                .getJSONObject(0)
                .getLong("HASHVAL")
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Names keep ITEMS order, entries that are not objects or lack NAME are skipped, and a body
     * without ITEMS returns the empty list.
     */
    fun parseInputNames(response: String): ArrayList<String> {
        val names = arrayListOf<String>()

        try {
            val items = JSONObject(response).getJSONArray("ITEMS")

            for (i in 0..items.length()) {
                try {
                    val name = items.getJSONObject(i).getString("NAME")
                    names.add(name)

                } catch (_: Exception) {
                    continue
                }
            }
        } catch (_: Exception) {
        }

        return names
    }

    fun parsePairingStart(response: String): PairingChallenge {
        val tv = PairingChallenge()

        // Parsed outside the try blocks, so a malformed body throws to the caller.
        val json = JSONObject(response)

        // The pairing token and the challenge type are read from ITEM. If ITEM is
        // absent, both keep their defaults.
        try {
            val item = json.getJSONObject("ITEM")
            tv.pairingToken = item.getInt("PAIRING_REQ_TOKEN")
            // If the token was read but CHALLENGE_TYPE is missing, the token stays set and only
            // challengeType keeps its default.
            tv.challengeType = item.getInt("CHALLENGE_TYPE")
        } catch (_: Exception) {
        }

        try {
            tv.result = json.getJSONObject("STATUS").getString("RESULT")
        } catch (_: Exception) {

        }

        return tv
    }

    /**
     * Returns null when STATUS cannot be read. Otherwise success is set, and authToken is set
     * to AUTH_TOKEN only when the result was "SUCCESS".
     */
    fun parsePairingResult(response: String): PairingResult? {

        try {
            val status = PairingResult()
            val result = (JSONObject(response).getJSONObject("STATUS")
                .getString("RESULT") == "SUCCESS")
            status.setSuccess(result)
            if (result) {
                // A SUCCESS reply without ITEM or AUTH_TOKEN throws here, so the method returns
                // null rather than a success with no token.
                status.authToken = (JSONObject(response).getJSONObject("ITEM").getString("AUTH_TOKEN"))
            }
            return status
        } catch (_: java.lang.Exception) {
        }
        return null

    }
}
