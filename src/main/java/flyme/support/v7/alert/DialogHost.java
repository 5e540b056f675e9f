/*
 * The two Dialog calls that AlertController needs beyond DialogInterface; AlertDialog meets the
 * feature request by forwarding it to requestWindowFeature.
 */
package flyme.support.v7.alert;

import android.content.DialogInterface;

/**
 * The dialog that AlertController lays out: it takes the content layout and the window features,
 * and is dismissed and handed to listeners as a DialogInterface.
 */
interface DialogHost extends DialogInterface {
    void setContentView(int layoutResID);

    boolean supportRequestWindowFeature(int featureId);
}
