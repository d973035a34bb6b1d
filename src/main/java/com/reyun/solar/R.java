package com.reyun.solar;

/**
 * Auto-generated resource identifiers.
 */
public final class R {

    private R() {
    }

    public static final class attr {

        private attr() {
        }

        public static int alpha = 2130968628;
        public static int coordinatorLayoutStyle = 2130968949;
        public static int font = 2130969207;
        public static int fontProviderAuthority = 2130969209;
        public static int fontProviderCerts = 2130969210;
        public static int fontProviderFetchStrategy = 2130969212;
        public static int fontProviderFetchTimeout = 2130969213;
        public static int fontProviderPackage = 2130969214;
        public static int fontProviderQuery = 2130969215;
        public static int fontStyle = 2130969217;
        public static int fontVariationSettings = 2130969218;
        public static int fontWeight = 2130969219;
        public static int keylines = 2130969325;
        public static int layout_anchor = 2130969340;
        public static int layout_anchorGravity = 2130969341;
        public static int layout_behavior = 2130969342;
        public static int layout_dodgeInsetEdges = 2130969391;
        public static int layout_insetEdge = 2130969401;
        public static int layout_keyline = 2130969402;
        public static int statusBarBackground = 2130969799;
        public static int ttcIndex = 2130970037;
    }

    public static final class color {

        private color() {
        }

        public static int notification_action_color_filter = 2131100582;
        public static int notification_icon_bg_color = 2131100583;
        public static int primary_text_default_material_dark = 2131100588;
        public static int ripple_material_light = 2131100593;
        public static int secondary_text_default_material_dark = 2131100594;
        public static int secondary_text_default_material_light = 2131100595;
    }

    public static final class dimen {

        private dimen() {
        }

        public static int compat_button_inset_horizontal_material = 2131165273;
        public static int compat_button_inset_vertical_material = 2131165274;
        public static int compat_button_padding_horizontal_material = 2131165275;
        public static int compat_button_padding_vertical_material = 2131165276;
        public static int compat_control_corner_material = 2131165277;
        public static int compat_notification_large_icon_max_height = 2131165278;
        public static int compat_notification_large_icon_max_width = 2131165279;
        public static int notification_action_icon_size = 2131166196;
        public static int notification_action_text_size = 2131166197;
        public static int notification_big_circle_margin = 2131166198;
        public static int notification_content_margin_start = 2131166199;
        public static int notification_large_icon_height = 2131166200;
        public static int notification_large_icon_width = 2131166201;
        public static int notification_main_column_padding_top = 2131166202;
        public static int notification_media_narrow_margin = 2131166203;
        public static int notification_right_icon_size = 2131166204;
        public static int notification_right_side_padding_top = 2131166205;
        public static int notification_small_icon_background_padding = 2131166206;
        public static int notification_small_icon_size_as_large = 2131166207;
        public static int notification_subtext_size = 2131166208;
        public static int notification_top_pad = 2131166209;
        public static int notification_top_pad_large_text = 2131166210;
    }

    public static final class drawable {

        private drawable() {
        }

        public static int notification_action_background = 2131230965;
        public static int notification_bg = 2131230966;
        public static int notification_bg_low = 2131230967;
        public static int notification_bg_low_normal = 2131230968;
        public static int notification_bg_low_pressed = 2131230969;
        public static int notification_bg_normal = 2131230970;
        public static int notification_bg_normal_pressed = 2131230971;
        public static int notification_icon_background = 2131230972;
        public static int notification_template_icon_bg = 2131230974;
        public static int notification_template_icon_low_bg = 2131230975;
        public static int notification_tile_bg = 2131230976;
        public static int notify_panel_notification_icon_bg = 2131230977;
    }

    public static final class id {

        private id() {
        }

        public static int action_container = 2131296329;
        public static int action_divider = 2131296331;
        public static int action_image = 2131296332;
        public static int action_text = 2131296338;
        public static int actions = 2131296339;
        public static int async = 2131296365;
        public static int blocking = 2131296383;
        public static int bottom = 2131296384;
        public static int chronometer = 2131296411;
        public static int end = 2131296480;
        public static int forever = 2131296509;
        public static int icon = 2131296538;
        public static int icon_group = 2131296539;
        public static int info = 2131296548;
        public static int italic = 2131296554;
        public static int left = 2131296562;
        public static int line1 = 2131296565;
        public static int line3 = 2131296566;
        public static int none = 2131296648;
        public static int normal = 2131296649;
        public static int notification_background = 2131296651;
        public static int notification_main_column = 2131296652;
        public static int notification_main_column_container = 2131296653;
        public static int right = 2131296708;
        public static int right_icon = 2131296710;
        public static int right_side = 2131296711;
        public static int solar_engine_tag_ignore_view = 2131296762;
        public static int solar_engine_tag_view_id = 2131296763;
        public static int solar_engine_tag_view_properties = 2131296764;
        public static int start = 2131296779;
        public static int tag_transition_group = 2131296804;
        public static int tag_unhandled_key_event_manager = 2131296805;
        public static int tag_unhandled_key_listeners = 2131296806;
        public static int text = 2131296808;
        public static int text2 = 2131296809;
        public static int time = 2131296825;
        public static int title = 2131296826;
        public static int top = 2131296830;
    }

    public static final class integer {

        private integer() {
        }

        public static int cancel_button_image_alpha = 2131361796;
        public static int status_bar_notification_info_maxnum = 2131361865;
    }

    public static final class layout {

        private layout() {
        }

        public static int notification_action = 2131492973;
        public static int notification_action_tombstone = 2131492974;
        public static int notification_template_custom_big = 2131492975;
        public static int notification_template_icon_group = 2131492976;
        public static int notification_template_part_chronometer = 2131492977;
        public static int notification_template_part_time = 2131492978;
    }

    public static final class string {

        private string() {
        }

        public static int identifier_hiad_str_2 = 2131886208;
        public static int identifier_hiad_str_3 = 2131886209;
        public static int status_bar_notification_info_overflow = 2131886433;
    }

    public static final class style {

        private style() {
        }

        public static int TextAppearance_Compat_Notification = 2131952126;
        public static int TextAppearance_Compat_Notification_Info = 2131952127;
        public static int TextAppearance_Compat_Notification_Line2 = 2131952128;
        public static int TextAppearance_Compat_Notification_Time = 2131952129;
        public static int TextAppearance_Compat_Notification_Title = 2131952130;
        public static int Widget_Compat_NotificationActionContainer = 2131952547;
        public static int Widget_Compat_NotificationActionText = 2131952548;
        public static int Widget_Support_CoordinatorLayout = 2131952886;
    }

    public static final class styleable {

        private styleable() {
        }

        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_lStar = 4;

        public static int[] ColorStateListItem = {
                16843173, 16843551, 16844359, 2130968628, 2130969326
        };
        public static int[] CoordinatorLayout = {
                2130969325, 2130969799
        };
        public static int CoordinatorLayout_keylines = 0;
        public static int CoordinatorLayout_statusBarBackground = 1;
        public static int[] CoordinatorLayout_Layout = {
                16842931, 2130969340, 2130969341, 2130969342, 2130969391, 2130969401, 2130969402
        };
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int CoordinatorLayout_Layout_layout_keyline = 6;

        public static int[] FontFamily = {
                2130969209, 2130969210, 2130969211, 2130969212,
                2130969213, 2130969214, 2130969215, 2130969216
        };
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        public static int[] FontFamilyFont = {
                16844082, 16844083, 16844095, 16844143,
                16844144, 2130969207, 2130969217, 2130969218,
                2130969219, 2130970037
        };
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int[] GradientColor = {
                16843165, 16843166, 16843169, 16843170,
                16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051
        };
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        public static int[] GradientColorItem = {
                16843173, 16844052
        };

        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
    }
}
