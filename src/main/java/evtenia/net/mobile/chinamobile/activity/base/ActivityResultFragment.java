package evtenia.net.mobile.chinamobile.activity.base;

/**
 * Marks a pager fragment that wants the host's onActivityResult when it is the page showing
 * (TrainClassDetailActivity hands the result on to such a fragment only).
 */
public interface ActivityResultFragment {
}
