/*
 * Holds fixed int identifiers as named constants, sorted into eight nested holder classes by
 * category, so other code can write ResourceIds.Drawables.gradient instead of a bare number. There
 * are no methods and no instance state. Every field is a static final int set from a literal,
 * which makes each one a compile-time constant. Java copies that literal into each class that
 * reads the field, so a value changed here only reaches callers once they are recompiled. The
 * eight groups use numeric ranges that do not overlap, and no value appears twice anywhere in the
 * file.
 */
package com.pelbelor.resource;

/**
 * Declared final so it cannot be subclassed; it has no fields of its own, and every lookup goes
 * through its static nested classes without needing an instance.
 */
public final class ResourceIds {

	/**
	 * Ten layout constants: the first stands apart at 2130968762, and the other nine take every
	 * value from 2130968765 to 2130968773 in listed order.
	 */
	public final static class Layouts {
		public static final int socialize_share_menu_item = 2130968762;
		public static final int umeng_socialize_base_alert_dialog = 2130968765;
		public static final int umeng_socialize_base_alert_dialog_button = 2130968766;
		public static final int umeng_socialize_failed_load_page = 2130968767;
		public static final int umeng_socialize_full_alert_dialog_item = 2130968768;
		public static final int umeng_socialize_full_curtain = 2130968769;
		public static final int umeng_socialize_oauth_dialog = 2130968770;
		/**
		 * A field with the same name exists in Strings with value 2131296528. These are separate
		 * constants, so a reference must be qualified with its class. Static imports of both
		 * classes would make the bare name ambiguous wherever it is used.
		 */
		public static final int umeng_socialize_share = 2130968771;
		public static final int umeng_socialize_shareboard_item = 2130968772;
		public static final int umeng_socialize_simple_spinner_item = 2130968773;
	}

	/**
	 * Six animation constants with consecutive values 2131034142 through 2131034147, one per field
	 * in listed order.
	 */
	public final static class Animations {

		public static final int umeng_socialize_fade_in = 2131034142;
		public static final int umeng_socialize_fade_out = 2131034143;
		public static final int umeng_socialize_shareboard_animation_in = 2131034144;
		public static final int umeng_socialize_shareboard_animation_out = 2131034145;
		public static final int umeng_socialize_slide_in_from_bottom = 2131034146;
		public static final int umeng_socialize_slide_out_from_bottom = 2131034147;
	}

	/**
	 * The largest group, with 95 drawable constants; apart from the first three and the last one,
	 * the entries run without gaps, each one above the field before it.
	 */
	public final static class Drawables {
		public static final int gradient = 2130837642;
		public static final int ic_launcher = 2130837650;
		public static final int sina_web_default = 2130837712;
		/**
		 * From here to umeng_socialize_x_button, the 91 fields take every value from 2130837714 to
		 * 2130837804 in order. For example, umeng_socialize_back_icon is the seventh entry of the
		 * run, so its value is 2130837714 + 6 = 2130837720. A constant added inside this run needs
		 * a value outside that span to keep every value distinct.
		 */
		public static final int umeng_socialize_action_back = 2130837714;
		public static final int umeng_socialize_action_back_normal = 2130837715;
		public static final int umeng_socialize_action_back_selected = 2130837716;
		public static final int umeng_socialize_at_button = 2130837717;
		public static final int umeng_socialize_at_normal = 2130837718;
		public static final int umeng_socialize_at_selected = 2130837719;
		public static final int umeng_socialize_back_icon = 2130837720;
		public static final int umeng_socialize_bind_bg = 2130837721;
		public static final int umeng_socialize_btn_bg = 2130837722;
		public static final int umeng_socialize_button_blue = 2130837723;
		public static final int umeng_socialize_button_grey = 2130837724;
		public static final int umeng_socialize_button_grey_blue = 2130837725;
		public static final int umeng_socialize_button_login = 2130837726;
		public static final int umeng_socialize_button_login_normal = 2130837727;
		public static final int umeng_socialize_button_login_pressed = 2130837728;
		public static final int umeng_socialize_button_red = 2130837729;
		public static final int umeng_socialize_button_red_blue = 2130837730;
		public static final int umeng_socialize_button_white = 2130837731;
		public static final int umeng_socialize_button_white_blue = 2130837732;
		public static final int umeng_socialize_copy = 2130837733;
		public static final int umeng_socialize_copyurl = 2130837734;
		public static final int umeng_socialize_default_avatar = 2130837735;
		public static final int umeng_socialize_delete = 2130837736;
		public static final int umeng_socialize_douban_off = 2130837737;
		public static final int umeng_socialize_douban_on = 2130837738;
		/**
		 * umeng_socialize_edit_bg is also a field of Colors, with value 2131689670; the enclosing
		 * class alone decides which value is meant.
		 */
		public static final int umeng_socialize_edit_bg = 2130837739;
		public static final int umeng_socialize_facebook = 2130837740;
		public static final int umeng_socialize_fav = 2130837741;
		public static final int umeng_socialize_fetch_image = 2130837742;
		/**
		 * umeng_socialize_follow_check also appears in Ids as 2131821141, a different value from
		 * this one.
		 */
		public static final int umeng_socialize_follow_check = 2130837743;
		public static final int umeng_socialize_follow_off = 2130837744;
		public static final int umeng_socialize_follow_on = 2130837745;
		public static final int umeng_socialize_google = 2130837746;
		public static final int umeng_socialize_light_bar_bg = 2130837747;
		public static final int umeng_socialize_light_bar_bg_pad = 2130837748;
		public static final int umeng_socialize_location_ic = 2130837749;
		public static final int umeng_socialize_location_off = 2130837750;
		public static final int umeng_socialize_location_on = 2130837751;
		public static final int umeng_socialize_menu_default = 2130837752;
		public static final int umeng_socialize_more = 2130837753;
		public static final int umeng_socialize_nav_bar_bg = 2130837754;
		public static final int umeng_socialize_nav_bar_bg_pad = 2130837755;
		public static final int umeng_socialize_oauth_check = 2130837756;
		public static final int umeng_socialize_oauth_check_off = 2130837757;
		public static final int umeng_socialize_oauth_check_on = 2130837758;
		public static final int umeng_socialize_qq = 2130837759;
		public static final int umeng_socialize_qq_off = 2130837760;
		public static final int umeng_socialize_qq_on = 2130837761;
		public static final int umeng_socialize_qzone = 2130837762;
		public static final int umeng_socialize_qzone_off = 2130837763;
		public static final int umeng_socialize_qzone_on = 2130837764;
		public static final int umeng_socialize_refersh = 2130837765;
		public static final int umeng_socialize_renren_off = 2130837766;
		public static final int umeng_socialize_renren_on = 2130837767;
		public static final int umeng_socialize_search_icon = 2130837768;
		public static final int umeng_socialize_shape_solid_black = 2130837769;
		public static final int umeng_socialize_shape_solid_grey = 2130837770;
		public static final int umeng_socialize_share_music = 2130837771;
		public static final int umeng_socialize_share_pic = 2130837772;
		public static final int umeng_socialize_share_to_button = 2130837773;
		public static final int umeng_socialize_share_transparent_corner = 2130837774;
		public static final int umeng_socialize_share_video = 2130837775;
		public static final int umeng_socialize_share_web = 2130837776;
		public static final int umeng_socialize_shareboard_item_background = 2130837777;
		public static final int umeng_socialize_sidebar_normal = 2130837778;
		public static final int umeng_socialize_sidebar_selected = 2130837779;
		public static final int umeng_socialize_sidebar_selector = 2130837780;
		/**
		 * umeng_socialize_sina also appears in Strings as 2131296535. Both are plain ints, so the
		 * compiler cannot catch one being used where the other was meant.
		 */
		public static final int umeng_socialize_sina = 2130837781;
		public static final int umeng_socialize_sina_off = 2130837782;
		public static final int umeng_socialize_sina_on = 2130837783;
		public static final int umeng_socialize_title_back_bt = 2130837784;
		public static final int umeng_socialize_title_back_bt_normal = 2130837785;
		public static final int umeng_socialize_title_back_bt_selected = 2130837786;
		public static final int umeng_socialize_title_right_bt = 2130837787;
		public static final int umeng_socialize_title_right_bt_normal = 2130837788;
		public static final int umeng_socialize_title_right_bt_selected = 2130837789;
		public static final int umeng_socialize_title_tab_button_left = 2130837790;
		public static final int umeng_socialize_title_tab_button_right = 2130837791;
		public static final int umeng_socialize_title_tab_left_normal = 2130837792;
		public static final int umeng_socialize_title_tab_left_pressed = 2130837793;
		public static final int umeng_socialize_title_tab_right_normal = 2130837794;
		public static final int umeng_socialize_title_tab_right_pressed = 2130837795;
		public static final int umeng_socialize_twitter = 2130837796;
		public static final int umeng_socialize_tx_off = 2130837797;
		public static final int umeng_socialize_tx_on = 2130837798;
		public static final int umeng_socialize_wechat = 2130837799;
		public static final int umeng_socialize_wechat_gray = 2130837800;
		public static final int umeng_socialize_window_shadow_pad = 2130837801;
		public static final int umeng_socialize_wxcircle = 2130837802;
		public static final int umeng_socialize_wxcircle_gray = 2130837803;
		public static final int umeng_socialize_x_button = 2130837804;
		/**
		 * At 2130837813 this is the highest value in Drawables, so the group spans 2130837642 to
		 * 2130837813.
		 */
		public static final int wechat_fav = 2130837813;
	}

	/**
	 * Sixteen color constants taking every value from 2131689667 to 2131689682 in listed order;
	 * the modifiers are written final static here and static final elsewhere, which Java treats
	 * identically.
	 */
	public final static class Colors {
		public final static int umeng_socialize_color_group = 2131689667;
		public final static int umeng_socialize_comments_bg = 2131689668;
		/**
		 * Same name as Styles.umeng_socialize_divider, which is 2131427769; here the value is
		 * 2131689669.
		 */
		public final static int umeng_socialize_divider = 2131689669;
		public final static int umeng_socialize_edit_bg = 2131689670;
		public final static int umeng_socialize_grid_divider_line = 2131689671;
		public final static int umeng_socialize_list_item_bgcolor = 2131689672;
		public final static int umeng_socialize_list_item_textcolor = 2131689673;
		public final static int umeng_socialize_shareactivity = 2131689674;
		public final static int umeng_socialize_shareactivitydefault = 2131689675;
		public final static int umeng_socialize_text_friends_list = 2131689676;
		public final static int umeng_socialize_text_share_content = 2131689677;
		public final static int umeng_socialize_text_time = 2131689678;
		public final static int umeng_socialize_text_title = 2131689679;
		public final static int umeng_socialize_text_ucenter = 2131689680;
		public final static int umeng_socialize_ucenter_bg = 2131689681;
		public final static int umeng_socialize_web_bg = 2131689682;
	}

	/**
	 * Three dimension constants; alphabet_size, at 2131361896, lies below the other two.
	 */
	public final static class Dimens {

		public static final int alphabet_size = 2131361896;

		/**
		 * These two fields hold the adjacent values 2131361999 and 2131362000. Like every literal
		 * in this file, each is below Integer.MAX_VALUE (2147483647), so it fits an int; a larger
		 * literal would fail to compile.
		 */
		public static final int umeng_socialize_pad_window_height = 2131361999;
		public static final int umeng_socialize_pad_window_width = 2131362000;
	}

	/**
	 * Fifty-three string constants: app_name stands apart, and from umeng_example_home_btn_plus
	 * on, the 52 fields take each value from 2131296521 to 2131296572 in listed order.
	 */
	public final static class Strings {
		public static final int app_name = 2131296346;

		public static final int umeng_example_home_btn_plus = 2131296521;

		public static final int umeng_socialize_cancel_btn_str = 2131296522;

		public static final int umeng_socialize_content_hint = 2131296523;

		public static final int umeng_socialize_female = 2131296524;

		public static final int umeng_socialize_mail = 2131296525;

		public static final int umeng_socialize_male = 2131296526;

		public static final int umeng_socialize_send_btn_str = 2131296527;

		/**
		 * Its value follows from its place in the run: it is the seventh field after
		 * umeng_example_home_btn_plus, so it is 2131296521 + 7 = 2131296528. Layouts has a field
		 * of the same name with the value 2130968771.
		 */
		public static final int umeng_socialize_share = 2131296528;

		public static final int umeng_socialize_sharetodouban = 2131296529;

		public static final int umeng_socialize_sharetolinkin = 2131296530;

		public static final int umeng_socialize_sharetorenren = 2131296531;

		public static final int umeng_socialize_sharetosina = 2131296532;

		public static final int umeng_socialize_sharetotencent = 2131296533;

		public static final int umeng_socialize_sharetotwitter = 2131296534;

		/**
		 * Shares its name with Drawables.umeng_socialize_sina, which is 2130837781; the two are
		 * separate constants.
		 */
		public static final int umeng_socialize_sina = 2131296535;

		public static final int umeng_socialize_sms = 2131296536;

		public static final int umeng_socialize_text_add_custom_platform = 2131296537;

		public static final int umeng_socialize_text_alipay_key = 2131296538;

		public static final int umeng_socialize_text_dingding_key = 2131296539;

		public static final int umeng_socialize_text_douban_key = 2131296540;

		public static final int umeng_socialize_text_dropbox_key = 2131296541;

		public static final int umeng_socialize_text_evernote_key = 2131296542;

		public static final int umeng_socialize_text_facebook_key = 2131296543;

		public static final int umeng_socialize_text_facebookmessager_key = 2131296544;

		public static final int umeng_socialize_text_flickr_key = 2131296545;

		public static final int umeng_socialize_text_foursquare_key = 2131296546;

		public static final int umeng_socialize_text_googleplus_key = 2131296547;

		public static final int umeng_socialize_text_instagram_key = 2131296548;

		public static final int umeng_socialize_text_kakao_key = 2131296549;

		public static final int umeng_socialize_text_laiwangdynamic_key = 2131296550;

		public static final int umeng_socialize_text_line_key = 2131296551;

		public static final int umeng_socialize_text_linkedin_key = 2131296552;

		public static final int umeng_socialize_text_more_key = 2131296553;

		public static final int umeng_socialize_text_pinterest_key = 2131296554;

		public static final int umeng_socialize_text_pocket_key = 2131296555;

		public static final int umeng_socialize_text_qq_key = 2131296556;

		public static final int umeng_socialize_text_qq_zone_key = 2131296557;

		public static final int umeng_socialize_text_renren_key = 2131296558;

		public static final int umeng_socialize_text_sina_key = 2131296559;

		public static final int umeng_socialize_text_tencent_key = 2131296560;

		public static final int umeng_socialize_text_tumblr_key = 2131296561;

		public static final int umeng_socialize_text_twitter_key = 2131296562;

		public static final int umeng_socialize_text_vkontakte_key = 2131296563;

		public static final int umeng_socialize_text_waitting_share = 2131296564;

		public static final int umeng_socialize_text_weixin_circle_key = 2131296565;

		public static final int umeng_socialize_text_weixin_fav_key = 2131296566;

		public static final int umeng_socialize_text_weixin_key = 2131296567;

		public static final int umeng_socialize_text_wenxin_fav = 2131296568;

		public static final int umeng_socialize_text_whatsapp_key = 2131296569;

		public static final int umeng_socialize_text_ydnote_key = 2131296570;

		public static final int umeng_socialize_text_yixin_key = 2131296571;

		/**
		 * Closes the string run at 2131296572. Any string constant added later needs a value not
		 * used by any group in this file.
		 */
		public static final int umeng_socialize_text_yixincircle_key = 2131296572;
	}

	/**
	 * Twelve style constants, and their source order does not follow numeric order. ACPLDialog
	 * (2131427493) is listed after Theme_UMDialog (2131427641) even though its value is lower.
	 */
	public final static class Styles {
		public static final int AppBaseTheme = 2131427340;

		public static final int AppTheme = 2131427393;

		public static final int Theme_UMDefault = 2131427640;

		public static final int Theme_UMDialog = 2131427641;

		public static final int ACPLDialog = 2131427493;

		/**
		 * The last seven style fields take every value from 2131427766 to 2131427772 in listed
		 * order.
		 */
		public static final int umeng_socialize_action_bar_item_im = 2131427766;

		public static final int umeng_socialize_action_bar_item_tv = 2131427767;

		public static final int umeng_socialize_action_bar_itemlayout = 2131427768;

		/**
		 * Same name as Colors.umeng_socialize_divider but a separate value, 2131427769.
		 */
		public static final int umeng_socialize_divider = 2131427769;

		public static final int umeng_socialize_edit_padding = 2131427770;

		public static final int umeng_socialize_list_item = 2131427771;

		public static final int umeng_socialize_popup_dialog = 2131427772;
	}

	/**
	 * Thirty-one id constants. All but the last two together cover every value from 2131821126 to
	 * 2131821154 exactly once, though not in listed order; root and webView lie below that span.
	 */
	public final static class Ids {
		public final static int socialize_image_view = 2131821126;

		public final static int socialize_text_view = 2131821127;

		public final static int umeng_socialize_alert_body = 2131821129;

		/**
		 * Listed before umeng_socialize_alert_footer (2131821130) yet holds the higher value,
		 * 2131821131, so nothing should rely on field order matching value order.
		 */
		public final static int umeng_socialize_alert_button = 2131821131;

		public final static int umeng_socialize_alert_footer = 2131821130;

		public final static int umeng_socialize_follow = 2131821140;

		/**
		 * Distinct from Drawables.umeng_socialize_follow_check (2130837743) despite the shared
		 * name.
		 */
		public final static int umeng_socialize_follow_check = 2131821141;

		public final static int umeng_socialize_full_alert_dialog_divider = 2131821135;

		public final static int umeng_socialize_full_alert_dialog_item_icon = 2131821132;

		public final static int umeng_socialize_full_alert_dialog_item_status = 2131821134;

		public final static int umeng_socialize_full_alert_dialog_item_text = 2131821133;

		public final static int umeng_socialize_share_bottom_area = 2131821146;

		public final static int umeng_socialize_share_edittext = 2131821144;

		public final static int umeng_socialize_share_titlebar = 2131821143;

		public final static int umeng_socialize_share_word_num = 2131821145;

		public final static int umeng_socialize_shareboard_image = 2131821151;

		public final static int umeng_socialize_shareboard_pltform_name = 2131821152;

		public final static int umeng_socialize_spinner_img = 2131821153;

		public final static int umeng_socialize_spinner_txt = 2131821154;

		/**
		 * Fills 2131821128, the gap between socialize_text_view (2131821127) and
		 * umeng_socialize_alert_body (2131821129).
		 */
		public final static int umeng_socialize_tipinfo = 2131821128;

		public final static int umeng_socialize_titlebar = 2131821136;

		public final static int umeng_back = 2131821138;

		public final static int umeng_del = 2131821150;

		public final static int progress_bar_parent = 2131821142;

		public final static int umeng_image_edge = 2131821147;

		public final static int umeng_share_btn = 2131821139;

		public final static int umeng_share_icon = 2131821148;

		public final static int umeng_title = 2131821137;

		public final static int umeng_web_title = 2131821149;

		public final static int root = 2131820836;

		/**
		 * At 2131820759 this is the smallest value in Ids. Because no value repeats across the
		 * file, any of these constants can appear together as case labels in one switch without a
		 * duplicate-label compile error.
		 */
		public final static int webView = 2131820759;
	}
}
