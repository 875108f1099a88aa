/*
 * Defines an empty class whose name the picture classes use as their shared log tag.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss.picture;

public class DiscussTag {

    private static final String TAG = DiscussTag.class.getName();
}
