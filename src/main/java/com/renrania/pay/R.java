package com.renrania.pay;

public final class R {
    public static final class anim {
        public static final int mili_smspay_gif_logo_animation=0x7f040004;
        public static final int mili_smspay_translation_animation=0x7f040005;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020039;
        public static final int mili_msmpay_press_green_exit_bg=0x7f020057;
        public static final int mili_msmpay_press_green_rect_button=0x7f020058;
        public static final int mili_smspay_back=0x7f020059;
        public static final int mili_smspay_bright_logo=0x7f02005a;
        public static final int mili_smspay_button_ju_de=0x7f02005b;
        public static final int mili_smspay_button_ju_se=0x7f02005c;
        public static final int mili_smspay_close=0x7f02005d;
        public static final int mili_smspay_dark_logo=0x7f02005e;
        public static final int mili_smspay_download_listview_first=0x7f02005f;
        public static final int mili_smspay_download_listview_sec_biaozhi=0x7f020060;
        public static final int mili_smspay_download_listview_third_biaozhi=0x7f020061;
        public static final int mili_smspay_download_listview_viewpager_select=0x7f020062;
        public static final int mili_smspay_download_listview_viewpager_unselect=0x7f020063;
        public static final int mili_smspay_error=0x7f020064;
        public static final int mili_smspay_gray_bg=0x7f020065;
        public static final int mili_smspay_hide_left_logo=0x7f020066;
        public static final int mili_smspay_hide_right_logo=0x7f020067;
        public static final int mili_smspay_loading_bg=0x7f020068;
        public static final int mili_smspay_normal_gray_rect=0x7f020069;
        public static final int mili_smspay_normal_gray_yuanjiao=0x7f02006a;
        public static final int mili_smspay_normal_green_rect=0x7f02006b;
        public static final int mili_smspay_normal_green_yuanjiao=0x7f02006c;
        public static final int mili_smspay_press_bg_jh=0x7f02006d;
        public static final int mili_smspay_press_bg_theme=0x7f02006e;
        public static final int mili_smspay_press_download_listview_bg=0x7f02006f;
        public static final int mili_smspay_press_gray_bg=0x7f020070;
        public static final int mili_smspay_press_gray_rect=0x7f020071;
        public static final int mili_smspay_press_gray_stroke_button=0x7f020072;
        public static final int mili_smspay_press_gray_stroke_rect_button=0x7f020073;
        public static final int mili_smspay_press_green_rect=0x7f020074;
        public static final int mili_smspay_press_green_yuanjiao=0x7f020075;
        public static final int mili_smspay_quanquan=0x7f020076;
        public static final int mili_smspay_shadow=0x7f020077;
        public static final int mili_smspay_smallgou=0x7f020078;
        public static final int mili_smspay_stop_dialog_close=0x7f020079;
        public static final int mili_smspay_success=0x7f02007a;
        public static final int mili_smspay_theme_close=0x7f02007b;
        public static final int mili_smspay_theme_go_defult=0x7f02007c;
        public static final int mili_smspay_theme_go_press=0x7f02007d;
        public static final int mili_smspay_theme_mainbg=0x7f02007e;
        public static final int mili_smspay_theme_quanquan=0x7f02007f;
        public static final int mili_smspay_theme_topbar_bg=0x7f020080;
        public static final int mili_smspay_topicon=0x7f020081;
        public static final int mili_smspay_white_bg=0x7f020082;
        public static final int mili_smspay_xuanzhuan=0x7f020083;
    }
    public static final class id {
        public static final int btn_close=0x7f0a008b;
        public static final int btn_pay_sure=0x7f0a0092;
        public static final int dialog_failure_bg=0x7f0a005c;
        public static final int dialog_success_bg=0x7f0a0088;
        public static final int downloadntview_filename=0x7f0a0081;
        public static final int downloadntview_filesize=0x7f0a007f;
        public static final int downloadntview_icon=0x7f0a007d;
        public static final int downloadntview_networksd=0x7f0a0080;
        public static final int downloadntview_precent=0x7f0a0082;
        public static final int downloadntview_progressBar=0x7f0a007e;
        public static final int imageView1=0x7f0a0083;
        public static final int imageView2=0x7f0a0093;
        public static final int img_alert=0x7f0a0067;
        public static final int ll_failure_info=0x7f0a0066;
        public static final int mili_game_ad=0x7f0a0099;
        public static final int mili_game_ad_close=0x7f0a009a;
        public static final int mili_sms_download_listview_game_download_button=0x7f0a0075;
        public static final int mili_sms_download_listview_game_install_button=0x7f0a0077;
        public static final int mili_sms_download_listview_game_open_button=0x7f0a0078;
        public static final int mili_smsp_download_listview_game_app_size=0x7f0a0074;
        public static final int mili_smspay_dialog_tis_exit=0x7f0a0068;
        public static final int mili_smspay_dialog_tis_exit_download=0x7f0a0069;
        public static final int mili_smspay_dialog_tis_kefu=0x7f0a0087;
        public static final int mili_smspay_download_list=0x7f0a0071;
        public static final int mili_smspay_download_list_back=0x7f0a006a;
        public static final int mili_smspay_download_list_title=0x7f0a006b;
        public static final int mili_smspay_download_listview_viewpager=0x7f0a006d;
        public static final int mili_smspay_download_listview_viewpager_unselect_first=0x7f0a006e;
        public static final int mili_smspay_download_listview_viewpager_unselect_sec=0x7f0a006f;
        public static final int mili_smspay_download_listview_viewpager_unselect_third=0x7f0a0070;
        public static final int mili_smspay_float_image=0x7f0a0089;
        public static final int mili_smspay_lin_loading=0x7f0a008a;
        public static final int mili_smspay_listview_viewpager_button=0x7f0a007c;
        public static final int mili_smspay_listview_viewpager_icon=0x7f0a007a;
        public static final int mili_smspay_listview_viewpager_textview=0x7f0a007b;
        public static final int mili_smspay_paytis_close=0x7f0a0084;
        public static final int mili_smspay_paytis_go=0x7f0a0086;
        public static final int mili_smspay_stop_dialog_close=0x7f0a005d;
        public static final int mili_smspay_stop_dialog_layout=0x7f0a005e;
        public static final int mili_smspay_stop_dialog_tis_change=0x7f0a0064;
        public static final int mili_smspay_stop_dialog_tis_demo=0x7f0a0065;
        public static final int mili_smspay_theme_lin=0x7f0a0098;
        public static final int mili_smspay_top_layout=0x7f0a006c;
        public static final int mili_smspy_download_listview_biaozhi_first=0x7f0a0079;
        public static final int mili_smspy_download_listview_game_icon=0x7f0a0073;
        public static final int mili_smspy_download_listview_game_introduce=0x7f0a0076;
        public static final int mili_smspy_download_listview_game_name_text=0x7f0a0072;
        public static final int mili_smspy_stop_dialog_game_app_size=0x7f0a0062;
        public static final int mili_smspy_stop_dialog_game_icon=0x7f0a0060;
        public static final int mili_smspy_stop_dialog_game_introduce=0x7f0a0063;
        public static final int mili_smspy_stop_dialog_game_name_text=0x7f0a005f;
        public static final int mili_smspy_stop_dialog_people=0x7f0a0061;
        public static final int textView1=0x7f0a008c;
        public static final int textView3=0x7f0a008f;
        public static final int textView5=0x7f0a0091;
        public static final int textView6=0x7f0a0094;
        public static final int text_channel1=0x7f0a0095;
        public static final int text_failure_info=0x7f0a0085;
        public static final int text_order_detail=0x7f0a008e;
        public static final int text_pay_cost=0x7f0a0090;
        public static final int text_product_name=0x7f0a008d;
        public static final int text_product_name2=0x7f0a0096;
        public static final int text_service_phone=0x7f0a0097;
    }
    public static final class layout {
        public static final int mii_smspay_stop_dialog=0x7f030016;
        public static final int mili_smspay_closedialog=0x7f030017;
        public static final int mili_smspay_download_list_layout=0x7f030018;
        public static final int mili_smspay_download_listview_item=0x7f030019;
        public static final int mili_smspay_download_listview_viewpager_item=0x7f03001a;
        public static final int mili_smspay_download_notify=0x7f03001b;
        public static final int mili_smspay_failure=0x7f03001c;
        public static final int mili_smspay_failure2=0x7f03001d;
        public static final int mili_smspay_floating=0x7f03001e;
        public static final int mili_smspay_loaddialog=0x7f03001f;
        public static final int mili_smspay_pay_dialog=0x7f030020;
        public static final int mili_smspay_pay_dialog2=0x7f030021;
        public static final int mili_smspay_window_dialog=0x7f030022;
    }
    public static final class string {
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int mili_smspay_dialog=0x7f060002;
        public static final int mili_smspay_dialog_full=0x7f060003;
    }
}
