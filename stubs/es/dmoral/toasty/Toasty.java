/*
 * Small replacement for the Toasty library (not served here): each kind is a plain Toast whose
 * text is prefixed by the kind, so error, success, warning and info still read apart.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {
    public static Toast error(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return make(context, "Error", message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return make(context, "Done", message, duration);
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return make(context, "Warning", message, duration);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return make(context, "Info", message, duration);
    }

    private static Toast make(Context context, String kind, CharSequence message, int duration) {
        return Toast.makeText(context, kind + ": " + message, duration);
    }
}
