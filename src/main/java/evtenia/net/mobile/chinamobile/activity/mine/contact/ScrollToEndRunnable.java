package evtenia.net.mobile.chinamobile.activity.mine.contact;

/**
 * Moves the level row to its right end. The x value is a large constant, not a measured width.
 */
class ScrollToEndRunnable implements Runnable {

    final ContactDepartmentActivity activity;

    ScrollToEndRunnable(ContactDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Scroll far enough to show the last level
        activity.levelScrollView.scrollTo(100000, 0);
    }
}
