/*
 * Holds two fixed lookup tables that are filled once when the class is initialized and only read
 * afterwards. One table maps numeric key codes to KeyInfo records, each carrying a group number
 * and a KEYCODE_ constant name. The other maps app names to launch URIs or URLs. Each of the two
 * static initializers fills the map declared just above it, so the field initializer must stay
 * before its block, or the first put would hit a null map. Callers use getKeyInfo and getAppLink,
 * and both return null when the key is absent.
 */
package app.keymap;

import java.util.HashMap;
import java.util.Map;

/**
 * Declared abstract, so it cannot be instantiated directly; all its state and methods are static,
 * and the class serves only as a holder for the two tables and their lookups. Java class
 * initialization finishes both static blocks before any static method can run, so callers always
 * see fully populated maps, even though plain HashMaps are used.
 */
public abstract class KeyAndAppLinks {

    /**
     * Immutable value object: both fields are final and set only by the constructor, so the same
     * instance can be returned to every caller of getKeyInfo. One instance is created per table
     * entry, with no sharing or caching between codes.
     */
    public static class KeyInfo {
        /**
         * Takes only the values 1 and 2 in this table: 2 for codes 1 to 127 and 256 to 304, and 1
         * for codes 128 to 255. It is the only per-key data exposed to callers, through getGroup.
         */
        private final int group;
        /**
         * Holds the KEYCODE_ constant name exactly as it was passed in, which is the same string
         * written in the static table.
         */
        private final String name;

        /**
         * No validation is done, so any int group and any String, including null, would be
         * accepted; every call in this class passes a literal group of 1 or 2 and a non-null
         * literal name.
         */
        public KeyInfo(int group, String name) {
            this.group = group;
            this.name = name;
        }

        /**
         * Returns the group fixed at construction; because the field is final, repeated calls on
         * one KeyInfo always give the same value.
         */
        public int getGroup() {
            return group;
        }

    }

    // Android key codes with their KEYCODE_ constant names
    private static final Map<Integer, KeyInfo> keyCodes = new HashMap<>();
    static {
        // Codes 1 through 304 are each inserted exactly once with no gaps, so the map holds 304
        // entries and any code in that range resolves to a KeyInfo. This first run, up to 127, is
        // all group 2. No key is repeated; if a put with an existing key were added, HashMap would
        // silently replace the earlier entry.
        keyCodes.put(1, new KeyInfo(2,"KEYCODE_SOFT_LEFT"));
        keyCodes.put(2, new KeyInfo(2,"KEYCODE_SOFT_RIGHT"));
        keyCodes.put(3, new KeyInfo(2,"KEYCODE_HOME"));
        keyCodes.put(4, new KeyInfo(2,"KEYCODE_BACK"));
        keyCodes.put(5, new KeyInfo(2,"KEYCODE_CALL"));
        keyCodes.put(6, new KeyInfo(2,"KEYCODE_ENDCALL"));
        // Digit keys are contiguous, so a digit d maps to code 7 + d. For example, digit 0 is code
        // 7 and digit 9 is 7 + 9 = 16, which matches the KEYCODE_9 entry.
        keyCodes.put(7, new KeyInfo(2,"KEYCODE_0"));
        keyCodes.put(8, new KeyInfo(2,"KEYCODE_1"));
        keyCodes.put(9, new KeyInfo(2,"KEYCODE_2"));
        keyCodes.put(10, new KeyInfo(2,"KEYCODE_3"));
        keyCodes.put(11, new KeyInfo(2,"KEYCODE_4"));
        keyCodes.put(12, new KeyInfo(2,"KEYCODE_5"));
        keyCodes.put(13, new KeyInfo(2,"KEYCODE_6"));
        keyCodes.put(14, new KeyInfo(2,"KEYCODE_7"));
        keyCodes.put(15, new KeyInfo(2,"KEYCODE_8"));
        keyCodes.put(16, new KeyInfo(2,"KEYCODE_9"));
        keyCodes.put(17, new KeyInfo(2,"KEYCODE_STAR"));
        keyCodes.put(18, new KeyInfo(2,"KEYCODE_POUND"));
        keyCodes.put(19, new KeyInfo(2,"KEYCODE_DPAD_UP"));
        keyCodes.put(20, new KeyInfo(2,"KEYCODE_DPAD_DOWN"));
        keyCodes.put(21, new KeyInfo(2,"KEYCODE_DPAD_LEFT"));
        keyCodes.put(22, new KeyInfo(2,"KEYCODE_DPAD_RIGHT"));
        keyCodes.put(23, new KeyInfo(2,"KEYCODE_DPAD_CENTER"));
        keyCodes.put(24, new KeyInfo(2,"KEYCODE_VOLUME_UP"));
        keyCodes.put(25, new KeyInfo(2,"KEYCODE_VOLUME_DOWN"));
        keyCodes.put(26, new KeyInfo(2,"KEYCODE_POWER"));
        keyCodes.put(27, new KeyInfo(2,"KEYCODE_CAMERA"));
        keyCodes.put(28, new KeyInfo(2,"KEYCODE_CLEAR"));
        // Letter keys run from 29 to 54 in alphabet order, so a letter's code is 29 plus its
        // offset from A. For example, Z has offset 25, and 29 + 25 = 54, which matches the
        // KEYCODE_Z entry.
        keyCodes.put(29, new KeyInfo(2,"KEYCODE_A"));
        keyCodes.put(30, new KeyInfo(2,"KEYCODE_B"));
        keyCodes.put(31, new KeyInfo(2,"KEYCODE_C"));
        keyCodes.put(32, new KeyInfo(2,"KEYCODE_D"));
        keyCodes.put(33, new KeyInfo(2,"KEYCODE_E"));
        keyCodes.put(34, new KeyInfo(2,"KEYCODE_F"));
        keyCodes.put(35, new KeyInfo(2,"KEYCODE_G"));
        keyCodes.put(36, new KeyInfo(2,"KEYCODE_H"));
        keyCodes.put(37, new KeyInfo(2,"KEYCODE_I"));
        keyCodes.put(38, new KeyInfo(2,"KEYCODE_J"));
        keyCodes.put(39, new KeyInfo(2,"KEYCODE_K"));
        keyCodes.put(40, new KeyInfo(2,"KEYCODE_L"));
        keyCodes.put(41, new KeyInfo(2,"KEYCODE_M"));
        keyCodes.put(42, new KeyInfo(2,"KEYCODE_N"));
        keyCodes.put(43, new KeyInfo(2,"KEYCODE_O"));
        keyCodes.put(44, new KeyInfo(2,"KEYCODE_P"));
        keyCodes.put(45, new KeyInfo(2,"KEYCODE_Q"));
        keyCodes.put(46, new KeyInfo(2,"KEYCODE_R"));
        keyCodes.put(47, new KeyInfo(2,"KEYCODE_S"));
        keyCodes.put(48, new KeyInfo(2,"KEYCODE_T"));
        keyCodes.put(49, new KeyInfo(2,"KEYCODE_U"));
        keyCodes.put(50, new KeyInfo(2,"KEYCODE_V"));
        keyCodes.put(51, new KeyInfo(2,"KEYCODE_W"));
        keyCodes.put(52, new KeyInfo(2,"KEYCODE_X"));
        keyCodes.put(53, new KeyInfo(2,"KEYCODE_Y"));
        keyCodes.put(54, new KeyInfo(2,"KEYCODE_Z"));
        keyCodes.put(55, new KeyInfo(2,"KEYCODE_COMMA"));
        keyCodes.put(56, new KeyInfo(2,"KEYCODE_PERIOD"));
        keyCodes.put(57, new KeyInfo(2,"KEYCODE_ALT_LEFT"));
        keyCodes.put(58, new KeyInfo(2,"KEYCODE_ALT_RIGHT"));
        keyCodes.put(59, new KeyInfo(2,"KEYCODE_SHIFT_LEFT"));
        keyCodes.put(60, new KeyInfo(2,"KEYCODE_SHIFT_RIGHT"));
        keyCodes.put(61, new KeyInfo(2,"KEYCODE_TAB"));
        keyCodes.put(62, new KeyInfo(2,"KEYCODE_SPACE"));
        keyCodes.put(63, new KeyInfo(2,"KEYCODE_SYM"));
        keyCodes.put(64, new KeyInfo(2,"KEYCODE_EXPLORER"));
        keyCodes.put(65, new KeyInfo(2,"KEYCODE_ENVELOPE"));
        keyCodes.put(66, new KeyInfo(2,"KEYCODE_ENTER"));
        keyCodes.put(67, new KeyInfo(2,"KEYCODE_DEL"));
        keyCodes.put(68, new KeyInfo(2,"KEYCODE_GRAVE"));
        keyCodes.put(69, new KeyInfo(2,"KEYCODE_MINUS"));
        // The lettered BUTTON_ entries from 96 to 110 are separate from the numbered BUTTON_1 to
        // BUTTON_16 entries that start at 188; both runs belong to this table.
        keyCodes.put(70, new KeyInfo(2,"KEYCODE_EQUALS"));
        keyCodes.put(71, new KeyInfo(2,"KEYCODE_LEFT_BRACKET"));
        keyCodes.put(72, new KeyInfo(2,"KEYCODE_RIGHT_BRACKET"));
        keyCodes.put(73, new KeyInfo(2,"KEYCODE_BACKSLASH"));
        keyCodes.put(74, new KeyInfo(2,"KEYCODE_SEMICOLON"));
        keyCodes.put(75, new KeyInfo(2,"KEYCODE_APOSTROPHE"));
        keyCodes.put(76, new KeyInfo(2,"KEYCODE_SLASH"));
        keyCodes.put(77, new KeyInfo(2,"KEYCODE_AT"));
        keyCodes.put(78, new KeyInfo(2,"KEYCODE_NUM"));
        keyCodes.put(79, new KeyInfo(2,"KEYCODE_HEADSETHOOK"));
        keyCodes.put(80, new KeyInfo(2,"KEYCODE_FOCUS"));
        keyCodes.put(81, new KeyInfo(2,"KEYCODE_PLUS"));
        keyCodes.put(82, new KeyInfo(2,"KEYCODE_MENU"));
        keyCodes.put(83, new KeyInfo(2,"KEYCODE_NOTIFICATION"));
        keyCodes.put(84, new KeyInfo(2,"KEYCODE_SEARCH"));
        keyCodes.put(85, new KeyInfo(2,"KEYCODE_MEDIA_PLAY_PAUSE"));
        keyCodes.put(86, new KeyInfo(2,"KEYCODE_MEDIA_STOP"));
        keyCodes.put(87, new KeyInfo(2,"KEYCODE_MEDIA_NEXT"));
        keyCodes.put(88, new KeyInfo(2,"KEYCODE_MEDIA_PREVIOUS"));
        keyCodes.put(89, new KeyInfo(2,"KEYCODE_MEDIA_REWIND"));
        keyCodes.put(90, new KeyInfo(2,"KEYCODE_MEDIA_FAST_FORWARD"));
        keyCodes.put(91, new KeyInfo(2,"KEYCODE_MUTE"));
        keyCodes.put(92, new KeyInfo(2,"KEYCODE_PAGE_UP"));
        keyCodes.put(93, new KeyInfo(2,"KEYCODE_PAGE_DOWN"));
        keyCodes.put(94, new KeyInfo(2,"KEYCODE_PICTSYMBOLS"));
        keyCodes.put(95, new KeyInfo(2,"KEYCODE_SWITCH_CHARSET"));
        keyCodes.put(96, new KeyInfo(2,"KEYCODE_BUTTON_A"));
        keyCodes.put(97, new KeyInfo(2,"KEYCODE_BUTTON_B"));
        keyCodes.put(98, new KeyInfo(2,"KEYCODE_BUTTON_C"));
        keyCodes.put(99, new KeyInfo(2,"KEYCODE_BUTTON_X"));
        keyCodes.put(100, new KeyInfo(2,"KEYCODE_BUTTON_Y"));
        keyCodes.put(101, new KeyInfo(2,"KEYCODE_BUTTON_Z"));
        keyCodes.put(102, new KeyInfo(2,"KEYCODE_BUTTON_L1"));
        keyCodes.put(103, new KeyInfo(2,"KEYCODE_BUTTON_R1"));
        keyCodes.put(104, new KeyInfo(2,"KEYCODE_BUTTON_L2"));
        keyCodes.put(105, new KeyInfo(2,"KEYCODE_BUTTON_R2"));
        keyCodes.put(106, new KeyInfo(2,"KEYCODE_BUTTON_THUMBL"));
        keyCodes.put(107, new KeyInfo(2,"KEYCODE_BUTTON_THUMBR"));
        keyCodes.put(108, new KeyInfo(2,"KEYCODE_BUTTON_START"));
        keyCodes.put(109, new KeyInfo(2,"KEYCODE_BUTTON_SELECT"));
        keyCodes.put(110, new KeyInfo(2,"KEYCODE_BUTTON_MODE"));
        keyCodes.put(111, new KeyInfo(2,"KEYCODE_ESCAPE"));
        keyCodes.put(112, new KeyInfo(2,"KEYCODE_FORWARD_DEL"));
        keyCodes.put(113, new KeyInfo(2,"KEYCODE_CTRL_LEFT"));
        keyCodes.put(114, new KeyInfo(2,"KEYCODE_CTRL_RIGHT"));
        keyCodes.put(115, new KeyInfo(2,"KEYCODE_CAPS_LOCK"));
        keyCodes.put(116, new KeyInfo(2,"KEYCODE_SCROLL_LOCK"));
        keyCodes.put(117, new KeyInfo(2,"KEYCODE_META_LEFT"));
        keyCodes.put(118, new KeyInfo(2,"KEYCODE_META_RIGHT"));
        keyCodes.put(119, new KeyInfo(2,"KEYCODE_FUNCTION"));
        keyCodes.put(120, new KeyInfo(2,"KEYCODE_SYSRQ"));
        keyCodes.put(121, new KeyInfo(2,"KEYCODE_BREAK"));
        keyCodes.put(122, new KeyInfo(2,"KEYCODE_MOVE_HOME"));
        keyCodes.put(123, new KeyInfo(2,"KEYCODE_MOVE_END"));
        keyCodes.put(124, new KeyInfo(2,"KEYCODE_INSERT"));
        keyCodes.put(125, new KeyInfo(2,"KEYCODE_FORWARD"));
        keyCodes.put(126, new KeyInfo(2,"KEYCODE_MEDIA_PLAY"));
        keyCodes.put(127, new KeyInfo(2,"KEYCODE_MEDIA_PAUSE"));
        // From code 128 onward the group changes from 2 to 1. This run of group 1 continues to
        // code 255 inclusive, which is 128 entries in total.
        keyCodes.put(128, new KeyInfo(1,"KEYCODE_MEDIA_CLOSE"));
        keyCodes.put(129, new KeyInfo(1,"KEYCODE_MEDIA_EJECT"));
        keyCodes.put(130, new KeyInfo(1,"KEYCODE_MEDIA_RECORD"));
        // Function keys follow the pattern code = 130 + n for F1 through F12. For example, F1 is
        // 131 and F12 is 130 + 12 = 142.
        keyCodes.put(131, new KeyInfo(1,"KEYCODE_F1"));
        keyCodes.put(132, new KeyInfo(1,"KEYCODE_F2"));
        keyCodes.put(133, new KeyInfo(1,"KEYCODE_F3"));
        keyCodes.put(134, new KeyInfo(1,"KEYCODE_F4"));
        keyCodes.put(135, new KeyInfo(1,"KEYCODE_F5"));
        keyCodes.put(136, new KeyInfo(1,"KEYCODE_F6"));
        keyCodes.put(137, new KeyInfo(1,"KEYCODE_F7"));
        keyCodes.put(138, new KeyInfo(1,"KEYCODE_F8"));
        keyCodes.put(139, new KeyInfo(1,"KEYCODE_F9"));
        keyCodes.put(140, new KeyInfo(1,"KEYCODE_F10"));
        keyCodes.put(141, new KeyInfo(1,"KEYCODE_F11"));
        keyCodes.put(142, new KeyInfo(1,"KEYCODE_F12"));
        keyCodes.put(143, new KeyInfo(1,"KEYCODE_NUM_LOCK"));
        // Numpad digits use code = 144 + d. For example, numpad 0 is 144 and numpad 9 is 144 + 9 =
        // 153, immediately followed by the numpad operator keys.
        keyCodes.put(144, new KeyInfo(1,"KEYCODE_NUMPAD_0"));
        keyCodes.put(145, new KeyInfo(1,"KEYCODE_NUMPAD_1"));
        keyCodes.put(146, new KeyInfo(1,"KEYCODE_NUMPAD_2"));
        keyCodes.put(147, new KeyInfo(1,"KEYCODE_NUMPAD_3"));
        keyCodes.put(148, new KeyInfo(1,"KEYCODE_NUMPAD_4"));
        keyCodes.put(149, new KeyInfo(1,"KEYCODE_NUMPAD_5"));
        keyCodes.put(150, new KeyInfo(1,"KEYCODE_NUMPAD_6"));
        keyCodes.put(151, new KeyInfo(1,"KEYCODE_NUMPAD_7"));
        keyCodes.put(152, new KeyInfo(1,"KEYCODE_NUMPAD_8"));
        keyCodes.put(153, new KeyInfo(1,"KEYCODE_NUMPAD_9"));
        keyCodes.put(154, new KeyInfo(1,"KEYCODE_NUMPAD_DIVIDE"));
        keyCodes.put(155, new KeyInfo(1,"KEYCODE_NUMPAD_MULTIPLY"));
        keyCodes.put(156, new KeyInfo(1,"KEYCODE_NUMPAD_SUBTRACT"));
        keyCodes.put(157, new KeyInfo(1,"KEYCODE_NUMPAD_ADD"));
        keyCodes.put(158, new KeyInfo(1,"KEYCODE_NUMPAD_DOT"));
        keyCodes.put(159, new KeyInfo(1,"KEYCODE_NUMPAD_COMMA"));
        keyCodes.put(160, new KeyInfo(1,"KEYCODE_NUMPAD_ENTER"));
        keyCodes.put(161, new KeyInfo(1,"KEYCODE_NUMPAD_EQUALS"));
        keyCodes.put(162, new KeyInfo(1,"KEYCODE_NUMPAD_LEFT_PAREN"));
        keyCodes.put(163, new KeyInfo(1,"KEYCODE_NUMPAD_RIGHT_PAREN"));
        keyCodes.put(164, new KeyInfo(1,"KEYCODE_VOLUME_MUTE"));
        keyCodes.put(165, new KeyInfo(1,"KEYCODE_INFO"));
        keyCodes.put(166, new KeyInfo(1,"KEYCODE_CHANNEL_UP"));
        keyCodes.put(167, new KeyInfo(1,"KEYCODE_CHANNEL_DOWN"));
        keyCodes.put(168, new KeyInfo(1,"KEYCODE_ZOOM_IN"));
        keyCodes.put(169, new KeyInfo(1,"KEYCODE_ZOOM_OUT"));
        keyCodes.put(170, new KeyInfo(1,"KEYCODE_TV"));
        keyCodes.put(171, new KeyInfo(1,"KEYCODE_WINDOW"));
        keyCodes.put(172, new KeyInfo(1,"KEYCODE_GUIDE"));
        keyCodes.put(173, new KeyInfo(1,"KEYCODE_DVR"));
        keyCodes.put(174, new KeyInfo(1,"KEYCODE_BOOKMARK"));
        keyCodes.put(175, new KeyInfo(1,"KEYCODE_CAPTIONS"));
        keyCodes.put(176, new KeyInfo(1,"KEYCODE_SETTINGS"));
        keyCodes.put(177, new KeyInfo(1,"KEYCODE_TV_POWER"));
        keyCodes.put(178, new KeyInfo(1,"KEYCODE_TV_INPUT"));
        keyCodes.put(179, new KeyInfo(1,"KEYCODE_STB_POWER"));
        keyCodes.put(180, new KeyInfo(1,"KEYCODE_STB_INPUT"));
        keyCodes.put(181, new KeyInfo(1,"KEYCODE_AVR_POWER"));
        keyCodes.put(182, new KeyInfo(1,"KEYCODE_AVR_INPUT"));
        keyCodes.put(183, new KeyInfo(1,"KEYCODE_PROG_RED"));
        keyCodes.put(184, new KeyInfo(1,"KEYCODE_PROG_GREEN"));
        keyCodes.put(185, new KeyInfo(1,"KEYCODE_PROG_YELLOW"));
        keyCodes.put(186, new KeyInfo(1,"KEYCODE_PROG_BLUE"));
        keyCodes.put(187, new KeyInfo(1,"KEYCODE_APP_SWITCH"));
        // Numbered buttons follow code = 187 + n. For example, BUTTON_1 is 188 and BUTTON_16 is
        // 187 + 16 = 203.
        keyCodes.put(188, new KeyInfo(1,"KEYCODE_BUTTON_1"));
        keyCodes.put(189, new KeyInfo(1,"KEYCODE_BUTTON_2"));
        keyCodes.put(190, new KeyInfo(1,"KEYCODE_BUTTON_3"));
        keyCodes.put(191, new KeyInfo(1,"KEYCODE_BUTTON_4"));
        keyCodes.put(192, new KeyInfo(1,"KEYCODE_BUTTON_5"));
        keyCodes.put(193, new KeyInfo(1,"KEYCODE_BUTTON_6"));
        keyCodes.put(194, new KeyInfo(1,"KEYCODE_BUTTON_7"));
        keyCodes.put(195, new KeyInfo(1,"KEYCODE_BUTTON_8"));
        keyCodes.put(196, new KeyInfo(1,"KEYCODE_BUTTON_9"));
        keyCodes.put(197, new KeyInfo(1,"KEYCODE_BUTTON_10"));
        keyCodes.put(198, new KeyInfo(1,"KEYCODE_BUTTON_11"));
        keyCodes.put(199, new KeyInfo(1,"KEYCODE_BUTTON_12"));
        keyCodes.put(200, new KeyInfo(1,"KEYCODE_BUTTON_13"));
        keyCodes.put(201, new KeyInfo(1,"KEYCODE_BUTTON_14"));
        keyCodes.put(202, new KeyInfo(1,"KEYCODE_BUTTON_15"));
        keyCodes.put(203, new KeyInfo(1,"KEYCODE_BUTTON_16"));
        keyCodes.put(204, new KeyInfo(1,"KEYCODE_LANGUAGE_SWITCH"));
        keyCodes.put(205, new KeyInfo(1,"KEYCODE_MANNER_MODE"));
        keyCodes.put(206, new KeyInfo(1,"KEYCODE_3D_MODE"));
        keyCodes.put(207, new KeyInfo(1,"KEYCODE_CONTACTS"));
        keyCodes.put(208, new KeyInfo(1,"KEYCODE_CALENDAR"));
        keyCodes.put(209, new KeyInfo(1,"KEYCODE_MUSIC"));
        keyCodes.put(210, new KeyInfo(1,"KEYCODE_CALCULATOR"));
        keyCodes.put(211, new KeyInfo(1,"KEYCODE_ZENKAKU_HANKAKU"));
        keyCodes.put(212, new KeyInfo(1,"KEYCODE_EISU"));
        keyCodes.put(213, new KeyInfo(1,"KEYCODE_MUHENKAN"));
        keyCodes.put(214, new KeyInfo(1,"KEYCODE_HENKAN"));
        keyCodes.put(215, new KeyInfo(1,"KEYCODE_KATAKANA_HIRAGANA"));
        keyCodes.put(216, new KeyInfo(1,"KEYCODE_YEN"));
        keyCodes.put(217, new KeyInfo(1,"KEYCODE_RO"));
        keyCodes.put(218, new KeyInfo(1,"KEYCODE_KANA"));
        keyCodes.put(219, new KeyInfo(1,"KEYCODE_ASSIST"));
        keyCodes.put(220, new KeyInfo(1,"KEYCODE_BRIGHTNESS_DOWN"));
        keyCodes.put(221, new KeyInfo(1,"KEYCODE_BRIGHTNESS_UP"));
        keyCodes.put(222, new KeyInfo(1,"KEYCODE_MEDIA_AUDIO_TRACK"));
        keyCodes.put(223, new KeyInfo(1,"KEYCODE_SLEEP"));
        keyCodes.put(224, new KeyInfo(1,"KEYCODE_WAKEUP"));
        keyCodes.put(225, new KeyInfo(1,"KEYCODE_PAIRING"));
        keyCodes.put(226, new KeyInfo(1,"KEYCODE_MEDIA_TOP_MENU"));
        // Codes 227 and 228 carry the names KEYCODE_11 and KEYCODE_12, which are distinct from the
        // single-digit run at 7 to 16. A lookup by code is unaffected by how the names look.
        keyCodes.put(227, new KeyInfo(1,"KEYCODE_11"));
        keyCodes.put(228, new KeyInfo(1,"KEYCODE_12"));
        keyCodes.put(229, new KeyInfo(1,"KEYCODE_LAST_CHANNEL"));
        keyCodes.put(230, new KeyInfo(1,"KEYCODE_TV_DATA_SERVICE"));
        keyCodes.put(231, new KeyInfo(1,"KEYCODE_VOICE_ASSIST"));
        keyCodes.put(232, new KeyInfo(1,"KEYCODE_TV_RADIO_SERVICE"));
        keyCodes.put(233, new KeyInfo(1,"KEYCODE_TV_TELETEXT"));
        keyCodes.put(234, new KeyInfo(1,"KEYCODE_TV_NUMBER_ENTRY"));
        keyCodes.put(235, new KeyInfo(1,"KEYCODE_TV_TERRESTRIAL_ANALOG"));
        keyCodes.put(236, new KeyInfo(1,"KEYCODE_TV_TERRESTRIAL_DIGITAL"));
        keyCodes.put(237, new KeyInfo(1,"KEYCODE_TV_SATELLITE"));
        keyCodes.put(238, new KeyInfo(1,"KEYCODE_TV_SATELLITE_BS"));
        keyCodes.put(239, new KeyInfo(1,"KEYCODE_TV_SATELLITE_CS"));
        keyCodes.put(240, new KeyInfo(1,"KEYCODE_TV_SATELLITE_SERVICE"));
        keyCodes.put(241, new KeyInfo(1,"KEYCODE_TV_NETWORK"));
        keyCodes.put(242, new KeyInfo(1,"KEYCODE_TV_ANTENNA_CABLE"));
        // Codes 255 and 256 sit on the group boundary: 255 is the last group 1 entry, and 256
        // begins the final run, which is group 2 again.
        keyCodes.put(243, new KeyInfo(1,"KEYCODE_TV_INPUT_HDMI_1"));
        keyCodes.put(244, new KeyInfo(1,"KEYCODE_TV_INPUT_HDMI_2"));
        keyCodes.put(245, new KeyInfo(1,"KEYCODE_TV_INPUT_HDMI_3"));
        keyCodes.put(246, new KeyInfo(1,"KEYCODE_TV_INPUT_HDMI_4"));
        keyCodes.put(247, new KeyInfo(1,"KEYCODE_TV_INPUT_COMPOSITE_1"));
        keyCodes.put(248, new KeyInfo(1,"KEYCODE_TV_INPUT_COMPOSITE_2"));
        keyCodes.put(249, new KeyInfo(1,"KEYCODE_TV_INPUT_COMPONENT_1"));
        keyCodes.put(250, new KeyInfo(1,"KEYCODE_TV_INPUT_COMPONENT_2"));
        keyCodes.put(251, new KeyInfo(1,"KEYCODE_TV_INPUT_VGA_1"));
        keyCodes.put(252, new KeyInfo(1,"KEYCODE_TV_AUDIO_DESCRIPTION"));
        keyCodes.put(253, new KeyInfo(1,"KEYCODE_TV_AUDIO_DESCRIPTION_MIX_UP"));
        keyCodes.put(254, new KeyInfo(1,"KEYCODE_TV_AUDIO_DESCRIPTION_MIX_DOWN"));
        keyCodes.put(255, new KeyInfo(1,"KEYCODE_TV_ZOOM_MODE"));
        // This last run, 256 to 304, is all group 2, which gives 127 + 49 = 176 group 2 entries
        // overall. Any code appended after 304 needs its own put here, or getKeyInfo will return
        // null for it.
        keyCodes.put(256, new KeyInfo(2,"KEYCODE_TV_CONTENTS_MENU"));
        keyCodes.put(257, new KeyInfo(2,"KEYCODE_TV_MEDIA_CONTEXT_MENU"));
        keyCodes.put(258, new KeyInfo(2,"KEYCODE_TV_TIMER_PROGRAMMING"));
        keyCodes.put(259, new KeyInfo(2,"KEYCODE_HELP"));
        keyCodes.put(260, new KeyInfo(2,"KEYCODE_NAVIGATE_PREVIOUS"));
        keyCodes.put(261, new KeyInfo(2,"KEYCODE_NAVIGATE_NEXT"));
        keyCodes.put(262, new KeyInfo(2,"KEYCODE_NAVIGATE_IN"));
        keyCodes.put(263, new KeyInfo(2,"KEYCODE_NAVIGATE_OUT"));
        keyCodes.put(264, new KeyInfo(2,"KEYCODE_STEM_PRIMARY"));
        keyCodes.put(265, new KeyInfo(2,"KEYCODE_STEM_1"));
        keyCodes.put(266, new KeyInfo(2,"KEYCODE_STEM_2"));
        keyCodes.put(267, new KeyInfo(2,"KEYCODE_STEM_3"));
        keyCodes.put(268, new KeyInfo(2,"KEYCODE_DPAD_UP_LEFT"));
        keyCodes.put(269, new KeyInfo(2,"KEYCODE_DPAD_DOWN_LEFT"));
        keyCodes.put(270, new KeyInfo(2,"KEYCODE_DPAD_UP_RIGHT"));
        keyCodes.put(271, new KeyInfo(2,"KEYCODE_DPAD_DOWN_RIGHT"));
        keyCodes.put(272, new KeyInfo(2,"KEYCODE_MEDIA_SKIP_FORWARD"));
        keyCodes.put(273, new KeyInfo(2,"KEYCODE_MEDIA_SKIP_BACKWARD"));
        keyCodes.put(274, new KeyInfo(2,"KEYCODE_MEDIA_STEP_FORWARD"));
        keyCodes.put(275, new KeyInfo(2,"KEYCODE_MEDIA_STEP_BACKWARD"));
        keyCodes.put(276, new KeyInfo(2,"KEYCODE_SOFT_SLEEP"));
        keyCodes.put(277, new KeyInfo(2,"KEYCODE_CUT"));
        keyCodes.put(278, new KeyInfo(2,"KEYCODE_COPY"));
        keyCodes.put(279, new KeyInfo(2,"KEYCODE_PASTE"));
        keyCodes.put(280, new KeyInfo(2,"KEYCODE_SYSTEM_NAVIGATION_UP"));
        keyCodes.put(281, new KeyInfo(2,"KEYCODE_SYSTEM_NAVIGATION_DOWN"));
        keyCodes.put(282, new KeyInfo(2,"KEYCODE_SYSTEM_NAVIGATION_LEFT"));
        keyCodes.put(283, new KeyInfo(2,"KEYCODE_SYSTEM_NAVIGATION_RIGHT"));
        keyCodes.put(284, new KeyInfo(2,"KEYCODE_ALL_APPS"));
        keyCodes.put(285, new KeyInfo(2,"KEYCODE_REFRESH"));
        keyCodes.put(286, new KeyInfo(2,"KEYCODE_THUMBS_UP"));
        keyCodes.put(287, new KeyInfo(2,"KEYCODE_THUMBS_DOWN"));
        keyCodes.put(288, new KeyInfo(2,"KEYCODE_PROFILE_SWITCH"));
        keyCodes.put(289, new KeyInfo(2,"KEYCODE_VIDEO_APP_1"));
        keyCodes.put(290, new KeyInfo(2,"KEYCODE_VIDEO_APP_2"));
        keyCodes.put(291, new KeyInfo(2,"KEYCODE_VIDEO_APP_3"));
        keyCodes.put(292, new KeyInfo(2,"KEYCODE_VIDEO_APP_4"));
        keyCodes.put(293, new KeyInfo(2,"KEYCODE_VIDEO_APP_5"));
        keyCodes.put(294, new KeyInfo(2,"KEYCODE_VIDEO_APP_6"));
        keyCodes.put(295, new KeyInfo(2,"KEYCODE_VIDEO_APP_7"));
        keyCodes.put(296, new KeyInfo(2,"KEYCODE_VIDEO_APP_8"));
        keyCodes.put(297, new KeyInfo(2,"KEYCODE_FEATURED_APP_1"));
        keyCodes.put(298, new KeyInfo(2,"KEYCODE_FEATURED_APP_2"));
        keyCodes.put(299, new KeyInfo(2,"KEYCODE_FEATURED_APP_3"));
        keyCodes.put(300, new KeyInfo(2,"KEYCODE_FEATURED_APP_4"));
        keyCodes.put(301, new KeyInfo(2,"KEYCODE_DEMO_APP_1"));
        keyCodes.put(302, new KeyInfo(2,"KEYCODE_DEMO_APP_2"));
        keyCodes.put(303, new KeyInfo(2,"KEYCODE_DEMO_APP_3"));
        // Highest code in the table. getKeyInfo returns null for 305 and above, for 0, and for any
        // negative code.
        keyCodes.put(304, new KeyInfo(2,"KEYCODE_DEMO_APP_4"));
    }

    // Launch links keyed by app name
    private static final Map<String, String> appLinks = new HashMap<>();
    static  {
        appLinks.put("YouTube", "vnd.youtube://");
        appLinks.put("YouTubeTV", "https://tv.youtube.com");
        appLinks.put("YouTubeMusic", "https://music.youtube.com/");
        // The value is returned character for character as written, including its trailing
        // characters; getAppLink performs no pattern matching on it.
        appLinks.put("Netflix", "https://www.netflix.com/title.*");
        appLinks.put("DisneyPlus", "disneyplus://");
        appLinks.put("DisneyNow", "disneychannel://home");
        appLinks.put("PrimeVideo", "https://app.primevideo.com");
        appLinks.put("Kodi", "market://launch?id=org.xbmc.kodi");
        appLinks.put("AppleTV", "https://tv.apple.com");
        appLinks.put("Plex", "plex://");
        appLinks.put("Spotify", "spotify://");
        appLinks.put("NBA", "gametime://");
        appLinks.put("GooglePlayStore", "https://play.google.com/store/");
        appLinks.put("ParamountPlus", "https://www.paramountplus.com/");
        appLinks.put("Twitch", "twitch://");
        appLinks.put("HBOMax", "https://play.max.com");
        // Carries a host and path after its custom scheme, so a caller that only compares schemes
        // would see just the part before "://".
        appLinks.put("Emby", "embyatv://tv.emby.embyatv/startapp");
        appLinks.put("Tubi", "https://tubitv.com");
        appLinks.put("Pluto", "https://pluto.tv/en/live-tv");
        appLinks.put("ABCiview", "https://iview.abc.net.au");
        // The key begins with digits, but it is still an ordinary String key; a lookup must pass
        // exactly "10Play", because the map does not match numbers or prefixes.
        appLinks.put("10Play", "tenplay://");
        appLinks.put("7Plus", "seven://");
        appLinks.put("SkyShowtime", "https://www.skyshowtime.com/deeplink");
        appLinks.put("Videoland", "videoland-v2://");
        appLinks.put("TBS", "watchtbs://");
        appLinks.put("DiscoveryPlus", "discoveryplus://");
        appLinks.put("CloudStream", "cloudstreamapp://");
        appLinks.put("ARD", "https://www.ardmediathek.de");
        appLinks.put("FoxSports", "foxsports://");
        appLinks.put("Zattoo", "zattoo://zattoo.com");
        appLinks.put("BBCiPlayer", "bbc://iplayer/browse");
        appLinks.put("ZEE5", "https://www.zee5.com");
        appLinks.put("YES", "market://details?id=il.co.yes.yesplus");
    }

    /**
     * Looks up the KeyInfo for an exact code. For example, 29 returns the group 2 record for
     * KEYCODE_A, 131 returns the group 1 record for KEYCODE_F1, and 0 returns null.
     */
    public static KeyInfo getKeyInfo(int keycode) {
        // The int is autoboxed to Integer for HashMap.get. A missing code gives null instead of an
        // exception, so callers must null-check before calling getGroup.
        return keyCodes.get(keycode);
    }

    public static String getAppLink(String appName) {
        // HashMap.get returns null both for an unknown name and for a null argument, because no
        // null key is ever inserted. Callers therefore cannot tell those two cases apart from the
        // result.
        return appLinks.get(appName);
    }

}
