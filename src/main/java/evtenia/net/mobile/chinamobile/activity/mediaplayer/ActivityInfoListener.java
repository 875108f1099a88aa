/*
 * Logs player info codes under the MP4PlayerActivity tag and changes no player or view state.
 * Buffering start and end are only logged here; the overlay is shown and hidden by the buffering
 * listener.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.media.MediaPlayer;
import android.util.Log;

class ActivityInfoListener implements MediaPlayer.OnInfoListener {
    final MP4PlayerActivity activity;

    ActivityInfoListener(MP4PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            // Code 1 is logged under the MEDIA_INFO_UNKNOWN label. Codes without a case fall
            // through silently.
            case 1:
                Log.v("MP4PlayerActivity", "MEDIA_INFO_UNKNOWN extar is :" + extra);
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Log.v("MP4PlayerActivity", "MEDIA_INFO_VIDEO_TRACK_LAGGING extar is :" + extra);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.v("MP4PlayerActivity", "MEDIA_INFO_BUFFERING_START extar is :" + extra);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.v("MP4PlayerActivity", "MEDIA_INFO_BUFFERING_END extar is :" + extra);
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Log.v("MP4PlayerActivity", "MEDIA_INFO_BAD_INTERLEAVING extar is :" + extra);
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Log.v("MP4PlayerActivity", "MEDIA_INFO_NOT_SEEKABLE extar is :" + extra);
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Log.v("MP4PlayerActivity", "MEDIA_INFO_METADATA_UPDATE extar is :" + extra);
                break;
        }
        // Reports every code as handled, including those with no case.
        return true;
    }
}
