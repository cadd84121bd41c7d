package com.privirio.kanfang;

public final class R {
    public static final class anim {
        public static final int slide_in_from_bottom = 0x7f050000;
        public static final int slide_in_from_top = 0x7f050001;
        public static final int slide_out_to_bottom = 0x7f050002;
        public static final int slide_out_to_top = 0x7f050003;
    }
    public static final class array {
        public static final int business_tab_bar_labels = 0x7f070000;
        public static final int mine_data_car_spinner_list_item_choice = 0x7f070001;
        public static final int mine_data_sex_spinner_list_item_choice = 0x7f070002;
        public static final int passenger_tab_bar_labels = 0x7f070003;
    }
    public static final class attr {
        public static final int bottom_labels = 0x7f010013;
        public static final int ptrAdapterViewBackground = 0x7f010010;
        public static final int ptrAnimationStyle = 0x7f01000c;
        public static final int ptrDrawable = 0x7f010006;
        public static final int ptrDrawableBottom = 0x7f010012;
        public static final int ptrDrawableEnd = 0x7f010008;
        public static final int ptrDrawableStart = 0x7f010007;
        public static final int ptrDrawableTop = 0x7f010011;
        public static final int ptrHeaderBackground = 0x7f010001;
        public static final int ptrHeaderSubTextColor = 0x7f010003;
        public static final int ptrHeaderTextAppearance = 0x7f01000a;
        public static final int ptrHeaderTextColor = 0x7f010002;
        public static final int ptrListViewExtrasEnabled = 0x7f01000e;
        public static final int ptrMode = 0x7f010004;
        public static final int ptrOverScroll = 0x7f010009;
        public static final int ptrRefreshableViewBackground = 0x7f010000;
        public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;
        public static final int ptrShowIndicator = 0x7f010005;
        public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
    }
    public static final class color {
        public static final int black = 0x7f080000;
        public static final int black_transparent = 0x7f080001;
        public static final int bloody = 0x7f080002;
        public static final int blue_dark = 0x7f080003;
        public static final int blue_light = 0x7f080004;
        public static final int gray = 0x7f080005;
        public static final int gray_dark = 0x7f080006;
        public static final int gray_light = 0x7f080007;
        public static final int gray_pure = 0x7f080008;
        public static final int orange_dark = 0x7f080009;
        public static final int orange_transparent = 0x7f08000a;
        public static final int red_light = 0x7f08000b;
        public static final int transparent = 0x7f08000c;
        public static final int white = 0x7f08000d;
        public static final int common_button_text = 0x7f08000e;
        public static final int common_tab_host_button_text = 0x7f08000f;
        public static final int house_info_list_button_text_color = 0x7f080010;
        public static final int mine_passenger_order_list_cancel_button_text_color = 0x7f080011;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_vertical_margin = 0x7f060001;
        public static final int bus_base_tabhost_margin_bottom = 0x7f060002;
        public static final int bus_base_tabhost_text_size = 0x7f060003;
        public static final int bus_base_title_padding_horizontal = 0x7f060004;
        public static final int button_forget_text_size = 0x7f060005;
        public static final int button_text_size = 0x7f060006;
        public static final int get_order_order_detail_list_item_text_padding_horizontal = 0x7f060007;
        public static final int get_order_sys_order_list_item_button_margin = 0x7f060008;
        public static final int get_order_sys_order_list_item_margin = 0x7f060009;
        public static final int get_order_sys_order_list_item_margin_between = 0x7f06000a;
        public static final int get_order_sys_order_list_item_text_padding_bottom = 0x7f06000b;
        public static final int header_footer_left_right_padding = 0x7f06000c;
        public static final int header_footer_top_bottom_padding = 0x7f06000d;
        public static final int house_dialog_button_text = 0x7f06000e;
        public static final int house_dialog_margin_bottom = 0x7f06000f;
        public static final int house_filter_text_size = 0x7f060010;
        public static final int house_get_order_sys_order_padding = 0x7f060011;
        public static final int house_get_order_sys_order_tips_size = 0x7f060012;
        public static final int house_get_order_tab_padding = 0x7f060013;
        public static final int house_helper_business_loan_button_size = 0x7f060014;
        public static final int house_helper_content_padding = 0x7f060015;
        public static final int house_helper_policy_text_padding = 0x7f060016;
        public static final int house_helper_policy_text_size = 0x7f060017;
        public static final int house_helper_tabHost_padding = 0x7f060018;
        public static final int house_helper_tabHost_textSize = 0x7f060019;
        public static final int house_info_window_button_padding = 0x7f06001a;
        public static final int house_info_window_content_padding = 0x7f06001b;
        public static final int house_list_item_button_text_size = 0x7f06001c;
        public static final int house_list_item_image_padding = 0x7f06001d;
        public static final int house_list_item_title_text_size = 0x7f06001e;
        public static final int house_location_margin = 0x7f06001f;
        public static final int house_reservation_padding = 0x7f060020;
        public static final int house_reservation_text_size = 0x7f060021;
        public static final int house_shousai_margin = 0x7f060022;
        public static final int house_shousai_padding = 0x7f060023;
        public static final int house_title_space = 0x7f060024;
        public static final int house_title_text_size = 0x7f060025;
        public static final int indicator_corner_radius = 0x7f060026;
        public static final int indicator_internal_padding = 0x7f060027;
        public static final int indicator_right_padding = 0x7f060028;
        public static final int label_text_size = 0x7f060029;
        public static final int login_content_padding_horizontal = 0x7f06002a;
        public static final int login_content_padding_vertical = 0x7f06002b;
        public static final int margin_between_account_password = 0x7f06002c;
        public static final int margin_between_passenger_agent = 0x7f06002d;
        public static final int margin_between_password_button = 0x7f06002e;
        public static final int margin_for_reg = 0x7f06002f;
        public static final int mine_customer_list_item_margin = 0x7f060030;
        public static final int mine_customer_list_item_padding = 0x7f060031;
        public static final int mine_customer_list_margin = 0x7f060032;
        public static final int mine_data_button_panel_margin_vertical = 0x7f060033;
        public static final int mine_data_contents_padding = 0x7f060034;
        public static final int mine_data_self_setting_list_margin = 0x7f060035;
        public static final int mine_data_self_setting_list_text_padding = 0x7f060036;
        public static final int mine_data_self_setting_list_text_size = 0x7f060037;
        public static final int mine_earn_account_rest_text_size = 0x7f060038;
        public static final int mine_earn_child_layout_margin = 0x7f060039;
        public static final int mine_earn_deal_records_list_item_margin = 0x7f06003a;
        public static final int mine_earn_deal_records_list_item_padding = 0x7f06003b;
        public static final int mine_order_filter_button_text_size = 0x7f06003c;
        public static final int mine_rights_text_padding = 0x7f06003d;
        public static final int mine_tab_host_padding = 0x7f06003e;
        public static final int mine_title_button_margin_right = 0x7f06003f;
        public static final int notice_list_item_margin_between = 0x7f060040;
        public static final int notice_list_item_padding = 0x7f060041;
        public static final int reg_law_text_padding = 0x7f060042;
        public static final int reg_law_text_size = 0x7f060043;
        public static final int reg_law_title_padding = 0x7f060044;
        public static final int reg_law_title_size = 0x7f060045;
        public static final int tips_message_padding = 0x7f060046;
        public static final int tips_message_title_text_size = 0x7f060047;
    }
    public static final class drawable {
        public static final int _bus_tabhost_car = 0x7f020000;
        public static final int _icon_gcoding = 0x7f020001;
        public static final int bus_tabhost_background = 0x7f020002;
        public static final int bus_tabhost_car = 0x7f020003;
        public static final int business_tab_radio_button_background = 0x7f020004;
        public static final int button_without_bounds = 0x7f020005;
        public static final int common_bounds = 0x7f020006;
        public static final int common_button = 0x7f020007;
        public static final int common_frame_bounds_trans = 0x7f020008;
        public static final int common_frame_bounds_white = 0x7f020009;
        public static final int common_list_divider = 0x7f02000a;
        public static final int common_tab_host_background = 0x7f02000b;
        public static final int common_tab_host_divider = 0x7f02000c;
        public static final int default_ptr_flip = 0x7f02000d;
        public static final int default_ptr_rotate = 0x7f02000e;
        public static final int get_sys_order_grab_button = 0x7f02000f;
        public static final int helper_login_background = 0x7f020010;
        public static final int house_info_list_item_button = 0x7f020011;
        public static final int house_info_window_background = 0x7f020012;
        public static final int icon_gcoding = 0x7f020013;
        public static final int icon_get_order_normal = 0x7f020014;
        public static final int icon_get_order_press = 0x7f020015;
        public static final int icon_helper_normal = 0x7f020016;
        public static final int icon_helper_press = 0x7f020017;
        public static final int icon_house_normal = 0x7f020018;
        public static final int icon_house_press = 0x7f020019;
        public static final int icon_mine_normal = 0x7f02001a;
        public static final int icon_mine_press = 0x7f02001b;
        public static final int icon_notice_normal = 0x7f02001c;
        public static final int icon_notice_press = 0x7f02001d;
        public static final int icon_search = 0x7f02001e;
        public static final int index_bottom_bar = 0x7f02001f;
        public static final int indicator_arrow = 0x7f020020;
        public static final int indicator_bg_bottom = 0x7f020021;
        public static final int indicator_bg_top = 0x7f020022;
        public static final int line = 0x7f020023;
        public static final int list_icon = 0x7f020024;
        public static final int list_icon_pressed = 0x7f020025;
        public static final int location_button = 0x7f020026;
        public static final int location_icon = 0x7f020027;
        public static final int login_background = 0x7f020028;
        public static final int login_head = 0x7f020029;
        public static final int map_icon = 0x7f02002a;
        public static final int map_icon_pressed = 0x7f02002b;
        public static final int mine_customer_icon = 0x7f02002c;
        public static final int mine_data_checking = 0x7f02002d;
        public static final int mine_data_config = 0x7f02002e;
        public static final int mine_data_config_photo_bounds = 0x7f02002f;
        public static final int mine_earn_icon = 0x7f020030;
        public static final int mine_passenger_order_list_cancel_button = 0x7f020031;
        public static final int mine_tab_1 = 0x7f020032;
        public static final int mine_tab_2 = 0x7f020033;
        public static final int mine_tab_4 = 0x7f020034;
        public static final int mine_tab_5 = 0x7f020035;
        public static final int photo_default = 0x7f020036;
        public static final int rdb_selector_icon_get_order = 0x7f020037;
        public static final int rdb_selector_icon_helper = 0x7f020038;
        public static final int rdb_selector_icon_house = 0x7f020039;
        public static final int rdb_selector_icon_mine = 0x7f02003a;
        public static final int rdb_selector_icon_notice = 0x7f02003b;
        public static final int red_dot = 0x7f02003c;
        public static final int reg_law_content_border = 0x7f02003d;
        public static final int reg_law_title_border = 0x7f02003e;
        public static final int return_icon = 0x7f02003f;
        public static final int search_bg = 0x7f020040;
        public static final int search_puin = 0x7f020041;
        public static final int selectcity_icon = 0x7f020042;
        public static final int send_music_thumb = 0x7f020043;
        public static final int spinner_list_item = 0x7f020044;
        public static final int sys_order_list_icon = 0x7f020045;
        public static final int tab1_select = 0x7f020046;
        public static final int tab1_unselect = 0x7f020047;
        public static final int tab2_select = 0x7f020048;
        public static final int tab2_unselect = 0x7f020049;
        public static final int tab4_select = 0x7f02004a;
        public static final int tab4_unselect = 0x7f02004b;
        public static final int tab5_select = 0x7f02004c;
        public static final int tab5_unselect = 0x7f02004d;
        public static final int tab_bar_backgrounds = 0x7f02004e;
        public static final int user_head = 0x7f02004f;
        public static final int welcome_background = 0x7f020050;
        public static final int welcome_background_720 = 0x7f020051;
        public static final int zone_button_background = 0x7f020052;
        public static final int zone_dialog_frame = 0x7f020053;
    }
    public static final class id {
        public static final int action_settings = 0x7f090146;
        public static final int am10 = 0x7f090036;
        public static final int am11 = 0x7f090039;
        public static final int am12 = 0x7f09003c;
        public static final int am13 = 0x7f09003f;
        public static final int am14 = 0x7f090042;
        public static final int am20 = 0x7f090037;
        public static final int am21 = 0x7f09003a;
        public static final int am22 = 0x7f09003d;
        public static final int am23 = 0x7f090040;
        public static final int am24 = 0x7f090043;
        public static final int both = 0x7f090003;
        public static final int btn_all_order = 0x7f0900ea;
        public static final int btn_already_deal = 0x7f0900ed;
        public static final int btn_already_look = 0x7f0900ec;
        public static final int btn_already_return = 0x7f0900ee;
        public static final int btn_cancel_date = 0x7f0900e1;
        public static final int btn_not_see = 0x7f0900eb;
        public static final int btn_place = 0x7f09012d;
        public static final int btn_reservation = 0x7f09012f;
        public static final int btn_reservation_passenger = 0x7f090132;
        public static final int btn_tobe_bus = 0x7f090117;
        public static final int bus_data_button_logout = 0x7f0900bc;
        public static final int bus_data_button_update = 0x7f0900bb;
        public static final int bus_data_user_head_id = 0x7f0900aa;
        public static final int bus_data_user_head_image = 0x7f0900a7;
        public static final int bus_data_user_head_name = 0x7f0900a8;
        public static final int bus_data_user_head_qrcode = 0x7f0900ab;
        public static final int bus_data_user_head_type = 0x7f0900a9;
        public static final int bus_data_user_name_text = 0x7f0900ad;
        public static final int bus_helper_house_policy = 0x7f090068;
        public static final int bus_helper_spinner = 0x7f090058;
        public static final int bus_house_city_spinner = 0x7f09006a;
        public static final int bus_house_city_spinner_text = 0x7f09006b;
        public static final int bus_house_listview = 0x7f09013a;
        public static final int bus_house_switch_mode = 0x7f090069;
        public static final int bus_house_zone_button = 0x7f09006c;
        public static final int bus_mine_customer_root = 0x7f09009c;
        public static final int bus_mine_data_button_1 = 0x7f0900b1;
        public static final int bus_mine_data_button_2 = 0x7f0900b3;
        public static final int bus_mine_data_button_3 = 0x7f0900b6;
        public static final int bus_mine_data_button_4 = 0x7f0900b8;
        public static final int bus_mine_data_car_spinner = 0x7f0900af;
        public static final int bus_mine_data_root = 0x7f0900a5;
        public static final int bus_mine_data_sex_spinner = 0x7f0900ae;
        public static final int bus_mine_data_text_1 = 0x7f0900b2;
        public static final int bus_mine_data_text_2 = 0x7f0900b4;
        public static final int bus_mine_data_text_3 = 0x7f0900b7;
        public static final int bus_mine_data_text_4 = 0x7f0900b9;
        public static final int bus_mine_earn_root = 0x7f0900bd;
        public static final int bus_mine_get_order_all_button = 0x7f0900c8;
        public static final int bus_mine_get_order_already_deal_button = 0x7f0900ca;
        public static final int bus_mine_get_order_already_look_button = 0x7f0900c9;
        public static final int bus_mine_get_order_already_return_button = 0x7f0900cb;
        public static final int bus_mine_get_order_area = 0x7f0900d3;
        public static final int bus_mine_get_order_commission = 0x7f0900d1;
        public static final int bus_mine_get_order_id = 0x7f0900ce;
        public static final int bus_mine_get_order_list = 0x7f0900cc;
        public static final int bus_mine_get_order_look_status = 0x7f0900d6;
        public static final int bus_mine_get_order_passenger_list = 0x7f0900ef;
        public static final int bus_mine_get_order_passenger_root = 0x7f0900e9;
        public static final int bus_mine_get_order_passenger_text_none = 0x7f0900f0;
        public static final int bus_mine_get_order_return_status = 0x7f0900d8;
        public static final int bus_mine_get_order_root = 0x7f0900c7;
        public static final int bus_mine_get_order_text_none = 0x7f0900cd;
        public static final int bus_mine_get_order_time = 0x7f0900cf;
        public static final int bus_mine_get_order_transaction_status = 0x7f0900d7;
        public static final int bus_mine_get_order_tuijian = 0x7f0900d2;
        public static final int bus_mine_get_order_user_name = 0x7f0900d4;
        public static final int bus_mine_get_order_user_phone = 0x7f0900d5;
        public static final int bus_mine_qrcode_root = 0x7f0900f1;
        public static final int bus_mine_rights_root = 0x7f0900f3;
        public static final int bus_navi_button_layout = 0x7f090014;
        public static final int bus_navi_get_order = 0x7f090010;
        public static final int bus_navi_get_order_text = 0x7f090016;
        public static final int bus_navi_helper = 0x7f090012;
        public static final int bus_navi_helper_text = 0x7f090018;
        public static final int bus_navi_house = 0x7f09000f;
        public static final int bus_navi_house_text = 0x7f090015;
        public static final int bus_navi_mine = 0x7f090013;
        public static final int bus_navi_mine_text = 0x7f090019;
        public static final int bus_navi_notice = 0x7f090011;
        public static final int bus_navi_notice_text = 0x7f090017;
        public static final int business_agent_map = 0x7f090092;
        public static final int business_helper_business_root = 0x7f090025;
        public static final int business_helper_combined_root = 0x7f090044;
        public static final int business_helper_haf_root = 0x7f09005a;
        public static final int business_helper_policy_root = 0x7f090067;
        public static final int business_radio_group = 0x7f09000e;
        public static final int business_root_layout = 0x7f09000c;
        public static final int business_tab_bar = 0x7f09000d;
        public static final int button_search = 0x7f090139;
        public static final int cancel1 = 0x7f090032;
        public static final int cancelj1 = 0x7f090066;
        public static final int cancelx1 = 0x7f090057;
        public static final int cityName = 0x7f09013d;
        public static final int common_alert_dialog_content = 0x7f09001a;
        public static final int common_tab_text = 0x7f09001b;
        public static final int confirm_tips_cancel = 0x7f09001d;
        public static final int confirm_tips_ok = 0x7f09001c;
        public static final int customer_list_layout = 0x7f09009d;
        public static final int datepicker = 0x7f090133;
        public static final int disabled = 0x7f090004;
        public static final int edt_passenger_id = 0x7f09012b;
        public static final int fl_inner = 0x7f09011b;
        public static final int flip = 0x7f09000a;
        public static final int get_order_get_button = 0x7f090142;
        public static final int get_order_no_tra_list = 0x7f090021;
        public static final int get_order_no_tra_ord = 0x7f090020;
        public static final int get_order_order_address = 0x7f090140;
        public static final int get_order_order_commission = 0x7f090141;
        public static final int get_order_order_time = 0x7f09013f;
        public static final int get_order_sys_ord = 0x7f090022;
        public static final int get_order_sys_order_get_working = 0x7f090024;
        public static final int get_order_sys_order_list = 0x7f090023;
        public static final int get_order_tabhost = 0x7f09001f;
        public static final int get_order_work_button = 0x7f09001e;
        public static final int gridview = 0x7f090000;
        public static final int house_detail_image = 0x7f090079;
        public static final int house_get_loc = 0x7f090093;
        public static final int house_info = 0x7f09007b;
        public static final int house_info_list = 0x7f090091;
        public static final int house_info_list_item_address = 0x7f09006e;
        public static final int house_info_list_item_button = 0x7f090070;
        public static final int house_info_list_item_get_price = 0x7f090072;
        public static final int house_info_list_item_image = 0x7f09006f;
        public static final int house_info_list_item_passenger_address = 0x7f090073;
        public static final int house_info_list_item_passenger_button = 0x7f090075;
        public static final int house_info_list_item_passenger_get_price = 0x7f090076;
        public static final int house_info_list_item_passenger_image = 0x7f090074;
        public static final int house_info_list_item_tuijian_price = 0x7f090071;
        public static final int house_info_root_layout = 0x7f09006d;
        public static final int house_info_window_button = 0x7f09008e;
        public static final int house_info_window_passenger_button = 0x7f090090;
        public static final int house_infowindow_address = 0x7f09008c;
        public static final int house_infowindow_get_price = 0x7f09008f;
        public static final int house_infowindow_image = 0x7f09008d;
        public static final int house_return = 0x7f090077;
        public static final int house_shousai_driver = 0x7f09008a;
        public static final int house_shousai_driver_text = 0x7f090089;
        public static final int house_shousai_image = 0x7f090086;
        public static final int house_shousai_label = 0x7f090087;
        public static final int house_shousai_return = 0x7f090084;
        public static final int house_shousai_text = 0x7f090088;
        public static final int house_shousai_title = 0x7f090085;
        public static final int house_title = 0x7f090078;
        public static final int house_zone_layout = 0x7f090145;
        public static final int infoRowContainer = 0x7f09013c;
        public static final int input_search_query = 0x7f090138;
        public static final int item_name = 0x7f090143;
        public static final int login_account = 0x7f090095;
        public static final int login_auto_login = 0x7f090098;
        public static final int login_button = 0x7f090099;
        public static final int login_forget_password = 0x7f09009a;
        public static final int login_password = 0x7f090096;
        public static final int login_reg = 0x7f09009b;
        public static final int login_remember_account_pass = 0x7f090097;
        public static final int login_root_layout = 0x7f090094;
        public static final int lv1 = 0x7f09002d;
        public static final int lvj1 = 0x7f090062;
        public static final int lvv1 = 0x7f09002e;
        public static final int lvvv1 = 0x7f09002f;
        public static final int lvvvj1 = 0x7f090063;
        public static final int lvvvx1 = 0x7f09004d;
        public static final int lvvvx2 = 0x7f090054;
        public static final int lvvx2 = 0x7f090053;
        public static final int lvx1 = 0x7f09004c;
        public static final int lvx2 = 0x7f090052;
        public static final int manualOnly = 0x7f090005;
        public static final int mine_customer_list = 0x7f09009e;
        public static final int mine_customer_list_flag = 0x7f0900a4;
        public static final int mine_customer_list_id = 0x7f0900a3;
        public static final int mine_customer_list_index = 0x7f0900a0;
        public static final int mine_customer_list_name = 0x7f0900a1;
        public static final int mine_customer_list_sex = 0x7f0900a2;
        public static final int mine_customer_text_none = 0x7f09009f;
        public static final int mine_data_business_card = 0x7f0900a6;
        public static final int mine_data_button_panel_1 = 0x7f0900b0;
        public static final int mine_data_button_panel_2 = 0x7f0900b5;
        public static final int mine_data_button_panel_whole = 0x7f0900ba;
        public static final int mine_data_config_button = 0x7f0900c5;
        public static final int mine_data_setting_layout = 0x7f0900ac;
        public static final int mine_earn_account_rest_deal_price = 0x7f0900be;
        public static final int mine_earn_deal_price = 0x7f0900c2;
        public static final int mine_earn_deal_shousai = 0x7f0900c3;
        public static final int mine_earn_deal_time = 0x7f0900c0;
        public static final int mine_earn_deal_type = 0x7f0900c1;
        public static final int mine_earn_trans_records_list = 0x7f0900bf;
        public static final int mine_frame_title = 0x7f0900c4;
        public static final int mine_notice_text_none = 0x7f0900f8;
        public static final int mine_qrcode_image = 0x7f0900f2;
        public static final int mine_rights_text = 0x7f0900f4;
        public static final int mine_tab_host = 0x7f0900c6;
        public static final int mine_tab_image = 0x7f0900f5;
        public static final int mine_tab_text = 0x7f0900f6;
        public static final int notice_list_item_area = 0x7f0900fa;
        public static final int notice_list_item_price = 0x7f0900fc;
        public static final int notice_list_item_price_root = 0x7f0900fb;
        public static final int notice_list_item_time = 0x7f0900f9;
        public static final int notice_refresh_list = 0x7f0900f7;
        public static final int nx1 = 0x7f090027;
        public static final int nxj1 = 0x7f09005c;
        public static final int nxv1 = 0x7f090028;
        public static final int nxvj1 = 0x7f09005d;
        public static final int nxvx1 = 0x7f090047;
        public static final int nxx1 = 0x7f090046;
        public static final int order_detail_area = 0x7f09010c;
        public static final int order_detail_commission = 0x7f090112;
        public static final int order_detail_house_info_shousai_image = 0x7f090100;
        public static final int order_detail_look_status = 0x7f090113;
        public static final int order_detail_recommend_price = 0x7f090111;
        public static final int order_detail_recommend_price_whole = 0x7f0900d0;
        public static final int order_detail_reservation_loc = 0x7f09010f;
        public static final int order_detail_reservation_time = 0x7f090110;
        public static final int order_detail_return = 0x7f0900fe;
        public static final int order_detail_return_status = 0x7f090115;
        public static final int order_detail_shousai_area = 0x7f090103;
        public static final int order_detail_shousai_look_status = 0x7f090105;
        public static final int order_detail_shousai_look_time = 0x7f090106;
        public static final int order_detail_shousai_price = 0x7f090104;
        public static final int order_detail_shousai_return_status = 0x7f090109;
        public static final int order_detail_shousai_return_time = 0x7f09010a;
        public static final int order_detail_shousai_time = 0x7f090101;
        public static final int order_detail_shousai_trans_status = 0x7f090107;
        public static final int order_detail_shousai_trans_time = 0x7f090108;
        public static final int order_detail_shousai_upload = 0x7f090102;
        public static final int order_detail_time = 0x7f09010b;
        public static final int order_detail_title = 0x7f0900ff;
        public static final int order_detail_transaction_status = 0x7f090114;
        public static final int order_detail_user_name = 0x7f09010d;
        public static final int order_detail_user_phone = 0x7f09010e;
        public static final int pas_data_button_logout = 0x7f0900e0;
        public static final int pas_data_button_update = 0x7f0900df;
        public static final int pas_data_user_head_id = 0x7f0900dc;
        public static final int pas_data_user_head_image = 0x7f0900da;
        public static final int pas_data_user_head_name = 0x7f0900db;
        public static final int pas_data_user_name_text = 0x7f0900dd;
        public static final int pas_mine_data_root = 0x7f0900d9;
        public static final int pas_mine_data_sex_spinner = 0x7f0900de;
        public static final int pas_tobe_bus_root = 0x7f090116;
        public static final int passenger_root_layout = 0x7f090119;
        public static final int passenger_tab_bar = 0x7f09011a;
        public static final int pullDownFromTop = 0x7f090006;
        public static final int pullFromEnd = 0x7f090007;
        public static final int pullFromStart = 0x7f090008;
        public static final int pullUpFromBottom = 0x7f090009;
        public static final int pull_to_refresh_image = 0x7f09011c;
        public static final int pull_to_refresh_progress = 0x7f09011d;
        public static final int pull_to_refresh_sub_text = 0x7f09011f;
        public static final int pull_to_refresh_text = 0x7f09011e;
        public static final int red_dot = 0x7f090144;
        public static final int reg_agent_register = 0x7f090129;
        public static final int reg_confirm_pass = 0x7f090124;
        public static final int reg_get_vericode = 0x7f090122;
        public static final int reg_law_accept_check = 0x7f090127;
        public static final int reg_law_next = 0x7f090128;
        public static final int reg_law_text = 0x7f090126;
        public static final int reg_pass = 0x7f090123;
        public static final int reg_passenger_register = 0x7f09012a;
        public static final int reg_phone = 0x7f090120;
        public static final int reg_register = 0x7f090125;
        public static final int reg_sms = 0x7f090121;
        public static final int rotate = 0x7f09000b;
        public static final int scrollview = 0x7f090001;
        public static final int searchBarContainer = 0x7f090137;
        public static final int sectionTextView = 0x7f09013b;
        public static final int see_house_text = 0x7f09008b;
        public static final int share_text = 0x7f090082;
        public static final int sub1 = 0x7f090031;
        public static final int subj1 = 0x7f090065;
        public static final int subx1 = 0x7f090056;
        public static final int sys_order_list_icon = 0x7f09013e;
        public static final int t2 = 0x7f090033;
        public static final int tabHost = 0x7f090059;
        public static final int tableRow1 = 0x7f090029;
        public static final int tableRow10 = 0x7f090041;
        public static final int tableRow2 = 0x7f090026;
        public static final int tableRow3 = 0x7f09002c;
        public static final int tableRow4 = 0x7f090030;
        public static final int tableRow5 = 0x7f090034;
        public static final int tableRow6 = 0x7f090035;
        public static final int tableRow7 = 0x7f090038;
        public static final int tableRow8 = 0x7f09003b;
        public static final int tableRow9 = 0x7f09003e;
        public static final int tableRowj1 = 0x7f09005e;
        public static final int tableRowj2 = 0x7f09005b;
        public static final int tableRowj3 = 0x7f090061;
        public static final int tableRowj4 = 0x7f090064;
        public static final int tableRowx1 = 0x7f090048;
        public static final int tableRowx3 = 0x7f09004b;
        public static final int tableRowx4 = 0x7f090055;
        public static final int tableRowx5 = 0x7f09004e;
        public static final int tableRowx6 = 0x7f090051;
        public static final int tableRowx7 = 0x7f090045;
        public static final int timepicker = 0x7f090134;
        public static final int timepicker_dialog_negative = 0x7f090136;
        public static final int timepicker_dialog_positive = 0x7f090135;
        public static final int txv_cashback = 0x7f0900e8;
        public static final int txv_cashback_time = 0x7f090081;
        public static final int txv_deal = 0x7f0900e7;
        public static final int txv_deal_time = 0x7f09007f;
        public static final int txv_driver_name = 0x7f0900e4;
        public static final int txv_driver_phone = 0x7f0900e5;
        public static final int txv_fanxian = 0x7f090083;
        public static final int txv_house_address = 0x7f0900e3;
        public static final int txv_house_cashback = 0x7f090080;
        public static final int txv_house_deal = 0x7f09007e;
        public static final int txv_house_see = 0x7f09007c;
        public static final int txv_notice_status = 0x7f0900fd;
        public static final int txv_place = 0x7f09012e;
        public static final int txv_place_passenger = 0x7f090131;
        public static final int txv_see = 0x7f0900e6;
        public static final int txv_see_time = 0x7f09007d;
        public static final int txv_time = 0x7f09012c;
        public static final int txv_time_passenger = 0x7f090130;
        public static final int txv_tobe_status = 0x7f090118;
        public static final int txv_yuyue_area = 0x7f0900e2;
        public static final int txv_yuyue_time = 0x7f09007a;
        public static final int webview = 0x7f090002;
        public static final int ze1 = 0x7f09002a;
        public static final int zej1 = 0x7f09005f;
        public static final int zev1 = 0x7f09002b;
        public static final int zevj1 = 0x7f090060;
        public static final int zevx1 = 0x7f09004a;
        public static final int zevx2 = 0x7f090050;
        public static final int zex1 = 0x7f090049;
        public static final int zex2 = 0x7f09004f;
    }
    public static final class layout {
        public static final int business_base = 0x7f040000;
        public static final int business_base_backup = 0x7f040001;
        public static final int common_alert_dialog_layout = 0x7f040002;
        public static final int common_tab_style = 0x7f040003;
        public static final int complete_message_tip = 0x7f040004;
        public static final int confirm_del_order_tip = 0x7f040005;
        public static final int get_order_frame = 0x7f040006;
        public static final int get_order_no_transaction_order = 0x7f040007;
        public static final int get_order_system_order = 0x7f040008;
        public static final int get_order_tab_style = 0x7f040009;
        public static final int helper_business_loan = 0x7f04000a;
        public static final int helper_combined_loan = 0x7f04000b;
        public static final int helper_frame = 0x7f04000c;
        public static final int helper_haf_loan = 0x7f04000d;
        public static final int helper_new_policy = 0x7f04000e;
        public static final int house_info_base = 0x7f04000f;
        public static final int house_info_list_item = 0x7f040010;
        public static final int house_info_list_item_passenger = 0x7f040011;
        public static final int house_info_passenger = 0x7f040012;
        public static final int house_info_shousai = 0x7f040013;
        public static final int house_info_window_agent = 0x7f040014;
        public static final int house_info_window_passenger = 0x7f040015;
        public static final int house_infomation_list = 0x7f040016;
        public static final int house_infomation_map = 0x7f040017;
        public static final int login_activity = 0x7f040018;
        public static final int mine_customer = 0x7f040019;
        public static final int mine_customer_list_item = 0x7f04001a;
        public static final int mine_data = 0x7f04001b;
        public static final int mine_earn = 0x7f04001c;
        public static final int mine_earn_deal_records_list_item = 0x7f04001d;
        public static final int mine_earn_deal_records_list_item_business = 0x7f04001e;
        public static final int mine_frame = 0x7f04001f;
        public static final int mine_order = 0x7f040020;
        public static final int mine_order_list_item = 0x7f040021;
        public static final int mine_passenger_data = 0x7f040022;
        public static final int mine_passenger_list_item = 0x7f040023;
        public static final int mine_passenger_order = 0x7f040024;
        public static final int mine_qrcode = 0x7f040025;
        public static final int mine_rights = 0x7f040026;
        public static final int mine_tab_style = 0x7f040027;
        public static final int notice_list = 0x7f040028;
        public static final int notice_list_item = 0x7f040029;
        public static final int notice_passenger_list_item = 0x7f04002a;
        public static final int order_detail_house_info_shousai = 0x7f04002b;
        public static final int order_detail_list_item = 0x7f04002c;
        public static final int pas_tobe_bus = 0x7f04002d;
        public static final int passenger_base = 0x7f04002e;
        public static final int pull_to_refresh_header_horizontal = 0x7f04002f;
        public static final int pull_to_refresh_header_vertical = 0x7f040030;
        public static final int register_activity = 0x7f040031;
        public static final int register_law_announcement = 0x7f040032;
        public static final int register_role_select = 0x7f040033;
        public static final int reservation_activity_agent = 0x7f040034;
        public static final int reservation_activity_passenger = 0x7f040035;
        public static final int reservation_time_dialog = 0x7f040036;
        public static final int spinner_list = 0x7f040037;
        public static final int spinner_list_item = 0x7f040038;
        public static final int system_order_list_item = 0x7f040039;
        public static final int tab_item = 0x7f04003a;
        public static final int welcome = 0x7f04003b;
        public static final int zone_dialog = 0x7f04003c;
    }
    public static final class menu {
        public static final int menu_business_base = 0x7f0c0000;
        public static final int menu_house_shousai = 0x7f0c0001;
        public static final int menu_login = 0x7f0c0002;
        public static final int menu_main = 0x7f0c0003;
        public static final int menu_register = 0x7f0c0004;
    }
    public static final class mipmap {
        public static final int __ic_launcher = 0x7f030000;
        public static final int _ic_launcher = 0x7f030001;
        public static final int ic_launcher = 0x7f030002;
    }
    public static final class string {
        public static final int account = 0x7f0a0000;
        public static final int account_hint = 0x7f0a0001;
        public static final int action_settings = 0x7f0a0002;
        public static final int app_name = 0x7f0a0003;
        public static final int back_text = 0x7f0a0004;
        public static final int bus_base_get_order = 0x7f0a0005;
        public static final int bus_base_helper = 0x7f0a0006;
        public static final int bus_base_house = 0x7f0a0007;
        public static final int bus_base_mine = 0x7f0a0008;
        public static final int bus_base_mine_customer = 0x7f0a0009;
        public static final int bus_base_mine_data = 0x7f0a000a;
        public static final int bus_base_mine_earn = 0x7f0a000b;
        public static final int bus_base_mine_get_order = 0x7f0a000c;
        public static final int bus_base_mine_qrcode = 0x7f0a000d;
        public static final int bus_base_mine_rights = 0x7f0a000e;
        public static final int bus_base_notice = 0x7f0a000f;
        public static final int bus_helper_annual_interest_rate = 0x7f0a0010;
        public static final int bus_helper_annual_interest_rate_suggest = 0x7f0a0011;
        public static final int bus_helper_average_capital = 0x7f0a0012;
        public static final int bus_helper_average_capital_plus_interest = 0x7f0a0013;
        public static final int bus_helper_business_loan = 0x7f0a0014;
        public static final int bus_helper_clear_button_text = 0x7f0a0015;
        public static final int bus_helper_combined_loan = 0x7f0a0016;
        public static final int bus_helper_confirm_button_text = 0x7f0a0017;
        public static final int bus_helper_haf_loan = 0x7f0a0018;
        public static final int bus_helper_loan_all = 0x7f0a0019;
        public static final int bus_helper_loan_price = 0x7f0a001a;
        public static final int bus_helper_loan_time = 0x7f0a001b;
        public static final int bus_helper_number_0 = 0x7f0a001c;
        public static final int bus_helper_policy = 0x7f0a001d;
        public static final int bus_helper_repayment_month_count = 0x7f0a001e;
        public static final int bus_helper_result = 0x7f0a001f;
        public static final int bus_mine_button_all_order = 0x7f0a0020;
        public static final int bus_mine_button_already_deal = 0x7f0a0021;
        public static final int bus_mine_button_already_look = 0x7f0a0022;
        public static final int bus_mine_button_already_return = 0x7f0a0023;
        public static final int bus_mine_get_order_book_area = 0x7f0a0024;
        public static final int bus_mine_get_order_book_time = 0x7f0a0025;
        public static final int bus_mine_get_order_cancel_date = 0x7f0a0026;
        public static final int bus_mine_get_order_commission_text = 0x7f0a0027;
        public static final int bus_mine_get_order_commission_unit_text = 0x7f0a0028;
        public static final int bus_mine_get_order_id = 0x7f0a0029;
        public static final int bus_mine_get_order_time = 0x7f0a002a;
        public static final int bus_mine_get_order_tuijian_text = 0x7f0a002b;
        public static final int bus_order_getting_work = 0x7f0a002c;
        public static final int bus_order_house_type_1 = 0x7f0a002d;
        public static final int bus_order_house_type_2 = 0x7f0a002e;
        public static final int bus_order_house_type_3 = 0x7f0a002f;
        public static final int bus_order_house_type_4 = 0x7f0a0030;
        public static final int bus_order_house_type_5 = 0x7f0a0031;
        public static final int bus_order_house_type_6 = 0x7f0a0032;
        public static final int bus_order_house_type_7 = 0x7f0a0033;
        public static final int bus_order_list_commission_text = 0x7f0a0034;
        public static final int bus_order_list_commission_unit_text = 0x7f0a0035;
        public static final int bus_order_list_get_order_text = 0x7f0a0036;
        public static final int bus_order_order_list_recommand_text = 0x7f0a0037;
        public static final int bus_order_order_list_reservation_loc = 0x7f0a0038;
        public static final int bus_order_order_list_reservation_time = 0x7f0a0039;
        public static final int bus_order_order_list_time = 0x7f0a003a;
        public static final int bus_order_work_text = 0x7f0a003b;
        public static final int button_forget = 0x7f0a003c;
        public static final int button_login = 0x7f0a003d;
        public static final int button_register = 0x7f0a003e;
        public static final int check_auto_login = 0x7f0a003f;
        public static final int check_remember_password = 0x7f0a0040;
        public static final int confirm_text = 0x7f0a0041;
        public static final int errcode_cancel = 0x7f0a0042;
        public static final int errcode_deny = 0x7f0a0043;
        public static final int errcode_success = 0x7f0a0044;
        public static final int errcode_unknown = 0x7f0a0045;
        public static final int house_filter_button = 0x7f0a0046;
        public static final int house_infowindow_button = 0x7f0a0047;
        public static final int house_infowindow_kanfang_text = 0x7f0a0048;
        public static final int house_infowindow_price_unit = 0x7f0a0049;
        public static final int house_infowindow_reward_text = 0x7f0a004a;
        public static final int house_infowindow_tuijian_price_text = 0x7f0a004b;
        public static final int house_infowindow_yongjin_price_text = 0x7f0a004c;
        public static final int house_reservation_button_text = 0x7f0a004d;
        public static final int house_reservation_location_hint = 0x7f0a004e;
        public static final int house_reservation_passenger_hint = 0x7f0a004f;
        public static final int house_reservation_passenger_text = 0x7f0a0050;
        public static final int house_reservation_place_text = 0x7f0a0051;
        public static final int house_reservation_time_hint = 0x7f0a0052;
        public static final int house_reservation_time_text = 0x7f0a0053;
        public static final int house_shousai_driver = 0x7f0a0054;
        public static final int house_shousai_label = 0x7f0a0055;
        public static final int house_shousai_return_text = 0x7f0a0056;
        public static final int house_shousai_upload = 0x7f0a0057;
        public static final int house_title = 0x7f0a0058;
        public static final int house_zone_dialog_all_button_text = 0x7f0a0059;
        public static final int house_zone_dialog_title = 0x7f0a005a;
        public static final int mine_customer_list_house_flag_0 = 0x7f0a005b;
        public static final int mine_customer_list_house_flag_1 = 0x7f0a005c;
        public static final int mine_customer_none = 0x7f0a005d;
        public static final int mine_data_create_qrcode = 0x7f0a005e;
        public static final int mine_data_upload_button_logout = 0x7f0a005f;
        public static final int mine_data_upload_button_update = 0x7f0a0060;
        public static final int mine_data_upload_drive_license_text = 0x7f0a0061;
        public static final int mine_data_upload_head_image_text = 0x7f0a0062;
        public static final int mine_data_upload_human_car_text = 0x7f0a0063;
        public static final int mine_data_upload_human_identify_text = 0x7f0a0064;
        public static final int mine_data_upload_run_license_text = 0x7f0a0065;
        public static final int mine_earn_account_rest_text = 0x7f0a0066;
        public static final int mine_earn_account_rest_text_unit = 0x7f0a0067;
        public static final int mine_earn_account_trans_records = 0x7f0a0068;
        public static final int mine_earn_customer = 0x7f0a0069;
        public static final int mine_earn_deal_records_list_item_button_text = 0x7f0a006a;
        public static final int mine_earn_deal_records_list_item_type_0 = 0x7f0a006b;
        public static final int mine_earn_deal_records_list_item_type_1 = 0x7f0a006c;
        public static final int mine_earn_deal_records_list_item_type_2 = 0x7f0a006d;
        public static final int mine_earn_deal_records_list_item_type_3 = 0x7f0a006e;
        public static final int mine_earn_deal_records_list_item_type_4 = 0x7f0a006f;
        public static final int mine_order_none = 0x7f0a0070;
        public static final int notice_list_commission_text = 0x7f0a0071;
        public static final int notice_list_commission_unit_text = 0x7f0a0072;
        public static final int notice_list_item_by = 0x7f0a0073;
        public static final int notice_list_item_jiedan = 0x7f0a0074;
        public static final int notice_none = 0x7f0a0075;
        public static final int pas_base_mine_earn = 0x7f0a0076;
        public static final int pas_base_mine_house = 0x7f0a0077;
        public static final int pas_mine_btn_all_order = 0x7f0a0078;
        public static final int pas_mine_btn_not_see = 0x7f0a0079;
        public static final int pas_tobe_bus = 0x7f0a007a;
        public static final int password = 0x7f0a007b;
        public static final int password_hint = 0x7f0a007c;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0a007d;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0a007e;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f0a007f;
        public static final int pull_to_refresh_pull_label = 0x7f0a0080;
        public static final int pull_to_refresh_refreshing_label = 0x7f0a0081;
        public static final int pull_to_refresh_release_label = 0x7f0a0082;
        public static final int reg_agent = 0x7f0a0083;
        public static final int reg_code = 0x7f0a0084;
        public static final int reg_confirm_password = 0x7f0a0085;
        public static final int reg_law_accept = 0x7f0a0086;
        public static final int reg_law_next = 0x7f0a0087;
        public static final int reg_law_title = 0x7f0a0088;
        public static final int reg_passenger = 0x7f0a0089;
        public static final int reg_phone = 0x7f0a008a;
        public static final int reg_register = 0x7f0a008b;
        public static final int reg_send_sms = 0x7f0a008c;
        public static final int tips_message_complete = 0x7f0a008d;
        public static final int tips_message_confirm_del = 0x7f0a008e;
        public static final int tips_message_title = 0x7f0a008f;
        public static final int title_activity_business_base = 0x7f0a0090;
        public static final int title_activity_login = 0x7f0a0091;
        public static final int title_activity_register = 0x7f0a0092;
        public static final int title_activity_select_role = 0x7f0a0093;
        public static final int user_type_normal_agent = 0x7f0a0094;
        public static final int user_type_normal_agent_with_car = 0x7f0a0095;
        public static final int user_type_normal_agent_with_car_in_check = 0x7f0a0096;
        public static final int user_type_normal_agent_without_car = 0x7f0a0097;
        public static final int user_type_normal_agent_without_car_in_check = 0x7f0a0098;
        public static final int user_type_normal_passenger = 0x7f0a0099;
        public static final int user_type_normal_passenger_to_agent = 0x7f0a009a;
    }
    public static final class style {
        public static final int AppTheme = 0x7f0b0000;
        public static final int common_button = 0x7f0b0001;
        public static final int common_dialog = 0x7f0b0002;
        public static final int layout_full = 0x7f0b0003;
        public static final int layout_horizontal = 0x7f0b0004;
        public static final int layout_vertical = 0x7f0b0005;
    }
    public static final class styleable {
        /** Attributes that can be used with a PullToRefresh.
 @attr ref com.privirio.kanfang.R.styleable#PullToRefresh_ptrAdapterViewBackground com.privirio.kanfang:ptrAdapterViewBackground
 @attr ref com.privirio.kanfang.R.styleable#PullToRefresh_ptrAnimationStyle com.privirio.kanfang:ptrAnimationStyle
 @attr ref com.privirio.kanfang.R.styleable#PullToRefresh_ptrDrawable com.privirio.kanfang:ptrDrawable
 @attr ref com.privirio.kanfang.R.styleable#PullToRefresh_ptrDrawableBottom com.privirio.kanfang:ptrDrawableBottom
 @attr ref com.privirio.kanfang.R.styleable#PullToRefresh_ptrDrawableEnd com.privirio.kanfang:ptrDrawableEnd
 @attr ref com.privirio.kanfang.R.styleable#PullToRefresh_ptrDrawableStart com.privirio.kanfang:ptrDrawableStart
 @attr ref com.privirio.kanfang.R.styleable#PullToRefresh_ptrDrawableTop com.privirio.kanfang:ptrDrawableTop
 @attr ref com.privirio.kanfang.R.styleable#PullToRefresh_ptrHeaderBackground com.privirio.kanfang:ptrHeaderBackground
 @attr ref com.privirio.kanfang.R.styleable#PullToRefresh_ptrHeaderSubTextColor com.privirio.kanfang:ptrHeaderSubTextColor
 @attr ref com.privirio.kanfang.R.styleable#PullToRefresh_ptrHeaderTextAppearance com.privirio.kanfang:ptrHeaderTextAppearance
 @attr ref com.privirio.kanfang.R.styleable#PullToRefresh_ptrHeaderTextColor com.privirio.kanfang:ptrHeaderTextColor
 @attr ref com.privirio.kanfang.R.styleable#PullToRefresh_ptrListViewExtrasEnabled com.privirio.kanfang:ptrListViewExtrasEnabled
 @attr ref com.privirio.kanfang.R.styleable#PullToRefresh_ptrMode com.privirio.kanfang:ptrMode
 @attr ref com.privirio.kanfang.R.styleable#PullToRefresh_ptrOverScroll com.privirio.kanfang:ptrOverScroll
 @attr ref com.privirio.kanfang.R.styleable#PullToRefresh_ptrRefreshableViewBackground com.privirio.kanfang:ptrRefreshableViewBackground
 @attr ref com.privirio.kanfang.R.styleable#PullToRefresh_ptrRotateDrawableWhilePulling com.privirio.kanfang:ptrRotateDrawableWhilePulling
 @attr ref com.privirio.kanfang.R.styleable#PullToRefresh_ptrScrollingWhileRefreshingEnabled com.privirio.kanfang:ptrScrollingWhileRefreshingEnabled
 @attr ref com.privirio.kanfang.R.styleable#PullToRefresh_ptrShowIndicator com.privirio.kanfang:ptrShowIndicator
 @attr ref com.privirio.kanfang.R.styleable#PullToRefresh_ptrSubHeaderTextAppearance com.privirio.kanfang:ptrSubHeaderTextAppearance
         */
        public static final int[] PullToRefresh = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012
        };
        /**
          <p>This symbol is the offset where the {@link com.privirio.kanfang.R.attr#ptrAdapterViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.privirio.kanfang:ptrAdapterViewBackground
        */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**
          <p>This symbol is the offset where the {@link com.privirio.kanfang.R.attr#ptrAnimationStyle}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.privirio.kanfang:ptrAnimationStyle
        */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
          <p>This symbol is the offset where the {@link com.privirio.kanfang.R.attr#ptrDrawable}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.privirio.kanfang:ptrDrawable
        */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
          <p>This symbol is the offset where the {@link com.privirio.kanfang.R.attr#ptrDrawableBottom}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.privirio.kanfang:ptrDrawableBottom
        */
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        /**
          <p>This symbol is the offset where the {@link com.privirio.kanfang.R.attr#ptrDrawableEnd}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.privirio.kanfang:ptrDrawableEnd
        */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**
          <p>This symbol is the offset where the {@link com.privirio.kanfang.R.attr#ptrDrawableStart}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.privirio.kanfang:ptrDrawableStart
        */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**
          <p>This symbol is the offset where the {@link com.privirio.kanfang.R.attr#ptrDrawableTop}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.privirio.kanfang:ptrDrawableTop
        */
        public static final int PullToRefresh_ptrDrawableTop = 17;
        /**
          <p>This symbol is the offset where the {@link com.privirio.kanfang.R.attr#ptrHeaderBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.privirio.kanfang:ptrHeaderBackground
        */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
          <p>This symbol is the offset where the {@link com.privirio.kanfang.R.attr#ptrHeaderSubTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.privirio.kanfang:ptrHeaderSubTextColor
        */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.privirio.kanfang.R.attr#ptrHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.privirio.kanfang:ptrHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**
          <p>This symbol is the offset where the {@link com.privirio.kanfang.R.attr#ptrHeaderTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.privirio.kanfang:ptrHeaderTextColor
        */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.privirio.kanfang.R.attr#ptrListViewExtrasEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.privirio.kanfang:ptrListViewExtrasEnabled
        */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        /**
          <p>This symbol is the offset where the {@link com.privirio.kanfang.R.attr#ptrMode}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.privirio.kanfang:ptrMode
        */
        public static final int PullToRefresh_ptrMode = 4;
        /**
          <p>This symbol is the offset where the {@link com.privirio.kanfang.R.attr#ptrOverScroll}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.privirio.kanfang:ptrOverScroll
        */
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**
          <p>This symbol is the offset where the {@link com.privirio.kanfang.R.attr#ptrRefreshableViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.privirio.kanfang:ptrRefreshableViewBackground
        */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**
          <p>This symbol is the offset where the {@link com.privirio.kanfang.R.attr#ptrRotateDrawableWhilePulling}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.privirio.kanfang:ptrRotateDrawableWhilePulling
        */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**
          <p>This symbol is the offset where the {@link com.privirio.kanfang.R.attr#ptrScrollingWhileRefreshingEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.privirio.kanfang:ptrScrollingWhileRefreshingEnabled
        */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**
          <p>This symbol is the offset where the {@link com.privirio.kanfang.R.attr#ptrShowIndicator}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.privirio.kanfang:ptrShowIndicator
        */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**
          <p>This symbol is the offset where the {@link com.privirio.kanfang.R.attr#ptrSubHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.privirio.kanfang:ptrSubHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        /**  Attributes that can be used with a TabWidget. 
 @attr ref com.privirio.kanfang.R.styleable#TabWidget_bottom_labels com.privirio.kanfang:bottom_labels
         */
        public static final int[] TabWidget = {
            0x7f010013
        };
        /**
 @attr name com.privirio.kanfang:bottom_labels
        */
        public static final int TabWidget_bottom_labels = 0;
    };
}
