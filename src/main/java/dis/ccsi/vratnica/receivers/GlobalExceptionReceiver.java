/*
 * Turns an exception broadcast into a DataException built from the intent's action and extras,
 * logs it as an error and shows its message in a long toast. The static getStackTraceArray turns a
 * throwable's stack into strings, the String array form in which the receiver reads the
 * exceptionStack extra.
 */
package dis.ccsi.vratnica.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import dis.ccsi.vratnica.api.dto.DataException;
import dis.ccsi.vratnica.api.response.dto.MobileSettings;

/**
 * Receives the exception broadcasts of failed server calls and tells the user the message.
 */
public class GlobalExceptionReceiver extends BroadcastReceiver {

    private static final String CLASS_TAG = GlobalExceptionReceiver.class.getSimpleName();

    /**
     * Gives one string per frame, in the throwable's order, each from StackTraceElement.toString;
     * a throwable with no recorded frames gives an empty array.
     */
    public static String[] getStackTraceArray(Throwable throwable) {
        StackTraceElement[] elements = throwable.getStackTrace();
        String[] stack = new String[elements.length];
        for (int i = 0; i < elements.length; i++) {
            stack[i] = elements[i].toString();
        }
        return stack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any missing extra comes back as null from the Intent getters, so the DataException can
        // hold nulls; an extra of another type fails its cast with ClassCastException.
        DataException dataException = new DataException(
                intent.getAction(),
                (MobileSettings) intent.getParcelableExtra("mobileSettings"),
                intent.getStringExtra("exceptionMessage"),
                intent.getStringExtra("exceptionCause"),
                intent.getStringArrayExtra("exceptionStack"),
                (Throwable) intent.getSerializableExtra("exception"));

        Log.e(CLASS_TAG, "onReceive: " + dataException);
        Toast.makeText(context, dataException.getMsg(), Toast.LENGTH_LONG).show();
    }
}
