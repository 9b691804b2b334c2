/*
 * Injected component that stores a non-null Context and a Handler. The class body declares no
 * methods that use them.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class HandlerAwareComponent implements Component {

    private final Context context;

    private final Handler handler;

    @Inject
    HandlerAwareComponent(@NotNull Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }


}
