/*
 * Gives string resource ids as constants under app.res for connection errors, input checks, IR
 * emitter options and the rating dialog.
 */
package app.res;

public final class StringIds {
    /**
     * RemoteDeviceListener.DefaultArgs uses this as the error code when bit 1 of argsMask is set.
     */
    public static final int connectionAttemptFailed = com.obbenia.philips_remote.R.string.connection_failed;
    public static final int inputRequired = com.obbenia.philips_remote.R.string.input_required;
    public static final int internalEmitterFirstOption = com.obbenia.philips_remote.R.string.internal_emitter_first_option;
    public static final int internalEmitterSecondOption = com.obbenia.philips_remote.R.string.internal_emitter_second_option;
    public static final int noEmitterFirstOption = com.obbenia.philips_remote.R.string.no_emitter_first_option;
    public static final int noEmitterSecondOption = com.obbenia.philips_remote.R.string.no_emitter_second_option;
    /**
     * These four fill the rating dialog's title and its later and rate buttons.
     */
    public static final int titleMessage = com.obbenia.philips_remote.R.string.rating_title_message;
    public static final int laterLabel = com.obbenia.philips_remote.R.string.rating_later_label;
    public static final int rateLabel = com.obbenia.philips_remote.R.string.rating_rate_label;
    public static final int defaultRateLabel = com.obbenia.philips_remote.R.string.rating_default_rate_label;
}
