package network;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.welvazo.generalremotelib.tools.views.VarelaTextView;

import app.dialogs2.BaseDialog;
import res.DialogThemes;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

/**
 * Diálogo que se muestra cuando se detecta que la aplicación se encuentra sin conexión.
 */
public class NoConnectionDialog extends BaseDialog {

    private LottieAnimationView animationView;
    private VarelaTextView messageView;
    private String animationName = "no_connection.json";

    /**
     * Constructor principal.
     * @param context Contexto sobre el cual se mostrará el diálogo.
     */
    public NoConnectionDialog(Context context) {
        super(context, DialogThemes.dialog_theme);
        setContentView(LayoutIds.dialog_no_connection);
        configureWindow();
        bindViews();
    }

    /**
     * Configuramos la ventana del diálogo: atenuación del fondo y no cancelable.
     */
    private void configureWindow() {
        // The window can be null, so the dim amount is applied only when it exists.
        if (getWindow() != null)
            getWindow().setDimAmount(0.5f);
        // Neither a touch outside the dialog nor the back key closes it; only dismiss does.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Similar a un ButterKnife, pero haciéndolo a mano.
     */
    private void bindViews() {
        animationView = findViewById(ViewIds.no_connection_animation);
        // The animation is loaded from the asset named by animationName.
        animationView.setAnimation(animationName);
        messageView = findViewById(ViewIds.no_connection_text);
        messageView.setText(getContext().getString(StringIds.no_connection_message));
    }

    /**
     * Liberamos la animación y cerramos el diálogo.
     */
    @Override
    public void dismiss() {
        // Clearing animationView means a later show on this instance skips the animation call.
        animationView = null;
        super.dismissDialog(this);
    }

    /**
     * Mostramos el diálogo y actualizamos la animación si la tiene.
     */
    @Override
    public void show() {
        super.show();
        // The null check protects a show that follows dismiss.
        if (animationView != null)
            animationView.playAnimation();
    }
}
