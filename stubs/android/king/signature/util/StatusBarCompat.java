/*
 * Stand-in for the signature-pad module's StatusBarCompat (android.king.signature.util, a local
 * module that no registry serves): the height of the system status bar.
 */
package android.king.signature.util;

import android.content.Context;

public class StatusBarCompat {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
