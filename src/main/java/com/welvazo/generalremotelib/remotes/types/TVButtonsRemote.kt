/*
 * Abstract base for remotes that add an optional tvName to RemoteObj; the field starts as null.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.RemoteObj

abstract class TVButtonsRemote(remoteId:String) : RemoteObj(remoteId){
    var tvName:String? =null
}
