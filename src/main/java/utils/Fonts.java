/*
 * Loads the bold font from the app's assets into a shared static field the first time any instance
 * is constructed; later constructions reuse it.
 */
package utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class Fonts {

    public static Typeface typeface;

    public Fonts(AssetManager manager) {
        if (typeface == null) typeface = Typeface.createFromAsset(manager, "fonts/Folks-Bold.ttf");
    }
}
