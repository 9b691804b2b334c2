/*
 * Callback for a view being attached or detached, and for a dismissal.
 */
package unnamed;

import android.view.View;

public abstract interface ViewActionListener
{
  public abstract void onViewAttached(View view);

  public abstract void onViewDetached(View view);

  public abstract void onDismiss();
}
