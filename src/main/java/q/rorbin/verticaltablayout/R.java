package q.rorbin.verticaltablayout;

public final class R {
    public static final class attr {
        /**
         * 指示器颜色
         */
        public static final int indicator_color = 0x7f040108;
        /**
         * 指示器圆角值
         */
        public static final int indicator_corners=0x7f040109;
        /**
         * 指示器位于tab的左右
         */
        public static final int indicator_gravity=0x7f04010a;
        /**
         * 指示器宽度
         */
        public static final int indicator_width= 0x7f04010b;
        /**
         * tab 高度
         */
        public static final int tab_height=0x7f040272;
        /**
         * tab的margin值
         */
        public static final int tab_margin=0x7f040273;
        /**
         * tab的模式
         */
        public static final int tab_mode=0x7f040274;

    }

    public static final class color {
        public static final int colorPrimary = 0x7f06003e;
        public static final int colorAccent = 0x7f06003d;
    }
    public static final class id {
        public static final int fill=0x7f09019b;
        public static final int fixed=0x7f0901a5;
        public static final int left=0x7f0902ae;
        public static final int right=0x7f0903d8;
        public static final int scrollable=0x7f090404;
    }
    public static final class styleable {
        public static final int VerticalTabLayout_indicator_color =0x00000000;
        public static final int VerticalTabLayout_indicator_corners =0x00000001;
        public static final int VerticalTabLayout_indicator_gravity =0x00000002;
        public static final int VerticalTabLayout_indicator_width =0x00000003;
        public static final int VerticalTabLayout_tab_height=0x00000004;
        public static final int VerticalTabLayout_tab_margin=0x00000005;
        public static final int VerticalTabLayout_tab_mode=0x00000006;

        public static final int[] VerticalTabLayout = { 0x7f040108,
                0x7f040109, 0x7f04010a, 0x7f04010b, 0x7f040272, 0x7f040273,
                0x7f040274 };
    }

    public static final class string {
        /**
         * App name
         */
        public static final int app_name=0x7f0e0081;

    }
    public static final class layout {
        public static final int item_qtabview=0x7f0b011e;
    }
}
