package app.home.listeners;

import com.downloader.OnPauseListener;

/**
 * Stateless, so the one shared instance can serve every download.
 */
public final class HomeTVPauseListener implements
        OnPauseListener {

    public static final HomeTVPauseListener instance = new HomeTVPauseListener();

    @Override
    public void onPause() {
        // Pausing a download needs no handling here.
    }

}
