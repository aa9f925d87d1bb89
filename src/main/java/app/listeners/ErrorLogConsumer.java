package app.listeners;

import android.util.Log;

import io.reactivex.functions.Consumer;

public final class ErrorLogConsumer implements Consumer<Object> {

    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    @Override
    public final void accept(Object o) {
        // Items are expected to be Throwables; any other type fails this cast.
        Throwable throwable = (Throwable) o;
        Log.e("error", "Throwable " + throwable.getMessage());
    }
}
