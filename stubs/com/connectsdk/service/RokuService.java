// Stand-in for ConnectSDK's RokuService (with this app's extra Roku keys): Roku External Control Protocol,
// HTTP POST to http://<ip>:<port>/keypress/<Key> and /launch/<channel>, over OkHttp.
package com.connectsdk.service;

import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.TextInputControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Only key, media and text control are implemented here; ConnectSDK's RokuService also implements
 * Launcher and MediaPlayer for launching apps and playing media.
 */
public class RokuService extends DeviceService implements KeyControl, MediaControl, TextInputControl {
    public static final String ID = "Roku";
    public static final String FILTER = "roku:ecp";

    private static final OkHttpClient http = new OkHttpClient();
    private static final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Roku ECP");
            t.setDaemon(true);
            return t;
        }
    });

    public RokuService(String ipAddress, int port) {
        super(ipAddress, port > 0 ? port : 8060);
    }

    @Override
    public String getServiceName() {
        return ID;
    }

    @Override
    public KeyControl getKeyControl() {
        return this;
    }

    @Override
    public MediaControl getMediaControl() {
        return this;
    }

    @Override
    public TextInputControl getTextInputControl() {
        return this;
    }

    // KeyControl
    @Override
    public void up(ResponseListener<Object> l) {
        keypress("Up", l);
    }

    @Override
    public void down(ResponseListener<Object> l) {
        keypress("Down", l);
    }

    @Override
    public void left(ResponseListener<Object> l) {
        keypress("Left", l);
    }

    @Override
    public void right(ResponseListener<Object> l) {
        keypress("Right", l);
    }

    @Override
    public void ok(ResponseListener<Object> l) {
        keypress("Select", l);
    }

    @Override
    public void back(ResponseListener<Object> l) {
        keypress("Back", l);
    }

    @Override
    public void home(ResponseListener<Object> l) {
        keypress("Home", l);
    }

    @Override
    public void sendKeyCode(KeyCode keyCode, ResponseListener<Object> l) {
        keypress("Enter", l);
    }

    // MediaControl (Roku's Play key toggles play/pause)
    @Override
    public void play(ResponseListener<Object> l) {
        keypress("Play", l);
    }

    @Override
    public void pause(ResponseListener<Object> l) {
        keypress("Play", l);
    }

    @Override
    public void stop(ResponseListener<Object> l) {
        postError(l, ServiceCommandError.notSupported());
    }

    @Override
    public void rewind(ResponseListener<Object> l) {
        keypress("Rev", l);
    }

    @Override
    public void fastForward(ResponseListener<Object> l) {
        keypress("Fwd", l);
    }

    // TextInputControl: ECP has no keyboard-state notification.
    @Override
    public void subscribeTextInputStatus(TextInputStatusListener l) {
        postError(l, ServiceCommandError.notSupported());
    }

    @Override
    public void sendText(String input) {
        for (int i = 0; i < input.length(); ) {
            int cp = input.codePointAt(i);
            i += Character.charCount(cp);
            try {
                keypress("Lit_" + URLEncoder.encode(new String(Character.toChars(cp)), "UTF-8").replace("+", "%20"), null);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void sendEnter() {
        keypress("Enter", null);
    }

    @Override
    public void sendDelete() {
        keypress("Backspace", null);
    }

    // Keys of the Roku remote that ConnectSDK's stock service lacks.
    public void volUp(ResponseListener<Object> l) {
        keypress("VolumeUp", l);
    }

    public void volDown(ResponseListener<Object> l) {
        keypress("VolumeDown", l);
    }

    public void volMute(ResponseListener<Object> l) {
        keypress("VolumeMute", l);
    }

    public void instantReplay(ResponseListener<Object> l) {
        keypress("InstantReplay", l);
    }

    public void power(ResponseListener<Object> l) {
        keypress("Power", l);
    }

    /** The remote's "*" (options) key. */
    public void astrix(ResponseListener<Object> l) {
        keypress("Info", l);
    }

    public void launchChannel(String channelId, ResponseListener<Object> l) {
        post("/launch/" + channelId, l);
    }

    private void keypress(String key, ResponseListener<Object> l) {
        post("/keypress/" + key, l);
    }

    /** Commands go out one at a time, in order, so typed text arrives as typed. */
    private void post(final String path, final ResponseListener<Object> l) {
        final Request request = new Request.Builder()
                .url("http://" + ipAddress + ":" + port + path)
                .post(RequestBody.create(null, new byte[0]))
                .build();
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try (Response response = http.newCall(request).execute()) {
                    String body = response.body() != null ? response.body().string() : null;
                    if (response.isSuccessful()) {
                        postSuccess(l, (Object) body);
                    } else {
                        postError(l, new ServiceCommandError(response.code(), response.message()));
                    }
                } catch (IOException e) {
                    postError(l, new ServiceCommandError(0, String.valueOf(e.getMessage())));
                }
            }
        });
    }
}
