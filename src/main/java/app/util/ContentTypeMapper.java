/*
 * Translates content type names between the app's terms and the tv-prefixed terms, in both
 * directions. Names outside the four known pairs pass through unchanged, so
 * fromTvType(toTvType("series")) gives back "series".
 */
package app.util;

public class ContentTypeMapper {

    /**
     * Switching on a null string throws NullPointerException. toTvTypeSafe gives the same mapping
     * but returns null for null.
     */
    public static String toTvType(String contentType){
        switch (contentType){
            case "production":
                return "movie";
            case "series":
                return "tvseries";
            case "season":
                return "tvseason";
            case "episode":
                return "tvepisode";
            default:
                return contentType;
        }
    }

    /**
     * This is the inverse of toTvType: for example, "tvepisode" becomes "episode", and null
     * returns null before the switch runs.
     */
    public static String fromTvType(String contentType){
        if(contentType == null) return null;

        switch (contentType){
            case "movie":
                return "production";
            case "tvseries":
                return "series";
            case "tvseason":
                return "season";
            case "tvepisode":
                return "episode";
            default:
                return contentType;
        }
    }

    public static String toTvTypeSafe(String contentType) {
        if(contentType == null) return null;

        switch (contentType){
            case "production":
                return "movie";
            case "series":
                return "tvseries";
            case "season":
                return "tvseason";
            case "episode":
                return "tvepisode";
            default:
                return contentType;
        }
    }
}
