package app.home.listeners;

import com.downloader.OnPauseListener;

/**
 * Stateless, so the one shared instance can serve every download.
 */
public final class HomeNewPauseListener implements
        OnPauseListener {

    public static final HomeNewPauseListener instance = new HomeNewPauseListener();

    @Override
    public void onPause() {
        // Pausing a download needs no handling here.
    }

}
