/*
 * Turns font resources into Typeface objects and keeps them in a shared LRU Cache.
 * createFromFontFile does the actual load by copying the raw resource to a temporary file.
 * createFromFamily picks the best font from a parsed family and loads it through the shared impl
 * instance. It then caches the result under cacheKey and reports success later on the main looper
 * through a DeferredTask of kind 12.
 */
package fonts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import channel.DeferredTask;

import collection.Cache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import res.FontFamilyEntry;

import widget.FontCallback;

/**
 * Loads font resources into typefaces and keeps them in one cache.
 */
public final class TypefaceLoader {

    /**
     * Shared by every caller; it holds 16 entries before the least recently used typeface is
     * evicted.
     */
    public static final Cache cache = new Cache(16);

    public static final TypefaceLoader impl = new TypefaceLoader();

    /**
     * Differs when any part differs, so each file and style is cached on its own.
     */
    public static String cacheKey(Resources resources, int id, String path, int cookie, int style) {
        // For resources hash 5, id 7, path "a.xml", cookie 0 and style 1, the key is
        // "5-a.xml-7-0-1", because path comes before id in the key.
        return resources.hashCode() + "-" + path + "-" + id + "-" + cookie + "-" + style;
    }

    /**
     * Picks the family's font closest to the style (bold is weight 700), loads it and reports it
     * as getFont does for a single file.
     */
    public static Typeface createFromFamily(Context context, FontFamilyEntry family, Resources resources, int id,
            String path, int cookie, int style, FontCallback callback) {
        // Only the BOLD and ITALIC bits of style matter, and a style without BOLD always asks for
        // weight 400.
        int weight = (style & Typeface.BOLD) != 0 ? 700 : 400;
        boolean italic = (style & Typeface.ITALIC) != 0;
        FontFamilyEntry.Font best = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontFamilyEntry.Font font : family.fonts) {
            // A slant mismatch costs 1000, which outweighs any weight gap when weights lie in
            // 1..1000. Asking for bold italic among (700, upright) and (400, italic) scores 1000
            // against 300 and picks the italic 400 font.
            int score = Math.abs(font.weight - weight) + (font.italic == italic ? 0 : 1000);
            // Strict less-than keeps the earlier font on a tie, so XML order breaks ties.
            if (score < bestScore) {
                best = font;
                bestScore = score;
            }
        }
        // An empty family leaves best null and takes the failure path without touching the cache.
        Typeface typeface = best == null ? null : impl.createFromFontFile(context, resources, best.resourceId, path, style);
        if (typeface == null) {
            // Failure is reported synchronously on the calling thread, unlike success, which is
            // posted.
            callback.onFailed();
            return null;
        }
        cache.put(cacheKey(resources, id, path, cookie, style), typeface);
        // Posting instead of calling inline means the callback runs later on the main thread even
        // when this method already runs there. The typeface is also returned directly.
        new Handler(Looper.getMainLooper()).post(new DeferredTask(12, callback, typeface));
        return typeface;
    }

    /**
     * Typeface reads fonts only from files, so the resource is copied to a temporary file in the
     * cache folder first; null when that fails.
     */
    public Typeface createFromFontFile(Context context, Resources resources, int id, String path, int style) {
        File file = null;
        try (InputStream in = resources.openRawResource(id)) {
            // createTempFile picks a unique name, so concurrent loads never write the same file.
            file = File.createTempFile("font", null, context.getCacheDir());
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return Typeface.createFromFile(file);
        } catch (IOException | RuntimeException ex) {
            // Both IO failures and runtime failures, such as Resources.NotFoundException for a bad
            // id, collapse to null.
            return null;
        } finally {
            if (file != null) {
                // The file is deleted on every path, success included, so temporary fonts do not
                // pile up in the cache folder.
                file.delete();
            }
        }
    }
}
