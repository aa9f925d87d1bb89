package app.listeners;

import com.norlabex.cat.dog.player.model.Channel;

import java.util.Comparator;

public final class ChannelNameComparator implements Comparator {

    public static final ChannelNameComparator INSTANCE = new ChannelNameComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        // Case-sensitive ordering by name, so uppercase letters sort before lowercase.
        return (((Channel) o1).getName()).compareTo(((Channel) o2).getName());
    }
}
