/*
 * Parses a TTML document whose cues refer to images by id, producing a LiveSubtitle for each cue
 * whose image was found. parse sets up a pull parser without namespace processing and closes the
 * stream whether or not parsing succeeds. parseSubtitles walks the root's children, collecting
 * images from head metadata and cue builders from body, then joins them by image id. Because
 * namespaces aren't processed, prefixed names such as "smpte:image" and "xml:id" are matched as
 * literal strings.
 */
package app.util;

import android.text.TextUtils;
import android.util.Xml;

import androidx.collection.ArrayMap;

import com.lorvorio.hbo.bean.LiveSubtitle;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TtmlParser {

    /**
     * A null namespace makes require() accept any namespace.
     */
    private static final String namespace = null;

    public static List<LiveSubtitle> parse(InputStream inputStream)
            throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(inputStream, null);
            parser.nextTag();
            return parseSubtitles(parser);
        } finally {
            inputStream.close();
        }
    }

    private static List<LiveSubtitle> parseSubtitles(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        // The TTML file needs to be know the image's start time and end time, so the images and
        // subtitles needs to be separate parsed, and then union them together
        List<LiveSubtitle.Builder> builders = new ArrayList<LiveSubtitle.Builder>();
        Map<String, String> images = new ArrayMap<String, String>();
        // The root must be "tt"; otherwise require throws XmlPullParserException.
        parser.require(XmlPullParser.START_TAG, namespace, "tt");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("head".equals(name)) {
                images.putAll(parseHeadImages(parser));
            } else if ("body".equals(name)) {
                builders.addAll(parseBody(parser));
            }
        }
        List<LiveSubtitle> subtitles = new ArrayList<LiveSubtitle>(builders.size());
        // Cues with no matching head image are dropped. Images are all gathered before the join,
        // so head and body may come in either order.
        for (LiveSubtitle.Builder builder : builders) {
            String image = images.get(builder.imageId());
            if (image != null) {
                builder.image(image);
                subtitles.add(builder.build());
            }
        }
        return subtitles;
    }

    private static Map<String, String> parseHeadImages(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        Map<String, String> images = new ArrayMap<String, String>();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if ("metadata".equals(parser.getName())) {
                // Inside metadata, each smpte:image's text is stored under its xml:id. Empty
                // images are left out, and other elements are skipped whole.
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("smpte:image".equals(parser.getName())) {
                        String id = parser.getAttributeValue(null, "xml:id");
                        String image = readText(parser);
                        if (!TextUtils.isEmpty(image)) {
                            images.put(id, image);
                        }
                    } else {
                        skip(parser);
                    }
                }
            } else {
                skip(parser);
            }
        }
        return images;
    }

    private static List<LiveSubtitle.Builder> parseBody(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        List<LiveSubtitle.Builder> cues = new ArrayList<LiveSubtitle.Builder>();
        // stops at the first end tag, except the end of a div or p element that carries attributes
        while (parser.nextToken() != XmlPullParser.END_TAG
                || parser.getEventType() == XmlPullParser.END_TAG
                && !TextUtils.isEmpty(parser.getName())
                && (parser.getName().equals("div") || parser.getName().equals("p"))
                && parser.getAttributeCount() != 0) {
            // nextToken also yields text, comments and similar tokens, whose names are null, hence
            // the empty-name check below.
            if (parser.getEventType() == XmlPullParser.END_TAG) {
                continue;
            }
            String name = parser.getName();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            // Only a div or p with a non-empty smpte:backgroundImage becomes a cue. Its children
            // are not skipped, so the loop keeps visiting nested elements.
            if (("div".equals(name) || "p".equals(name))
                    && !TextUtils.isEmpty(
                    parser.getAttributeValue(null, "smpte:backgroundImage"))) {
                LiveSubtitle.Builder cue = parseCue(parser);
                if (cue != null) {
                    cues.add(cue);
                }
            }
        }
        return cues;
    }

    private static LiveSubtitle.Builder parseCue(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        String name = parser.getName();
        // Any other element is renamed so that require below throws instead of building a cue.
        if (!("div".equals(name) || "p".equals(name))) {
            name = "badformat";
        }
        parser.require(XmlPullParser.START_TAG, namespace, name);

        // begin and end are copied as raw attribute strings, null when absent.
        LiveSubtitle.Builder builder = new LiveSubtitle.Builder()
                .startTime(parser.getAttributeValue(null, "begin"))
                .endTime(parser.getAttributeValue(null, "end"));
        String imageId = parser.getAttributeValue(null, "smpte:backgroundImage");
        return builder.imageId(imageId);
    }

    private static String readText(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        String result = "";
        // Reads the text and moves to the element's end tag. If no text follows, for example in an
        // empty element, it returns "" and leaves the parser on that event. Text that trims to
        // empty falls back to the raw character buffer.
        if (parser.next() == XmlPullParser.TEXT) {
            int[] types = new int[2];
            result = parser.getText().trim();
            if (TextUtils.isEmpty(result)) {
                result = new String(parser.getTextCharacters(types)).trim();
            }
            parser.nextTag();
        }
        return result;
    }

    /**
     * Consumes the current element and all its descendants by counting depth. Example: from <a> in
     * <a><b/></a>, b start gives 2, b end 1, and a end 0. It must start on a start tag.
     */
    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
}
