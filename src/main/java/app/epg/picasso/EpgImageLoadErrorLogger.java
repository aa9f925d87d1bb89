/*
 * Logs each failed Picasso image load at error level under the tag "EPGUtil", writing only the
 * exception message and not the URI; the class holds no state and is shared through one static
 * instance.
 */
package app.epg.picasso;

import android.net.Uri;
import android.util.Log;

import com.squareup.picasso.Picasso;

public final class EpgImageLoadErrorLogger implements
        Picasso.Listener {

    public static final EpgImageLoadErrorLogger instance = new EpgImageLoadErrorLogger();

    @Override
    public void onImageLoadFailed(Picasso picasso,
                                  Uri uri,
                                  Exception error) {
        Log.e("EPGUtil", error.getMessage());
    }

}
