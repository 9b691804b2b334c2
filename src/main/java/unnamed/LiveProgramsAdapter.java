/*
 * Backs a grid of live program ids. add keeps a set of ids already seen, so each id is appended
 * once, and pads an empty list with blank placeholder rows first. getView reuses or creates a
 * ContentViewHolder per row. Bar rows show the refresh bar according to the refresh state, and
 * other rows bind the media found in the repository for their id. A static lock guards the seen-id
 * set and the digest string, and clear resets both.
 */
package unnamed;


import com.syvovex.qew.R;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Optional;
import com.syvovex.qew.ui.LiveProgramsScreen;
import com.syvovex.qew.ui.widget.ClearableEditText;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;

public final class LiveProgramsAdapter extends CustomerListAdapter {
	/**
	 * Static, so one lock is shared by every adapter instance.
	 */
	private static final Object lock = new Object();
	private int placeholderCount;
	private ClearableEditText searchBar;
	/**
	 * Ids already appended since the last clear; a repeated id is not added again.
	 */
	private HashSet<String> seenIds;
	/**
	 * Concatenation of every id appended since the last clear.
	 */
	private String digest;
	private final String tag;
	private final MediaRepository provider;
	private final LiveProgramsScreen screen;
	private final Logger logger5;

	@Override
	public final void add(String item) {
		String text = (String) item;

		synchronized (lock) {
			// Both branches append only ids not seen before; the first branch also adds
			// placeholderCount blank rows when the list is empty. E.g. with placeholderCount 1 and
			// an empty list, adding "a" gives rows "" and "a". Adding "b" then has a count of 2,
			// above 1, and takes the else branch.
			if (super.getCount() <= placeholderCount) {
				if (super.getCount() == 0) {
					for (int index = 0; index < placeholderCount; index++) {
						super.add("");
					}
				}

				if (seenIds.add(text)) {
					updateDigest(text);
				}
			} else if (seenIds.add(text)) {
				updateDigest(text);
			}
		}
	}

	public LiveProgramsAdapter(LiveProgramsScreen screen, Logger logger, MediaRepository repository) {
		super(screen, R.layout.homegridview_item, R.id.mediaText, logger);
		this.searchBar = null;
		this.placeholderCount = 0;
		this.seenIds = new HashSet<String>();
		this.digest = "";
		this.tag = "LiveProgramsAdapter";
		this.provider = repository;
		this.screen = screen;
		this.logger5 = logger;
		// Replaces the 0 set above: one placeholder row, which is also passed to the base as the
		// loaded count.
		this.placeholderCount = 1;
		super.setLoadedCount(this.placeholderCount);
		this.addListener(AdapterBarType.REFRESHBAR);
	}

	@Override
	public final View getView(final int position, View v, final ViewGroup parent) {
		final View view = super.getView(position, v, parent);
		if (view != null) {
			try {
				final ContentViewHolder refreshViewHolder = (ContentViewHolder) view.getTag();
				ContentViewHolder viewHolder = null;
				// A recycled view already carries its holder; a fresh view gets a new holder set
				// as its tag.
				if (refreshViewHolder == null) {
					viewHolder = new ContentViewHolder(view, this.screen);
					view.setTag(viewHolder);
				} else {
					viewHolder = refreshViewHolder;
				}
				// Rows whose position is below the size of listeners are bar rows; all later
				// positions are content rows.
				if (position < this.listeners.size()) {
					AdapterBarType adapterBarType = (AdapterBarType) this.listeners.get(position);
					// A bar row shows the refresh bar only while placeholderCount is positive;
					// otherwise it just hides its progress bar.
					if (adapterBarType != null && this.placeholderCount > 0) {
						switch (adapterBarType) {
						case REFRESHBAR: {
							try {
								View refreshBarView = view;
								ContentViewHolder refreshViewHolderLocal = (ContentViewHolder) refreshBarView.getTag();
								if (refreshViewHolderLocal == null) {
									refreshViewHolderLocal = new ContentViewHolder(refreshBarView, this.screen);
								}
								refreshViewHolderLocal.hideLayouts();
								// The progress bar from the tagged holder becomes the adapter's
								// top refresh bar and is made visible before the refresh state
								// decides on it.
								this.topRefreshBar = ((ContentViewHolder) refreshBarView.getTag()).progressBar;
								this.topRefreshBar.setVisibility(View.VISIBLE);
								// HIDDEN hides and SHOWN shows the top refresh bar; any other
								// state leaves it visible.
								switch (this.refreshState) {
								case RefreshState.HIDDEN: {
									this.hideTopRefresh2();
									break;
								}
								case RefreshState.SHOWN: {
									this.showTopRefresh();
									break;
								}
								default:
									break;
								}
							} catch (Exception e1) {
								this.logger5.error("Exception", e1);
							}
						}
							break;
						default:
							break;
						}
					} else {
						final ContentViewHolder cvsaViewHolder = (ContentViewHolder) view.getTag();
						try {
							if (null != cvsaViewHolder.progressBar) {
								cvsaViewHolder.progressBar.setVisibility(View.GONE);
							}
						} catch (Exception e2) {
							LogUtil.error(this.tag, "Refresh button is not existed in this list");
						}
					}
				} else {
					try {
						final ContentViewHolder mcgViewHolder = (ContentViewHolder) view.getTag();
						try {
							if (null != mcgViewHolder.progressBar) {
								mcgViewHolder.progressBar.setVisibility(View.GONE);
							}
						} catch (Exception e2) {
							LogUtil.error(this.tag, "Refresh button is not existed in this list");
						}
						// Content rows look up their id in the repository and bind the holder only
						// when a match is present.
						final String id = this.getItem(position);

						Optional<MediaItemInfo> item = this.provider.findOption(id);
						if (item.isPresent()) {
							viewHolder.bind(item.get());
						}
					} catch (Exception ex) {
						this.logger5.debug("LiveProgramsAdapter Exception" + ex.getMessage());
					}
				}
			} catch (Exception e3) {
				this.logger5.debug("LiveProgramsAdapter Exception" + e3.getMessage());
			}
		}

		return view;
	}

	@Override
	public final String getPlaceholder() {
		return null;
	}

	/**
	 * Re-adds the blank placeholder rows when the list is empty, as add does before the first id.
	 */
	@Override
	public final void onEmptyRefresh() {
		if (super.getCount() == 0) {
			for (int index = 0; index < placeholderCount; index++) {
				super.add("");
			}
		}
	}

	/**
	 * True only for ids appended since the last clear. The blank placeholders never enter the set,
	 * so "" is false unless it was added as an id.
	 */
	@Override
	public final boolean isNonEmpty(String text) {
		boolean result;

		synchronized (lock) {
			result = seenIds.contains(text);
		}

		return result;
	}

	/**
	 * Called only from add, under the lock. It appends the id as a row, adds it to the running
	 * digest string and updates an MD5 instance with that string's bytes.
	 */
	private void updateDigest(String text) {
		super.add(text);
		try {
			this.digest += text;
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(this.digest.getBytes(), 0, this.digest.length());
		} catch (NoSuchAlgorithmException e) {
			LogUtil.logException(tag, "Unexpected Error", e);
			e.printStackTrace();
		}
	}

	@Override
	public final void clear() {
		// Seen ids and the digest are reset under the lock. The rows themselves are cleared by the
		// base afterwards, outside the lock.
		synchronized (lock) {
			this.seenIds.clear();
			this.digest = "";
		}

		super.clear();
	}
}
