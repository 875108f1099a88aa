/*
 * Builds one page for the banner pager. A FIT_XY ImageView, sized screen width by width/1.93 to
 * match CustomViewPager's height, sits under a white single-line title pinned to the bottom. The
 * image shows home_top_banner as its background until setPageImageBitmap supplies a bitmap.
 * dispatchTouchEvent returns false, so this layout and its children never handle touches, and the
 * pager's own tap tracking supplies clicks.
 */
package evtenia.net.mobile.chinamobile.view.customViewPager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import evtenia.net.mobile.chinamobile.R;

public class PagerImageWithTitleLayout extends RelativeLayout { 
    /**
     * Built once per instance; initViews adds the bottom-alignment rule before the title uses it.
     */
    private RelativeLayout.LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);
    private Context context;
    private ImageView image;
    private int screenWidth;  //屏幕宽度
    private TextView titleView;
    private int imageHeight;  //轮播图的高度
    private final Gallery.LayoutParams imageLayoutParams;
   
    public PagerImageWithTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Uses the same ratio as CustomViewPager so the image matches the pager height. Example:
        // 720 pixels wide gives 373.
        imageHeight=(int) Math.round(screenWidth/1.93);
        // 图片显示的布局参数
        imageLayoutParams = new Gallery.LayoutParams(screenWidth,imageHeight);
        initViews();

    }

    private void initViews() {
        // 图片
        image = new ImageView(context);
        image.setLayoutParams(imageLayoutParams);
        image.setScaleType(ImageView.ScaleType.FIT_XY);

        image.setBackgroundResource(R.drawable.home_top_banner);

        // title
        titleLayoutParams.addRule(ALIGN_PARENT_BOTTOM, -1);

        titleView = new TextView(context);
        titleView.setLayoutParams(titleLayoutParams);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.getBackground().setAlpha(127);
        // The right padding is a quarter of the screen, 270 pixels at 1080 wide, so a long title
        // ellipsizes that far short of the right edge.
        titleView.setPadding(15,0,screenWidth/4, 0);
        titleView.setTextSize((float) 18);
        titleView.setTextColor(Color.WHITE);

        // The image is added first, so the title draws over it.
        addView(image);
        addView(titleView);
    }

    /*
     * {@link ImageView#setImageBitmap}
     */
    public void setPageImageBitmap(Bitmap bm) {
        // A bitmap set here draws over the home_top_banner background, and System.gc() is then
        // requested after each one.
        image.setImageBitmap(bm);
        System.gc();
    }

    /**
     * 设置标题
     */
    public void setPageTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 获取界面Text界面
     */
    public TextView getTextView() {
        return titleView;
    }

    /**
     * 获取图片显示界面
     */
    public ImageView getImage() {
        return image;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    public void setPagerTitleWidth(int width) {
    }
}
