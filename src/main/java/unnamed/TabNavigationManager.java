package unnamed;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import com.syvovex.qew.application.Launch;
import com.syvovex.qew.application.QewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * This class is managing activities which will be on the tabs. This maintains a
 * hash table of tab specs keyed by the instance id plus the activity component name.
 **/
public final class TabNavigationManager {

	/**
	 * Intercept class to use when we need to intercept startActivity calls.
	 */
	public final class ActivityInterceptor {

		/**
		 * Constructor.
		 */
		private ActivityInterceptor() {
			 // default private constructor, empty
		}

		/**
		 * Hosts the activity of a QewActivity intent inside a tab.
		 * @param intent the intent to intercept
		 * @return  true if the activity was hosted in a tab, false if not.
		 */
		public final boolean intercept(final Intent intent) {
			LogUtil.info(this.getClass().getSimpleName(), "startactivity activity iterceptor hit");
			boolean result = false;
			// Intents that fail the check are not hosted, and false is returned. The constructor
			// ignores that result, so a non-QewActivity launcher shows no tab.
			if (TabNavigationManager.isQewActivity(intent)) {
				// create new tab entry to represent the activity
				final TabEntry tabSpec = new TabEntry(intent);

				// interception successful
				result = true;

				// push activity onto stack
				TabNavigationManager.getTabStack(TabNavigationManager.this).push(tabSpec);

				// setFlags replaces any flags already on the intent. This changes the same intent
				// object that was just pushed onto the stack.
				tabSpec.intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

				// and the start event
				showTab(TabNavigationManager.this, tabSpec);
			}
			return result;
		}

		/**
		 * Goes back to the activity shown before the current one in this tab stack.
		 * @return true if an earlier activity was shown, false when the current one is the first
		 */
		public final boolean onBackPressed() {
			final Stack<TabEntry> stack = TabNavigationManager.this.tabStack;
			if (stack.size() <= 1) {
				return false;
			}
			stack.pop();
			showTab(TabNavigationManager.this, stack.peek());
			return true;
		}

	}


	/**
	 * Hash table storing tab specs.
	 * key is the tab tag
     * value is reference to the tabSpec
	 */
	private HashMap<String, TabHost.TabSpec> tabSpecs = new HashMap<String, TabHost.TabSpec>();

	/**
	 * Tab host reference.
	 */
	public TabHost tabHost;

	/**
	 * Activity interceptor.
	 */
	private ActivityInterceptor interceptor;

	/**
	 * Activity Stack.
	 */
	public Stack<TabEntry> tabStack;


	/**
	 * Launch reference.
	 */
	private final Launch launch;

	/**
	 * Used to show the right activity based on activity spec parameters.
	 */
	private LocalActivityManager activityManager;

	/**
	 * Identifier taken from the static instanceCount variable.
	 */
	private int id;

	/**
	 * Keep track of how many object instances is the TabNavigationManager.
	 */
	private static int instanceCount = 0;

	/** Listener notified of the activity shown in a tab */
	public StringUtils navigationListener;

	/**
	 * <p>Constructor for TabNavigationManager</p>
	 *
	 * @param aLaunch launch pad for the context.
	 * @param aActivityManager an activity manager to start the tab host
	 * @param aLauncher the intent of the first activity to show
	 */
	public TabNavigationManager(final Launch aLaunch, final LocalActivityManager aActivityManager, final Intent aLauncher) {
		// save off reference to launch
		this.launch = aLaunch;

		// Tags begin with this id, so managers sharing a LocalActivityManager get distinct tags
		// for the same component.
		this.id = TabNavigationManager.instanceCount++;

		// save off reference to local activity manager
		this.activityManager = aActivityManager;

		// 1. spawn the tabhost view
		final LayoutInflater thisInflater = (LayoutInflater) this.launch.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
		// The inflated view has no parent; only the tab host inside it is kept.
		final View parentView = thisInflater.inflate(2130903212, null);

		// 2. create the interceptor
		this.interceptor = this.new ActivityInterceptor();

		// 3. spawn the tab host
		this.tabHost = (TabHost) parentView.findViewById(android.R.id.tabhost);
		// TabHost needs a LocalActivityManager through setup before any tab can use intent
		// content.
		this.tabHost.setup(aActivityManager);

		// 4. create the activity stack
		this.tabStack = new Stack<TabNavigationManager.TabEntry>();

		// and we're done. start the first activity
		this.interceptor.intercept(aLauncher);
	}


	/**
	 * Show a tab given the activity tab specification.
	 * @param theHost the tab host where to show stuff
	 * @param theSpec the spec for the tab to be shown
	 */
	public static void showTab(final TabNavigationManager theHost, final TabEntry theSpec) {
		// There is one TabSpec per tag. Reopening the same component in this manager reuses its
		// tab instead of adding another.
		TabHost.TabSpec tp = theHost.tabSpecs.get(theSpec.getTag());
		if (tp == null) {
			tp = theHost.tabHost.newTabSpec(theSpec.getTag()).setIndicator(
					theSpec.getTag()).setContent(theSpec.intent);
			// and cache it
			theHost.tabSpecs.put(tp.getTag(), tp);
			// and show it
			theHost.tabHost.addTab(tp);
		} else {
			// Existing tab: it is not added again. The current tab is not shown again, so its
			// activity gets the new intent directly; another tab takes it as its content intent.
			if (tp.getTag().equals(theHost.tabHost.getCurrentTabTag())) {
				theHost.activityManager.startActivity(tp.getTag(), theSpec.intent);
			} else {
				tp.setContent(theSpec.intent);
			}
		}

		// The activity is looked up only after the tab is current, so it has been started under
		// this tag.
		theHost.tabHost.setCurrentTabByTag(tp.getTag());

		// Update the activity interceptor of the target activity with the tab stack's interceptor
		Activity activity = theHost.activityManager.getActivity(theSpec.getTag());
		// instanceof is false for null, so an activity that is not found simply does not get the
		// interceptor.
		if (activity instanceof QewActivity) {
		    ((QewActivity) activity).activityInterceptor =
		            theHost.interceptor;
		}
		
		// The listener gets the looked-up activity, which may be null or may not be a QewActivity.
		if (theHost.navigationListener != null) {
			theHost.navigationListener.onActivity(activity);
		}
	}

	/**
	 * Screen out non-QewActivity intent activities to allow them outside of tab host.
	 * @param intent target intent
	 * @return whether to process this intent
	 */
	public static boolean isQewActivity(final Intent intent) {
		return checkQewActivity(intent);
	}

	/**
	 * Check an intent to see whether it represents a QewActivity
	 * that does not implement QewActivity.BroadcastData.
	 *
	 * @param theIntent as-passed to start the activity
	 * @return whether this activity extends QewActivity
	 */
	private static boolean checkQewActivity(final Intent theIntent) {
		boolean toReturn = false;
		try {
			final List<Class> classList = new ArrayList<Class>();
			final List<Class> intList = new ArrayList<Class>();
			// An intent without an explicit component is not hosted and yields false; a
			// ClassNotFoundException is caught and also yields false.
			if (theIntent.getComponent() == null) {
				return false;
			}
			Class<?> clazz = Class.forName(theIntent.getComponent().getClassName());
			do {
				classList.add(clazz);
				// getInterfaces lists only interfaces declared directly on each class. An
				// interface that BroadcastData reaches only through another interface is not seen.
				final Class<?>[] intface = clazz.getInterfaces();
				for (Class<?> anInt : intface) {
                    intList.add(anInt);
                }
				clazz = clazz.getSuperclass();
			} while (clazz != null);
			// This is true for QewActivity itself or any subclass, unless a class in the chain
			// declares BroadcastData directly.
			if (classList.contains(QewActivity.class) && !intList.contains(QewActivity.BroadcastData.class)) {
                toReturn = true;
            }
		} catch (ClassNotFoundException cnf) {
			LogUtil.error("TabNavigationManager", "Could not check if the activity wrapped by an intent was a QewActivity: " + cnf.getMessage());
		}
		return toReturn;
	}

	/**
	 * This entry contains the info of an activity in the activity stack.
	 *
	 * It holds the intent used to (re)start the activity.
	 */
	public final class TabEntry {

		/** The enclosing TabNavigationManager */
		private TabNavigationManager owner = TabNavigationManager.this;

		/** The intent to use when restarting the activity */
		public final Intent intent;

		/** Whether this tab entry is being used to show in the tabview   */
		private boolean active;

		/**
		 * Constructor.
		 * @param theIntent intent used to start this tab
		 */
		public TabEntry(final Intent theIntent) {
			this.intent = theIntent;
			this.active = false;
		}

		/**
		 * @return the tag for a stored tab
		 */
		public final String getTag() {
			// The tag is the manager id followed by component.flattenToString(). For example, id 0
			// with component "a.b/.C" gives "0a.b/.C".
			return owner.id + this.intent.getComponent().flattenToString();
		}

		/**
		 * The id the tab's activity has in the LocalActivityManager, which is the tab tag.
		 */
		public final String getActivityId() {
			return getTag();
		}

	}

	/**
	 * @param theManager the manager
	 * @return the manager's activity stack
	 */
	public static Stack getTabStack(final TabNavigationManager theManager) {
		return theManager.tabStack;
	}

}
