/*
 * Aliases string ids for two titles, a sequence of loading texts and two sets of instructions.
 */
package resources;

public final class StringIds {
    public static final int favsTitle = com.obbenia.philips_remote.R.string.favs_title;
    public static final int volumeTitle = com.obbenia.philips_remote.R.string.volume_title;
    /**
     * TEXT_INITIAL resolves to no_internet_message rather than a loading text; TEXT_STAGE_1 to
     * TEXT_STAGE_4 then map in order to loading_stage_1 to loading_stage_4.
     */
    public static final int TEXT_INITIAL = com.obbenia.philips_remote.R.string.no_internet_message;
    public static final int TEXT_STAGE_1 = com.obbenia.philips_remote.R.string.loading_stage_1;
    public static final int TEXT_STAGE_2 = com.obbenia.philips_remote.R.string.loading_stage_2;
    public static final int TEXT_STAGE_3 = com.obbenia.philips_remote.R.string.loading_stage_3;
    public static final int TEXT_STAGE_4 = com.obbenia.philips_remote.R.string.loading_stage_4;
    public static final int calnevan = com.obbenia.philips_remote.R.string.calnevan_instructions;
    /**
     * Renamed beyond case: the field drops the leading word of its resource name.
     */
    public static final int connectInstructions = com.obbenia.philips_remote.R.string.appletv_connect_instructions;
}
