package com.seldaria.keepwarm;

public final class R {
    private R() {}

    public static final class anim {
        public static int pophidden_anim = 2130772008;
        public static int popshow_anim = 2130772009;

        private anim() {}
    }

    public static final class attr {
        public static int buttonChecked = 2130903163;
        public static int buttonText = 2130903170;
        public static int centerIconSrc = 2130903191;
        public static int centerIconVisiable = 2130903192;
        public static int icon = 2130903526;
        public static int itemChecked = 2130903556;
        public static int itemName = 2130903565;
        public static int leftImageButtonSrc = 2130903666;
        public static int leftImageButtonVisiable = 2130903667;
        public static int optionChecked = 2130903801;
        public static int optionName = 2130903802;
        public static int optionNameBold = 2130903803;
        public static int rightImageButton1Src = 2130903867;
        public static int rightImageButton1Visiable = 2130903868;
        public static int rightImageButton2Src = 2130903869;
        public static int rightImageButton2Visiable = 2130903870;
        public static int rightTextButtonTitle = 2130903871;
        public static int rightTextButtonTitleColor = 2130903872;
        public static int rightTextButtonVisiable = 2130903873;
        public static int title = 2130904081;
        public static int titleCn = 2130904083;
        public static int titleEn = 2130904085;
        public static int titleVisiable = 2130904097;

        private attr() {}
    }

    public static final class color {
        public static int black = 2131034145;
        public static int white = 2131034712;

        private color() {}
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131099730;
        public static int activity_vertical_margin = 2131099731;
        public static int app_bar_height = 2131099732;
        public static int card_action_layout_margin = 2131099734;
        public static int card_text_horizontal_padding = 2131099735;
        public static int card_text_subtext_bottom_padding = 2131099736;
        public static int card_text_subtext_top_padding = 2131099737;
        public static int card_text_subtitle_top_padding = 2131099738;
        public static int card_text_title_top_padding = 2131099739;

        private dimen() {}
    }

    public static final class drawable {
        public static int corner_permission_style = 2131165280;
        public static int corner_style1 = 2131165281;
        public static int corner_style2 = 2131165282;
        public static int corner_style3 = 2131165283;
        public static int corner_style4 = 2131165284;
        public static int edit_background = 2131165290;
        public static int ic_launcher_background = 2131165293;
        public static int ic_launcher_foreground = 2131165294;
        public static int ic_launcher_img = 2131165295;
        public static int switch_selector = 2131165350;

        private drawable() {}
    }

    public static final class id {
        public static int actionBarView = 2131230768;
        public static int activity_simple_java_example = 2131230791;
        public static int btnAddDev = 2131230820;
        public static int btnAgree = 2131230821;
        public static int btnDelCancel = 2131230822;
        public static int btnDelDev = 2131230823;
        public static int btnDisAgree = 2131230824;
        public static int btnItem = 2131230825;
        public static int btnPrivacy = 2131230826;
        public static int centerIcon = 2131230833;
        public static int chkQuickHeating = 2131230846;
        public static int editDevName = 2131230903;
        public static int gvDevices2 = 2131230934;
        public static int imageDetail = 2131230947;
        public static int imageHeartIcon = 2131230948;
        public static int imgAddDev = 2131230949;
        public static int imgBatteryLevel = 2131230950;
        public static int imgDevIcon = 2131230951;
        public static int imgPowerIcon = 2131230952;
        public static int layoutPermission = 2131230968;
        public static int leftImageButton = 2131230975;
        public static int liBackground = 2131230978;
        public static int liChangeDevName = 2131230979;
        public static int liDevType = 2131230980;
        public static int liMain = 2131230981;
        public static int liNoDevice = 2131230982;
        public static int liPower = 2131230983;
        public static int liSelectTempUnit = 2131230984;
        public static int liSetCountDown = 2131230985;
        public static int liSetTemperature = 2131230986;
        public static int liSetTemperatureFast = 2131230987;
        public static int liUserPrivate = 2131230988;
        public static int listView = 2131230993;
        public static int lstDevice = 2131230995;
        public static int rightImageButton1 = 2131231100;
        public static int rightImageButton2 = 2131231101;
        public static int rightTextButton = 2131231102;
        public static int spacer = 2131231146;
        public static int titleTv = 2131231206;
        public static int tvCountDownTime = 2131231220;
        public static int tvCurrentMsg = 2131231221;
        public static int tvDevName = 2131231222;
        public static int tvDevType = 2131231223;
        public static int tvMacAddress = 2131231224;
        public static int tvMessage = 2131231225;
        public static int tvNoData = 2131231226;
        public static int tvPermissionDesc = 2131231227;
        public static int tvPermissionName = 2131231228;
        public static int tvPower = 2131231229;
        public static int tvProgress = 2131231230;
        public static int tvSetTemp = 2131231231;
        public static int tvTemerature = 2131231232;
        public static int tvUnit = 2131231233;
        public static int tvVersion = 2131231234;
        public static int view_pager = 2131231242;
        public static int webView = 2131231249;

        private id() {}
    }

    public static final class layout {
        public static int activity_device_add = 2131427356;
        public static int activity_device_ctrl = 2131427357;
        public static int activity_device_detail = 2131427358;
        public static int activity_device_list = 2131427359;
        public static int activity_device_name = 2131427360;
        public static int activity_main = 2131427361;
        public static int activity_no_device = 2131427362;
        public static int activity_privacy = 2131427363;
        public static int activity_settings = 2131427364;
        public static int activity_simple_java_example = 2131427365;
        public static int activity_splash = 2131427366;
        public static int common_item = 2131427367;
        public static int dialog_densy_permission_desc_layout = 2131427384;
        public static int dialog_privacy_layout = 2131427385;
        public static int fragment_device_page = 2131427386;
        public static int fragment_device_page_backup = 2131427387;
        public static int gridview_device_item = 2131427388;
        public static int listview_device_item = 2131427389;
        public static int search_dev_dialog = 2131427445;
        public static int view_action_bar = 2131427465;
        public static int view_del_dev_pop_custom = 2131427466;
        public static int view_page_device = 2131427467;
        public static int view_pop_custom = 2131427468;

        private layout() {}
    }

    public static final class mipmap {
        public static int bg_air_heating = 2131558400;
        public static int bg_circle = 2131558401;
        public static int bg_turnon = 2131558402;
        public static int dot_active = 2131558403;
        public static int dot_unactive = 2131558404;
        public static int ic_launcher = 2131558405;
        public static int icon_add_device = 2131558406;
        public static int icon_add_device_64 = 2131558407;
        public static int icon_add_device_64_1 = 2131558408;
        public static int icon_back = 2131558409;
        public static int icon_cloth = 2131558410;
        public static int icon_device = 2131558411;
        public static int icon_gloves = 2131558412;
        public static int icon_heating_64 = 2131558413;
        public static int icon_more = 2131558414;
        public static int icon_poweroff_80 = 2131558415;
        public static int icon_poweron_80 = 2131558416;
        public static int icon_right = 2131558417;
        public static int icon_scarf = 2131558418;
        public static int icon_setting = 2131558419;
        public static int icon_socks = 2131558420;
        public static int icon_timer_80 = 2131558421;
        public static int icon_warm_64 = 2131558422;
        public static int launcher_image = 2131558423;
        public static int logo = 2131558424;
        public static int power_10 = 2131558425;
        public static int power_100 = 2131558426;
        public static int power_20 = 2131558427;
        public static int power_50 = 2131558428;
        public static int power_80 = 2131558429;
        public static int switch_off = 2131558430;
        public static int switch_off2 = 2131558431;
        public static int switch_on = 2131558432;
        public static int switch_on2 = 2131558433;

        private mipmap() {}
    }

    public static final class string {
        public static int active_disconnected = 2131689499;
        public static int add_device = 2131689500;
        public static int add_device_success = 2131689501;
        public static int app_name = 2131689503;
        public static int btn_add_device = 2131689507;
        public static int btn_agree = 2131689508;
        public static int btn_btn_know = 2131689509;
        public static int btn_cancel = 2131689510;
        public static int btn_disagree = 2131689511;
        public static int btn_ok = 2131689512;
        public static int cancel = 2131689513;
        public static int characteristic = 2131689517;
        public static int characteristic_list = 2131689518;
        public static int close_failure = 2131689521;
        public static int close_notification = 2131689522;
        public static int close_success = 2131689523;
        public static int connect = 2131689524;
        public static int connect_fail = 2131689525;
        public static int connected = 2131689526;
        public static int connecting = 2131689527;
        public static int console = 2131689528;
        public static int current_temperature = 2131689529;
        public static int data_changed = 2131689530;
        public static int delete_dev_failure = 2131689531;
        public static int delete_dev_success = 2131689532;
        public static int delete_device = 2131689533;
        public static int denied_permission_ble_desc = 2131689534;
        public static int denied_permission_location_desc = 2131689535;
        public static int dev_clothes = 2131689536;
        public static int dev_detail = 2131689537;
        public static int dev_exists = 2131689538;
        public static int dev_gloves = 2131689539;
        public static int dev_mac = 2131689540;
        public static int dev_name = 2131689541;
        public static int dev_scarf = 2131689542;
        public static int dev_socks = 2131689543;
        public static int dev_type = 2131689544;
        public static int device_is_close = 2131689545;
        public static int device_offline = 2131689546;
        public static int disconnect = 2131689547;
        public static int disconnected = 2131689548;
        public static int enter = 2131689549;
        public static int expand_search_settings = 2131689551;
        public static int gpsNotifyMsg = 2131689555;
        public static int heating = 2131689556;
        public static int hours = 2131689558;
        public static int input_hex = 2131689560;
        public static int keeping_warm = 2131689562;
        public static int mac = 2131689588;
        public static int miutes = 2131689609;
        public static int my_device = 2131689646;
        public static int name = 2131689647;
        public static int no_device = 2131689648;
        public static int no_warm_device = 2131689649;
        public static int notifyTitle = 2131689650;
        public static int ok = 2131689651;
        public static int open_failure = 2131689652;
        public static int open_notification = 2131689653;
        public static int open_success = 2131689654;
        public static int please_allow_blue_permission = 2131689660;
        public static int please_allow_blue_permission_desc = 2131689661;
        public static int please_allow_location_permission = 2131689662;
        public static int please_allow_location_permission_desc = 2131689663;
        public static int please_open_blue = 2131689664;
        public static int power = 2131689665;
        public static int power_off = 2131689666;
        public static int power_on = 2131689667;
        public static int power_title = 2131689668;
        public static int quickly_heat = 2131689669;
        public static int read = 2131689672;
        public static int refresh = 2131689673;
        public static int retrieve_search_settings = 2131689674;
        public static int scan_setting = 2131689675;
        public static int scanning = 2131689676;
        public static int select_operation_type = 2131689678;
        public static int service = 2131689679;
        public static int service_list = 2131689680;
        public static int set_dev_name = 2131689681;
        public static int set_temp = 2131689682;
        public static int setting = 2131689683;
        public static int setting_mac = 2131689684;
        public static int setting_name = 2131689685;
        public static int setting_uuid = 2131689686;
        public static int settings = 2131689687;
        public static int start_scan = 2131689688;
        public static int stop = 2131689690;
        public static int stop_heating = 2131689691;
        public static int stop_scan = 2131689692;
        public static int temp_celsius = 2131689693;
        public static int temp_celsius_symbol = 2131689694;
        public static int temp_fahrenheit = 2131689695;
        public static int temp_fahrenheit_symbol = 2131689696;
        public static int temp_unit = 2131689697;
        public static int timer = 2131689698;
        public static int toast_please_input_dev_name = 2131689700;
        public static int toast_please_open_bluetooth = 2131689701;
        public static int toast_set_temp = 2131689702;
        public static int type = 2131689703;
        public static int update_dev_name_failure = 2131689704;
        public static int update_dev_name_success = 2131689705;
        public static int user_private = 2131689706;
        public static int user_private_content = 2131689707;
        public static int user_private_link = 2131689708;
        public static int user_private_title = 2131689709;
        public static int version = 2131689710;
        public static int write = 2131689711;

        private string() {}
    }

    public static final class style {
        public static int AppPrivacyDialogTheme = 2131755016;
        public static int AppTheme = 2131755017;
        public static int AppTheme2 = 2131755019;
        public static int AppTheme2_NoActionBar = 2131755020;
        public static int AppTheme_NoActionBar = 2131755018;
        public static int BackgroundTheme = 2131755021;
        public static int Base_Theme_Keepwarm = 2131755104;
        public static int SplashTheme = 2131755379;
        public static int Theme_Keepwarm = 2131755521;
        public static int mypopwindow_anim_style = 2131756040;

        private style() {}
    }

    public static final class styleable {
        public static int ActionBarViewAttr_centerIconSrc = 0;
        public static int ActionBarViewAttr_centerIconVisiable = 1;
        public static int ActionBarViewAttr_leftImageButtonSrc = 2;
        public static int ActionBarViewAttr_leftImageButtonVisiable = 3;
        public static int ActionBarViewAttr_rightImageButton1Src = 4;
        public static int ActionBarViewAttr_rightImageButton1Visiable = 5;
        public static int ActionBarViewAttr_rightImageButton2Src = 6;
        public static int ActionBarViewAttr_rightImageButton2Visiable = 7;
        public static int ActionBarViewAttr_rightTextButtonTitle = 8;
        public static int ActionBarViewAttr_rightTextButtonTitleColor = 9;
        public static int ActionBarViewAttr_rightTextButtonVisiable = 10;
        public static int ActionBarViewAttr_title = 11;
        public static int ActionBarViewAttr_titleVisiable = 12;
        public static int CheckButtonAttr_buttonChecked = 0;
        public static int CheckButtonAttr_buttonText = 1;
        public static int NavigationViewAttr_itemChecked = 0;
        public static int NavigationViewAttr_itemName = 1;
        public static int SimpleItemViewAttr_icon = 0;
        public static int SimpleItemViewAttr_titleCn = 1;
        public static int SimpleItemViewAttr_titleEn = 2;
        public static int SwitchOptionAttr_optionChecked = 0;
        public static int SwitchOptionAttr_optionName = 1;
        public static int SwitchOptionAttr_optionNameBold = 2;
        public static int[] ActionBarViewAttr = {R.attr.centerIconSrc, R.attr.centerIconVisiable, R.attr.leftImageButtonSrc, R.attr.leftImageButtonVisiable, R.attr.rightImageButton1Src, R.attr.rightImageButton1Visiable, R.attr.rightImageButton2Src, R.attr.rightImageButton2Visiable, R.attr.rightTextButtonTitle, R.attr.rightTextButtonTitleColor, R.attr.rightTextButtonVisiable, R.attr.title, R.attr.titleVisiable};
        public static int[] CheckButtonAttr = {R.attr.buttonChecked, R.attr.buttonText};
        public static int[] NavigationViewAttr = {R.attr.itemChecked, R.attr.itemName};
        public static int[] SimpleItemViewAttr = {R.attr.icon, R.attr.titleCn, R.attr.titleEn};
        public static int[] SwitchOptionAttr = {R.attr.optionChecked, R.attr.optionName, R.attr.optionNameBold};

        private styleable() {}
    }

    public static final class xml {
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;

        private xml() {}
    }
}
