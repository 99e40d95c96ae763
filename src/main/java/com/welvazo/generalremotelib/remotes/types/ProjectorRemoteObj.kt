/*
 * Marks a remote as a projector: init sets the inherited type to the class's simple name and the
 * category to "projector", and getRemoteType calls onProjectorRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.RemoteObj
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class ProjectorRemoteObj(remoteId:String):RemoteObj(remoteId) {
    init {
        type=javaClass.simpleName
        category= "projector"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onProjectorRemote(this)
    }
}
