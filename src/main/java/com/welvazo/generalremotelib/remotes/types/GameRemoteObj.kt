/*
 * A game remote that inherits the optional tvName from TVButtonsRemote; init sets the category
 * "game", and dispatch goes to onGameRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class GameRemoteObj(remoteId:String): TVButtonsRemote(remoteId) {
    init {
        type=javaClass.simpleName
        category= "game"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onGameRemote(this)
    }
}
