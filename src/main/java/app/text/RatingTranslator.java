package app.text;

/**
 * Looks up the server-provided text for a key in the current app language: resource entry names,
 * rating codes such as "PG_0", error codes such as "EV..." and country names. Returns null when
 * the translation table has no text for the key.
 */
public class RatingTranslator {

    public static CharSequence translate(String key) {
        return LanguageTranslationHelper.translate(key);
    }

    public static CharSequence getTranslation(String key) {
        return translate(key);
    }
}
