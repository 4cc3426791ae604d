package nativesdk.ad.aw;

public final class R {
	public static final class layout {
		public static final int anative_advanced_native_ad_progressbar=0x7f040036;
		public static final int anative_appwall_cover=0x7f040037;
		public static final int anative_header_native_ad=0x7f040038;
		public static final int anative_header_popular=0x7f040039;
		public static final int anative_header_recommend=0x7f04003a;
		public static final int anative_item_header_layout=0x7f04003b;
		public static final int anative_item_title=0x7f04003c;
		public static final int anative_loading_more=0x7f04003d;
		public static final int anative_retry_load_layout=0x7f040045;
	}
	public static final class id {
		public static final int anative_ad_choices_image=0x7f0f0162;
		public static final int anative_ad_cover_image=0x7f0f0160;
		public static final int anative_ad_cta_text=0x7f0f0166;
		public static final int anative_ad_flag=0x7f0f0161;
		public static final int anative_ad_icon_image=0x7f0f0163;
		public static final int anative_ad_subtitle_text=0x7f0f0165;
		public static final int anative_ad_title=0x7f0f0164;
		public static final int anative_btn_install=0x7f0f016b;
		public static final int anative_cv_item=0x7f0f0168;
		public static final int anative_iv_icon=0x7f0f0169;
		public static final int anative_layout_root=0x7f0f015f;
		public static final int anative_load_more_progressbar=0x7f0f016e;
		public static final int anative_load_more_tv=0x7f0f016d;
		public static final int anative_recycler_view=0x7f0f0167;
		public static final int anative_retry_bt=0x7f0f017b;
		public static final int anative_retry_tv=0x7f0f017a;
        public static final int anative_tv_item_title=0x7f0f016c;
		public static final int anative_tv_title=0x7f0f016a;
	}
	public static final class drawable {
		public static final int anative_ad_view=0x7f020061;
		public static final int anative_appwall_adress_button_type1=0x7f020062;
		public static final int anative_appwall_back_button=0x7f020063;
		public static final int anative_btn_shape=0x7f020064;
		public static final int anative_cta_text_border=0x7f020065;
		public static final int anative_scrollbar_vertical_thumb=0x7f02006a;
	}
	public static final class dimen {
		/* 分类的字体大小 */
		public static final int anative_appwall_category_text_size=0x7f08016a;
		public static final int anative_appwall_table_bar_height=0x7f08016b;
		public static final int anative_appwall_table_text_size=0x7f08016c;
		public static final int anative_appwall_title_text_size=0x7f08016d;
	}
	public static final class color {
		public static final int anative_advanced_native_cover_layer_transparent_background=0x7f0d0012;
		public static final int anative_appwall_ad_calltoaction=0x7f0d0013;
		public static final int anative_appwall_ad_description_color=0x7f0d0014;
		public static final int anative_appwall_ad_title_color=0x7f0d0015;
		public static final int anative_appwall_bg_color=0x7f0d0016;
		public static final int anative_appwall_color_install=0x7f0d0017;
		public static final int anative_appwall_color_progress=0x7f0d0018;
		public static final int anative_appwall_color_title_bar=0x7f0d0019;
		public static final int anative_appwall_cover_layer_half_transparent_background=0x7f0d001a;
		public static final int anative_appwall_cover_layer_transparent_background=0x7f0d001b;
		public static final int anative_appwall_retry_btn=0x7f0d001c;
		public static final int anative_appwall_table_bg=0x7f0d001d;
		public static final int anative_appwall_table_indicator_color=0x7f0d001e;
		public static final int anative_appwall_table_tv_color=0x7f0d001f;
		public static final int anative_appwall_text_gray=0x7f0d0020;
		public static final int anative_appwall_text_white=0x7f0d0021;
		public static final int anative_appwall_transparent_black=0x7f0d0022;
	}
	public static final class string {
		public static final int anative_content_like=0x7f090352;
		public static final int anative_content_popular=0x7f090353;
		public static final int anative_content_recommend=0x7f090354;
		public static final int anative_install=0x7f090437;
		public static final int anative_launch=0x7f090438;
		public static final int anative_loading=0x7f090355;
		public static final int anative_retry=0x7f090356;
		public static final int anative_tab_apps=0x7f090357;
		public static final int anative_tab_featured=0x7f090358;
		public static final int anative_tab_practical=0x7f090359;
		public static final int anative_try_reload_market=0x7f09035a;
	}
}
