/*
 * Listener list whose entries are weak references, so being registered does not keep a listener
 * alive. All access to the list goes through one private lock. dispatch copies the list under that
 * lock, calls the callback for each still-reachable listener outside it, and prunes entries whose
 * referent was collected. Matching is by identity (==), not equals().
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class ListenerRegistry<T>
{
	/**
	 * Raw list of WeakReference entries in insertion order, which dispatch follows.
	 */
	private final LinkedList listeners;
	private final Object lock;
	private final String name;

	public ListenerRegistry(final String listName)
	{
		listeners = new LinkedList();
		lock = new Object();
		name = listName;
	}

	public boolean contains(final T listener)
	{
		synchronized (lock)
		{
			for (Iterator i = listeners.iterator(); i.hasNext();)
			{
				final WeakReference ref = ((WeakReference) i.next());
				// A cleared reference returns null, so contains(null) is true while any cleared
				// entry remains.
				if (ref.get() == listener)
					return true;
			}

		}
		return false;
	}

	public void clear()
	{
		synchronized (lock)
		{
			listeners.clear();
		}
	}

	public boolean add(final T listener)
	{
		if (listener == null)
		{
			return false;
		}
		synchronized (lock)
		{
			// Duplicates are skipped, but the method still returns true; only a null listener
			// yields false. The nested lock taken inside contains is reentrant.
			if (!contains(listener))
			{
				listeners.add(new WeakReference(listener));
			}
		}
		return true;
	}

	public boolean addAllowDuplicate(final T listener)
	{
		if (listener == null)
		{
			return false;
		}
		synchronized (lock)
		{
			// No identity check here, so the same listener can be added several times and is then
			// invoked once per entry.
			listeners.add(new WeakReference(listener));
		}
		return true;
	}

	public int size()
	{
		synchronized (lock)
		{
			return listeners.size();
		}
	}

	public boolean remove(final T listener)
	{
		if (listener == null)
		{
			LogUtil.error("WeakReferenceListManager", "remove:  called with null entry");
			return false;
		}
		boolean removedSomething = false;
		synchronized (lock)
		{
			for (ListIterator i = listeners.listIterator(); i.hasNext();)
			{
				try
				{
					// Cleared entries met before the match are dropped along the way; those after
					// it are left for dispatch or a later remove.
					final Object obj = ((WeakReference) i.next()).get();
					if (obj == null)
					{
						i.remove();
					} else if (obj == listener)
					{
						i.remove();
						removedSomething = true;
						// Only the first matching entry is removed; further copies added with
						// addAllowDuplicate stay in the list.
						break;
					}
				} catch (Exception exc)
				{
					LogUtil.logException("WeakReferenceListManager", "remove:  caught exception", exc);
				}
			}

			if (removedSomething)
			{
				LogUtil.info("WeakReferenceListManager", "Removed entry from " + name + ":  "
						+ listener.getClass().getSimpleName() + ", remaining " + listeners.size());
			} else
			{
				LogUtil.info("WeakReferenceListManager", "Could not find entry to remove from " + name + ":  "
						+ listener.getClass().getSimpleName() + ", remaining " + listeners.size());
			}
		}
		return removedSomething;
	}

	public void dispatch(final ListenerRegistry<T>.Callback callback)
	{
		List copy;
		synchronized (lock)
		{
			// Snapshot, so callbacks run without holding the lock and may add or remove listeners
			// without disturbing this iteration.
			copy = new ArrayList(listeners);
		}
		final Iterator i = copy.iterator();
		do
		{
			if (!i.hasNext())
			{
				break;
			}
			final WeakReference ref = (WeakReference) i.next();
			final Object listener = ref.get();
			if (listener != null)
			{
				callback.invoke((T) listener);
				continue;
			}
			// The collected entry is removed from the live list by reference; if it was already
			// removed, nothing happens.
			synchronized (lock)
			{
				listeners.remove(ref);
			}
		} while (true);
	}

	/**
	 * The names callers also use for dispatch.
	 */
	public void post(final ListenerRegistry<T>.Callback callback)
	{
		dispatch(callback);
	}

	public void notifyListeners(final ListenerRegistry<T>.Callback callback)
	{
		dispatch(callback);
	}

	/**
	 * The names callers also use for add and remove.
	 */
	public boolean addListener(final T listener)
	{
		return add(listener);
	}

	public boolean removeListener(final T listener)
	{
		return remove(listener);
	}

	public boolean removeCallback(final T listener)
	{
		return remove(listener);
	}

	/**
	 * Callback invoked by dispatch for each entry that is still referenced
	 */
	public abstract class Callback
	{
		abstract public void invoke(T listener);
	}
}
