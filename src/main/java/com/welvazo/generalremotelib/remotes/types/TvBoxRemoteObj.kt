/*
 * A TV box remote that inherits the optional tvName from TVButtonsRemote; init sets the category
 * "tv_box", and dispatch goes to onTvBoxRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class TvBoxRemoteObj(remoteId:String): TVButtonsRemote(remoteId) {
    init {
        type=javaClass.simpleName
        category= "tv_box"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onTvBoxRemote(this)
    }
}
