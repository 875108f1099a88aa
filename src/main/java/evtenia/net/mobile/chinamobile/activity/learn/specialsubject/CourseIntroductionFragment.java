/*
 * Shows a course description inside a fragment whose view is inflated once and then reused each
 * time the view is recreated. The description comes in through onDataTransfer, which must run
 * before onActivityCreated for the text to appear. A non-empty value is drawn with line and
 * paragraph spacing, an empty one shows the no-content label, and null leaves both views
 * untouched.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.learn.callback.DataTransferListener;
import evtenia.net.mobile.chinamobile.view.StartCustomTextView;

/**
 * 课程介绍
 */
public class CourseIntroductionFragment extends BaseFragment implements DataTransferListener {

    /**
     * Root view kept between onCreateView calls, so inflation and the child view lookups happen
     * only on the first call.
     */
    private LinearLayout introLayout;
    private StartCustomTextView contentTextView;
    private TextView noContentTextView;
    /**
     * Set by onDataTransfer from the "describe" key; it stays null until data arrives.
     */
    private String describe;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // On a repeat call the cached layout can still be attached to its old parent, and
        // detaching it first lets the framework add it to the new container.
        if (introLayout != null) {
            ViewGroup parent = (ViewGroup) introLayout.getParent();
            if (parent != null) {
                parent.removeView(introLayout);
            }
        } else {
            introLayout = (LinearLayout) inflater.inflate(R.layout.activity_introduction_layout, container, false);
            contentTextView = (StartCustomTextView) introLayout.findViewById(R.id.course_introdution_content_tv);
            noContentTextView=(TextView)introLayout.findViewById(R.id.no_course_introdution_content_tv);
        }
        return introLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (describe != null) {
            if (!describe.equals("")) {
                // The text is padded with one space on each side before it is rendered.
                contentTextView.setMText(" " + describe + " ");
                contentTextView.setLineSpacingDP(5);
                contentTextView.setParagraphSpacingDP(5);
            } else {
                noContentTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDataTransfer(Bundle bundle, int id, int currentPosition) {
        // Only stores the value and redraws nothing; the text reaches the views in
        // onActivityCreated.
        describe = bundle.getString("describe");
    }
}
