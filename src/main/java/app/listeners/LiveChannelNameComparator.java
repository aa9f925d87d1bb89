/*
 * Supplies the by-name ordering used to sort lists of live channels.
 */
package app.listeners;

import com.norlabex.cat.dog.player.model.Channel;

import java.util.Comparator;

/**
 * Orders channels by name in case-sensitive String order. It is stateless and shared through
 * INSTANCE.
 */
public final class LiveChannelNameComparator implements Comparator<Channel> {
    public static final LiveChannelNameComparator INSTANCE = new LiveChannelNameComparator();

    @Override
    public final int compare(Channel channel1, Channel channel2) {
        // A null name on the first channel throws NullPointerException.
        return channel1.getName().compareTo(channel2.getName());
    }
}
