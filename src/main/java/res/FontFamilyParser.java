/*
 * Pull-parses a compiled font-family XML resource into a FontFamilyEntry. It reads each font
 * child's resource, weight and style from attributes in the android namespace.
 */
package res;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a font-family XML resource.
 */
public final class FontFamilyParser {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private FontFamilyParser() {}

    /**
     * The font children of a font-family root, or null when the root is another tag.
     */
    public static FontFamilyEntry parse(XmlResourceParser parser, Resources resources) throws XmlPullParserException, IOException {
        int type;
        // Skips the prolog and any non-tag events until the first start tag or the end of the
        // document.
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
        }
        // An empty document also lands here and returns null.
        if (type != XmlPullParser.START_TAG || !"font-family".equals(parser.getName())) {
            return null;
        }
        FontFamilyEntry family = new FontFamilyEntry();
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
            // Every font tag at any depth counts, and parsing runs to END_DOCUMENT rather than
            // stopping at the family's end tag.
            if (type == XmlPullParser.START_TAG && "font".equals(parser.getName())) {
                // Defaults are resource 0, weight 400 and upright, and fontStyle 1 means italic.
                // fontStyle 1 with fontWeight 700 gives Font(id, 700, true).
                family.fonts.add(new FontFamilyEntry.Font(parser.getAttributeResourceValue(ANDROID, "font", 0),
                        parser.getAttributeIntValue(ANDROID, "fontWeight", 400),
                        parser.getAttributeIntValue(ANDROID, "fontStyle", 0) == 1));
            }
        }
        return family;
    }
}
