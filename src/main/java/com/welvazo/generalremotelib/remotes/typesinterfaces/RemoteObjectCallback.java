/*
 * Works as a visitor: a caller passes an implementation to RemoteObj.getRemoteType and gets the
 * remote back as its concrete type, as FenriVioObj does by calling onAcRemote. Adding a remote
 * type needs a method here and in every implementation.
 */
package com.welvazo.generalremotelib.remotes.typesinterfaces;

import com.welvazo.generalremotelib.remotes.types.AudioReceiverRemoteObj;
import com.welvazo.generalremotelib.remotes.types.CableRemoteObj;
import com.welvazo.generalremotelib.remotes.types.CameraRemoteObj;
import com.welvazo.generalremotelib.remotes.types.CarRadioRemoteObj;
import com.welvazo.generalremotelib.remotes.types.DvrRemoteObj;
import com.welvazo.generalremotelib.remotes.types.FenriVioObj;
import com.welvazo.generalremotelib.remotes.types.GameRemoteObj;
import com.welvazo.generalremotelib.remotes.types.LedRemoteObj;
import com.welvazo.generalremotelib.remotes.types.MediaCenterRemoteObj;
import com.welvazo.generalremotelib.remotes.types.MiscRemoteObj;
import com.welvazo.generalremotelib.remotes.types.ProjectorRemoteObj;
import com.welvazo.generalremotelib.remotes.types.TvBoxRemoteObj;

/**
 * One method per remote type; RemoteObj.getRemoteType calls the one of its own type.
 */
public interface RemoteObjectCallback {
    void onAudioReceiverRemote(AudioReceiverRemoteObj remote);
    void onCableRemote(CableRemoteObj remote);
    void onCameraRemote(CameraRemoteObj remote);
    void onCarRadioRemote(CarRadioRemoteObj remote);
    void onDvrRemote(DvrRemoteObj remote);
    void onGameRemote(GameRemoteObj remote);
    void onLedRemote(LedRemoteObj remote);
    void onMediaCenterRemote(MediaCenterRemoteObj remote);
    void onMiscRemote(MiscRemoteObj remote);
    void onProjectorRemote(ProjectorRemoteObj remote);
    void onTvBoxRemote(TvBoxRemoteObj remote);
    /**
     * The AC type is named FenriVioObj; its category is set to "ac".
     */
    void onAcRemote(FenriVioObj remote);
}
