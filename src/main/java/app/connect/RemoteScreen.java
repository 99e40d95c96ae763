/*
 * Contract for a remote-control screen that exposes its ripple, animation and label views and its
 * context. It also accepts commands to reset the animation, show the intro, toggle idle, bind a
 * remote item, change display mode and clear the connecting state.
 */
package app.connect;

import android.content.Context;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.welvazo.generalremotelib.remotes.ElvoViaItem;
import com.welvazo.generalremotelib.tools.views.RippleView;

public interface RemoteScreen {
    RippleView getRippleView();
    LottieAnimationView getAnimationView();
    TextView getLabelView();
    Context getContext();
    void resetAnimation();
    void showIntro();
    void setIdle(boolean idle);
    void releasePresenter();
    void bindRemote(ElvoViaItem remoteItem);
    void setDisplayMode(int mode);
    void clearConnecting();
}
