/*
 * Shows one image full screen. The image location comes from the "path" intent extra and is loaded
 * with xUtils BitmapUtils. A return layout closes the screen through BackClickListener.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail.openinfo;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;

public class ImageViewActivity extends BaseActivity {

    private ImageView imageView;
    private LinearLayout returnLayout;
    private BitmapUtils bitmapUtils;
    private String path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_imageview_layout);
        imageView = (ImageView) findViewById(R.id.image);
        // onCreate is the only place that assigns bitmapUtils, so the null check always creates
        // one BitmapUtils bound to this activity.
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(this);

        }
        path = getIntent().getStringExtra("path");

        // The image is loaded only when the extra is not blank; otherwise the ImageView keeps
        // whatever its layout gives it.
        if (CommonUtils.isNotBlank(path)) {
            bitmapUtils.display(imageView, path);
        }
        returnLayout = (LinearLayout) findViewById(R.id.return_btn_layout);
        returnLayout.setOnClickListener(new BackClickListener(this));
    }


}
