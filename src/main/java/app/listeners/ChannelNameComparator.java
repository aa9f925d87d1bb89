/*
 * Orders channels by name with String.compareTo, which is case-sensitive and lexicographic; one
 * shared instance serves every sort.
 */
package app.listeners;

import com.norlabex.cat.dog.player.model.Channel;

import java.util.Comparator;

public final class ChannelNameComparator implements Comparator<Channel> {

    public static final ChannelNameComparator INSTANCE = new ChannelNameComparator();

    @Override
    public final int compare(Channel channel1, Channel channel2) {
        return channel1.getName().compareTo(channel2.getName());
    }
}
