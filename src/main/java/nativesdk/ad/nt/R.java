package nativesdk.ad.nt;

public final class R {
    public static final class color {
        public static final int anative_advanced_native_cover_layer_transparent_background = 0x7f0d0012;
        public static final int anative_appwall_ad_calltoaction = 0x7f0d0013;
        public static final int anative_appwall_ad_description_color = 0x7f0d0014;
        public static final int anative_appwall_ad_title_color = 0x7f0d0015;
        public static final int anative_appwall_bg_color = 0x7f0d0016;
        public static final int anative_appwall_color_install = 0x7f0d0017;
        public static final int anative_appwall_color_progress = 0x7f0d0018;
        public static final int anative_appwall_color_title_bar = 0x7f0d0019;
        public static final int anative_appwall_cover_layer_half_transparent_background = 0x7f0d001a;
        public static final int anative_appwall_cover_layer_transparent_background = 0x7f0d001b;
        public static final int anative_appwall_retry_btn = 0x7f0d001c;
        public static final int anative_appwall_table_bg = 0x7f0d001d;
        public static final int anative_appwall_table_indicator_color = 0x7f0d001e;
        public static final int anative_appwall_table_tv_color = 0x7f0d001f;
        public static final int anative_appwall_text_gray = 0x7f0d0020;
        public static final int anative_appwall_text_white = 0x7f0d0021;
        public static final int anative_appwall_transparent_black = 0x7f0d0022;
        public static final int anative_native_ad_background_color = 0x7f0d0023;
        public static final int anative_native_ad_choices_background_color = 0x7f0d0024;
        public static final int anative_native_ad_cta_background_color = 0x7f0d0025;
        public static final int anative_native_ad_description_text_color = 0x7f0d0026;
        public static final int anative_native_cover_layer_transparent_background = 0x7f0d0027;
    }
    public static final class dimen {
        public static final int anative_appwall_category_text_size = 0x7f08016a;
        public static final int anative_appwall_table_bar_height = 0x7f08016b;
        public static final int anative_appwall_table_text_size = 0x7f08016c;
        public static final int anative_appwall_title_text_size = 0x7f08016d;
    }
    public static final class drawable {
        public static final int anative_appwall_adress_button_type1 = 0x7f020062;
        public static final int anative_appwall_back_button = 0x7f020063;
        public static final int anative_native_ad_choices = 0x7f020066;
        public static final int anative_native_ad_star_empty = 0x7f020067;
        public static final int anative_native_ad_star_full = 0x7f020068;
        public static final int anative_native_btn_shape = 0x7f020069;
    }
    public static final class id {
        public static final int anative_native_ad_choices = 0x7f0f0171;
        public static final int anative_native_ad_cta = 0x7f0f0175;
        public static final int anative_native_ad_description = 0x7f0f0177;
        public static final int anative_native_ad_icon = 0x7f0f0172;
        public static final int anative_native_ad_large_image_video_container = 0x7f0f0176;
        public static final int anative_native_ad_progressbar = 0x7f0f0179;
        public static final int anative_native_ad_progressbar_root = 0x7f0f0178;
        public static final int anative_native_ad_rate = 0x7f0f0174;
        public static final int anative_native_ad_title = 0x7f0f0173;
        public static final int anative_native_ad_carousel_view = 0x7f0f016f;
        public static final int anative_native_ad_carousel_viewpager = 0x7f0f0170;
    }
    public static final class layout {
        public static final int anative_advanced_native_ad_progressbar = 0x7f040036;
        public static final int anative_native_ad_carousel = 0x7f04003e;
        public static final int anative_native_ad_choices = 0x7f04003f;
        public static final int anative_native_ad_content = 0x7f040040;
        public static final int anative_native_ad_large = 0x7f040041;
        public static final int anative_native_ad_medium = 0x7f040042;
        public static final int anative_native_ad_progressbar = 0x7f040043;
        public static final int anative_native_ad_small = 0x7f040044;
    }
    public static final class string {
        public static final int anative_content_like = 0x7f090352;
        public static final int anative_content_popular = 0x7f090353;
        public static final int anative_content_recommend = 0x7f090354;
        public static final int anative_install = 0x7f090437;
        public static final int anative_launch = 0x7f090438;
        public static final int anative_loading = 0x7f090355;
        public static final int anative_native_install = 0x7f090439;
        public static final int anative_native_launch = 0x7f09043a;
        public static final int anative_retry = 0x7f090356;
        public static final int anative_tab_apps = 0x7f090357;
        public static final int anative_tab_featured = 0x7f090358;
        public static final int anative_tab_practical = 0x7f090359;
        public static final int anative_try_reload_market = 0x7f09035a;
    }
    public static final class attr {
        /**
		 * 星星数量 <br>
		 */
        public static final int starCount = 0x7f0101d6;
        /**
		 * 星星之间的间隔 <br>
		 */
        public static final int starDistance = 0x7f0101d4;
        /**
		 * 未填充的星星 <br>
		 */
        public static final int starEmpty = 0x7f0101d7;
        /**
		 * 填充的星星 <br>
		 */
        public static final int starFill = 0x7f0101d8;
        /**
		 * 星星大小 <br>
		 */
        public static final int starSize = 0x7f0101d5;
    }
    public static final class styleable {
        /**
		 * 星星视图属性
		 */
        public static final int[] anative_ratingBar = { 0x7f0101d4, 0x7f0101d5, 0x7f0101d6, 0x7f0101d7, 0x7f0101d8 };
        public static final int anative_ratingBar_starCount = 2;
        public static final int anative_ratingBar_starDistance = 0;
        public static final int anative_ratingBar_starEmpty = 3;
        public static final int anative_ratingBar_starFill = 4;
        public static final int anative_ratingBar_starSize = 1;
    }
}
