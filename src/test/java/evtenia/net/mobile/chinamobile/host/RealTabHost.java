package evtenia.net.mobile.chinamobile.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The host's part of a TabHost whose tabs hold Activities, which Robolectric's own shadow leaves out:
 * each tab's indicator stands in the TabWidget, and choosing a tab starts its Activity once and shows
 * its window in the tab content, as Android's LocalActivityManager does.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowTabHost {

	@RealObject
	private TabHost host;

	private final SparseArray<Activity> started = new SparseArray<Activity>();

	@Override
	@Implementation
	protected void addTab(TabHost.TabSpec spec) {
		super.addTab(spec);
		View indicator = shadowOf(spec).getIndicatorAsView();
		host.removeView(indicator);
		host.getTabWidget().addView(indicator);
		if (host.getTabWidget().getChildCount() == 1) {
			// Android shows the first tab as soon as it is added
			host.setCurrentTab(0);
		}
	}

	@Override
	@Implementation
	@SuppressWarnings("unchecked")
	protected void setCurrentTab(int index) {
		if (index < 0 || index >= host.getTabWidget().getTabCount()) {
			// as Android's TabHost does, e.g. for TabActivity's first tab when the Activity closed itself with none
			return;
		}
		super.setCurrentTab(index);
		Intent intent = shadowOf(getCurrentTabSpec()).getContentAsIntent();
		if (intent == null) {
			return;
		}
		Activity activity = started.get(index);
		if (activity == null) {
			try {
				activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
						intent.getComponent().getClassName()), intent).create().start().postCreate(null).resume().get();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			started.put(index, activity);
		}
		ViewGroup content = (ViewGroup) host.findViewById(android.R.id.tabcontent);
		content.removeAllViews();
		content.addView(activity.getWindow().getDecorView());
	}

	/** The Activity of the tab shown now. */
	public Activity currentActivity() {
		return started.get(getCurrentTab());
	}
}
