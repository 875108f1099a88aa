/*
 * Checked exception for picture selection failures; the message and the message field both hold
 * the description of the given PictureErrorCode.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss.picture;

public class PictureException extends Exception {

    String message;

    public PictureException(PictureErrorCode errorType) {
        super(errorType.describe());
        this.message = errorType.describe();
    }
}
