package res;

public final class StringIds {
    public static final int DOWNLOADING_REMOTES = com.obbenia.philips_remote.R.string.downloading_remotes;
    public static final int headset_not_plugged = com.obbenia.philips_remote.R.string.headset_not_plugged;
    public static final int addTvTitle = com.obbenia.philips_remote.R.string.add_tv_title;
    public static final int wrongPairingMessage = com.obbenia.philips_remote.R.string.wrong_pairing_message;
    public static final int lastDeviceTitle = com.obbenia.philips_remote.R.string.last_device_title;
    public static final int connectedMessage = com.obbenia.philips_remote.R.string.connected_message;
    public static final int disconnectedMessage = com.obbenia.philips_remote.R.string.disconnected_message;
    public static final int search_title = com.obbenia.philips_remote.R.string.search_title;
    public static final int search_subtitle = com.obbenia.philips_remote.R.string.search_subtitle;
    public static final int wifi_name = com.obbenia.philips_remote.R.string.wifi_name;
    public static final int wifi_status = com.obbenia.philips_remote.R.string.wifi_status;
    public static final int wifi_connected = com.obbenia.philips_remote.R.string.wifi_state_connected;
    public static final int missing_company = com.obbenia.philips_remote.R.string.missing_company;
    public static final int vibrateOnMessage = com.obbenia.philips_remote.R.string.vibrate_on_message;
    public static final int vibrateOffMessage = com.obbenia.philips_remote.R.string.vibrate_off_message;
    public static final int downloadingRemoteMessage = com.obbenia.philips_remote.R.string.downloading_remote_message;
    public static final int noInternetMessage = com.obbenia.philips_remote.R.string.no_internet_message;
    public static final int loadingMessage = com.obbenia.philips_remote.R.string.loading_message;
    public static final int key_groups_title = com.obbenia.philips_remote.R.string.key_groups_title;
    public static final int privacyPolicyTextNew = com.obbenia.philips_remote.R.string.privacy_policy_text_new;
    public static final int failed_to_send = com.obbenia.philips_remote.R.string.failed_to_send;
    public static final int not_send_empty_textfield = com.obbenia.philips_remote.R.string.not_send_empty_textfield;
    public static final int successfully_sent = com.obbenia.philips_remote.R.string.successfully_sent;
    public static final int privacy_policy_text = com.obbenia.philips_remote.R.string.privacy_policy_text;
    public static final int privacy_policy_link = com.obbenia.philips_remote.R.string.privacy_policy_link;
    public static final int privacy_policy_message = com.obbenia.philips_remote.R.string.privacy_policy_message;
    public static final int no_rejected = com.obbenia.philips_remote.R.string.no_rejected;
    public static final int yes_accepted = com.obbenia.philips_remote.R.string.yes_accepted;
    public static final int privacy_policy_title = com.obbenia.philips_remote.R.string.privacy_policy_title;
    public static final int no_connection_message = com.obbenia.philips_remote.R.string.no_connection_message;
    public static final int invalidIpAddress = com.obbenia.philips_remote.R.string.invalid_ip_address;
    public static final int touchpad_hint = com.obbenia.philips_remote.R.string.touchpad_hint;
    public static final int smartModeTitle = com.obbenia.philips_remote.R.string.smart_mode_title;
}
