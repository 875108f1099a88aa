package evtenia.net.mobile.chinamobile;

/**
 * 资源ID管理类
 * 统一管理Android资源文件中的各种ID值，包括样式定义数组等
 * 注意：此类主要用于引用Android系统和自定义View中定义的样式ID数组
 */
public final class ResourceIds {

    /**
     * R.styleable 样式数组类
     * 定义了各个自定义View组件的属性数组索引
     */
    public static final class Styleable {
        /**
         * BaseBanner 轮播Banner组件的样式属性数组
         * 包含轮播图的各种配置属性：缩放、循环、自动滚动、指示器等
         */
        public static final int[] BaseBanner = { 
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 
            0x7f010010 };

        /**
         * BaseBanner_bb_scale 缩放比例属性索引
         * 用于设置轮播图的缩放比例
         */
        public static final int BaseBanner_bb_scale = 0;
        
        /**
         * BaseBanner_bb_isLoopEnable 循环播放属性索引
         * 控制轮播图是否循环播放
         */
        public static final int BaseBanner_bb_isLoopEnable = 1;
        
        /**
         * BaseBanner_bb_delay 延迟时间属性索引
         * 设置轮播图的延迟播放时间
         */
        public static final int BaseBanner_bb_delay = 2;
        
        /**
         * BaseBanner_bb_period 播放间隔属性索引
         * 设置轮播图的播放间隔时间
         */
        public static final int BaseBanner_bb_period = 3;
        
        /**
         * BaseBanner_bb_isAutoScrollEnable 自动滚动属性索引
         * 控制轮播图是否自动滚动
         */
        public static final int BaseBanner_bb_isAutoScrollEnable = 4;
        
        /**
         * BaseBanner_bb_isSmart 智能模式属性索引
         * 启用或禁用智能轮播模式
         */
        public static final int BaseBanner_bb_isSmart = 5;
        
        /**
         * BaseBanner_bb_barColor bar颜色属性索引
         * 设置轮播图bar的颜色
         */
        public static final int BaseBanner_bb_barColor = 6;
        
        /**
         * BaseBanner_bb_isBarShowWhenLast 最后一项显示bar属性索引
         * 控制在最后一项时是否显示bar
         */
        public static final int BaseBanner_bb_isBarShowWhenLast = 7;
        
        /**
         * BaseBanner_bb_barPaddingLeft bar左边距属性索引
         * 设置bar的左内边距
         */
        public static final int BaseBanner_bb_barPaddingLeft = 8;
        
        /**
         * BaseBanner_bb_barPaddingTop bar上边距属性索引
         * 设置bar的上内边距
         */
        public static final int BaseBanner_bb_barPaddingTop = 9;
        
        /**
         * BaseBanner_bb_barPaddingRight bar右边距属性索引
         * 设置bar的右内边距
         */
        public static final int BaseBanner_bb_barPaddingRight = 10;
        
        /**
         * BaseBanner_bb_barPaddingBottom bar下边距属性索引
         * 设置bar的下内边距
         */
        public static final int BaseBanner_bb_barPaddingBottom = 11;
        
        /**
         * BaseBanner_bb_textColor 文本颜色属性索引
         * 设置轮播图标题文本的颜色
         */
        public static final int BaseBanner_bb_textColor = 12;
        
        /**
         * BaseBanner_bb_textSize 文本大小属性索引
         * 设置轮播图标题文本的大小
         */
        public static final int BaseBanner_bb_textSize = 13;
        
        /**
         * BaseBanner_bb_isTitleShow 标题显示属性索引
         * 控制轮播图是否显示标题文本
         */
        public static final int BaseBanner_bb_isTitleShow = 14;
        
        /**
         * BaseBanner_bb_isIndicatorShow 指示器显示属性索引
         * 控制轮播图是否显示指示器
         */
        public static final int BaseBanner_bb_isIndicatorShow = 15;
        
        /**
         * BaseBanner_bb_indicatorGravity 指示器位置属性索引
         * 设置指示器在轮播图中的位置
         */
        public static final int BaseBanner_bb_indicatorGravity = 16;

        /**
         * BaseIndicaorBanner 指示器轮播Banner组件的样式属性数组
         * 包含指示器轮播图的各种配置属性：样式、大小、颜色、资源等
         */
        public static final int[] BaseIndicaorBanner = { 
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 
            0x7f010019 };

        /**
         * BaseIndicaorBanner_bib_indicatorStyle 指示器样式属性索引
         * 设置指示器的样式类型
         */
        public static final int BaseIndicaorBanner_bib_indicatorStyle = 0;
        
        /**
         * BaseIndicaorBanner_bib_indicatorWidth 指示器宽度属性索引
         * 设置指示器的宽度
         */
        public static final int BaseIndicaorBanner_bib_indicatorWidth = 1;
        
        /**
         * BaseIndicaorBanner_bib_indicatorHeight 指示器高度属性索引
         * 设置指示器的高度
         */
        public static final int BaseIndicaorBanner_bib_indicatorHeight = 2;
        
        /**
         * BaseIndicaorBanner_bib_indicatorGap 指示器间距属性索引
         * 设置指示器之间的间距
         */
        public static final int BaseIndicaorBanner_bib_indicatorGap = 3;
        
        /**
         * BaseIndicaorBanner_bib_indicatorSelectColor 选中指示器颜色属性索引
         * 设置当前选中指示器的颜色
         */
        public static final int BaseIndicaorBanner_bib_indicatorSelectColor = 4;
        
        /**
         * BaseIndicaorBanner_bib_indicatorUnselectColor 未选中指示器颜色属性索引
         * 设置未选中指示器的颜色
         */
        public static final int BaseIndicaorBanner_bib_indicatorUnselectColor = 5;
        
        /**
         * BaseIndicaorBanner_bib_indicatorCornerRadius 指示器圆角半径属性索引
         * 设置指示器的圆角半径
         */
        public static final int BaseIndicaorBanner_bib_indicatorCornerRadius = 6;
        
        /**
         * BaseIndicaorBanner_bib_indicatorSelectRes 选中指示器资源属性索引
         * 设置选中指示器的图片资源
         */
        public static final int BaseIndicaorBanner_bib_indicatorSelectRes = 7;
        
        /**
         * BaseIndicaorBanner_bib_indicatorUnselectRes 未选中指示器资源属性索引
         * 设置未选中指示器的图片资源
         */
        public static final int BaseIndicaorBanner_bib_indicatorUnselectRes = 8;

        /**
         * CircleImageView 圆形图片组件的样式属性数组
         * 包含圆形图片的边框配置属性
         */
        public static final int[] CircleImageView = { 0x7f01001a, 0x7f01001b };

        /**
         * CircleImageView_border_width 边框宽度属性索引
         * 设置圆形图片边框的宽度
         */
        public static final int CircleImageView_border_width = 0;
        
        /**
         * CircleImageView_border_color 边框颜色属性索引
         * 设置圆形图片边框的颜色
         */
        public static final int CircleImageView_border_color = 1;

        /**
         * ExtendedListView 扩展列表视图组件的样式属性数组
         * 包含扩展列表的动画配置属性
         */
        public static final int[] ExtendedListView = { 0x7f01001c, 0x7f01001d, 
            0x7f01001e };

        /**
         * ExtendedListView_scrollBarPanel 滚动条面板属性索引
         * 设置扩展列表滚动条面板的配置
         */
        public static final int ExtendedListView_scrollBarPanel = 0;
        
        /**
         * ExtendedListView_scrollBarPanelInAnimation 滚动条面板进入动画属性索引
         * 设置滚动条面板显示时的动画效果
         */
        public static final int ExtendedListView_scrollBarPanelInAnimation = 1;
        
        /**
         * ExtendedListView_scrollBarPanelOutAnimation 滚动条面板退出动画属性索引
         * 设置滚动条面板隐藏时的动画效果
         */
        public static final int ExtendedListView_scrollBarPanelOutAnimation = 2;

        /**
         * Gallery 图库组件的样式属性数组
         * 包含Android系统标准图库的背景样式属性
         */
        public static final int[] Gallery = { 0x0101004c };

        /**
         * Gallery_android_galleryItemBackground 图库项背景属性索引
         * 设置图库项的背景样式
         */
        public static final int Gallery_android_galleryItemBackground = 0;

        /**
         * PagerSlidingTabStrip 页面滑动标签条组件的样式属性数组
         * 包含自定义页面滑动标签条的配置属性
         */
        public static final int[] PagerSlidingTabStrip = {
            0x7f01001f, 0x7f010020, 0x7f010021 };

        /**
         * PagerSlidingTabStrip_slidingBlock 滑动块属性索引
         * 设置标签条滑动块的样式
         */
        public static final int PagerSlidingTabStrip_slidingBlock = 0;
        
        /**
         * PagerSlidingTabStrip_allowWidthFull 允许全宽属性索引
         * 控制标签条是否允许占满宽度
         */
        public static final int PagerSlidingTabStrip_allowWidthFull = 1;
        
        /**
         * PagerSlidingTabStrip_disableViewPager 禁用ViewPager属性索引
         * 控制是否禁用关联的ViewPager
         */
        public static final int PagerSlidingTabStrip_disableViewPager = 2;

        /**
         * Panel 面板组件的样式属性数组
         * 包含滑动面板的各种配置属性：动画、位置、手柄等
         */
        public static final int[] Panel = { 0x7f010022, 0x7f010023, 0x7f010024,
            0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029 };

        /**
         * Panel_animationDuration 动画持续时间属性索引
         * 设置面板动画的持续时间
         */
        public static final int Panel_animationDuration = 0;
        
        /**
         * Panel_position 面板位置属性索引
         * 设置面板的位置
         */
        public static final int Panel_position = 1;
        
        /**
         * Panel_handle 面板手柄属性索引
         * 设置面板手柄的资源ID
         */
        public static final int Panel_handle = 2;
        
        /**
         * Panel_content 面板内容属性索引
         * 设置面板内容区域的资源ID
         */
        public static final int Panel_content = 3;
        
        /**
         * Panel_linearFlying 线性飞行属性索引
         * 控制面板是否使用线性动画效果
         */
        public static final int Panel_linearFlying = 4;
        
        /**
         * Panel_weight 权重属性索引
         * 设置面板的布局权重
         */
        public static final int Panel_weight = 5;
        
        /**
         * Panel_openedHandle 打开状态手柄属性索引
         * 设置面板打开时手柄的资源
         */
        public static final int Panel_openedHandle = 6;
        
        /**
         * Panel_closedHandle 关闭状态手柄属性索引
         * 设置面板关闭时手柄的资源
         */
        public static final int Panel_closedHandle = 7;

        /**
         * SmoothButton 平滑按钮组件的样式属性数组
         * 包含平滑按钮的过渡效果配置属性
         */
        public static final int[] SmoothButton = { 0x7f01002a, 0x7f01002b,
            0x7f01002c, 0x7f01002d };

        /**
         * SmoothButton_transitionDrawable 过渡绘制属性索引
         * 设置按钮状态切换时的过渡绘制资源
         */
        public static final int SmoothButton_transitionDrawable = 0;
        
        /**
         * SmoothButton_transitionDrawableLength 过渡绘制长度属性索引
         * 设置过渡绘制动画的长度
         */
        public static final int SmoothButton_transitionDrawableLength = 1;
        
        /**
         * SmoothButton_transitionTextColorUp 抬起状态文本颜色属性索引
         * 设置按钮抬起状态时的文本颜色
         */
        public static final int SmoothButton_transitionTextColorUp = 2;
        
        /**
         * SmoothButton_transitionTextColorDown 按下状态文本颜色属性索引
         * 设置按钮按下状态时的文本颜色
         */
        public static final int SmoothButton_transitionTextColorDown = 3;

        /**
         * Switcher 切换器组件的样式属性数组
         * 包含切换器的动画和按钮配置属性
         */
        public static final int[] Switcher = { 0x7f010022, 0x7f01002e, 
            0x7f01002f, 0x7f010030 };

        /**
         * Switcher_animationDuration 动画持续时间属性索引
         * 设置切换动画的持续时间
         */
        public static final int Switcher_animationDuration = 0;
        
        /**
         * Switcher_idleTimeout 空闲超时属性索引
         * 设置切换器的空闲超时时间
         */
        public static final int Switcher_idleTimeout = 1;
        
        /**
         * Switcher_decreaseButton 减少按钮属性索引
         * 设置减少按钮的资源ID
         */
        public static final int Switcher_decreaseButton = 2;
        
        /**
         * Switcher_increaseButton 增加按钮属性索引
         * 设置增加按钮的资源ID
         */
        public static final int Switcher_increaseButton = 3;

        /**
         * UnderLineLayout 下划线布局组件的样式属性数组
         * 包含下划线布局的尺寸和样式配置属性
         */
        public static final int[] UnderLineLayout = { 0x7f010031, 0x7f010032,
            0x7f010033, 0x7f010034 };

        /**
         * UnderLineLayout_layout_width 布局宽度属性索引
         * 设置下划线布局的宽度
         */
        public static final int UnderLineLayout_layout_width = 0;
        
        /**
         * UnderLineLayout_layout_height 布局高度属性索引
         * 设置下划线布局的高度
         */
        public static final int UnderLineLayout_layout_height = 1;
        
        /**
         * UnderLineLayout_color 颜色属性索引
         * 设置下划线的颜色
         */
        public static final int UnderLineLayout_color = 2;
        
        /**
         * UnderLineLayout_count 数量属性索引
         * 设置下划线布局中的项目数量
         */
        public static final int UnderLineLayout_count = 3;

        /**
         * edit_id 编辑ID组件的样式属性数组
         * 包含编辑ID的三个标识属性
         */
        public static final int[] edit_id = { 0x7f010035, 0x7f010036, 0x7f010037 };

        /**
         * edit_id_id_1 编辑ID标识1属性索引
         * 设置编辑ID的第一个标识值
         */
        public static final int edit_id_id_1 = 0;
        
        /**
         * edit_id_id_2 编辑ID标识2属性索引
         * 设置编辑ID的第二个标识值
         */
        public static final int edit_id_id_2 = 1;
        
        /**
         * edit_id_id_3 编辑ID标识3属性索引
         * 设置编辑ID的第三个标识值
         */
        public static final int edit_id_id_3 = 2;
    };
}
