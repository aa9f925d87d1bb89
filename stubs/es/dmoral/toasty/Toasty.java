// Stand-in for es.dmoral.toasty.Toasty (artifact com.github.GrenderG:Toasty, not served here).
// It offers the overloads the app calls and returns plain android.widget.Toast objects, so the
// callers' .show() shows a real toast with the given text. Colours and icons are not drawn.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * Styled toasts of four kinds; this stand-in shows each as a plain toast with the message text.
 */
public final class Toasty {

    private Toasty() {
    }

    /** Error toast, short duration. */
    public static Toast error(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT, true);
    }

    /** Error toast with the given Toast duration. */
    public static Toast error(Context context, CharSequence message, int duration) {
        return error(context, message, duration, true);
    }

    /** Error toast; withIcon is accepted and has no effect in this stand-in. */
    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    /** Warning toast, short duration. */
    public static Toast warning(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    /** Success toast, short duration. */
    public static Toast success(Context context, CharSequence message) {
        return success(context, message, Toast.LENGTH_SHORT, true);
    }

    /** Success toast with the given Toast duration. */
    public static Toast success(Context context, CharSequence message, int duration) {
        return success(context, message, duration, true);
    }

    /** Success toast; withIcon is accepted and has no effect in this stand-in. */
    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    /** Info toast, short duration. */
    public static Toast info(Context context, CharSequence message) {
        return info(context, message, Toast.LENGTH_SHORT, true);
    }

    /** Info toast; withIcon is accepted and has no effect in this stand-in. */
    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
