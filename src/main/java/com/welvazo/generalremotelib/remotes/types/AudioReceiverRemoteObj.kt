/*
 * Marks a remote as an audio receiver: init sets the inherited type to the class's simple name and
 * the category to "audio_receiver", and dispatch goes to onAudioReceiverRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.RemoteObj
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class AudioReceiverRemoteObj(remoteId:String):RemoteObj(remoteId) {
    init {
        type=javaClass.simpleName
        category= "audio_receiver"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onAudioReceiverRemote(this)
    }
}
