package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.RemoteObj
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

/**
 * The AC remote type; AC remotes always use the smart layout.
 */
class FenriVioObj(remoteId:String):RemoteObj(remoteId) {
    init {
        // Set from the class name so GSonHelper can rebuild this exact class from JSON.
        type=javaClass.simpleName
        category= "ac"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onAcRemote(this)
    }
}
