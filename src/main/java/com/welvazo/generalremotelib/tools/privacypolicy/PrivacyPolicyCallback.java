package com.welvazo.generalremotelib.tools.privacypolicy;

/**
 * The user's answer to the privacy-policy dialog.
 */
public interface PrivacyPolicyCallback {
    void termsOfServiceConsented();
    /**
     * Called when the user declines the terms instead of accepting them.
     */
    void termsOfServiceNonConsented();
}
