/*
 * Hosts the class management screen. The activity sets its layout and then puts a fresh
 * ClassManageFragment into the framelayout container with a support FragmentTransaction.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classmanager;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;

public class ClassManageActivity extends BaseFragmentActivity {

    private FrameLayout frameLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classmanager_layout);

        frameLayout = (FrameLayout) findViewById(R.id.framelayout);

        // setContentView must run first so that R.id.framelayout exists when the transaction
        // places the fragment in it.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.framelayout, new ClassManageFragment());
        ft.commit();


    }
}
