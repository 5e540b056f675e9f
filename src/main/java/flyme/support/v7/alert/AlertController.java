/*
 * Builds and lays out an alert dialog inside a given window. A Builder collects title, message,
 * icon, buttons, list items and a custom view, and its apply method copies them into an
 * AlertController through the setters. installContent sets the layout chosen by selectLayoutId,
 * then setupViews fills the panels in a fixed order: custom content, message, buttons, title. That
 * order matters because later steps read visibility flags written by earlier ones. Button clicks
 * send the stored Message and then a dismiss message through a ButtonHandler. applyLayoutSizing
 * reads the recorded visibility flags to set height limits, margins, gravity and width, so it
 * depends on installContent having run first.
 */
package flyme.support.v7.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import flyme.support.v7.R;
import flyme.support.v7.util.ScreenUtils;
import flyme.support.v7.widget.LimitedWHLinearLayout;

import java.lang.ref.WeakReference;
import java.util.Locale;

class AlertController {
    /**
     * Character limit for a button label when the default locale language is "en". In a two-button
     * horizontal bar, a label longer than this gives both buttons the minimum side padding instead
     * of the two-button padding.
     */
    private final int enMaxButtonTextLength;
    /**
     * Same limit as enMaxButtonTextLength, applied when the default locale language is "zh". For
     * example, a four-character label is over this limit and switches both visible buttons to the
     * minimum padding.
     */
    private final int zhMaxButtonTextLength;
    /**
     * Looked up in setupMessage and null until then, so onKeyDown and onKeyUp return false before
     * installContent has run.
     */
    private NestedScrollView scrollView;
    /**
     * These four flags record whether the title, content, button and custom panels are left
     * VISIBLE. Each is written at the end of its setup step. setupButtons and setupTitle read
     * flags set by earlier steps, and applyLayoutSizing reads all four.
     */
    private boolean titleVisible;
    private boolean messageVisible;
    private boolean buttonPanelVisible;
    private boolean customPanelVisible;
    /**
     * Receives the message text in setupMessage, and its apply method is called as the last step
     * of applyLayoutSizing.
     */
    private DialogDecorHelper decorHelper;
    private final Context context;

    /**
     * Depth-first search that returns true at the first view whose onCheckIsTextEditor is true. A
     * ViewGroup's children are visited from last to first, and a leaf that is not an editor
     * returns false. setupCustomContent uses the result to decide whether to set
     * FLAG_ALT_FOCUSABLE_IM.
     */
    static boolean containsTextEditor(View view) {
        if (view.onCheckIsTextEditor()) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        int count = viewGroup.getChildCount();
        while (count > 0) {
            count--;
            if (containsTextEditor(viewGroup.getChildAt(count))) {
                return true;
            }
        }
        return false;
    }

    /**
     * One listener is shared by all three buttons and identifies the clicked one by reference
     * against the current button fields. setupButtons reassigns those fields when it swaps in the
     * vertical layout, so the comparison still matches the new buttons.
     */
    private final View.OnClickListener buttonClickListener;
    private final DialogHost dialog;
    private Handler handler;
    private final Window window;
    private CharSequence title;
    private CharSequence message;
    private ListView listView;
    private View customView;
    private int customLayoutId;
    private boolean viewSpacingSpecified = false;
    private int viewPaddingLeft;
    private int viewPaddingTop;
    private int viewPaddingRight;
    private int viewPaddingBottom;
    private Button positiveButton;
    private CharSequence positiveButtonText;
    private Message positiveButtonMessage;
    private Button negativeButton;
    private CharSequence negativeButtonText;
    private Message negativeButtonMessage;
    private Button neutralButton;
    private CharSequence neutralButtonText;
    private Message neutralButtonMessage;
    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    private View customTitleView;
    private Drawable icon;
    private int iconId = 0;
    private ListAdapter adapter;
    private int checkedItem = -1;
    private int maxHeight;
    private int alertDialogLayout;
    private int buttonPanelSideLayout;
    private int listLayout;
    private int multiChoiceItemLayout;
    private int singleChoiceItemLayout;
    private int listItemLayout;
    private int listItemShowCentreLayout;
    private boolean showAtBottom;
    private int buttonBarOrientation;
    private int layoutMode = 0;

    public AlertController(Context context, DialogHost dialog, Window window) {
        enMaxButtonTextLength = 9;
        zhMaxButtonTextLength = 3;
        buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message m = null;
                if (v == positiveButton && positiveButtonMessage != null) {
                    // The stored message is copied with Message.obtain. A sent Message is recycled
                    // after it is dispatched, so sending the stored one directly would leave
                    // nothing usable for a second click.
                    m = Message.obtain(positiveButtonMessage);
                } else if (v == negativeButton && negativeButtonMessage != null) {
                    m = Message.obtain(negativeButtonMessage);
                } else if (v == neutralButton && neutralButtonMessage != null) {
                    m = Message.obtain(neutralButtonMessage);
                }

                if (m != null) {
                    m.sendToTarget();
                }

                // Dismissal is queued after every click, even for a button that has no message.
                // When the click message targets this same handler, as messages built in setButton
                // from a listener do, queue order makes the listener run before the dialog is
                // dismissed.
                handler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, dialog)
                    .sendToTarget();
            }
        };

        this.context = context;
        this.dialog = dialog;
        this.window = window;
        // Handler's no-argument constructor binds to the calling thread's Looper and throws when
        // that thread has none. The controller must therefore be created on a thread that has a
        // Looper.
        handler = new ButtonHandler(dialog);

        // Layout resource ids and flags come from the theme's alertDialogStyle attribute. Any
        // attribute the style leaves unset falls back to 0 or false. A layout id of 0 for
        // buttonPanelSideLayout makes selectLayoutId ignore the side layout.
        final TypedArray attributes = context.obtainStyledAttributes(
            null, R.styleable.AlertDialog,
                R.attr.alertDialogStyle, 0);

        alertDialogLayout = attributes.getResourceId(
            R.styleable.AlertDialog_android_layout,
                0);
        buttonPanelSideLayout = attributes.getResourceId(
            R.styleable.AlertDialog_buttonPanelSideLayout, 0);

        listLayout = attributes.getResourceId(
            R.styleable.AlertDialog_listLayout,
                0);

        multiChoiceItemLayout = attributes.getResourceId(
            R.styleable.AlertDialog_multiChoiceItemLayout, 0);
        singleChoiceItemLayout = attributes.getResourceId(
            R.styleable.AlertDialog_singleChoiceItemLayout, 0);
        listItemLayout = attributes.getResourceId(
            R.styleable.AlertDialog_listItemLayout, 0);
        listItemShowCentreLayout = attributes.getResourceId(
            R.styleable.AlertDialog_listItem_showCentreLayout, 0);
        showAtBottom = attributes.getBoolean(
            R.styleable.AlertDialog_mzShowAtBottom,
                false);

        // Any value above 0 makes setupButtons stack the buttons vertically. The value 0 keeps a
        // horizontal bar, though that bar may still be replaced when the labels overflow.
        buttonBarOrientation = attributes.getInt(
            R.styleable.AlertDialog_mzButtonBarOrientation,
                0);
        // The TypedArray must be recycled once reading is done, and no attribute is read from it
        // after this point.
        attributes.recycle();

        decorHelper = new DialogDecorHelper(context, dialog, window);
        // The no-title feature must be requested before setContentView, which happens later in
        // installContent.
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Chooses between a panel found inside the custom view and the layout's default panel. With no
     * custom panel, the default is used and inflated first if it is a ViewStub. With a custom
     * panel, the default is detached from its parent so only one panel of that kind remains, and
     * the custom one is inflated if it is a stub. The result must be a ViewGroup, and it is null
     * when both inputs are null.
     */
    private ViewGroup resolvePanel(View customPanel, View defaultPanel) {
        if (customPanel == null) {
            if (defaultPanel instanceof ViewStub) {
                defaultPanel = ((ViewStub) defaultPanel).inflate();
            }

            return (ViewGroup) defaultPanel;
        }

        if (defaultPanel != null) {
            final ViewParent parent = defaultPanel.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(defaultPanel);
            }
        }

        if (customPanel instanceof ViewStub) {
            customPanel = ((ViewStub) customPanel).inflate();
        }

        return (ViewGroup) customPanel;
    }


    /**
     * The customView field takes precedence over customLayoutId. setCustomView and
     * setViewWithSpacing clear the id, and setViewLayoutResId clears the view, so normally only
     * one of the two is set.
     */
    private void setupCustomContent(ViewGroup customPanel) {
        final View customView;
        if (this.customView != null) {
            customView = this.customView;
        } else if (customLayoutId != 0) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating against customPanel with attachToRoot false gives the view layout params
            // from that parent without attaching it. It is attached to the R.id.custom frame
            // below.
            customView = inflater.inflate(customLayoutId, customPanel, false);
        } else {
            customView = null;
        }

        final boolean hasCustomView = customView != null;
        // A dialog with no custom view, or one whose custom view holds no text editor, gets
        // FLAG_ALT_FOCUSABLE_IM. A custom view that contains an editor leaves the flag clear.
        if (!hasCustomView || !containsTextEditor(customView)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        if (hasCustomView) {
            final FrameLayout custom = window.findViewById(R.id.custom);
            custom.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

            if (viewSpacingSpecified) {
                custom.setPadding(viewPaddingLeft, viewPaddingTop, viewPaddingRight,
                    viewPaddingBottom);
            }

            // With a list present, the custom panel's weight is set to 0 so it takes no share of
            // the leftover height. This cast requires customPanel to sit in a LinearLayout.
            if (listView != null) {
                ((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0;
            }

            if (window != null) {
                // Any custom view, with or without an editor, asks for the soft keyboard to be
                // shown.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        } else {
            customPanel.setVisibility(View.GONE);
        }
        // Read after the possible hide above, so it records whether a custom view is shown.
        customPanelVisible = customPanel.getVisibility() == View.VISIBLE;
    }


    /**
     * On API 23 and above, the platform draws scroll indicators on the content view, and the
     * layout's indicator views are removed. Below that, an indicator view whose bit is missing
     * from indicators is removed. The remaining ones are driven by a scroll listener on the scroll
     * view when a message exists, otherwise on the list. With neither, they are removed too. For
     * example, indicators = TOP alone on API 21 removes the down view and toggles only the up
     * view.
     */
    private void setupScrollIndicators(ViewGroup contentPanel, View content,
            int indicators, int mask) {
        View indicatorDown = window.findViewById(R.id.scrollIndicatorDown);
        View indicatorUp = window.findViewById(R.id.scrollIndicatorUp);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewCompat.setScrollIndicators(content, indicators, mask);
            if (indicatorUp != null) {
                contentPanel.removeView(indicatorUp);
            }

            if (indicatorDown != null) {
                contentPanel.removeView(indicatorDown);
            }
        } else {
            if (indicatorUp != null && (indicators & ViewCompat.SCROLL_INDICATOR_TOP) == 0) {
                contentPanel.removeView(indicatorUp);
                indicatorUp = null;
            }

            if (indicatorDown != null && (indicators & ViewCompat.SCROLL_INDICATOR_BOTTOM) == 0) {
                contentPanel.removeView(indicatorDown);
                indicatorDown = null;
            }

            if (indicatorUp != null || indicatorDown != null) {
                // The locals above may have been set to null, so they are copied into effectively
                // final variables that the lambdas below can capture.
                final View topIndicator = indicatorUp;
                final View bottomIndicator = indicatorDown;
                if (message != null) {
                    scrollView.setOnScrollChangeListener((NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) ->
                            updateScrollIndicators(v, topIndicator, bottomIndicator));

                    // The posted update runs after the first layout pass, so the indicators match
                    // the initial scroll range before any scrolling happens.
                    scrollView.post(() -> updateScrollIndicators(scrollView, topIndicator, bottomIndicator));
                } else if (listView != null) {
                    listView.setOnScrollListener(new ListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                        }

                        @Override
                        public void onScroll(AbsListView absListView, int firstVisibleItem,
                                int visibleItemCount, int totalItemCount) {
                            updateScrollIndicators(absListView, topIndicator, bottomIndicator);
                        }


                    });

                    // Same first-layout update for the list, whose onScroll callback handles every
                    // later change.
                    listView.post(() -> updateScrollIndicators(listView, topIndicator, bottomIndicator));
                } else {

                    if (topIndicator != null) {
                        contentPanel.removeView(topIndicator);
                    }
                    if (bottomIndicator != null) {
                        contentPanel.removeView(bottomIndicator);
                    }
                }
            }
        }
    }

    /**
     * canScrollVertically with -1 is true when the content can still move up, meaning it is not at
     * the top; with 1 it is true when it is not at the bottom. INVISIBLE rather than GONE keeps
     * each indicator's space, so the layout does not shift while scrolling.
     */
    private static void updateScrollIndicators(View v, View indicatorUp, View indicatorDown) {
        if (indicatorUp != null) {
            indicatorUp.setVisibility(ViewCompat.canScrollVertically(v,
                    -1)? View.VISIBLE : View.INVISIBLE);
        }

        if (indicatorDown != null) {
            indicatorDown.setVisibility(ViewCompat.canScrollVertically(v,
                    1)? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void setupTitle(ViewGroup topPanel) {
        // A custom title view is inserted at index 0 of the top panel and the built-in title
        // template is hidden. The icon and title text are then never applied.
        if (customTitleView != null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            topPanel.addView(customTitleView, 0, lp);

            final View titleTemplate = window.findViewById(R.id.title_template);
            titleTemplate.setVisibility(View.GONE);
        } else {
            iconView = window.findViewById(android.R.id.icon);

            // This branch reads messageVisible and buttonPanelVisible, which setupViews sets by
            // running setupMessage and setupButtons before this method.
            final boolean hasTextTitle = !TextUtils.isEmpty(title);
            if (hasTextTitle) {
                // hasCustomTitleMargins is set through enableTitleMargins, which Builder.apply
                // calls whenever it creates a list. The title template then takes the list margins
                // at start, top and end, with a bottom margin of 0.
                if (hasCustomTitleMargins) {
                    View titleTemplate = window.findViewById(R.id.title_template);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleTemplate.getLayoutParams();
                    params.leftMargin = context.getResources().getDimensionPixelSize(
                            R.dimen.mz_alert_dialog_list_margin_start);
                    params.topMargin = context.getResources().getDimensionPixelSize(
                            R.dimen.mz_alert_dialog_list_margin_top);
                    params.rightMargin = context.getResources().getDimensionPixelSize(
                            R.dimen.mz_alert_dialog_list_margin_end);
                    params.bottomMargin = 0;
                    titleTemplate.setLayoutParams(params);
                }
                titleView =  window.findViewById(R.id.alertTitle);
                titleView.setText(title);


                // Applies only when the title fits on one line at the available width and there is
                // neither a message nor a custom view. messageVisible can still be true here if a
                // list took the scroll view's place or the message is an empty non-null string. In
                // that case, with no buttons, the title becomes gray 14sp and is centered only
                // when shown at the bottom. Otherwise it is centered.
                if (isTitleFitting() && TextUtils.isEmpty(message) && customView == null) {
                    if (messageVisible && !buttonPanelVisible) {
                        if (showAtBottom) {
                            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
                        }
                        titleView.setTextColor(Color.GRAY);
                        titleView.setTextSize(14);

                    } else {
                        titleView.setGravity(Gravity.CENTER_HORIZONTAL);

                    }
                } else if (hasCustomTitleMargins) {
                    titleView.setTextColor(Color.GRAY);
                    titleView.setTextSize(14);
                }

                // A resource id wins over a drawable, although setIcon and setIconResId each clear
                // the other. With no icon, the title takes the icon view's padding and the icon
                // view is hidden.
                if (iconId != 0) {
                    iconView.setImageResource(iconId);
                } else if (icon != null) {
                    iconView.setImageDrawable(icon);
                } else {
                    titleView.setPadding(iconView.getPaddingLeft(),
                            iconView.getPaddingTop(), iconView.getPaddingRight(),
                            iconView.getPaddingBottom());
                    iconView.setVisibility(View.GONE);
                }
            } else {
                // An empty title hides the whole top panel, including any icon that was set.
                final View titleTemplate = window.findViewById(R.id.title_template);
                titleTemplate.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);
            }

        }
        // Read after the possible hide above, so it records whether a title pane is shown.
        titleVisible = topPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Without a message, the message view is dropped. A list, if present, takes the scroll view's
     * slot at the same child index. Otherwise the whole panel is hidden.
     */
    private void setupMessage(ViewGroup contentPanel) {

        // Looked up before any panel changes because its bottom margin is zeroed below when the
        // content panel ends up hidden.
        final View titleTemplate = window.findViewById(R.id.title_template);

        scrollView = window.findViewById(R.id.scrollView);
        scrollView.setFocusable(false);

        scrollView.setNestedScrollingEnabled(false);
        messageView = contentPanel.findViewById(android.R.id.message);

        // A layout without a message view returns here. That leaves messageVisible at its earlier
        // value, false by default, and skips the margin changes below.
        if (messageView == null) {
            return;
        }

        if (message != null) {

            messageView.setText(message);
            // The message is also passed to decorHelper, which uses it when applyLayoutSizing
            // calls its apply method.
            decorHelper.setMessage(message);
        } else {
            messageView.setVisibility(View.GONE);
            scrollView.removeView(messageView);

            if (listView != null) {
                // The list is inserted at the scroll view's former child index, so it keeps the
                // scroll view's place between its siblings.
                final ViewGroup scrollParent = (ViewGroup) scrollView.getParent();
                final int childIndex = scrollParent.indexOfChild(scrollView);
                scrollParent.removeViewAt(childIndex);
                scrollParent.addView(listView, childIndex,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                contentPanel.setVisibility(View.GONE);


                resetButtonPanel();
            }
        }
        // Read after the possible hide above, so it is true when a message, an empty non-null
        // message or a list is shown.
        messageVisible = contentPanel.getVisibility() == View.VISIBLE;

        // With the content panel hidden, the title template's bottom margin is zeroed so no gap
        // remains under the title.
        if (contentPanel.getVisibility() != View.VISIBLE) {
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleTemplate.getLayoutParams();
            params.bottomMargin = 0;
        }
        // In bottom-anchored mode the content panel always loses its top margin.
        if (showAtBottom) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)contentPanel.getLayoutParams();
            params.topMargin = 0;
        }

    }
    /**
     * Adds 0.5 before truncating to round to the nearest pixel. For example, 308 dp at density
     * 2.625 gives 808.5 + 0.5 = 809.0, which becomes 809 px.
     */
    private int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }


    /**
     * Each button is found by its platform id and given the shared click listener and a hotspot
     * listener. It is shown only when its text is non-empty. Then exactly one arrangement applies:
     * with no visible button the panel is hidden; with buttonBarOrientation above 0 the buttons
     * are stacked full width; otherwise side padding is chosen by which buttons are visible. After
     * that, labels too wide for one row cause the horizontal bar to be replaced by a vertical
     * layout.
     */
    private void setupButtons(ViewGroup buttonPanel) {
        String language = Locale.getDefault().getLanguage();
        boolean showButtonPanel = false;
        int minPadding = 0;
        int buttonHeight = 0;

        LinearLayout.LayoutParams positiveBtnParams;
        LinearLayout.LayoutParams negativeBtnParams;
        LinearLayout.LayoutParams neutralBtnParams;

        if (context != null) {
            // The minimum padding and the vertical button height come from dimension resources and
            // stay 0 without a context.
            minPadding = context.getResources().getDimensionPixelSize(
                    R.dimen.mz_alert_dialog_btn_min_padding);
            buttonHeight = context.getResources().getDimensionPixelSize(
                    R.dimen.mz_alert_dialog_btn_vertical_height);
        }

        positiveButton = buttonPanel.findViewById(android.R.id.button1);

        positiveButton.setOnClickListener(buttonClickListener);
        // Each layout pass recenters the background's touch hotspot using the button's current
        // size and padding.
        positiveButton.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                setButtonBackgroundBounds(v, left, top, right, bottom));

        if (TextUtils.isEmpty(positiveButtonText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveButtonText);
            positiveButton.setVisibility(View.VISIBLE);
            showButtonPanel = true;
        }

        negativeButton = buttonPanel.findViewById(android.R.id.button2);
        negativeButton.setOnClickListener(buttonClickListener);
        negativeButton.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                setButtonBackgroundBounds(v, left, top, right, bottom));
        if (TextUtils.isEmpty(negativeButtonText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeButtonText);
            negativeButton.setVisibility(View.VISIBLE);
            showButtonPanel = true;
        }

        neutralButton = buttonPanel.findViewById(android.R.id.button3);
        neutralButton.setOnClickListener(buttonClickListener);
        neutralButton.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                setButtonBackgroundBounds(v, left, top, right, bottom));

        if (TextUtils.isEmpty(neutralButtonText)) {
            neutralButton.setVisibility(View.GONE);
        } else {
            neutralButton.setText(neutralButtonText);
            neutralButton.setVisibility(View.VISIBLE);
            showButtonPanel = true;
        }

        // With no button text set, the panel is hidden. If there is also no title, no message and
        // no visible content panel, the custom panel's top and bottom margins are zeroed so the
        // custom view fills the dialog.
        if (!showButtonPanel) {
            buttonPanel.setVisibility(View.GONE);

            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message) && !messageVisible) {
                ViewGroup customPanel = window.findViewById(R.id.customPanel);
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) customPanel.getLayoutParams();

                params.topMargin = 0;
                params.bottomMargin = 0;
            }
        } else if (buttonBarOrientation > 0) {
            // Vertical arrangement: every button gets full width and the vertical button height.
            // The negative and positive buttons get their own top and bottom margins, with their
            // side margins zeroed. The neutral button gets only its size.
            final LinearLayout buttonBarPanel = buttonPanel.findViewById(R.id.buttonBarPanel);
            buttonBarPanel.setOrientation(LinearLayout.VERTICAL);

            negativeBtnParams =
                (LinearLayout.LayoutParams)negativeButton.getLayoutParams();
            negativeBtnParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            negativeBtnParams.height = buttonHeight;
            negativeBtnParams.topMargin = context.getResources().getDimensionPixelSize(
                R.dimen.mz_alert_vertical_negative_margin_top);
            negativeBtnParams.rightMargin = 0;
            negativeBtnParams.bottomMargin = context.getResources().getDimensionPixelSize(
                R.dimen.mz_alert_vertical_negative_margin_bottom);

            negativeButton.setLayoutParams(negativeBtnParams);

            positiveBtnParams =
                (LinearLayout.LayoutParams)positiveButton.getLayoutParams();
            positiveBtnParams.height = buttonHeight;
            positiveBtnParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            positiveBtnParams.leftMargin = 0;
            positiveBtnParams.topMargin = context.getResources().getDimensionPixelSize(
                R.dimen.mz_alert_vertical_positive_margin_top);
            positiveBtnParams.bottomMargin = context.getResources().getDimensionPixelSize(
                R.dimen.mz_alert_vertical_positive_margin_bottom);

            positiveButton.setLayoutParams(positiveBtnParams);

            neutralBtnParams =
                (LinearLayout.LayoutParams)neutralButton.getLayoutParams();
            neutralBtnParams.height = buttonHeight;
            neutralBtnParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            neutralButton.setLayoutParams(neutralBtnParams);

        } else {
            // A lone positive button is centered with no left margin and gets the two-button
            // positive padding on both sides.
            if (positiveButton.getVisibility() == View.VISIBLE && negativeButton.getVisibility() != View.VISIBLE && neutralButton.getVisibility() != View.VISIBLE) {

                positiveBtnParams = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();

                positiveBtnParams.gravity = Gravity.CENTER;
                positiveBtnParams.leftMargin = 0;

                positiveButton.setLayoutParams(positiveBtnParams);

                positiveButton.setPadding(context.getResources().getDimensionPixelSize(
                        R.dimen.mz_alert_dialog_twobutton_pos_padding),
                        0, context.getResources().getDimensionPixelSize(
                                R.dimen.mz_alert_dialog_twobutton_pos_padding), 0);
            } else if (positiveButton.getVisibility() != View.VISIBLE && negativeButton.getVisibility() == View.VISIBLE && neutralButton.getVisibility() != View.VISIBLE) {

                // A lone negative button is handled the same way as a lone positive one, using the
                // negative padding and no right margin.
                negativeBtnParams = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();

                negativeBtnParams.gravity = Gravity.CENTER;
                negativeBtnParams.rightMargin = 0;

                negativeButton.setLayoutParams(negativeBtnParams);

                negativeButton.setPadding(context.getResources().getDimensionPixelSize(
                        R.dimen.mz_alert_dialog_twobutton_neg_padding),
                        0, context.getResources().getDimensionPixelSize(
                                R.dimen.mz_alert_dialog_twobutton_neg_padding), 0);
            } else if (positiveButton.getVisibility() == View.VISIBLE && negativeButton.getVisibility() != View.VISIBLE && neutralButton.getVisibility() == View.VISIBLE) {

                // Positive plus neutral. For example, with language "en" and the label "Open
                // settings" (13 characters, over 9), both buttons get minPadding. For any language
                // other than "en" or "zh", the two-button paddings are always used. A lone neutral
                // button matches no branch in this chain and keeps the padding and params from the
                // layout.
                if ((positiveButton.getText().length() > enMaxButtonTextLength && language.equals("en")) ||
                        (positiveButton.getText().length() > zhMaxButtonTextLength && language.equals("zh")) ||
                        (neutralButton.getText().length() > enMaxButtonTextLength && language.equals("en")) ||
                        (neutralButton.getText().length() > zhMaxButtonTextLength && language.equals("zh"))) {

                    positiveButton.setPadding(minPadding, 0, minPadding, 0);
                    neutralButton.setPadding(minPadding, 0, minPadding, 0);
                } else {
                    positiveButton.setPadding(context.getResources().getDimensionPixelSize(
                            R.dimen.mz_alert_dialog_twobutton_pos_padding),
                            0, context.getResources().getDimensionPixelSize(
                                    R.dimen.mz_alert_dialog_twobutton_pos_padding), 0);
                    neutralButton.setPadding(context.getResources().getDimensionPixelSize(
                            R.dimen.mz_alert_dialog_twobutton_neg_padding),
                            0, context.getResources().getDimensionPixelSize(
                                    R.dimen.mz_alert_dialog_twobutton_neg_padding), 0);
                }
            } else if (positiveButton.getVisibility() != View.VISIBLE && negativeButton.getVisibility() == View.VISIBLE && neutralButton.getVisibility() == View.VISIBLE) {

                // Negative plus neutral follows the same length test. In the normal case, both
                // buttons use the two-button negative padding.
                if ((negativeButton.getText().length() > enMaxButtonTextLength && language.equals("en")) ||
                        (negativeButton.getText().length() > zhMaxButtonTextLength && language.equals("zh")) ||
                        (neutralButton.getText().length() > enMaxButtonTextLength && language.equals("en")) ||
                        (neutralButton.getText().length() > zhMaxButtonTextLength && language.equals("zh"))) {

                    negativeButton.setPadding(minPadding, 0, minPadding, 0);
                    neutralButton.setPadding(minPadding, 0, minPadding, 0);
                } else {
                    negativeButton.setPadding(context.getResources().getDimensionPixelSize(
                            R.dimen.mz_alert_dialog_twobutton_neg_padding),
                            0, context.getResources().getDimensionPixelSize(
                                    R.dimen.mz_alert_dialog_twobutton_neg_padding), 0);
                    neutralButton.setPadding(context.getResources().getDimensionPixelSize(
                            R.dimen.mz_alert_dialog_twobutton_neg_padding),
                            0, context.getResources().getDimensionPixelSize(
                                    R.dimen.mz_alert_dialog_twobutton_neg_padding), 0);
                }
            } else if (positiveButton.getVisibility() == View.VISIBLE && negativeButton.getVisibility() == View.VISIBLE && neutralButton.getVisibility() == View.VISIBLE) {

                // With all three buttons visible, fixed three-button paddings are used regardless
                // of label length.
                positiveButton.setPadding(context.getResources().getDimensionPixelSize(
                        R.dimen.mz_alert_dialog_threebutton_pos_padding),
                        0, context.getResources().getDimensionPixelSize(
                                R.dimen.mz_alert_dialog_threebutton_pos_padding), 0);
                negativeButton.setPadding(context.getResources().getDimensionPixelSize(
                        R.dimen.mz_alert_dialog_threebutton_neg_padding),
                        0, context.getResources().getDimensionPixelSize(
                                R.dimen.mz_alert_dialog_threebutton_neg_padding), 0);
                neutralButton.setPadding(context.getResources().getDimensionPixelSize(
                        R.dimen.mz_alert_dialog_threebutton_neg_padding),
                        0, context.getResources().getDimensionPixelSize(
                                R.dimen.mz_alert_dialog_threebutton_neg_padding), 0);
            } else if (positiveButton.getVisibility() == View.VISIBLE && negativeButton.getVisibility() == View.VISIBLE && neutralButton.getVisibility() != View.VISIBLE) {

                // Positive plus negative follows the same length test as the other two-button
                // pairs.
                if ((positiveButton.getText().length() > enMaxButtonTextLength && language.equals("en")) ||
                        (positiveButton.getText().length() > zhMaxButtonTextLength && language.equals("zh")) ||
                        (negativeButton.getText().length() > enMaxButtonTextLength && language.equals("en")) ||
                        (negativeButton.getText().length() > zhMaxButtonTextLength && language.equals("zh"))) {

                    positiveButton.setPadding(minPadding, 0, minPadding, 0);
                    negativeButton.setPadding(minPadding, 0, minPadding, 0);
                } else {
                    positiveButton.setPadding(context.getResources().getDimensionPixelSize(
                            R.dimen.mz_alert_dialog_twobutton_pos_padding),
                            0, context.getResources().getDimensionPixelSize(
                                    R.dimen.mz_alert_dialog_twobutton_pos_padding), 0);
                    negativeButton.setPadding(context.getResources().getDimensionPixelSize(
                            R.dimen.mz_alert_dialog_twobutton_neg_padding),
                            0, context.getResources().getDimensionPixelSize(
                                    R.dimen.mz_alert_dialog_twobutton_neg_padding), 0);
                }
            }

            // Texts too wide for one row: switch to the vertical button layout
            if(isButtonTextOverflowing()){
                // isButtonTextOverflowing reads the padding just set above, so the padding step
                // must come before this check. The horizontal bar is replaced by a freshly
                // inflated vertical layout appended to the panel. Its buttons are looked up again
                // and stored back in the fields, so the click listener and hotspot logic follow
                // the new views. The padding rules above are not applied to them.
                buttonPanel.removeView(buttonPanel.findViewById(R.id.buttonBarPanel));
                final LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
                final View buttonLayout = inflater.inflate(R.layout.mz_alert_dialog_button_vertical,
                    buttonPanel, false);

                positiveButton = buttonLayout.findViewById(android.R.id.button1);
                positiveButton.setOnClickListener(buttonClickListener);
                positiveButton.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                        setButtonBackgroundBounds(v, left, top, right, bottom));

                if (TextUtils.isEmpty(positiveButtonText)) {
                    positiveButton.setVisibility(View.GONE);
                } else {
                    positiveButton.setText(positiveButtonText);
                    positiveButton.setVisibility(View.VISIBLE);
                }

                negativeButton = buttonLayout.findViewById(android.R.id.button2);
                negativeButton.setOnClickListener(buttonClickListener);
                negativeButton.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                        setButtonBackgroundBounds(v, left, top, right, bottom));
                if (TextUtils.isEmpty(negativeButtonText)) {
                    negativeButton.setVisibility(View.GONE);
                } else {
                    negativeButton.setText(negativeButtonText);
                    negativeButton.setVisibility(View.VISIBLE);
                }

                neutralButton = buttonLayout.findViewById(android.R.id.button3);
                neutralButton.setOnClickListener(buttonClickListener);
                neutralButton.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                        setButtonBackgroundBounds(v, left, top, right, bottom));

                if (TextUtils.isEmpty(neutralButtonText)) {
                    neutralButton.setVisibility(View.GONE);
                } else {
                    neutralButton.setText(neutralButtonText);
                    neutralButton.setVisibility(View.VISIBLE);
                }
                buttonPanel.addView(buttonLayout);
            }
        }
        // Read at the end, so it reflects whether any button text was set, after any layout swap.
        buttonPanelVisible = buttonPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Centers a square hotspot of the configured diameter on the button's content area, offset by
     * the difference in padding. For example, width 300 with paddingLeft 40 and paddingRight 20
     * gives x = 160; with a 48 px diameter the radius is 24, so the horizontal bounds are 136 to
     * 184.
     */
    private void setButtonBackgroundBounds(View v, int left, int top, int right, int bottom) {
        Drawable background = v.getBackground();
        final int width = right - left;
        final int height = bottom - top;
        final int paddingH = v.getPaddingLeft() - v.getPaddingRight();
        final int paddingV = v.getPaddingTop() - v.getPaddingBottom();
        if (background != null) {
            final int x = (width + paddingH) / 2;
            final int y = (height + paddingV) / 2;
            final int radius = context.getResources().getDimensionPixelSize(R.dimen.mz_alert_dialog_button_diameter) / 2;
            DrawableCompat.setHotspotBounds(background, x - radius, y - radius, x + radius, y + radius);
        }
    }

    /**
     * The side layout is used only when the style defines one (a non-zero id) and layoutMode is 1.
     * In every other case alertDialogLayout is returned.
     */
    private int selectLayoutId() {
        if (buttonPanelSideLayout == 0) {
            return alertDialogLayout;
        }

        if (layoutMode == 1) {
            return buttonPanelSideLayout;
        }

        return alertDialogLayout;

    }

    /**
     * The custom content is set up first because a custom view may carry its own topPanel,
     * contentPanel or buttonPanel. These are searched for inside customPanel only after the view
     * is added, and they replace the defaults through resolvePanel. The message, buttons and title
     * steps then run in an order where each reads the flags of the ones before it.
     */
    private void setupViews() {
        final View parentPanel = window.findViewById(R.id.parentPanel);
        final View defaultTopPanel = parentPanel.findViewById(R.id.topPanel);
        final View defaultContentPanel = parentPanel.findViewById(R.id.contentPanel);
        final View defaultButtonPanel = parentPanel.findViewById(R.id.buttonPanel);


        final ViewGroup customPanel = parentPanel.findViewById(R.id.customPanel);
        setupCustomContent(customPanel);


        final View customTopPanel = customPanel.findViewById(R.id.topPanel);
        final View customContentPanel = customPanel.findViewById(R.id.contentPanel);
        final View customButtonPanel = customPanel.findViewById(R.id.buttonPanel);


        final ViewGroup topPanel = resolvePanel(customTopPanel, defaultTopPanel);
        final ViewGroup contentPanel = resolvePanel(customContentPanel, defaultContentPanel);
        final ViewGroup buttonPanel = resolvePanel(customButtonPanel, defaultButtonPanel);


        setupMessage(contentPanel);


        setupButtons(buttonPanel);


        setupTitle(topPanel);


        // These checks are made after all setup steps, so they see the final visibility of each
        // panel.
        final boolean hasCustomPane = customPanel != null && customPanel.getVisibility() != View.GONE;
        final boolean hasTopPane = topPanel != null && topPanel.getVisibility() != View.GONE;
        final boolean hasButtonPane = buttonPanel != null
                && buttonPanel.getVisibility() != View.GONE;


        if (!hasButtonPane && contentPanel != null) {
            // Without buttons, the spacer view (if the layout has one) is shown at the bottom of
            // the content.
            final View spacer = contentPanel.findViewById(R.id.textSpacerNoButtons);
            if (spacer != null) {
                spacer.setVisibility(View.VISIBLE);
            }
        }

        if (hasTopPane) {
            if (scrollView != null) {
                scrollView.setClipToPadding(true);
            }
        }



        // Scroll indicators are skipped whenever the custom panel is visible.
        if (!hasCustomPane) {
            View content = listView != null ? listView : scrollView;
            if (content != null) {
                final int indicators = (hasTopPane ? ViewCompat.SCROLL_INDICATOR_TOP : 0)
                        | (hasButtonPane ? ViewCompat.SCROLL_INDICATOR_BOTTOM : 0);
                // The scrolling content is either the list or the scroll view. Top is requested
                // only when a title pane shows, bottom only when buttons show. The mask argument
                // lets the API 23 call set both indicator bits.
                setupScrollIndicators(contentPanel, content, indicators,
                        ViewCompat.SCROLL_INDICATOR_TOP | ViewCompat.SCROLL_INDICATOR_BOTTOM);
            }
        }

        if (listView != null && adapter != null) {
            // The adapter is attached only now, after the list is in the hierarchy. A checkedItem
            // above -1 is both checked and scrolled into view. Checking has effect only when
            // createListView has set a single or multiple choice mode.
            listView.setAdapter(adapter);
            if (checkedItem > -1) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
        }
    }

    /**
     * Sums the title's single-line text width, the title and template padding and margins, and the
     * icon width, then compares the total with the dialog width dimension, or with the full screen
     * width when shown at the bottom. For example, 500 px of text plus 48 padding plus 64 margins
     * is 612, which fits in 936. An empty title totals 0 and always fits. setupTitle calls this
     * before its icon step, so the icon counts only if the icon view is already visible at that
     * point.
     */
    private boolean isTitleFitting() {
        int titleFitWidth = 0;
        int availableWidth;

        if (showAtBottom) {
            availableWidth = context.getResources().getDisplayMetrics().widthPixels;
        } else {
            availableWidth = context.getResources().getDimensionPixelSize(R.dimen.mz_alert_dialog_width);
        }

        int totalPadding = 0;
        int totalMargins = 0;
        int imageWidth = 0;

        if (!TextUtils.isEmpty(title)) {
            final View titleTemplateView = window.findViewById(R.id.title_template);
            LinearLayout.LayoutParams templateParams = (LinearLayout.LayoutParams)titleTemplateView.getLayoutParams();
            totalMargins += templateParams.leftMargin + templateParams.rightMargin;

            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams)titleView.getLayoutParams();
            totalMargins += titleParams.leftMargin + titleParams.rightMargin;

            totalPadding += titleView.getPaddingLeft() + titleView.getPaddingRight();
            totalPadding += titleTemplateView.getPaddingLeft() + titleTemplateView.getPaddingRight();

            titleFitWidth = measureTextWidth(titleView, title.toString());

            if ((iconId != 0 || icon != null) && iconView != null && iconView.getVisibility() == View.VISIBLE) {
                imageWidth += context.getResources().getDimensionPixelSize(R.dimen.mz_alert_dialog_title_icon_width);
                imageWidth += iconView.getPaddingLeft() + iconView.getPaddingRight();
                LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams)iconView.getLayoutParams();
                imageWidth += imageParams.leftMargin + imageParams.rightMargin;
            }
        }

        return titleFitWidth + totalPadding + totalMargins + imageWidth
                <= availableWidth;
    }

    /**
     * Converts 308 dp to pixels and compares it with the summed label widths of the buttons that
     * have text, minus their summed side padding. Only two or more buttons can overflow. For
     * example, at density 2 the bar is 616 px; labels of 260 and 250 px with 160 px of total
     * padding give 510 > 456, so the result is true.
     */
    private boolean isButtonTextOverflowing() {
        int buttonBarWidth = dpToPx(308);
        float buttonTextWidth = 0;
        float buttonTextPaddings = 0;
        int buttonCount = 0;

        if (!TextUtils.isEmpty(positiveButtonText)) {
            buttonTextWidth += measureTextWidth(positiveButton, positiveButtonText.toString());
            buttonTextPaddings += positiveButton.getPaddingLeft() + positiveButton.getPaddingRight();
            buttonCount++;
        }

        if (!TextUtils.isEmpty(negativeButtonText)){
            buttonTextWidth += measureTextWidth(negativeButton, negativeButtonText.toString());
            buttonTextPaddings += negativeButton.getPaddingLeft() + negativeButton.getPaddingRight();
            buttonCount++;
        }

        if(!TextUtils.isEmpty(neutralButtonText)){
            buttonTextWidth += measureTextWidth(neutralButton, neutralButtonText.toString());
            buttonTextPaddings += neutralButton.getPaddingLeft() + neutralButton.getPaddingRight();
            buttonCount++;
        }

        if(buttonCount > 1 && buttonTextWidth > buttonBarWidth - buttonTextPaddings){
            return true;
        }

        return false;
    }

    /**
     * Applies the view's TransformationMethod first, so text shown in a changed form, such as in
     * capitals, is measured as drawn. The float width is truncated to an int.
     */
    public int measureTextWidth(TextView textView, String text) {
        String transformedText = text;
        TransformationMethod tm = textView.getTransformationMethod();
        if (tm != null) {
            transformedText = tm.getTransformation(text, textView).toString();
        }
        return (int) textView.getPaint().measureText(transformedText);
    }

    public void installContent() {
        // The layout must be set before setupViews, because every view lookup goes through the
        // window's content.
        int layoutId = selectLayoutId();
        dialog.setContentView(layoutId);
        setupViews();
    }

    /**
     * Clears any custom view and its spacing so setupCustomContent inflates this layout instead.
     */
    public void setViewLayoutResId(int viewLayoutResId) {
        customView = null;
        customLayoutId = viewLayoutResId;
        viewSpacingSpecified = false;
    }

    public void setButton(int whichButton, CharSequence text,
                          DialogInterface.OnClickListener listener, Message msg) {
        // Without an explicit Message, a listener is wrapped in a message on the shared handler,
        // with what set to the button constant and obj set to the listener. ButtonHandler unpacks
        // it in that form. With both null, the button shows its text and a click only dismisses
        // the dialog.
        if (msg == null && listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveButtonText = text;
                positiveButtonMessage = msg;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeButtonText = text;
                negativeButtonMessage = msg;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                neutralButtonText = text;
                neutralButtonMessage = msg;
                break;
            default:
                // Only the three DialogInterface button constants are accepted; any other value
                // throws here.
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Clears iconId so the drawable is used. Once setupTitle has found the icon view, the change
     * applies immediately and a null icon hides the view.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
        iconId = 0;

        if (iconView != null) {
            if (icon != null) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(icon);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores a view plus padding that setupCustomContent applies to the custom frame. It clears
     * customLayoutId so the view wins.
     */
    public void setViewWithSpacing(View view, int viewSpacingLeft, int viewSpacingTop,
                                   int viewSpacingRight, int viewSpacingBottom) {
        customView = view;
        customLayoutId = 0;
        viewSpacingSpecified = true;
        viewPaddingLeft = viewSpacingLeft;
        viewPaddingTop = viewSpacingTop;
        viewPaddingRight = viewSpacingRight;
        viewPaddingBottom = viewSpacingBottom;
    }

    /**
     * Before setup, the title is stored for setupTitle to use. Afterwards it updates the live
     * title view, which exists only if the title was non-empty when the dialog was set up.
     */
    public void setTitle(CharSequence title) {
        this.title = title;

        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passes the key event to the scroll view, returning true when it handled the event.
        // Before setupMessage runs, the result is false.
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    /**
     * Returns early when the layout has no mask view. The height cap is maxHeight when positive,
     * otherwise the max-height dimension, plus the root's vertical padding; for example, 1200 + 24
     * + 24 = 1248. The minimum height applies only when buttons are shown together with some other
     * visible panel.
     */
    public void applyLayoutSizing(){
        WindowManager.LayoutParams lp = window.getAttributes();
        if(window.findViewById(R.id.mask) == null) {
            return;
        }
        LimitedWHLinearLayout rootLayout = window.findViewById(R.id.parentPanel);
        int parentPaddingTop = rootLayout.getPaddingTop();
        int parentPaddingBottom = rootLayout.getPaddingBottom();
        int maxContentHeight = (maxHeight > 0 ?
                maxHeight : context.getResources().getDimensionPixelSize(R.dimen.mz_alert_dialog_max_height))
                + parentPaddingTop + parentPaddingBottom;
        rootLayout.setMaxHeight(maxContentHeight);
        int minContentHeightWithButton = context.getResources().getDimensionPixelSize(R.dimen.mz_alert_dialog_with_button_min_height)
                + parentPaddingBottom + parentPaddingTop;

        if (buttonPanelVisible && (messageVisible || customPanelVisible || titleVisible)) {
            rootLayout.setMinimumHeight(minContentHeightWithButton);
        }
        // A message without a title, when not shown at the bottom, is restyled. A list gets no top
        // margin. A text message gets a top margin and is set to 16sp sans-serif-medium with its
        // own text color.
        if(messageVisible && TextUtils.isEmpty(title)){
            if(!showAtBottom) {
                FrameLayout contentPanel = window.findViewById(R.id.contentPanel);
                LinearLayout.LayoutParams param =
                        (LinearLayout.LayoutParams)contentPanel.getLayoutParams();
                if (listView != null) {
                    param.topMargin = 0;
                }else if (messageView != null && context !=null) {
                    param.topMargin = context.getResources().getDimensionPixelSize(
                        R.dimen.mz_alert_without_title_message_margin_top);

                    messageView.setTextSize(16);
                    Typeface tf = Typeface.create("sans-serif-medium",
                        Typeface.NORMAL);
                    messageView.setTypeface(tf);
                    messageView.setTextColor(context.getResources().getColor(
                        R.color.mz_appcompat_alert_without_title_message_textcolor));

                }
            }
        }
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams)rootLayout.getLayoutParams();

        // Bottom mode sets the window gravity to BOTTOM. Otherwise, in portrait only, the width
        // becomes 0.867 of the screen width; for example, 1080 px gives 936 px. In landscape the
        // width is left as it was.
        if(showAtBottom){
            lp.gravity = Gravity.BOTTOM;
        }else {
            if (context.getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT) {
                lp.width = (int) (ScreenUtils.getScreenSize(context).x * 0.867);
            }
        }
        decorHelper.apply();
    }

    /**
     * Mirrors setIcon: it clears the drawable, and a resource id of 0 hides the live icon view.
     */
    public void setIconResId(int resId) {
        icon = null;
        iconId = resId;

        if (iconView != null) {
            if (resId != 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(iconId);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    public void setCustomTitle(View customTitleView) {
        // Only stored here, and read once by setupTitle, so it must be set before installContent.
        this.customTitleView = customTitleView;
    }

    public void setMessage(CharSequence message) {
        // Before setup, the text is stored for setupMessage. Afterwards it updates the live
        // message view. A null message set at that point does not hide the view.
        this.message = message;

        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    /**
     * Resolves a theme attribute, following references, to a resource id. If the attribute cannot
     * be resolved, the new TypedValue keeps its default resourceId of 0.
     */
    public int resolveAttrResId(int attrId) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(attrId, outValue, true);

        return outValue.resourceId;
    }

    /**
     * Set by enableTitleMargins and read by setupTitle when styling and positioning the title
     * above a list.
     */
    private boolean hasCustomTitleMargins = false;
    public void enableTitleMargins() {
        hasCustomTitleMargins = true;
    }

    /**
     * Stores the view without spacing and clears customLayoutId so the view is used instead of a
     * layout.
     */
    public void setCustomView(View view) {
        customView = view;
        customLayoutId = 0;
        viewSpacingSpecified = false;
    }

    public void resetButtonPanel(){
        LinearLayout buttonPanel = window.findViewById(R.id.buttonPanel);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)buttonPanel.getLayoutParams();
    }

    /**
     * Holds the dialog weakly so that queued click messages do not keep it alive. The button
     * constants used as what values are negative, so they cannot collide with MSG_DISMISS_DIALOG.
     * If the dialog has been collected, the click listener receives null.
     */
    private static class ButtonHandler extends Handler {
        private static final int MSG_DISMISS_DIALOG = 1;

        private WeakReference<DialogInterface> dialogRef;

        public ButtonHandler(DialogInterface dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
                    break;
                case MSG_DISMISS_DIALOG:
                    ((DialogInterface) msg.obj).dismiss();
            }
        }
    }

    /**
     * Caches a row's text view in its tag so recycled rows skip the findViewById call.
     */
    public static class ViewHolder {
        public TextView textView;
    }

    /**
     * Rows get per-position colors first, otherwise one shared color, otherwise the layout's own
     * text color. A colors array must have at least as many entries as items.
     */
    private static class ColorArrayAdapter extends ArrayAdapter {
        Context context;
        CharSequence[] items;
        private int textViewId;
        private int layoutRes;
        ColorStateList color;
        ColorStateList[] colors;

        public ColorArrayAdapter(Context ctx, int layoutRes, int textViewId, CharSequence[] items){
            super(ctx, layoutRes, textViewId, items);
            context = ctx;
            this.layoutRes = layoutRes;
            this.textViewId = textViewId;
            this.items = items;
        }

        public ColorArrayAdapter(Context ctx, int layoutRes, int textViewId, CharSequence[] items, ColorStateList color){
            super(ctx, layoutRes, textViewId, items);
            context = ctx;
            this.layoutRes = layoutRes;
            this.textViewId = textViewId;
            this.items = items;
            this.color = color;
        }

        public ColorArrayAdapter(Context ctx, int layoutRes, int textViewId, CharSequence[] items, ColorStateList[] colors){
            super(ctx, layoutRes, textViewId, items);
            context = ctx;
            this.layoutRes = layoutRes;
            this.textViewId = textViewId;
            this.items = items;
            this.colors = colors;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){

            ViewHolder viewHolder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A row is inflated only when there is no view to recycle. A recycled row reuses
                // the holder stored in its tag.
                convertView = inflater.inflate(layoutRes, null);
                viewHolder = new ViewHolder();
                viewHolder.textView = convertView.findViewById(textViewId);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.textView.setText(items[position]);

            if(colors != null){
                viewHolder.textView.setTextColor(colors[position]);
            }
            else if (color != null) {
                viewHolder.textView.setTextColor(color);
            }

            return convertView;
        }
    }

    /**
     * Array adapter whose item ids are simply positions, declared as stable.
     */
    private static class CharSequenceArrayAdapter extends ArrayAdapter<CharSequence> {
        public CharSequenceArrayAdapter(Context context, int resource,
                                        int textViewResourceId, CharSequence[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }

    /**
     * Public fields are filled in by the caller, and apply then copies the set ones into a
     * controller. cancelable starts true, and checkedItem starts at -1, meaning no item is
     * pre-checked.
     */
    public static class Builder {
        public int iconId = 0;
        public int iconAttrId = 0;
        public boolean[] checkedItems;
        public boolean viewSpacingSpecified = false;
        public int layoutResId;
        public int checkedItem = -1;
        public View view;
        public final LayoutInflater inflater;
        public CharSequence title;
        public CharSequence message;
        public CharSequence[] items;
        public Cursor cursor;
        public String labelColumn;
        public String valueColumn;
        public boolean cancelable;
        public Drawable icon;
        public View customTitleView;
        public ListAdapter adapter;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CharSequence neutralButtonText;
        public DialogInterface.OnClickListener neutralButtonListener;
        public ColorStateList itemColor;
        public ColorStateList[] itemColors;

        public boolean isMultiChoice;
        public boolean isSingleChoice;
        public boolean showCentreItems;

        public AdapterView.OnItemSelectedListener itemSelectedListener;

        public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
        public OnListReadyListener listReadyListener;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;
        public DialogInterface.OnClickListener itemsListener;
        public DialogInterface.OnKeyListener keyListener;
        public boolean showTitle = true;

        public int viewSpacingLeft;
        public int viewSpacingTop;
        public int viewSpacingRight;
        public int viewSpacingBottom;
        public final Context context;

        public Builder(Context context) {
            this.context = context;
            cancelable = true;
            inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * A custom title view is installed in place of the title and icons, which are then
         * skipped. An icon attribute is applied after iconId, so it wins. Buttons are added only
         * when their text is non-null.
         */
        public void apply(AlertController dialog) {
            if (customTitleView != null) {
                dialog.setCustomTitle(customTitleView);
            } else {
                if (title != null) {
                    dialog.setTitle(title);
                }

                if (icon != null) {
                    dialog.setIcon(icon);
                }

                if (iconId != 0) {
                    dialog.setIconResId(iconId);
                }

                if (iconAttrId != 0) {
                    dialog.setIconResId(dialog.resolveAttrResId(iconAttrId));
                }
            }

            if (message != null) {
                dialog.setMessage(message);
            }

            if (positiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText,
                    positiveButtonListener, null);
            }

            if (negativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText,
                    negativeButtonListener, null);
            }

            if (neutralButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText,
                    neutralButtonListener, null);
            }

            // Any of items, cursor or adapter triggers a list, which also switches on the title
            // margins used for lists.
            if (items != null || cursor != null || adapter != null) {
                createListView(dialog);
                dialog.enableTitleMargins();
            }

            // A view takes precedence over layoutResId, and spacing is passed only when
            // viewSpacingSpecified is true.
            if (this.view != null) {
                if (viewSpacingSpecified) {
                    dialog.setViewWithSpacing(this.view,
                        viewSpacingLeft, viewSpacingTop, viewSpacingRight,
                        viewSpacingBottom);
                } else {
                    dialog.setCustomView(this.view);
                }
            } else if (layoutResId != 0) {
                dialog.setViewLayoutResId(layoutResId);
            }
        }

        /**
         * Picks the adapter. Multi-choice uses the items, or a cursor adapter, and ignores any
         * supplied adapter. Centered rows and plain or single-choice rows each prefer the cursor,
         * then the supplied adapter, then the items. The result, checkedItem and the list are
         * stored on the controller, and setupViews attaches them later.
         */
        private void createListView(final AlertController dialog) {
            final ListView listView = (ListView) inflater
                    .inflate(dialog.listLayout, null);
            final ListAdapter adapter;
            if (isMultiChoice) {
                if (cursor == null) {
                    adapter = new ArrayAdapter<CharSequence>(context,
                            dialog.multiChoiceItemLayout,
                            android.R.id.text1, items) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            // Each bind only sets checked for positions marked true in
                            // checkedItems and never unchecks a row.
                            if (checkedItems != null) {
                                boolean isItemChecked = checkedItems[position];
                                if (isItemChecked) {
                                    listView.setItemChecked(position, true);
                                }
                            }
                            return view;
                        }
                    };
                } else {
                    adapter = new CursorAdapter(context, cursor, false) {
                        private final int labelColumnIndex;
                        private final int valueColumnIndex;

                        {
                            // Column indexes are resolved once, when the adapter is built.
                            // getColumnIndexOrThrow throws IllegalArgumentException if labelColumn
                            // or valueColumn is missing from the cursor.
                            final Cursor cursor = getCursor();
                            labelColumnIndex = cursor.getColumnIndexOrThrow(labelColumn);
                            valueColumnIndex = cursor.getColumnIndexOrThrow(valueColumn);
                        }

                        @Override
                        public void bindView(View view, Context context, Cursor cursor) {
                            ((CheckedTextView) view.findViewById(android.R.id.text1))
                                    .setText(cursor.getString(labelColumnIndex));
                            // A row is checked exactly when its value column holds the integer 1.
                            listView.setItemChecked(cursor.getPosition(),
                                    cursor.getInt(valueColumnIndex) == 1);
                        }

                        @Override
                        public View newView(Context context, Cursor cursor, ViewGroup parent) {
                            return inflater.inflate(dialog.multiChoiceItemLayout,
                                    parent, false);
                        }
                    };
                }
            } else {
                if (showCentreItems) {
                    if (cursor != null) {
                        adapter = new SimpleCursorAdapter(context, dialog.listItemShowCentreLayout,
                                cursor, new String[]{labelColumn}, new int[]{android.R.id.text1});
                    } else {
                        if (this.adapter == null) {
                            if (itemColors != null) {
                                adapter = new ColorArrayAdapter(context, dialog.listItemShowCentreLayout,
                                        android.R.id.text1, items, itemColors);
                            } else {
                                if (itemColor != null) {
                                    adapter = new ColorArrayAdapter(context, dialog.listItemShowCentreLayout,
                                            android.R.id.text1, items, itemColor);
                                } else {
                                    adapter = new ColorArrayAdapter(context, dialog.listItemShowCentreLayout,
                                            android.R.id.text1, items);
                                }
                            }
                        } else {
                            adapter = this.adapter;
                        }
                    }
                } else {
                    final int layout = isSingleChoice ? dialog.singleChoiceItemLayout
                            : dialog.listItemLayout;
                    if (cursor != null) {
                        adapter = new SimpleCursorAdapter(context, layout, cursor,
                                new String[]{labelColumn}, new int[]{android.R.id.text1});
                    } else {
                        if (this.adapter == null) {
                            adapter = new CharSequenceArrayAdapter(context, layout,
                                    android.R.id.text1, items);
                        } else {
                            adapter = this.adapter;
                        }
                    }
                }
            }

            if (listReadyListener != null) {
                // Called before setupViews attaches the adapter, so the callback sees a ListView
                // with no adapter yet.
                listReadyListener.onListReady(listView);
            }

            // Stored on the controller, which attaches the adapter and checks checkedItem only
            // during setupViews.
            dialog.adapter = adapter;
            dialog.checkedItem = checkedItem;

            // An items listener takes precedence over a multi-choice listener. A plain list
            // dismisses on every click, while a single-choice list stays open.
            if (itemsListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
                        itemsListener.onClick(dialog.dialog, position);
                        if (!isSingleChoice) {
                            dialog.dialog.dismiss();
                        }
                    }
                });
            } else if (multiChoiceListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
                        // In multiple-choice mode the list has already toggled the row before this
                        // callback runs, so checkedItems is updated to mirror the row's new state.
                        if (checkedItems != null) {
                            checkedItems[position] = listView.isItemChecked(position);
                        }
                        multiChoiceListener.onClick(dialog.dialog, position,
                                listView.isItemChecked(position));
                    }
                });
            }
            if(itemSelectedListener != null) {
                listView.setOnItemSelectedListener(itemSelectedListener);
            }
            // The choice mode is set here. Without it, the setItemChecked calls above and in
            // setupViews have no visible effect.
            if (isSingleChoice) {
                listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            } else if (isMultiChoice) {
                listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            }

            // setupMessage swaps this list into the scroll view's slot, and setupViews attaches
            // its adapter.
            dialog.listView = listView;
        }

        /**
         * Callback that receives the inflated ListView during createListView, before its adapter
         * is attached.
         */
        public interface OnListReadyListener {
            void onListReady(ListView listView);
        }
    }
}
