/*
 * A media center remote that inherits the optional tvName from TVButtonsRemote; init sets the
 * category "media_center", and dispatch goes to onMediaCenterRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class MediaCenterRemoteObj(remoteId:String): TVButtonsRemote(remoteId) {
    init {
        type=javaClass.simpleName
        category= "media_center"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onMediaCenterRemote(this)
    }
}
