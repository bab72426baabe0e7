/*
 * Looks up an audio or subtitle track index by language in a map with upper-case keys.
 */
package app.util;

import java.util.HashMap;
import java.util.Locale;

public class TrackIndexUtils {

    /**
     * The language is the text before the first full-width or ASCII comma, so "en,zh" gives "en".
     * defaultLanguage must be non-null. subtitleOrAudio 1 looks up "AUDIO_EN"; any other value
     * looks up "EN". A miss or a null map returns 0.
     */
    public static int getTrackIndex(HashMap<String, Integer> mAudioMap, int subtitleOrAudio, String defaultLanguage) {
        String[] split = defaultLanguage.split("，");
        String language = split[0].split(",")[0];
        int index = 0;
        if (mAudioMap == null) {
            return 0;
        }

        if (subtitleOrAudio == 1) {
            Integer integer = mAudioMap.get(("AUDIO_" + language).toUpperCase(Locale.ROOT).trim());
            if (integer != null) {
                index = integer;
            }
        } else {
            Integer integer = mAudioMap.get(language.toUpperCase(Locale.ROOT).trim());
            if (integer != null) {
                index = integer;
            }
        }
        return index;
    }

}
