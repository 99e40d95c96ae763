/*
 * Marks a remote as a DVR: init sets the inherited type to the class's simple name and the
 * category to "dvr", and getRemoteType calls onDvrRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.RemoteObj
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class DvrRemoteObj(remoteId:String):RemoteObj(remoteId) {
    init {
        type=javaClass.simpleName
        category= "dvr"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onDvrRemote(this)
    }
}
