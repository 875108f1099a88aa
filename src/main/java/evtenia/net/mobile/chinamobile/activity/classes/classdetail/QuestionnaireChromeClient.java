package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import evtenia.net.mobile.chinamobile.utils.ProgressWebChromeClient;

/**
 * Extends the progress-reporting chrome client so the questionnaire fragment's loading view is
 * hidden once the page finishes.
 */
class QuestionnaireChromeClient extends ProgressWebChromeClient {

	final QuestionnaireFragment fragment;

	QuestionnaireChromeClient(QuestionnaireFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	/**
	 * web加载状态
	 */
	@Override
	public void onProgressChanged(WebView view, int progress) {
		// Only the value 100 hides it; intermediate progress is ignored and nothing here shows it
		// again.
		if (progress == 100) {
			fragment.loadingView.setVisibility(View.GONE);// 动画隐藏
		}
	}
}
