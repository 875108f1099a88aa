package evtenia.net.mobile.chinamobile.activity.learn.discuss.picture;

/**
 * Why a picked picture could not be used; describe() is the message a PictureException carries.
 */
public enum PictureErrorCode {
    TYPE_URI_NULL("uri is null"),
    TYPE_URI_PARSE_FAIL("uri parse fail"),
    TYPE_NOT_IMAGE("file is not an image");

    private final String description;

    PictureErrorCode(String description) {
        this.description = description;
    }

    public String describe() {
        return description;
    }
}
