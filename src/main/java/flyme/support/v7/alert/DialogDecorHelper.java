/*
 * setMessage only stores the text. apply() passes the window's own attributes object back through
 * setAttributes, then copies the stored message, or null if none was set, into the decor view's
 * content description.
 */
package flyme.support.v7.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

/**
 * Hands the window attributes that AlertController changed back to the window, so that they take
 * effect on a window that is already showing, and lets the dialog be announced by its message.
 */
class DialogDecorHelper {
    private final Window window;
    private CharSequence message;

    DialogDecorHelper(Context context, DialogInterface dialog, Window window) {
        this.window = window;
    }

    void setMessage(CharSequence message) {
        this.message = message;
    }

    void apply() {
        window.setAttributes(window.getAttributes());
        window.getDecorView().setContentDescription(message);
    }
}
