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

public class InputConnectionAdaptor extends BaseInputConnection {

    public final SpannableStringBuilder editable = new SpannableStringBuilder();

    public final EditorInfo editorInfo;

    /** The last editor action performed, or -1. */
    public int action = -1;

    public InputConnectionAdaptor(View view, EditorInfo editorInfo) {
        super(view, true);
        this.editorInfo = editorInfo;
    }

    @Override
    public Editable getEditable() {
        return editable;
    }

    /** Moves the cursor one character left or right; shift extends the selection. */
    public boolean handleHorizontalMovement(boolean left, boolean shift) {
        int end = Selection.getSelectionEnd(editable) + (left ? -1 : 1);
        return move(Math.max(0, Math.min(editable.length(), end)), shift);
    }

    /** Moves the cursor to the start (up) or the end; shift extends the selection. */
    public boolean handleVerticalMovement(boolean up, boolean shift) {
        return move(up ? 0 : editable.length(), shift);
    }

    private boolean move(int end, boolean shift) {
        Selection.setSelection(editable, shift ? Selection.getSelectionStart(editable) : end, end);
        return true;
    }

    @Override
    public boolean performEditorAction(int actionCode) {
        action = actionCode;
        return true;
    }
}
