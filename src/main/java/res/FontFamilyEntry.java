/*
 * Plain data model of a parsed font family: an ordered, mutable list of Font entries filled by
 * FontFamilyParser.
 */
package res;

import java.util.ArrayList;
import java.util.List;

/**
 * The fonts of a font-family XML resource.
 */
public final class FontFamilyEntry {

    /**
     * Order follows the XML, which TypefaceLoader.createFromFamily uses to break score ties.
     */
    public final List<Font> fonts = new ArrayList<>();

    /**
     * One font child: its font file resource, its weight and whether it is italic.
     */
    public static final class Font {

        public final int resourceId;

        public final int weight;

        public final boolean italic;

        public Font(int resourceId, int weight, boolean italic) {
            this.resourceId = resourceId;
            this.weight = weight;
            this.italic = italic;
        }
    }
}
