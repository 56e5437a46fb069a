/*
 * Stores the given MIME type array reference directly in an EditorInfo's contentMimeTypes field,
 * without copying it.
 */
package app.input;

import android.view.inputmethod.EditorInfo;

public abstract class EditorInfoHelper {

    public static void setContentMimeTypes(EditorInfo editorInfo, String[] mimeTypes) {
        editorInfo.contentMimeTypes = mimeTypes;
    }

}
