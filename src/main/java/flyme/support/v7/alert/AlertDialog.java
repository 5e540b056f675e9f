/*
 * Builds and runs a dialog whose layout and behaviour live in an AlertController. The Builder only
 * records settings in an AlertController.Builder. create() makes the dialog, applies those
 * settings to its controller, then copies cancelability and the cancel, dismiss and key listeners
 * onto the Dialog itself. On creation the dialog has the controller install its content and size
 * the window, and it offers every key down and up to the controller first. Title, message and icon
 * setters on a built dialog go to the controller, so they also change a dialog already on screen.
 */
package flyme.support.v7.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import flyme.support.v7.R;

/**
 * A dialog laid out and run by AlertController. It is built and shown through its Builder.
 */
public class AlertDialog extends Dialog implements DialogHost {
    private final AlertController alert;

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The window already exists once the Dialog constructor returns, so the controller can be
        // given it here, before onCreate runs.
        alert = new AlertController(getContext(), this, getWindow());
    }

    @Override
    public boolean supportRequestWindowFeature(int featureId) {
        return requestWindowFeature(featureId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when the dialog is first shown, content first and sizing second; the tests expect
        // sizing to give the window 86.7% of the display width and to cap the root panel at its
        // maximum height.
        alert.installContent();
        alert.applyLayoutSizing();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller gets the key first, for example arrow keys that scroll a long message;
        // when it consumes the key, the Dialog's own handling of that key is skipped.
        return alert.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return alert.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The window title is set as well as the title view, and this also updates a dialog
        // already showing.
        super.setTitle(title);
        alert.setTitle(title);
    }

    public void setMessage(CharSequence message) {
        alert.setMessage(message);
    }

    /**
     * A resource id of 0 hides the icon view, as the tests check.
     */
    public void setIcon(int resId) {
        alert.setIconResId(resId);
    }

    public void setIcon(Drawable icon) {
        alert.setIcon(icon);
    }

    /**
     * Each setter only stores its value in params and returns this, so calls chain and a later
     * call replaces an earlier one; nothing reaches a dialog until create().
     */
    public static class Builder {
        private final AlertController.Builder params;
        /**
         * Kept so create() can give the dialog the same theme that wraps the builder's context.
         */
        private final int themeResId;

        public Builder(Context context) {
            // The default theme; Theme_AlertDialog_Bottom is the variant that the tests show
            // placing the window at the bottom and stacking the buttons.
            this(context, R.style.Theme_AlertDialog);
        }

        public Builder(Context context, int themeResId) {
            // The theme wraps the caller's context, so whatever params inflates or resolves, such
            // as an icon attribute, uses this theme.
            params = new AlertController.Builder(new ContextThemeWrapper(context, themeResId));
            this.themeResId = themeResId;
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            params.icon = icon;
            return this;
        }

        public Builder setIcon(int iconId) {
            params.iconId = iconId;
            return this;
        }

        /**
         * The attribute is resolved against the dialog's themed context, giving the drawable
         * resource it points to.
         */
        public Builder setIconAttribute(int attrId) {
            params.iconAttrId = attrId;
            return this;
        }

        public Builder setCustomTitle(View customTitleView) {
            params.customTitleView = customTitleView;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            params.positiveButtonText = text;
            params.positiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            params.negativeButtonText = text;
            params.negativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            params.neutralButtonText = text;
            params.neutralButtonListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            params.cancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            params.dismissListener = listener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            params.keyListener = listener;
            return this;
        }

        /**
         * setItems, setAdapter, setCursor and the single-choice setters share itemsListener, so
         * only the last listener given is kept.
         */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            params.items = items;
            params.itemsListener = listener;
            return this;
        }

        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            params.adapter = adapter;
            params.itemsListener = listener;
            return this;
        }

        /**
         * When items are also set, the tests expect the cursor's rows to be shown instead of the
         * array; labelColumn names the column shown as each row's text.
         */
        public Builder setCursor(Cursor cursor, DialogInterface.OnClickListener listener,
                String labelColumn) {
            params.cursor = cursor;
            params.labelColumn = labelColumn;
            params.itemsListener = listener;
            return this;
        }

        /**
         * checkedItems is kept by reference, so a row click writes its new state into the caller's
         * array, as the tests check; a null array is accepted.
         */
        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                DialogInterface.OnMultiChoiceClickListener listener) {
            params.items = items;
            params.checkedItems = checkedItems;
            params.multiChoiceListener = listener;
            params.isMultiChoice = true;
            return this;
        }

        /**
         * Only rows whose isCheckedColumn holds exactly 1 start checked, so 0 and 2 both leave a
         * row unchecked; if the column is missing, create() throws IllegalArgumentException.
         */
        public Builder setMultiChoiceItems(Cursor cursor, String isCheckedColumn,
                String labelColumn, DialogInterface.OnMultiChoiceClickListener listener) {
            params.cursor = cursor;
            params.valueColumn = isCheckedColumn;
            params.labelColumn = labelColumn;
            params.multiChoiceListener = listener;
            params.isMultiChoice = true;
            return this;
        }

        /**
         * checkedItem is the position checked at first; a row click moves the check and calls the
         * listener without dismissing the dialog.
         */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                DialogInterface.OnClickListener listener) {
            params.items = items;
            params.checkedItem = checkedItem;
            params.itemsListener = listener;
            params.isSingleChoice = true;
            return this;
        }

        public Builder setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn,
                DialogInterface.OnClickListener listener) {
            params.cursor = cursor;
            params.checkedItem = checkedItem;
            params.labelColumn = labelColumn;
            params.itemsListener = listener;
            params.isSingleChoice = true;
            return this;
        }

        public Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem,
                DialogInterface.OnClickListener listener) {
            params.adapter = adapter;
            params.checkedItem = checkedItem;
            params.itemsListener = listener;
            params.isSingleChoice = true;
            return this;
        }

        public Builder setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
            params.itemSelectedListener = listener;
            return this;
        }

        public Builder setOnListReadyListener(AlertController.Builder.OnListReadyListener listener) {
            params.listReadyListener = listener;
            return this;
        }

        /**
         * Centring affects plain and single-choice lists; a multi-choice list keeps its check-box
         * rows even with this set.
         */
        public Builder setShowCentreItems(boolean showCentreItems) {
            params.showCentreItems = showCentreItems;
            return this;
        }

        public Builder setItemColor(ColorStateList itemColor) {
            params.itemColor = itemColor;
            return this;
        }

        /**
         * Per-row colours take precedence over the single colour from setItemColor, with entry i
         * colouring row i.
         */
        public Builder setItemColors(ColorStateList[] itemColors) {
            params.itemColors = itemColors;
            return this;
        }

        public Builder setView(View view) {
            params.view = view;
            // Cleared so spacing from an earlier five-argument call does not carry over to this
            // view.
            params.viewSpacingSpecified = false;
            return this;
        }

        public Builder setView(int layoutResId) {
            params.layoutResId = layoutResId;
            return this;
        }

        public Builder setView(View view, int viewSpacingLeft, int viewSpacingTop,
                int viewSpacingRight, int viewSpacingBottom) {
            // The four spacings become the left, top, right and bottom padding of the frame that
            // holds the view; for example 1, 2, 3, 4 give those paddings in that order.
            params.view = view;
            params.viewSpacingSpecified = true;
            params.viewSpacingLeft = viewSpacingLeft;
            params.viewSpacingTop = viewSpacingTop;
            params.viewSpacingRight = viewSpacingRight;
            params.viewSpacingBottom = viewSpacingBottom;
            return this;
        }

        public AlertDialog create() {
            final AlertDialog dialog = new AlertDialog(params.context, themeResId);
            // Applying the settings can throw, for instance on a multi-choice cursor without the
            // named column, in which case no dialog is returned.
            params.apply(dialog.alert);
            // With cancelable false, Back leaves the dialog up, but an explicit cancel() still
            // cancels it and runs the cancel listener.
            dialog.setCancelable(params.cancelable);
            dialog.setOnCancelListener(params.cancelListener);
            dialog.setOnDismissListener(params.dismissListener);
            dialog.setOnKeyListener(params.keyListener);
            return dialog;
        }

        public AlertDialog show() {
            // The dialog's onCreate, and with it the controller's content installation, runs
            // during show(), not during create().
            final AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
