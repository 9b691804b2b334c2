/*
 * Holds the collaborators for a DRM upgrade and starts one by building an ActivationTask with an
 * empty first argument, this controller's DrmUpgradeCallback, engine and StringStore instances,
 * then executing it. The main constructor creates an EventQueueHolder and a DrmInitListener and
 * DrmUpgradeCallback that each receive this instance. It also stores the client tag. A static
 * helper decodes drawable resources into bitmaps.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.jetbrains.annotations.NotNull;

public final class DrmUpgradeController
{
	private DeviceManager settings;

	Logger logger;

	ScreenHolder2 config;

	DrmManager context;
	
	private String clientTag;
	
	private AbstractResultReporter session;
	
	boolean upgrading;
	
	EventQueueHolder tracker;
	
	DrmInitListener callbacks;
	
	DrmUpgradeCallback taskListener;
	
	public DrmUpgradeController(@NotNull DrmManager context, @NotNull DeviceManager settings, @NotNull Logger log, @NotNull ScreenHolder2 config)
	{
		super();
		this.clientTag = "ClientUpgradedDRM74";
		this.session = null;
		this.upgrading = false;
		this.tracker = new EventQueueHolder();
		this.callbacks = new DrmInitListener(this);
		this.taskListener = new DrmUpgradeCallback(this);
		this.settings = settings;
		this.logger = log;
		this.config = config;
		this.context = context;
	}
	
	final void executeUpgrade()
	{
		ActivationTask task = new ActivationTask("", this.taskListener, this.logger, QewEngineManager.getInstance(), this.settings, 
				QewActivityAction.getInstance().injector.getInstance(StringStore.class), this.context);
		task.executeTask();
	}
	
	/**
	 * The no-argument constructor sets no fields, so the tag, tracker, listeners and collaborators
	 * stay null and upgrading stays false.
	 */
	public DrmUpgradeController()
	{
	}
	
	public static Bitmap decodeBitmap(Resources context, int drawableResID)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		// With inDensity and inTargetDensity both 1, decodeResource applies no density scaling, so
		// the bitmap keeps the resource's own pixel size.
		options.inTargetDensity = 1;
		options.inDensity = 1;
		return BitmapFactory.decodeResource(context, drawableResID, options);
	}
}
