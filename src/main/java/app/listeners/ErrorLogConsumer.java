/*
 * RxJava error consumer that logs the throwable's message under the tag "error"; its single
 * instance serves as a ready-made error handler.
 */
package app.listeners;

import android.util.Log;

import io.reactivex.functions.Consumer;

public final class ErrorLogConsumer implements Consumer<Throwable> {

    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    @Override
    public final void accept(Throwable throwable) {
        Log.e("error", "Throwable " + throwable.getMessage());
    }
}
