/*
 * A blocking queue of Content whose parent ids are mirrored into a waiting list persisted through
 * PreferencesManager. The constructor loads that list and drops null, blank and duplicate ids.
 * Adding an item records a new parent id in both names and newNames. Removing an item drops its
 * parent id once no queued item shares it. Every change writes names back to the stored list.
 */
package unnamed;

import com.syvovex.qew.engine.content.Content;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public final class PersistentDownloadQueue extends LinkedBlockingQueue
{
	// ids added to the queue since it was created
	public ArrayList<String> newNames;
	// ids that are kept in the persisted waiting list
	public ArrayList<String> names;

	public PersistentDownloadQueue()
	{
		newNames = new ArrayList();
		List<String> downloadWaitingList = PreferencesManager.getDownloadWaitingList();
		names = new ArrayList();
		for (String name : downloadWaitingList) {
			if ((name != null) && (name.trim().length() > 0) && (!names.contains(name))) {
				names.add(name);
			}
		}
	}

	@Override
	public boolean add(Object o)
	{
		return addContent((Content) o);
	}
	
	public boolean addContent(Content content)
	{
		if (content == null) {
			return false;
		}

		boolean flag = super.add(content);
		String parentId = content.parentId;
		if ((parentId != null) && (!names.contains(parentId))) {
			names.add(parentId);
			newNames.add(parentId);
		}
		PreferencesManager.setDownloadWaitingList(names);

		return flag;
	}
	
	@Override
	public boolean remove(Object o)
	{
		return removeContent(o, true);
	}

	public boolean removeContent(Object paramObject, boolean deletePersistentEntry)
	{
		// The element is removed before the parent check, so hasQueuedParent only sees the
		// remaining items. For example, with two queued items under parent P, removing one keeps P
		// and removing the second drops it.
		boolean flag = super.remove(paramObject);

		if ((deletePersistentEntry) && ((paramObject instanceof Content))) {
			String str = ((Content)paramObject).parentId;
			if ((str != null) && (!hasQueuedParent(str)))
			{
				names.remove(str);
				newNames.remove(str);
			}
			PreferencesManager.setDownloadWaitingList(names);
		}

		return flag;
	}
	
	public Content takeContent()
	{
		Content localContent = null;
		try {
			// take() blocks until an item is available; if interrupted, the exception is logged
			// and null is returned.
			localContent = (Content)super.take();
		}
		catch (InterruptedException localInterruptedException) {
			LogUtil.logException("PersistentDownloadQueue", "remove:  caught exception", localInterruptedException);
		}

		if (localContent != null) {
			return localContent;
		}

		return null;
	}

	private boolean hasQueuedParent(String parentId)
	{
		for (Object o : this) {
			if ((o instanceof Content) && parentId.equals(((Content) o).parentId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void clear()
	{
		super.clear();
		names.clear();
		newNames.clear();
		PreferencesManager.setDownloadWaitingList(names);
	}

	/**
	 * Unlike clear(), this keeps names, so the stored waiting list survives while the queue and
	 * newNames are emptied.
	 */
	public void clearEntries()
	{
		super.clear();
		newNames.clear();
		PreferencesManager.setDownloadWaitingList(names);
	}
}
