/*
 * Adapts HomeNewActivity.onContentSelected to a Kotlin six-argument function type so it can be
 * handed over as a content selection callback. The untyped arguments are cast in order: section,
 * position, movie, series, channel, category.
 */
package app.home.listeners;

import com.norlabex.cat.dog.player.activity.home.HomeNewActivity;
import com.norlabex.cat.dog.player.model.Category;
import com.norlabex.cat.dog.player.model.Channel;
import com.norlabex.cat.dog.player.model.Movie;
import com.norlabex.cat.dog.player.model.Series;

import kotlin.jvm.functions.Function6;

public final class HomeNewFilterCallback implements
        Function6 {

    public final HomeNewActivity activity;

    @Override
    public Object invoke(Object section, Object position, Object movie, Object series, Object channel, Object category) {
        this.activity.onContentSelected((Integer) section, (Integer) position, (Movie) movie, (Series) series, (Channel) channel, (Category) category);
        // The result is null. Any non-null argument of another type makes its cast throw
        // ClassCastException.
        return null;
    }

    public HomeNewFilterCallback(HomeNewActivity homeNewActivity) {
        this.activity = homeNewActivity;
    }

}
