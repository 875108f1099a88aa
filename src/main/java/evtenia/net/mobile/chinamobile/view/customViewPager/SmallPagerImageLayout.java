/*
 * Builds one page for the smaller banner pager: a single FIT_XY ImageView sized screen width by
 * width/4.4, the same height SmallCustomViewPager measures itself to. home_small_banner is the
 * image background until setPageImageBitmap sets a bitmap. Both constructors compute the size
 * before initViews, which needs imageLayoutParams set first. dispatchTouchEvent returns false, so
 * neither the page nor its image handles touches.
 */
package evtenia.net.mobile.chinamobile.view.customViewPager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import evtenia.net.mobile.chinamobile.R;

/**
 * 较小轮播图片布局
 */
public class SmallPagerImageLayout extends RelativeLayout {
    private Context context;
    private ImageView image;
    private int screenWidth;  //屏幕宽度
    private int imageHeight;  //轮播图的高度
    private final Gallery.LayoutParams imageLayoutParams;
    public SmallPagerImageLayout(Context context) {
        super(context);
        this.context = context;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Example: 1440 pixels wide gives 1440 / 4.4 = 327.3, rounded to 327.
        imageHeight=(int) Math.round(screenWidth/4.4);
        imageLayoutParams=new Gallery.LayoutParams(screenWidth,imageHeight);
        initViews();
    }

    public SmallPagerImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        imageHeight= (int) Math.round(screenWidth/4.4);
        imageLayoutParams=new Gallery.LayoutParams(screenWidth,imageHeight);
        initViews();
    }

    private void initViews() {
        // 图片
        image = new ImageView(context);
        image.setLayoutParams(imageLayoutParams);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // The background stays behind any bitmap later set through setPageImageBitmap.
        image.setBackgroundResource(R.drawable.home_small_banner);

        addView(image);
    }

    /*
     * {@link ImageView#setImageBitmap}
     */
    public void setPageImageBitmap(Bitmap bm) {
        image.setImageBitmap(bm);
        System.gc();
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
}
