package com.facebook.ads;

public final class R {

    public static final class attr {
        public static final int adSize = 2130772001;
        public static final int adSizes = 2130772002;
        public static final int adUnitId = 2130772003;
        public static final int buttonSize = 2130772190;
        public static final int circleCrop = 2130772164;
        public static final int colorScheme = 2130772191;
        public static final int imageAspectRatio = 2130772163;
        public static final int imageAspectRatioAdjust = 2130772162;
        public static final int layoutManager = 2130772173;
        public static final int reverseLayout = 2130772175;
        public static final int scopeUris = 2130772192;
        public static final int spanCount = 2130772174;
        public static final int stackFromEnd = 2130772176;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131296368;
        public static final int common_google_signin_btn_text_dark_default = 2131296298;
        public static final int common_google_signin_btn_text_dark_disabled = 2131296299;
        public static final int common_google_signin_btn_text_dark_focused = 2131296300;
        public static final int common_google_signin_btn_text_dark_pressed = 2131296301;
        public static final int common_google_signin_btn_text_light = 2131296369;
        public static final int common_google_signin_btn_text_light_default = 2131296302;
        public static final int common_google_signin_btn_text_light_disabled = 2131296303;
        public static final int common_google_signin_btn_text_light_focused = 2131296304;
        public static final int common_google_signin_btn_text_light_pressed = 2131296305;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099763;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131099764;
        public static final int item_touch_helper_swipe_escape_velocity = 2131099765;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837613;
        public static final int common_google_signin_btn_icon_dark = 2130837614;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837615;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837616;
        public static final int common_google_signin_btn_icon_light = 2130837619;
        public static final int common_google_signin_btn_icon_light_focused = 2130837620;
        public static final int common_google_signin_btn_icon_light_normal = 2130837621;
        public static final int common_google_signin_btn_text_dark = 2130837623;
        public static final int common_google_signin_btn_text_dark_focused = 2130837624;
        public static final int common_google_signin_btn_text_dark_normal = 2130837625;
        public static final int common_google_signin_btn_text_light = 2130837628;
        public static final int common_google_signin_btn_text_light_focused = 2130837629;
        public static final int common_google_signin_btn_text_light_normal = 2130837630;
        public static final int ic_plusone_medium_off_client = 2130837635;
        public static final int ic_plusone_small_off_client = 2130837636;
        public static final int ic_plusone_standard_off_client = 2130837637;
        public static final int ic_plusone_tall_off_client = 2130837638;
    }

    public static final class id {
        public static final int adjust_height = 2131361832;
        public static final int adjust_width = 2131361833;
        public static final int auto = 2131361842;
        public static final int button = 2131361851;
        public static final int center = 2131361853;
        public static final int dark = 2131361843;
        public static final int icon_only = 2131361839;
        public static final int item_touch_helper_previous_elevation = 2131361797;
        public static final int light = 2131361844;
        public static final int none = 2131361813;
        public static final int normal = 2131361809;
        public static final int radio = 2131361886;
        public static final int standard = 2131361840;
        public static final int text = 2131361804;
        public static final int text2 = 2131361805;
        public static final int wide = 2131361841;
        public static final int wrap_content = 2131361824;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131427331;
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131034148;
        public static final int common_google_play_services_enable_text = 2131034149;
        public static final int common_google_play_services_enable_title = 2131034150;
        public static final int common_google_play_services_install_button = 2131034151;
        public static final int common_google_play_services_install_text = 2131034152;
        public static final int common_google_play_services_install_title = 2131034153;
        public static final int common_google_play_services_notification_ticker = 2131034155;
        public static final int common_google_play_services_unknown_issue = 2131034156;
        public static final int common_google_play_services_unsupported_text = 2131034157;
        public static final int common_google_play_services_update_button = 2131034158;
        public static final int common_google_play_services_update_text = 2131034159;
        public static final int common_google_play_services_update_title = 2131034160;
        public static final int common_google_play_services_updating_text = 2131034161;
        public static final int common_google_play_services_wear_update_text = 2131034162;
        public static final int common_open_on_phone = 2131034163;
        public static final int common_signin_button_text = 2131034164;
        public static final int common_signin_button_text_long = 2131034165;
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131165486;
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] AdsAttrs = { 2130772001, 2130772002, 2130772003 };
        public static final int SignInButton_buttonSize = 0;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int SignInButton_colorScheme = 1;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int[] LoadingImageView = { 2130772162, 2130772163, 2130772164 };
        public static final int[] RecyclerView = { 16842948, 16842993, 2130772173, 2130772174, 2130772175, 2130772176 };
        public static final int RecyclerView_reverseLayout = 4;
        public static final int SignInButton_scopeUris = 2;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int[] SignInButton = { 2130772190, 2130772191, 2130772192 };
    }
}
