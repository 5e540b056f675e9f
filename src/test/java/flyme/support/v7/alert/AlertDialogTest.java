/*
 * Robolectric tests that drive AlertDialog through its Builder on a resumed activity, then read
 * the dialog's views, its window attributes and the calls recorded by shared listeners. Most tests
 * show a dialog and idle the main looper so that layout and posted work finish. They then act
 * through clicks, keys or setters and compare views and the calls list. Locale-dependent cases
 * change the JVM default locale and restore it afterwards. Helper methods wrap dimension lookup,
 * text lookup, finding the item list and clicking a row.
 */
package flyme.support.v7.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import flyme.support.v7.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogTest {
    /**
     * Three rows; the list tests refer to them by position 0 to 2.
     */
    private static final CharSequence[] ITEMS = {"Red", "Green", "Blue"};
    /**
     * Two hundred lines, tall enough to overflow the message area, so the scroll view can scroll
     * and the root panel reaches its maximum height.
     */
    private static final String LONG_MESSAGE = String.join("\n", Collections.nCopies(200, "Line"));

    private Activity activity;
    /** What the listeners were called with, in order. */
    private final List<Object> calls = new ArrayList<>();
    /**
     * Records the dialog and the clicked button or row, so a test can compare the exact sequence
     * of calls.
     */
    private final DialogInterface.OnClickListener record = (d, which) -> {
        calls.add(d);
        calls.add(which);
    };

    @Before
    public void setUp() {
        // setup() takes the activity through creation to resume, giving a visible activity whose
        // context the dialogs are built on.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AlertDialog.Builder builder() {
        return new AlertDialog.Builder(activity);
    }

    private static void idle() {
        // Runs the main looper's pending work, such as layout passes and dismissals posted after a
        // click, so that checks see the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Dimension resources in whole pixels, the unit that the view getters return.
     */
    private int dimen(int id) {
        return activity.getResources().getDimensionPixelSize(id);
    }

    private static CharSequence text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText();
    }

    /** The list that took the scroll view's place in the content panel, laid out. */
    private static ListView list(AlertDialog dialog) {
        // Idles first so the list has laid out its rows; before that, getChildCount and getChildAt
        // see no rows.
        idle();
        // The tests expect the list to be the content panel's first child, with the scroll view
        // removed.
        return (ListView) ((ViewGroup) dialog.findViewById(R.id.contentPanel)).getChildAt(0);
    }

    private static void clickRow(ListView listView, int position) {
        // Passes the row view, its position and its adapter id as a real touch would, then idles
        // so that any posted dismissal has run.
        listView.performItemClick(listView.getChildAt(position), position,
                listView.getItemIdAtPosition(position));
        idle();
    }

    // Alert with title, message and buttons.

    @Test
    public void alertShowsItsTextsAndAButtonClickRunsItsListenerThenDismisses() {
        // All three buttons and a dismiss listener; the recorded order shows that the click
        // listener runs before the dismissal.
        AlertDialog dialog = builder().setTitle("Title").setMessage("Message")
                .setPositiveButton("OK", record).setNegativeButton("Cancel", record)
                .setNeutralButton("Later", record)
                .setOnDismissListener(d -> calls.add("dismissed")).show();

        assertEquals("Title", text(dialog, R.id.alertTitle));
        assertEquals("Message", text(dialog, android.R.id.message));
        assertEquals("OK", text(dialog, android.R.id.button1));
        assertEquals("Cancel", text(dialog, android.R.id.button2));
        assertEquals("Later", text(dialog, android.R.id.button3));

        // Setters on a dialog already showing must update the views, not only the stored values.
        dialog.setTitle("New title");
        dialog.setMessage("New message");
        assertEquals("New title", text(dialog, R.id.alertTitle));
        assertEquals("New message", text(dialog, android.R.id.message));

        // Negative is button2; its listener gets the dialog and BUTTON_NEGATIVE, then the dialog
        // dismisses itself.
        dialog.findViewById(android.R.id.button2).performClick();
        idle();
        assertEquals(Arrays.asList(dialog, DialogInterface.BUTTON_NEGATIVE, "dismissed"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void buttonWithoutTextIsGoneAndListenersReachTheDialog() {
        // Only a positive button is given, with a null listener, and the dialog cannot be
        // cancelled by Back.
        AlertDialog dialog = builder().setMessage("Message").setPositiveButton("OK", null)
                .setCancelable(false)
                .setOnKeyListener((d, keyCode, event) -> {
                    calls.add(keyCode);
                    return false;
                })
                .setOnCancelListener(d -> calls.add("cancelled")).show();
        assertEquals(View.VISIBLE, dialog.findViewById(android.R.id.button1).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(android.R.id.button2).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(android.R.id.button3).getVisibility());

        // The key listener sees this key and returns false, so the event goes on to normal
        // handling.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        // Back is ignored because the dialog is not cancelable, so it is still showing; cancel()
        // then closes it and runs the cancel listener.
        dialog.onBackPressed();
        idle();
        assertTrue(dialog.isShowing());
        dialog.cancel();
        idle();
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_A, "cancelled"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void keyEventScrollsALongMessage() {
        AlertDialog dialog = builder().setTitle("Title").setMessage(LONG_MESSAGE)
                .setPositiveButton("OK", null).show();
        // Lets the scroll view lay out the long message, so that there is room to scroll.
        idle();
        View scrollView = dialog.findViewById(R.id.scrollView);

        // Both halves of the key press are sent, because the dialog passes key down and key up to
        // the controller separately.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(scrollView.getScrollY() > 0);
    }

    @Test
    public void scrollIndicatorsFollowTheTitleAndButtonPanes() {
        AlertDialog titled = builder().setTitle("Title").setMessage("Message")
                .setPositiveButton("OK", null).show();
        // With a title and buttons, both indicators show; without a title, only the bottom one
        // does.
        assertEquals(View.SCROLL_INDICATOR_TOP | View.SCROLL_INDICATOR_BOTTOM,
                titled.findViewById(R.id.scrollView).getScrollIndicators());

        AlertDialog untitled = builder().setMessage("Message").setPositiveButton("OK", null).show();
        assertEquals(View.SCROLL_INDICATOR_BOTTOM,
                untitled.findViewById(R.id.scrollView).getScrollIndicators());
    }

    @Test
    public void setButtonWithAnIdThatIsNoButtonThrows() {
        // Created but not shown, only to give a context, host and window to a controller built by
        // hand.
        AlertDialog dialog = builder().create();
        AlertController controller =
                new AlertController(dialog.getContext(), dialog, dialog.getWindow());
        // 7 is none of BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL, so setButton rejects
        // it.
        assertThrows(IllegalArgumentException.class,
                () -> controller.setButton(7, "Seven", record, null));
    }

    // Button bar arrangement.

    @Test
    public void oneButtonIsCentredAndThreeButtonsTakeTheirPaddings() {
        // A lone button is centred with no left margin and keeps the two-button positive padding.
        AlertDialog one = builder().setMessage("Message").setPositiveButton("OK", null).show();
        View alone = one.findViewById(android.R.id.button1);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) alone.getLayoutParams();
        assertEquals(Gravity.CENTER, params.gravity);
        assertEquals(0, params.leftMargin);
        assertEquals(dimen(R.dimen.mz_alert_dialog_twobutton_pos_padding), alone.getPaddingLeft());

        AlertDialog three = builder().setMessage("Message").setPositiveButton("OK", null)
                .setNegativeButton("No", null).setNeutralButton("Later", null).show();
        // With three buttons, the positive, negative and neutral buttons take the three-button
        // paddings on the sides the test reads.
        assertEquals(dimen(R.dimen.mz_alert_dialog_threebutton_pos_padding),
                three.findViewById(android.R.id.button1).getPaddingLeft());
        assertEquals(dimen(R.dimen.mz_alert_dialog_threebutton_neg_padding),
                three.findViewById(android.R.id.button2).getPaddingRight());
        assertEquals(dimen(R.dimen.mz_alert_dialog_threebutton_neg_padding),
                three.findViewById(android.R.id.button3).getPaddingLeft());
    }

    @Test
    public void twoButtonPaddingsShrinkOnlyForLongEnglishOrChineseTexts() {
        int positive = dimen(R.dimen.mz_alert_dialog_twobutton_pos_padding);
        int negative = dimen(R.dimen.mz_alert_dialog_twobutton_neg_padding);
        int min = dimen(R.dimen.mz_alert_dialog_btn_min_padding);

        // A 9-character English text keeps the default paddings, while a 13-character one drops
        // both buttons to the minimum. The four-character zh text also drops them, but a longer fr
        // text does not, so the rule depends on the language.
        assertEquals(Arrays.asList(positive, negative), twoButtonPaddings("en", "Uninstall"));
        assertEquals(Arrays.asList(min, min), twoButtonPaddings("en", "Uninstall now"));
        assertEquals(Arrays.asList(min, min), twoButtonPaddings("zh", "\u7acb\u5373\u5378\u8f7d"));
        assertEquals(Arrays.asList(positive, negative),
                twoButtonPaddings("fr", "D\u00e9sinstaller maintenant"));
    }

    private List<Integer> twoButtonPaddings(String language, String negativeText) {
        Locale saved = Locale.getDefault();
        // The default locale is what these cases vary; it is global to the JVM, so it is restored
        // in finally even when show() throws.
        Locale.setDefault(new Locale(language));
        try {
            AlertDialog dialog = builder().setMessage("Message").setPositiveButton("OK", null)
                    .setNegativeButton(negativeText, null).show();
            return Arrays.asList(dialog.findViewById(android.R.id.button1).getPaddingLeft(),
                    dialog.findViewById(android.R.id.button2).getPaddingLeft());
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void overflowingTextsSwitchToTheVerticalLayoutWhoseButtonsStillClick() {
        // Button texts of 150 and 160 characters cannot sit side by side, so the layout switches
        // to a vertical one.
        AlertDialog dialog = builder().setMessage("Message")
                .setPositiveButton("Uninstall ".repeat(15), record)
                .setNegativeButton("Keep it ".repeat(20), record)
                .show();
        // The horizontal bar panel is gone from the hierarchy, yet the unused neutral button still
        // exists and stays hidden.
        assertNull(dialog.findViewById(R.id.buttonBarPanel));
        View positive = dialog.findViewById(android.R.id.button1);
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) positive.getParent()).getOrientation());
        assertEquals(View.GONE, dialog.findViewById(android.R.id.button3).getVisibility());

        // Buttons in the vertical layout keep their listeners and still dismiss the dialog.
        positive.performClick();
        idle();
        assertEquals(Arrays.asList(dialog, DialogInterface.BUTTON_POSITIVE), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void verticalBarThemeStacksButtonsAtFullWidth() {
        // The bottom theme stacks even two short buttons, each stretched to the full width.
        AlertDialog dialog = new AlertDialog.Builder(activity,
                flyme.support.v7.R.style.Theme_AlertDialog_Bottom).setMessage("Message")
                .setPositiveButton("OK", null).setNegativeButton("No", null).show();
        LinearLayout bar = dialog.findViewById(R.id.buttonBarPanel);
        assertEquals(LinearLayout.VERTICAL, bar.getOrientation());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT,
                dialog.findViewById(android.R.id.button1).getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT,
                dialog.findViewById(android.R.id.button2).getLayoutParams().width);
    }

    // Title icon and custom title.

    @Test
    public void iconComesFromADrawableAResourceOrAThemeAttribute() {
        Drawable red = new ColorDrawable(Color.RED);
        // A drawable is shown as the same instance, not a copy.
        ImageView fromDrawable = builder().setTitle("Title").setIcon(red).show()
                .findViewById(android.R.id.icon);
        assertSame(red, fromDrawable.getDrawable());
        assertEquals(View.VISIBLE, fromDrawable.getVisibility());

        // Resource and theme-attribute icons are compared by the resource id that Robolectric
        // records for the drawable.
        ImageView fromResource = builder().setTitle("Title")
                .setIcon(android.R.drawable.ic_dialog_info).show().findViewById(android.R.id.icon);
        assertEquals(android.R.drawable.ic_dialog_info,
                shadowOf(fromResource.getDrawable()).getCreatedFromResId());

        AlertDialog fromAttribute = builder().setTitle("Title")
                .setIconAttribute(android.R.attr.alertDialogIcon).show();
        TypedValue value = new TypedValue();
        // Resolved with the dialog's own theme, the one the builder used, to get the resource that
        // the attribute points to.
        fromAttribute.getContext().getTheme()
                .resolveAttribute(android.R.attr.alertDialogIcon, value, true);
        ImageView attributeIcon = fromAttribute.findViewById(android.R.id.icon);
        assertEquals(value.resourceId,
                shadowOf(attributeIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withoutIconTheIconViewHidesUntilSetIconOnTheShownDialog() {
        // No icon was given, so the icon view starts hidden; an icon set later shows it, and 0
        // hides it again.
        AlertDialog dialog = builder().setTitle("Title").show();
        View icon = dialog.findViewById(android.R.id.icon);
        assertEquals(View.GONE, icon.getVisibility());

        dialog.setIcon(new ColorDrawable(Color.BLUE));
        assertEquals(View.VISIBLE, icon.getVisibility());
        dialog.setIcon(0);
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void customTitleReplacesTheTitleTemplate() {
        TextView customTitle = new TextView(activity);
        // A title is set too, yet the custom view goes first in the top panel and the title
        // template is hidden.
        AlertDialog dialog = builder().setTitle("Title").setCustomTitle(customTitle)
                .setMessage("Message").show();
        ViewGroup topPanel = dialog.findViewById(R.id.topPanel);
        assertSame(customTitle, topPanel.getChildAt(0));
        assertEquals(View.GONE, dialog.findViewById(R.id.title_template).getVisibility());
    }

    // Custom content view.

    @Test
    public void customViewFillsTheCustomFrameAndKeepsTheWindowOutOfTheInputMethod() {
        View content = new View(activity);
        // The spacing arguments become the custom frame's paddings, and a view without a text
        // editor sets FLAG_ALT_FOCUSABLE_IM, keeping the window from the input method.
        AlertDialog dialog = builder().setView(content, 1, 2, 3, 4).show();
        FrameLayout custom = dialog.findViewById(R.id.custom);
        assertSame(content, custom.getChildAt(0));
        assertEquals(Arrays.asList(1, 2, 3, 4), Arrays.asList(custom.getPaddingLeft(),
                custom.getPaddingTop(), custom.getPaddingRight(), custom.getPaddingBottom()));
        assertTrue(altFocusableIm(dialog));

        // A layout resource is inflated into the same frame; the root of simple_list_item_1 is the
        // text1 view.
        AlertDialog fromLayout = builder().setView(android.R.layout.simple_list_item_1).show();
        FrameLayout layoutFrame = fromLayout.findViewById(R.id.custom);
        assertEquals(android.R.id.text1, layoutFrame.getChildAt(0).getId());

        // Without any custom view, the whole custom panel is hidden.
        AlertDialog none = builder().setMessage("Message").show();
        assertEquals(View.GONE, none.findViewById(R.id.customPanel).getVisibility());
    }

    @Test
    public void textEditorDeepInTheCustomViewKeepsTheInputMethod() {
        // The EditText sits two levels deep, inside the first child, so the search for a text
        // editor must look through nested groups; finding it leaves the flag clear.
        LinearLayout outer = new LinearLayout(activity);
        LinearLayout inner = new LinearLayout(activity);
        inner.addView(new EditText(activity));
        outer.addView(inner);
        outer.addView(new TextView(activity));
        assertFalse(altFocusableIm(builder().setView(outer).show()));
    }

    private static boolean altFocusableIm(AlertDialog dialog) {
        // True when the window flag that keeps the input method away is set.
        return (dialog.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM) != 0;
    }

    // Item list.

    @Test
    public void itemListTakesTheMessagePlaceAndAClickRunsTheListenerThenDismisses() {
        List<ListView> readyLists = new ArrayList<>();
        // The list-ready listener gets the list once, and the item-selected listener records each
        // change of selection.
        AlertDialog dialog = builder().setTitle("Colours").setItems(ITEMS, record)
                .setOnListReadyListener(readyLists::add)
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                            int position, long id) {
                        calls.add("selected " + position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                }).show();
        ListView listView = list(dialog);
        assertEquals(Arrays.asList(listView), readyLists);
        assertNull(dialog.findViewById(R.id.scrollView));
        assertEquals(3, listView.getChildCount());
        assertEquals("Green", ((TextView) listView.getChildAt(1)).getText());

        // With a list, the title moves to the list margins and is drawn gray at 14 pixels.
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams)
                dialog.findViewById(R.id.title_template).getLayoutParams();
        assertEquals(dimen(R.dimen.mz_alert_dialog_list_margin_start), titleParams.leftMargin);
        assertEquals(dimen(R.dimen.mz_alert_dialog_list_margin_top), titleParams.topMargin);
        TextView title = dialog.findViewById(R.id.alertTitle);
        assertEquals(Color.GRAY, title.getCurrentTextColor());
        assertEquals(14f, title.getTextSize(), 0.01f);

        // The recorded calls show row 0 selected after layout and then row 2 from this call, both
        // before the click.
        listView.setSelection(2);
        idle();
        clickRow(listView, 1);
        // Clicking row 1 gives the listener the dialog and 1, then dismisses the dialog.
        assertEquals(Arrays.asList("selected 0", "selected 2", dialog, 1), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void adapterIsChosenMultiChoiceFirstThenCentredThenPlainAndACursorWinsOverArrays() {
        // Multi-choice wins over centring and keeps check-box rows.
        ListView multi = list(builder().setShowCentreItems(true)
                .setMultiChoiceItems(ITEMS, null, (d, which, checked) -> { }).show());
        assertTrue(multi.getChildAt(0) instanceof CheckedTextView);

        // A single-choice list with centring set shows plain centred rows, not check-box rows.
        ListView centred = list(builder().setShowCentreItems(true)
                .setSingleChoiceItems(ITEMS, 0, record).show());
        assertFalse(centred.getChildAt(0) instanceof CheckedTextView);
        // Masked so that other gravity bits the row may carry do not affect the check.
        assertEquals(Gravity.CENTER, ((TextView) centred.getChildAt(0)).getGravity()
                & Gravity.CENTER);

        ArrayAdapter<String> supplied = new ArrayAdapter<>(activity,
                android.R.layout.simple_list_item_1, new String[] {"One", "Two"});
        // A supplied adapter is set on the list as the same instance.
        assertSame(supplied, list(builder().setAdapter(supplied, record).show()).getAdapter());

        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "label"});
        cursor.addRow(new Object[] {1, "From cursor"});
        // Both an array and a cursor are set; only the cursor's single row appears.
        ListView fromCursor = list(builder().setItems(ITEMS, record)
                .setCursor(cursor, record, "label").show());
        assertEquals(1, fromCursor.getChildCount());
        assertEquals("From cursor", ((TextView) fromCursor.getChildAt(0)).getText());
    }

    // Single-choice list.

    @Test
    public void singleChoiceChecksTheGivenRowAndAClickChecksAnotherWithoutDismissing() {
        // Row 1 starts checked; clicking row 2 moves the check, calls the listener with 2 and
        // leaves the dialog open.
        AlertDialog dialog = builder().setSingleChoiceItems(ITEMS, 1, record).show();
        ListView listView = list(dialog);
        assertEquals(1, listView.getCheckedItemPosition());
        assertTrue(((CheckedTextView) listView.getChildAt(1)).isChecked());

        clickRow(listView, 2);
        assertEquals(2, listView.getCheckedItemPosition());
        assertTrue(((CheckedTextView) listView.getChildAt(2)).isChecked());
        assertFalse(((CheckedTextView) listView.getChildAt(1)).isChecked());
        assertEquals(Arrays.asList(dialog, 2), calls);
        assertTrue(dialog.isShowing());
    }

    // Multi-choice list.

    @Test
    public void multiChoiceStartsAsGivenAndAClickTogglesTheRowAndTheArray() {
        // The caller's array; the test checks that it is updated in place after the click.
        boolean[] checked = {true, false, true};
        AlertDialog dialog = builder().setMultiChoiceItems(ITEMS, checked,
                (d, which, isChecked) -> calls.addAll(Arrays.asList(d, which, isChecked))).show();
        ListView listView = list(dialog);
        assertTrue(((CheckedTextView) listView.getChildAt(0)).isChecked());
        assertFalse(((CheckedTextView) listView.getChildAt(1)).isChecked());
        assertTrue(((CheckedTextView) listView.getChildAt(2)).isChecked());

        // Row 1 goes from unchecked to checked in both the view and the array, and the listener
        // gets the dialog, 1 and true.
        clickRow(listView, 1);
        assertTrue(((CheckedTextView) listView.getChildAt(1)).isChecked());
        assertTrue(checked[1]);
        assertEquals(Arrays.asList(dialog, 1, true), calls);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void multiChoiceCursorChecksOnlyRowsWhoseColumnIsOne() {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "label", "checked"});
        cursor.addRow(new Object[] {1, "One", 1});
        cursor.addRow(new Object[] {2, "Two", 0});
        // A value of 2 is not treated as checked; only 1 is.
        cursor.addRow(new Object[] {3, "Three", 2});
        ListView listView = list(builder().setMultiChoiceItems(cursor, "checked", "label",
                (d, which, isChecked) -> { }).show());
        assertEquals("Two", ((TextView) listView.getChildAt(1)).getText());
        assertTrue(listView.isItemChecked(0));
        assertFalse(listView.isItemChecked(1));
        assertFalse(listView.isItemChecked(2));
    }

    @Test
    public void cursorWithoutTheNamedColumnThrows() {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "label"});
        AlertDialog.Builder builder = builder().setMultiChoiceItems(cursor, "checked", "label",
                (d, which, isChecked) -> { });
        // The failure comes from create(), before anything is shown.
        assertThrows(IllegalArgumentException.class, builder::create);
    }

    // Centred, coloured items.

    @Test
    public void centredItemsTakeOneColourOrTheirOwnWhichWin() {
        ListView oneColour = list(builder().setShowCentreItems(true).setItems(ITEMS, record)
                .setItemColor(ColorStateList.valueOf(Color.RED)).show());
        TextView first = (TextView) oneColour.getChildAt(0);
        assertEquals(Gravity.CENTER_HORIZONTAL, first.getGravity() & Gravity.CENTER_HORIZONTAL);
        assertEquals(Color.RED, first.getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) oneColour.getChildAt(2)).getCurrentTextColor());

        ColorStateList[] own = {ColorStateList.valueOf(Color.BLUE),
                ColorStateList.valueOf(Color.GREEN), ColorStateList.valueOf(Color.MAGENTA)};
        // Per-row colours win over the single colour: row 0 is blue and row 2 magenta, not red.
        ListView ownColours = list(builder().setShowCentreItems(true).setItems(ITEMS, record)
                .setItemColor(ColorStateList.valueOf(Color.RED)).setItemColors(own).show());
        assertEquals(Color.BLUE, ((TextView) ownColours.getChildAt(0)).getCurrentTextColor());
        assertEquals(Color.MAGENTA, ((TextView) ownColours.getChildAt(2)).getCurrentTextColor());
    }

    // Window sizing and placement.

    @Test
    public void windowIsSizedAndTheRootPanelCappedAndHeldAtItsMinimum() {
        AlertDialog dialog = builder().setTitle("Title").setMessage(LONG_MESSAGE)
                .setPositiveButton("OK", null).show();
        idle();
        View parentPanel = dialog.findViewById(R.id.parentPanel);
        int verticalPadding = parentPanel.getPaddingTop() + parentPanel.getPaddingBottom();
        // The long message pushes the root panel to its maximum height; the panel's own vertical
        // padding comes on top of that maximum.
        assertEquals(dimen(R.dimen.mz_alert_dialog_max_height) + verticalPadding,
                parentPanel.getHeight());
        assertEquals(dimen(R.dimen.mz_alert_dialog_with_button_min_height) + verticalPadding,
                parentPanel.getMinimumHeight());
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // The window width is the display width times 0.867, truncated: a 1080-pixel display gives
        // a 936-pixel window.
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.867),
                attributes.width);

        AlertDialog bottom = new AlertDialog.Builder(activity,
                flyme.support.v7.R.style.Theme_AlertDialog_Bottom).setMessage("Message").show();
        // The bottom theme docks the window at the bottom, and the message becomes the decor
        // view's content description.
        assertEquals(Gravity.BOTTOM, bottom.getWindow().getAttributes().gravity);
        assertEquals("Message", bottom.getWindow().getDecorView().getContentDescription());
    }

    @Test
    public void messageWithoutTitleIsRestyledWithItsOwnTopMargin() {
        // Without a title, the message is drawn at 16 pixels in its own colour, and the content
        // panel gets its own top margin.
        AlertDialog dialog = builder().setMessage("Message").setPositiveButton("OK", null).show();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(16f, message.getTextSize(), 0.01f);
        assertEquals(activity.getColor(R.color.mz_appcompat_alert_without_title_message_textcolor),
                message.getCurrentTextColor());
        assertEquals(dimen(R.dimen.mz_alert_without_title_message_margin_top),
                ((LinearLayout.LayoutParams) dialog.findViewById(R.id.contentPanel)
                        .getLayoutParams()).topMargin);
    }

    @Test
    public void minimumHeightOnlyWhenButtonsShowBesideAnotherPane() {
        // A button alone sets no minimum height; a title beside the button makes the with-button
        // minimum, plus padding, apply.
        AlertDialog buttonOnly = builder().setPositiveButton("OK", null).show();
        assertEquals(0, buttonOnly.findViewById(R.id.parentPanel).getMinimumHeight());

        AlertDialog titled = builder().setTitle("Title").setPositiveButton("OK", null).show();
        View parentPanel = titled.findViewById(R.id.parentPanel);
        assertEquals(dimen(R.dimen.mz_alert_dialog_with_button_min_height)
                + parentPanel.getPaddingTop() + parentPanel.getPaddingBottom(),
                parentPanel.getMinimumHeight());
    }
}
