package flyme.support.v7.res;

/**
 * The resource names that AlertController uses, grouped by kind. Each one is the id that aapt
 * gives the resource of the same name in the library's R.
 */
public final class R {
    private R() {
    }

    public static final class AlertDialogStyleable {
        public static final int[] AlertDialog = flyme.support.v7.R.styleable.AlertDialog;
        public static final int AlertDialog_android_layout =
            flyme.support.v7.R.styleable.AlertDialog_android_layout;
        public static final int AlertDialog_buttonPanelSideLayout =
            flyme.support.v7.R.styleable.AlertDialog_buttonPanelSideLayout;
        public static final int AlertDialog_listLayout =
            flyme.support.v7.R.styleable.AlertDialog_listLayout;
        public static final int AlertDialog_multiChoiceItemLayout =
            flyme.support.v7.R.styleable.AlertDialog_multiChoiceItemLayout;
        public static final int AlertDialog_singleChoiceItemLayout =
            flyme.support.v7.R.styleable.AlertDialog_singleChoiceItemLayout;
        public static final int AlertDialog_listItemLayout =
            flyme.support.v7.R.styleable.AlertDialog_listItemLayout;
        public static final int AlertDialog_listItem_showCentreLayout =
            flyme.support.v7.R.styleable.AlertDialog_listItem_showCentreLayout;
        public static final int AlertDialog_mzShowAtBottom =
            flyme.support.v7.R.styleable.AlertDialog_mzShowAtBottom;
        public static final int AlertDialog_mzButtonBarOrientation =
            flyme.support.v7.R.styleable.AlertDialog_mzButtonBarOrientation;
    }

    public static final class AttrRes {
        public static final int alertDialogStyle = flyme.support.v7.R.attr.alertDialogStyle;
    }

    public static final class ColorRes {
        public static final int mz_appcompat_alert_without_title_message_textcolor =
            flyme.support.v7.R.color.mz_appcompat_alert_without_title_message_textcolor;
    }

    public static final class DimenRes {
        public static final int mz_alert_dialog_btn_min_padding =
            flyme.support.v7.R.dimen.mz_alert_dialog_btn_min_padding;
        public static final int mz_alert_dialog_btn_vertical_height =
            flyme.support.v7.R.dimen.mz_alert_dialog_btn_vertical_height;
        public static final int mz_alert_dialog_button_diameter =
            flyme.support.v7.R.dimen.mz_alert_dialog_button_diameter;
        public static final int mz_alert_dialog_list_margin_start =
            flyme.support.v7.R.dimen.mz_alert_dialog_list_margin_start;
        public static final int mz_alert_dialog_list_margin_top =
            flyme.support.v7.R.dimen.mz_alert_dialog_list_margin_top;
        public static final int mz_alert_dialog_list_margin_end =
            flyme.support.v7.R.dimen.mz_alert_dialog_list_margin_end;
        public static final int mz_alert_dialog_max_height =
            flyme.support.v7.R.dimen.mz_alert_dialog_max_height;
        public static final int mz_alert_dialog_no_button_min_height =
            flyme.support.v7.R.dimen.mz_alert_dialog_no_button_min_height;
        public static final int mz_alert_dialog_with_button_min_height =
            flyme.support.v7.R.dimen.mz_alert_dialog_with_button_min_height;
        public static final int mz_alert_dialog_threebutton_neg_padding =
            flyme.support.v7.R.dimen.mz_alert_dialog_threebutton_neg_padding;
        public static final int mz_alert_dialog_threebutton_pos_padding =
            flyme.support.v7.R.dimen.mz_alert_dialog_threebutton_pos_padding;
        public static final int mz_alert_dialog_twobutton_neg_padding =
            flyme.support.v7.R.dimen.mz_alert_dialog_twobutton_neg_padding;
        public static final int mz_alert_dialog_twobutton_pos_padding =
            flyme.support.v7.R.dimen.mz_alert_dialog_twobutton_pos_padding;
        public static final int mz_alert_dialog_title_icon_width =
            flyme.support.v7.R.dimen.mz_alert_dialog_title_icon_width;
        public static final int mz_alert_dialog_width =
            flyme.support.v7.R.dimen.mz_alert_dialog_width;
        public static final int mz_alert_vertical_negative_margin_top =
            flyme.support.v7.R.dimen.mz_alert_vertical_negative_margin_top;
        public static final int mz_alert_vertical_negative_margin_bottom =
            flyme.support.v7.R.dimen.mz_alert_vertical_negative_margin_bottom;
        public static final int mz_alert_vertical_positive_margin_top =
            flyme.support.v7.R.dimen.mz_alert_vertical_positive_margin_top;
        public static final int mz_alert_vertical_positive_margin_bottom =
            flyme.support.v7.R.dimen.mz_alert_vertical_positive_margin_bottom;
        public static final int mz_alert_without_title_message_margin_top =
            flyme.support.v7.R.dimen.mz_alert_without_title_message_margin_top;
    }

    public static final class IdRes {
        public static final int alertTitle = flyme.support.v7.R.id.alertTitle;
        public static final int buttonBarPanel = flyme.support.v7.R.id.buttonBarPanel;
        public static final int buttonPanel = flyme.support.v7.R.id.buttonPanel;
        public static final int contentPanel = flyme.support.v7.R.id.contentPanel;
        public static final int custom = flyme.support.v7.R.id.custom;
        public static final int customPanel = flyme.support.v7.R.id.customPanel;
        public static final int mask = flyme.support.v7.R.id.mask;
        public static final int parentPanel = flyme.support.v7.R.id.parentPanel;
        public static final int scrollIndicatorDown = flyme.support.v7.R.id.scrollIndicatorDown;
        public static final int scrollIndicatorUp = flyme.support.v7.R.id.scrollIndicatorUp;
        public static final int scrollView = flyme.support.v7.R.id.scrollView;
        public static final int textSpacerNoButtons = flyme.support.v7.R.id.textSpacerNoButtons;
        public static final int title_template = flyme.support.v7.R.id.title_template;
        public static final int topPanel = flyme.support.v7.R.id.topPanel;
    }

    public static final class LayoutRes {
        public static final int mz_alert_dialog_button_vertical =
            flyme.support.v7.R.layout.mz_alert_dialog_button_vertical;
    }
}
