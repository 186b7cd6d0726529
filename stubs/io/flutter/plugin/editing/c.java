/*
 * Stand-in for the Flutter engine's input connection: the text being edited and its editor.
 */
package io.flutter.plugin.editing;

import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

public class c extends BaseInputConnection {

    public final SpannableStringBuilder d = new SpannableStringBuilder();

    public final EditorInfo e;

    /** The last editor action performed, or -1. */
    public int action = -1;

    public c(View view, EditorInfo editorInfo) {
        super(view, true);
        e = editorInfo;
    }

    @Override
    public Editable getEditable() {
        return d;
    }

    /** Moves the cursor one character left or right; shift extends the selection. */
    public boolean d(boolean left, boolean shift) {
        int end = Selection.getSelectionEnd(d) + (left ? -1 : 1);
        return move(Math.max(0, Math.min(d.length(), end)), shift);
    }

    /** Moves the cursor to the start (up) or the end; shift extends the selection. */
    public boolean e(boolean up, boolean shift) {
        return move(up ? 0 : d.length(), shift);
    }

    private boolean move(int end, boolean shift) {
        Selection.setSelection(d, shift ? Selection.getSelectionStart(d) : end, end);
        return true;
    }

    @Override
    public boolean performEditorAction(int actionCode) {
        action = actionCode;
        return true;
    }
}
