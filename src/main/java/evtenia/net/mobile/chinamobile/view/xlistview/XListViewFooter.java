/*
 * Footer row of XListView, built from an inflated layout. The bottom margin of its content view
 * grows as the user pulls up and animates back, and its hint text reflects a numbered state.
 * XListView drives it through setState, the bottom-margin accessors, and collapse and expand,
 * which switch the content's height between 0 and wrap-content.
 */
package evtenia.net.mobile.chinamobile.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import evtenia.net.mobile.chinamobile.R;

/**
 * 刷新的底部
 */
public class XListViewFooter extends LinearLayout {
    /**
     * State codes passed to setState; XListView uses them while dragging and loading and when
     * reporting results.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;
    public final static int STATE_NODATA = 3;
    public final static int STATE_FAIL = 4;
    public final static int STATE_NOMOREDATA = 5;

    private Context context;

    private View contentView;
    private TextView hintTextView;

    public XListViewFooter(Context context) {
        super(context);
        init(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setState(int state) {
        // Every branch below makes the hint visible again; any value not listed, STATE_NORMAL
        // included, gets the normal hint.
        hintTextView.setVisibility(View.INVISIBLE);
        if (state == STATE_READY) {
            hintTextView.setVisibility(View.VISIBLE);
            hintTextView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            hintTextView.setVisibility(View.VISIBLE);
            // The loading state reuses the header's loading string.
            hintTextView.setText(R.string.xlistview_header_hint_loading);

        } else if (state == STATE_NODATA) {
            hintTextView.setVisibility(View.VISIBLE);
            hintTextView.setText(R.string.xlistview_footer_hint_nodata);
        } else if (state == STATE_FAIL) {
            hintTextView.setVisibility(View.VISIBLE);
            hintTextView.setText(R.string.xlistview_footer_network_anomaly);
        } else if (state == STATE_NOMOREDATA) {
            hintTextView.setVisibility(View.VISIBLE);
            hintTextView.setText(R.string.xlistview_footer_hint_nomoredata);
        } else {
            hintTextView.setVisibility(View.VISIBLE);
            hintTextView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored rather than clamped, so the margin keeps its previous
        // value.
        if (height < 0)
            return;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * hide footer when disable pull load more
     */
    public void collapse() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        // Collapses by height only; the bottom margin is left as it was.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    /**
     * show footer
     */
    public void expand() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated without a parent, so its layout params are set explicitly after it is added.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = moreView.findViewById(R.id.xlistview_footer_content);
        hintTextView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }

    public void setFooterText(String text) {
        // Sets text only; a later setState call replaces it with that state's string resource.
        hintTextView.setText(text);
    }

}
