/*
 * Fallback remote kind: init sets the inherited type to the class's simple name and the category
 * to "misc", and getRemoteType calls onMiscRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.RemoteObj
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class MiscRemoteObj(remoteId:String): RemoteObj(remoteId) {
    init {
        type=javaClass.simpleName
        category= "misc"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onMiscRemote(this)
    }
}
