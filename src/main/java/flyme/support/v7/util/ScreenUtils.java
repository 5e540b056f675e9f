/*
 * Reads the display size from the window manager; getRealSize counts the whole display, including
 * areas such as system bars that a window's usable size would leave out.
 */
package flyme.support.v7.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * The full size of the default display in pixels: x is the width, y the height.
     */
    public static Point getScreenSize(Context context) {
        final WindowManager windowManager =
            (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        return size;
    }
}
