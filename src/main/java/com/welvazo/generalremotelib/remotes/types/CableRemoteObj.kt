/*
 * A cable remote that inherits the optional tvName from TVButtonsRemote; init sets the category
 * "cable", and dispatch goes to onCableRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class CableRemoteObj(remoteId:String): TVButtonsRemote(remoteId) {
    init {
        type=javaClass.simpleName
        category= "cable"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onCableRemote(this)
    }
}
