/*
 * Loads a bundled binary resource once, in the constructor, and serves it later in re-encoded
 * form. The constructor opens the resource through openTokenStream and reads it fully. It passes
 * the bytes through XorCodec.xorBytes and keeps them only if the result is non-empty. getToken
 * hands the kept bytes to Encryptor.encryptToBase64 on each call. A missing resource, a read
 * failure or an empty result leaves token null, so getToken returns null.
 */
package app.setup;

import android.util.Log;

import app.crypto.Encryptor;

import java.io.IOException;
import java.io.InputStream;

class TokenLoader {

    private Encryptor decoder = null;
    private byte[] token = null;

    // Never assigned, so the debug logging below stays off.
    private static boolean isDebuggable;

    private static final String LOG_TAG = "Initializer";

    public TokenLoader(){
        decoder = new Encryptor();
        InputStream is = openTokenStream();
        if (is != null) {
            parseToken(is);
        }
        else {
            if(TokenLoader.isDebuggable){
                Log.d(LOG_TAG, "Problem with resources to initialize additional functionalities (e.g. learning) of IR blaster.");
            }
        }
    }
    /**
     * Logging aside, this method only reads the stream, closes it and passes the bytes through
     * XorCodec.xorBytes; the length check below decides whether token is set.
     */
    private void parseToken(InputStream is) {
        if(TokenLoader.isDebuggable){
            Log.d(LOG_TAG, "parseToken start");
        }

        byte[] tokenEncoded = null;
        try {
            tokenEncoded = new byte[is.available()];
            is.read(tokenEncoded);
            is.close();
            tokenEncoded = codec.XorCodec.xorBytes(tokenEncoded);
        } catch (IOException e) {
            e.printStackTrace();
            if(TokenLoader.isDebuggable){
                Log.d(LOG_TAG, "parseToken fail");
            }
        }

        // A zero-length result is treated like a failure and leaves token null.
        if (tokenEncoded != null && tokenEncoded.length > 0){
            token = tokenEncoded;
        }
        else{
            if(TokenLoader.isDebuggable){
                Log.w(LOG_TAG, "Token of additional functionalities had initialization problem.");
            }
        }

        if(TokenLoader.isDebuggable){
            Log.d(LOG_TAG, "parseToken OK");
        }
    }

    /**
     * Encodes the stored bytes on every call instead of caching the string, and returns null when
     * loading found no token.
     */
    public String getToken(){
        if (token != null){
            return decoder.encryptToBase64(token);
        }
        return null;
    }

    // Reads the bundled token resource, falling back to the boot class loader.
    protected InputStream openTokenStream(){
        // The current thread's context loader is tried first, and the other loader is used only
        // when it is null.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        if (classLoader == null){
            classLoader = Class.class.getClassLoader();
        }

        return classLoader.getResourceAsStream("assets/util");
    }
}
