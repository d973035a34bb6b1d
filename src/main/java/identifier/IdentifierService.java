/*
 * Contract for an id source: initialize takes a context, an executor and a callback, and loadIds
 * reports ids through a callback.
 */
package identifier;

import android.content.Context;

import ids.IdsCallback;

import java.util.concurrent.Executor;

public interface IdentifierService {
    void initialize(Context context, Executor executor, IdsCallback idCallback);

    void loadIds(IdsCallback idCallback);
}
