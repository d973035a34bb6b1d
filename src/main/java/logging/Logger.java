package logging;

import android.util.Log;

/** The shared logger of the OAID callbacks, writing to android.util.Log. */
public final class Logger {
    private static final String TAG = "oaid";
    private static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public static Logger get() {
        return INSTANCE;
    }

    public void log(String msg) {
        Log.d(TAG, msg);
    }
}
