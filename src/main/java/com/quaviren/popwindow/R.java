package com.quaviren.popwindow;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int fade_in = 2130771996;
        public static int fade_out = 2130771997;
        public static int pop_action_sheet_enter = 2130772002;
        public static int pop_action_sheet_exit = 2130772003;
        public static int pop_alert_enter = 2130772004;
        public static int pop_alert_exit = 2130772005;
        public static int pop_alpha_enter = 2130772006;
        public static int pop_alpha_exit = 2130772007;

        private anim() {
        }
    }

    public static final class color {
        public static int colorAccent = 2131034159;
        public static int colorPrimary = 2131034160;
        public static int colorPrimaryDark = 2131034161;
        public static int pop_action_sheet_message = 2131034678;
        public static int pop_action_sheet_title = 2131034679;
        public static int pop_bg_content = 2131034680;
        public static int pop_bg_translucent = 2131034681;
        public static int pop_bg_translucent_half = 2131034682;
        public static int pop_item_bg_pressed = 2131034683;
        public static int pop_item_text_normal_color = 2131034684;
        public static int pop_item_text_warning_color = 2131034685;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131099730;
        public static int activity_vertical_margin = 2131099731;
        public static int pop_action_sheet_text_size_message = 2131100219;
        public static int pop_action_sheet_text_size_title = 2131100220;
        public static int pop_item_padding = 2131100221;
        public static int pop_item_text_size = 2131100222;
        public static int pop_line_height = 2131100223;
        public static int pop_radius = 2131100224;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int pop_selector_bottom = 2131165344;
        public static int pop_selector_cancel = 2131165345;
        public static int pop_selector_cancel_square = 2131165346;
        public static int pop_selector_center = 2131165347;
        public static int pop_selector_top = 2131165348;
        public static int pop_shape_bg = 2131165349;

        private drawable() {
        }
    }

    public static final class id {
        public static int layout_bottom = 2131230969;
        public static int layout_center = 2131230970;
        public static int layout_contain = 2131230971;
        public static int layout_root = 2131230972;
        public static int layout_top = 2131230973;
        public static int popAlertView = 2131231088;
        public static int popDownView = 2131231089;
        public static int popUpView = 2131231090;

        private id() {
        }
    }

    public static final class integer {
        public static int pop_animation_duration = 2131296300;

        private integer() {
        }
    }

    public static final class layout {
        public static int pop_alert_dialog = 2131427442;
        public static int pop_down_window = 2131427443;
        public static int pop_up_window = 2131427444;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2131689503;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131755017;
        public static int PopDownWindow = 2131755327;
        public static int PopWindowAnimation = 2131755328;
        public static int PopWindowStyle = 2131755329;

        private style() {
        }
    }
}
