/*
 * Single-method callback that receives a raw, untyped ArrayList result.
 */
package unnamed;

import java.util.ArrayList;

public interface ArrayListCallback {
    void onResult(ArrayList arrayList);
}
