package com.tds.achievement;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int tds_common_anim_loading = 0x7f01003f;
        public static final int tds_common_slide_sheet_land_slide_in = 0x7f010040;
        public static final int tds_common_slide_sheet_land_slide_out = 0x7f010041;
        public static final int tds_common_slide_sheet_port_slide_in = 0x7f010042;
        public static final int tds_common_slide_sheet_port_slide_out = 0x7f010043;
        public static final int tds_common_tap_toast_enter = 0x7f010044;
        public static final int tds_common_tap_toast_exit = 0x7f010045;

        private anim() {
        }
    }

    public static final class drawable {
        public static final int ic_achievement_card_bg = 0x7f0800a8;
        public static final int ic_achievement_card_placeholder_bg = 0x7f0800a9;
        public static final int ic_achievement_card_placeholder_icon = 0x7f0800aa;
        public static final int ic_achievement_close = 0x7f0800ab;
        public static final int ic_achievement_full_crown = 0x7f0800ac;
        public static final int ic_achievement_icon_hexagon_cover = 0x7f0800ad;
        public static final int ic_achievement_icon_highlight_cover = 0x7f0800ae;
        public static final int ic_achievement_icon_invisible = 0x7f0800af;
        public static final int ic_achievement_icon_placeholder = 0x7f0800b0;
        public static final int ic_achievement_icon_round_cover = 0x7f0800b1;
        public static final int ic_achievement_landing_icon = 0x7f0800b2;
        public static final int ic_achievement_leaves = 0x7f0800b3;
        public static final int ic_achievement_leaves_detail = 0x7f0800b4;
        public static final int ic_achievement_level_common = 0x7f0800b5;
        public static final int ic_achievement_level_rare = 0x7f0800b6;
        public static final int ic_achievement_level_ultra_rare = 0x7f0800b7;
        public static final int ic_achievement_level_uncommon = 0x7f0800b8;
        public static final int ic_achievement_not_reach = 0x7f0800b9;
        public static final int ic_achievement_pop_logo = 0x7f0800ba;
        public static final int ic_achievement_progress_bubble = 0x7f0800bb;
        public static final int ic_achievement_rarity_common_left = 0x7f0800bc;
        public static final int ic_achievement_rarity_common_right = 0x7f0800bd;
        public static final int ic_achievement_rarity_rare_left = 0x7f0800be;
        public static final int ic_achievement_rarity_rare_right = 0x7f0800bf;
        public static final int ic_achievement_rarity_ultrarare_left = 0x7f0800c0;
        public static final int ic_achievement_rarity_ultrarare_right = 0x7f0800c1;
        public static final int ic_achievement_rarity_uncommon_left = 0x7f0800c2;
        public static final int ic_achievement_rarity_uncommon_right = 0x7f0800c3;
        public static final int ic_achievement_reach = 0x7f0800c4;
        public static final int tds_common_alert_negative_gray_bg = 0x7f080185;
        public static final int tds_common_alert_positive_bg = 0x7f080186;
        public static final int tds_common_authorize_cancel = 0x7f080187;
        public static final int tds_common_authorize_cancel_pressed = 0x7f080188;
        public static final int tds_common_bg_gray_radius_8dp = 0x7f080189;
        public static final int tds_common_bg_loading = 0x7f08018a;
        public static final int tds_common_bg_tap_toast = 0x7f08018b;
        public static final int tds_common_bg_toast = 0x7f08018c;
        public static final int tds_common_bg_white_radius_8dp = 0x7f08018d;
        public static final int tds_common_btn_close = 0x7f08018e;
        public static final int tds_common_ic_avatar_default = 0x7f08018f;
        public static final int tds_common_ic_preloading_avatar = 0x7f080190;
        public static final int tds_common_ic_refresh = 0x7f080191;
        public static final int tds_common_loading_toast = 0x7f080192;
        public static final int tds_common_permission_alert_bg = 0x7f080193;
        public static final int tds_common_permission_close = 0x7f080194;
        public static final int tds_common_permission_negative_bg = 0x7f080195;
        public static final int tds_common_permission_positive_bg = 0x7f080196;
        public static final int tds_common_tap_toast_avatar = 0x7f080197;
        public static final int tds_common_webview_close = 0x7f080198;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bt_permission_cancel = 0x7f090097;
        public static final int bt_permission_ok = 0x7f090098;
        public static final int close = 0x7f0900b8;
        public static final int container = 0x7f0900c2;
        public static final int fl_toast_loading = 0x7f09010f;
        public static final int iv_permission_close = 0x7f090157;
        public static final int iv_tap_toast = 0x7f090159;
        public static final int iv_toast_loading = 0x7f09015a;
        public static final int preLoadingLinearLayout = 0x7f090231;
        public static final int progress = 0x7f090235;
        public static final int refreshAreaLinearLayout = 0x7f09023d;
        public static final int refreshMessageTextView = 0x7f09023e;
        public static final int rl_permission_top = 0x7f090257;
        public static final int sdk_fg_container = 0x7f090268;
        public static final int taptap_sdk_container = 0x7f0902cf;
        public static final int tds_common_tag_unhandled_key_event_manager = 0x7f0902d0;
        public static final int tds_common_tag_unhandled_key_listeners = 0x7f0902d1;
        public static final int tv_alert_button_container = 0x7f090344;
        public static final int tv_alert_container = 0x7f090345;
        public static final int tv_alert_negative = 0x7f090346;
        public static final int tv_alert_positive = 0x7f090347;
        public static final int tv_permission_content = 0x7f090357;
        public static final int tv_permission_title = 0x7f090358;
        public static final int tv_tap_toast = 0x7f09035e;
        public static final int tv_toast_message = 0x7f090360;
        public static final int web_container = 0x7f09037b;
        public static final int webview = 0x7f09037d;

        private id() {
        }
    }

    public static final class layout {
        public static final int tds_common_activity_oauth_entry = 0x7f0c0100;
        public static final int tds_common_permission_forward_setting = 0x7f0c0101;
        public static final int tds_common_tap_toast = 0x7f0c0102;
        public static final int tds_common_view_alert = 0x7f0c0103;
        public static final int tds_common_view_preloading = 0x7f0c0104;
        public static final int tds_common_view_refresh_area = 0x7f0c0105;
        public static final int tds_common_view_toast = 0x7f0c0106;
        public static final int tds_common_view_toast_message = 0x7f0c0107;
        public static final int tds_common_webview_authorize = 0x7f0c0108;

        private layout() {
        }
    }

    public static final class string {
        public static final int achievement_dialog_earned_date = 0x7f11001b;
        public static final int achievement_dialog_percent = 0x7f11001c;
        public static final int achievement_dialog_percent_low = 0x7f11001d;
        public static final int achievement_dialog_status = 0x7f11001e;
        public static final int achievement_invisible_subtitle = 0x7f11001f;
        public static final int achievement_invisible_title = 0x7f110020;
        public static final int achievement_locked = 0x7f110021;
        public static final int achievement_pop_title = 0x7f110022;
        public static final int achievement_rarity_common = 0x7f110023;
        public static final int achievement_rarity_rare = 0x7f110024;
        public static final int achievement_rarity_ultra_rare = 0x7f110025;
        public static final int achievement_rarity_uncommon = 0x7f110026;
        public static final int achievement_unlocked = 0x7f110027;

        private string() {
        }
    }

    public static final class style {
        public static final int layout_width_max_335dp = 0x7f1202d9;
        public static final int tds_common_DialogTheme = 0x7f1202de;
        public static final int tds_common_animation_slideSheetDialog_landscape = 0x7f1202df;
        public static final int tds_common_animation_slideSheetDialog_portrait = 0x7f1202e0;
        public static final int tds_common_permission_dialog = 0x7f1202e1;
        public static final int tds_common_tap_toast = 0x7f1202e2;

        private style() {
        }
    }
}
