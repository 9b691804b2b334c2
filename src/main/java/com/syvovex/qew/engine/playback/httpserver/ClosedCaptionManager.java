/*
 * Runs closed-caption extraction through native calls on a worker thread and hands the results to
 * readers through a shared queue. startCcProcess stops any earlier CaptionTask by setting
 * stopRequested and polling its state until END, then starts a new one for a StartRequest.
 * sendStartMessage only places such a request on messageQueue, and startCc starts captionRunnable
 * and a CaptionSeekTask on their own threads. The task initialises the native decoder at a start
 * time scaled by 90, then repeatedly pulls 15-cell frames and puts each changed cell on
 * captionQueue, which takeCaption and pollCaption drain. Separate lock objects guard the queue,
 * the task state and stop flag, native access and the last caption time.
 */
package com.syvovex.qew.engine.playback.httpserver;

import android.os.Handler;
import android.os.Message;
import android.widget.VideoView;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.playback.PlaybackVideoView;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import javax.inject.Inject;
import javax.inject.Singleton;

import unnamed.CaptionSeekTask;
import unnamed.CcMessageLoop;
import unnamed.Logger;
import unnamed.MediaItemInfo3;
import unnamed.NamedThread;
import unnamed.PlaybackControl;
import unnamed.InjectorHolder;
import unnamed.QewActivityAction;
import unnamed.QewEngineManager;
import unnamed.QewSettings;

/**
 * One instance per injector; getInstance fetches it from the activity's injector, so callers using
 * it share the same queues, locks and task thread.
 */
@Singleton
public class ClosedCaptionManager {
	public final Logger logger;
	/**
	 * Integer constants held in a class; values() returns a copy of the array, so callers cannot
	 * change the stored modes.
	 */
	public static final class Mode {
		public static final int MODE_ONE = 1;
		public static final int MODE_TWO = 2;
		
		protected Mode() {
			super();
		}
		
		private static final int modes[] = new int[] { 1, 2 };
		public static int[] values() { return modes.clone(); }
	}
	
	/**
	 * Both are replaced with new threads on each startCc call.
	 */
	private NamedThread ccRunThread; 
	private Thread ccThread;
	
	/**
	 * Arguments for one CaptionTask: the media item, the start position in milliseconds, and the
	 * session id that the task copies into currentSessionId and into every caption it queues.
	 */
	public static final class StartRequest {
		public MediaItemInfo3 source;
		public Long startTime;
		public int sessionId;

		protected StartRequest(MediaItemInfo3 source, Long startTime, int sessionId) {
			this.source = source;
			this.startTime = startTime;
			this.sessionId = sessionId;
		}
	}
	
	/**
	 * BEIGIN is set by startCcProcess before the thread starts, INITCC around each native init,
	 * GETNEXTCC before each frame fetch, IDLE between steps, and END on exit, which startCcProcess
	 * waits for.
	 */
	public enum TaskState
	{
		 BEIGIN,
		 INITCC, 
		 GETNEXTCC,
		 IDLE,
		 END
	}
	
	/**
	 * The task puts and clears under this lock and readers check size and take under it, so a
	 * reader's size check cannot go stale before its take.
	 */
	public final Object queueLock = new Object(); // closed caption queue lock
	private final Object captionLock = new Object(); // closed caption lock
	/**
	 * Guards stopRequested and taskState; the task's exit block holds it while resetting its flags
	 * so a waiting startCcProcess sees END together with the cleared flags.
	 */
	public final Object stateLock = new Object(); 
	private final Object ccLock = new Object();	 // native closed caption access lock
	/**
	 * Guards lastCaptionTime, written by the task and reset to -1 by startCcProcess.
	 */
	private final Object timeLock = new Object(); 
	public boolean stopRequested = false; 
	public boolean running = false;
    private boolean taskRunning = false; 
	public Thread captionTaskThread = null; 
	
	/**
	 * Holds ClosedCaption objects in the order the task produced them; the task pauses while more
	 * than 1000 wait and the newest is at least 300000 ahead of the oldest.
	 */
	public LinkedBlockingQueue captionQueue;  
	private LinkedBlockingQueue messageQueue;
	public int seekPosition = 0; 
	/**
	 * -1 until the task queues a caption; startCcProcess resets it to -1.
	 */
	private long lastCaptionTime; 
	private int pendingIndex = -1; 
	private long startTimestamp = 0;
	private CaptionTask captionTask = null; 
	private Handler handler = null; 
	private List<PlaybackControl.Track> trackList = null; 
	/**
	 * currentSessionId is set by the task once native init finishes and lastSessionId by
	 * sendStartMessage; isCcInitDone compares them.
	 */
	private int currentSessionId = 0; 
	private int lastSessionId = 0; 

	/**
	 * Cleared for each new request and set after the task fetches its first frame.
	 */
	private boolean initDone = false; 
	public boolean disabled = false; 
	/**
	 * When true, a failed frame fetch makes the task re-initialise the decoder instead of carrying
	 * on.
	 */
	private boolean progressiveWatch = false; 
	/**
	 * -1 until setChannel stores a value.
	 */
	private int ccChannel = -1; 
	private TaskState taskState = TaskState.IDLE;
	
	/**
	 * Run on ccThread by startCc.
	 */
	private CcMessageLoop captionRunnable = new CcMessageLoop(this);
	
	
	/**
	 * lastCaptionTime starts at -1, the same value startCcProcess uses for no caption queued yet.
	 */
	@Inject
	public ClosedCaptionManager( Logger logger) {
		this.logger = logger;
		logger.info("[ClosedCaptionMManager] Create ClosedCaptionManager");
		this.captionQueue = new LinkedBlockingQueue();
		this.messageQueue = new LinkedBlockingQueue();
		this.lastCaptionTime = -1L;
	}

	public static ClosedCaptionManager getInstance() {
		InjectorHolder qewActivityAction = QewActivityAction.getInstance();
		ClosedCaptionManager instance = qewActivityAction.injector
				.getInstance(ClosedCaptionManager.class);
		return instance;
	}

   /**
    * Returns false in every case, independent of any manager state.
    */
   public static boolean isCcEnabled()
   {
     return false;
   }

   public static boolean isPlayerReady() {
		return QewSettings.isInitialized();
	}

   /**
    * These static accessors expose a given manager's private fields and computeSeekTime to code
    * holding only a reference.
    */
   public static Logger getLogger(ClosedCaptionManager manager) {
     return manager.logger;
   }

   public static boolean isDisabled(ClosedCaptionManager manager) {
     return manager.disabled;
   }

   public static int getChannel(ClosedCaptionManager manager) {
     return manager.ccChannel;
   }

   public static LinkedBlockingQueue getMessageQueue(ClosedCaptionManager manager) {
     return manager.messageQueue;
   }

   public static long calculateSeekTime(ClosedCaptionManager manager, long seekPosition, long duration, VideoView videoView, double seekAngleDouble) {
     return manager.computeSeekTime(seekPosition, duration, videoView, seekAngleDouble);
   }
   
   /**
    * The task calls initCcFrame, isGetNextCcFrame and getNextCcFrame only while holding ccLock.
    */
   private native boolean initCcFrame(long paramLong, boolean paramBoolean);
   private native boolean isGetNextCcFrame();
   private native ClosedCaption[] getNextCcFrame(ClosedCaption[] paramArrayOfClosedCaption);
   private native void setCcChannel(int paramInt);
   
   public native boolean hasCCChannel(int paramInt);
   
   public final void clearCaptions()
   {
     synchronized (this.queueLock) {
       this.captionQueue.clear();
     }
   }
   
   /**
    * Reads without queueLock, so the count may change before the caller acts on it.
    */
   public final int getCaptionCount()
   {
     return this.captionQueue.size();
   }
   
   public final int getCurrentSessionId()
   {
     return this.currentSessionId;
   }
   
   /**
    * Returns the head caption or null when the queue is empty; because the task's puts and clears
    * also take queueLock, a positive size means take() finds an element instead of blocking.
    */
   public final ClosedCaption takeCaption()
   {
     synchronized (this.captionLock)
     {
       synchronized (this.queueLock) {
       if (this.captionQueue.size() > 0) {
         for (int i = 0; i < this.captionQueue.size(); i++) {
           try
           {
             ClosedCaption cc = (ClosedCaption)this.captionQueue.take();
             if (cc != null) {
               this.logger.info("[ClosedCaptionMManager] new cc timestamp " + cc.getTimeStamp());
               return cc;
             }
           } catch (InterruptedException e) {
             logger.error("[ClosedCaptionManager] caught exception: ",e);
           } catch (Exception e) {
             logger.error("ecxeption",e);
           }
         }
       }
       }

       return null;
     }
   }
   
   public final int getSeekPosition()
   {
	   // Logs on every call.
	   this.logger.info("[ClosedCaptionMManager] return seek position " + this.seekPosition);
	   return this.seekPosition; 
   }
   
   /**
    * Same result as takeCaption: head caption, or null on an empty queue or any exception.
    */
   public final ClosedCaption pollCaption()
   {
     synchronized (this.captionLock)
     {
       ClosedCaption cc = null;
       try
       {
         synchronized (this.queueLock) {
           if (this.captionQueue.size() > 0) {
             cc = (ClosedCaption)this.captionQueue.take();
           }
         }
       } catch (Exception e) {
         this.logger.error("ecxeption",e);
         cc = null;
       }
       
       return cc;
     }
   }

   /**
    * Logs each read; startCcProcess calls it twice per 500 ms while waiting.
    */
   private TaskState getTaskState() {
     
	   synchronized (this.stateLock) {
       this.logger.info("[ClosedCaptionMManager] ClosedCaptionTaskStates = " + this.taskState);
       return this.taskState;  
    }
   }
   
   /**
    * Ignored while captionTaskThread or captionTask is null, so the task must set END before
    * clearing captionTaskThread, and states set after that are dropped until a new task is
    * created.
    */
   public final void setTaskState(TaskState state)
   {
     synchronized (this.stateLock) {
       if ((this.captionTaskThread != null) && (this.captionTask!= null)) {
         this.logger.info("[ClosedCaptionMManager] set ClosedCaptionTaskStates = " + state);
         this.taskState = state;
       }
     }
   }
   
   public final boolean isStopRequested()
   {
     synchronized (this.stateLock) {
       return this.stopRequested;
     }
   }
   
   public final boolean isRunning()
   {
     // Read without stateLock.
     return this.taskRunning;
   }
   
   /**
    * True only when the session started by the last sendStartMessage has finished native init and
    * fetched a frame; e.g. after sendStartMessage records session 4, this stays false while
    * currentSessionId still holds 3.
    */
   public final boolean isCcInitDone()
   {
     this.logger.info("[ClosedCaptionMManager] isCCInitDone() - mLastCCSessionID = " + this.lastSessionId);
     this.logger.info("[ClosedCaptionMManager] isCCInitDone() - getCurrentCCSessionID() = " + this.currentSessionId);
     if (this.lastSessionId == this.currentSessionId) {
       this.logger.info("[ClosedCaptionMManager] isCCInitDone() - return mInitDone = " + this.initDone);
       return this.initDone;
     }
     return false;
   }
   
   
	/**
	 * Body of the worker thread for one StartRequest: initialises the native decoder, then fetches
	 * frames and queues changed captions until a stop is requested or the decoder returns no
	 * frame.
	 */
	final class CaptionTask implements Runnable {
		private ClosedCaptionManager owner;
		private final int maxLagMs = 300000;
		private final int maxQueueSize = 1000;
		private final int maxRetries = 5;
		private final int fontSize = 16;
		private final int bufferLimit = 12;

		// Tracking for processing
		private long lastPutTime = -1;
		/**
		 * Starts as the request's start time; later tracks the timestamp of the oldest unread
		 * queued caption.
		 */
		private long seekTime;
		private int failureCount = 0;
		private StartRequest request = null;
		private int sessionId = 0;

		public CaptionTask(StartRequest request) {
			this.owner = ClosedCaptionManager.this;
			this.seekTime = request.startTime.longValue();
			this.request = request;
			this.failureCount = 0;
			this.sessionId = request.sessionId;
			// Makes isCcInitDone report false until this task fetches its first frame.
			ClosedCaptionManager.this.initDone = false;
		}

		@Override
		public final void run() {
			owner.running = true;
			owner.taskRunning = true;
			// 1 until the first frame arrives; while set, lag is forced to 0 and the first frame
			// sets initDone.
			int station = 1;
			long adjustID = 0;
			long lag = 0;
			long segmentID = 0;

			// Drops captions of any earlier session before this one starts producing.
			synchronized (this.owner.queueLock) {
				this.owner.captionQueue.clear();
			}
			boolean ret = false;
			boolean initialized = false;

			try {
				owner.setTaskState(TaskState.IDLE);

				getLogger(owner).info("[ClosedCaptionMManager] seek to " + this.seekTime);
				getLogger(owner).info("[ClosedCaptionMManager] mStopClosedCaption = " + owner.isStopRequested()); 

				adjustID = this.seekTime;
				QewSettings.getDefaults();

				getLogger(owner).info("[ClosedCaptionMManager] call initCcFrame(" + adjustID * 90L + ")");
				segmentID = this.seekTime;
				
				// Starts decoding 10000 ahead when that stays inside the media; e.g. start 5000
				// with duration 60000 gives 15000 and initCcFrame(1350000), while duration 12000
				// keeps 5000 and initCcFrame(450000).
				if (segmentID >= 0 && segmentID + 10000 < request.source.getDurationMillis()) {
					segmentID += 10000;
				}
								
				// Retries without pause until init succeeds or a stop is requested.
				while (!ret) {
					synchronized (owner.ccLock) {
						// Local media passes false as the second argument, other media true.
						if (request.source.isLocal()) {
							this.owner.setTaskState(TaskState.INITCC);
							QewSettings.getDefaults();
							initialized = this.owner.initCcFrame(90L * segmentID,
									false);
						} else {
							this.owner.setTaskState(TaskState.INITCC);
							QewSettings.getDefaults();
							initialized = this.owner.initCcFrame(90L * segmentID,
									true);
						}

						this.owner.setTaskState(TaskState.IDLE);

						// Lets a stop end the retries even while init keeps failing.
						if (this.owner.isStopRequested())
							break;

						ret = initialized;
					}
				}

				ClosedCaptionManager.this.currentSessionId = this.sessionId;

				getLogger(owner).info("[ClosedCaptionMManager] mCurrentSessionID = " + this.sessionId);		

				// 15 cells, each preset to an empty caption with timestamp 0.
				ClosedCaption[] ccArray = new ClosedCaption[15];
				ClosedCaption[] prevList = new ClosedCaption[15];

				for (int i = 0; i < 15; i++) {
					ccArray[i] = new ClosedCaption(0L, "", 0, 0);
					prevList[i] = new ClosedCaption(0L, "", 0, 0);
				}

				// Set the channel
				switch (QewEngineManager.getInstance().getVolume()) {
				// getVolume values 0, 1 and 3 select native channel 0; 2 and any other value leave
				// the channel unchanged.
				case 0:
				case 1:
					ClosedCaptionManager.this.setCcChannel(0);
					break;
				case 2:
					break;
				case 3:
					ClosedCaptionManager.this.setCcChannel(0);
					break;
				}
						
				
				while (!this.owner.isStopRequested()) {
					try {
				
						// Paces the loop at one frame fetch per 10 ms at most.
						Thread.sleep(10L);

						// peek leaves the head queued, so seekTime becomes the timestamp of the
						// oldest caption not yet taken.
						if (owner.captionQueue.size() > 0) {
							try {
								ClosedCaption cc = (ClosedCaption) owner.captionQueue
										.peek();
								if (cc != null) {
									this.seekTime = cc.getTimeStamp();
								}
							} catch (Exception e) {
								getLogger(owner).error("Exception", e);
							}
						}

						// How far the newest queued caption is ahead of the oldest unread one.
						lag = this.lastPutTime - this.seekTime;
						
						if (station != 0)
							lag = 0;

						// Hold off while the queue is far ahead of playback
						if (!((this.lastPutTime >= 0L)
								&& ((this.lastPutTime < 0L) || (lag >= 300000))
								&& (owner.captionQueue.size() > 1000))) {

							// Reached unless something was queued, lag is at least 300000 and more
							// than 1000 captions wait; e.g. lastPutTime 400000, oldest 50000 and
							// 1001 queued give lag 350000 and go to the else branch's sleep.
							this.owner.setTaskState(TaskState.GETNEXTCC);

							if (this.owner.isStopRequested())
								break;

							synchronized (owner.ccLock) {							
								// A null result ends the task below.
								ccArray = getNextCcFrame(ccArray);

								// If we were not successful at calling getNextCCFrame
								if (!isGetNextCcFrame() && progressiveWatch) {
									// Log our error
									getLogger(owner).info(
											"[ClosedCaptionMManager] failure to call getNextCcFrame(cc) during progressive watch");

									// Becomes true once re-initialisation succeeds, which ends the
									// retry loop.
									boolean copy = false;

									do {
										if (copy) {
											break;
										}
										getLogger(owner).info(
												"[ClosedCaptionMManager] handle this failure to call getNextCcFrame(cc) during progressive watch");

										// Re-initialize from the last queued caption, or from the start position
										QewSettings.getDefaults();
										// Re-initialises at the task's start point unless a
										// caption has been queued.
										adjustID = segmentID * 90L;

										// Resumes from the last queued caption; e.g. lastPutTime
										// 20000 gives initCcFrame(1800000).
										if (this.lastPutTime > 0L) {
											long lastTime = this.lastPutTime;
											QewSettings.getDefaults();
											adjustID = lastTime * 90L;
										}

										// Retried without pause until init succeeds or a stop is
										// requested.
										if (request.source.isLocal()) {
											copy = this.owner.initCcFrame(
													adjustID, false);
										} else {
											copy = this.owner.initCcFrame(
													adjustID, true);
										}

										if (copy) {
											ccArray = getNextCcFrame(ccArray);
										}
									} while (!this.owner.isStopRequested());
								}
								
								// If we had no frame, end the loop
								if (ccArray == null) {
									getLogger(owner)
									
											.info("[ClosedCaptionMManager] CC termination...Exit closed caption thread manager");
									synchronized (owner.stateLock) {
										// Ends the outer loop too; the exit block clears the flag
										// again so a later start is not blocked.
										owner.stopRequested = true; 
									}
									break;
								}

								// If we got a frame we need to process the frame,
								//    so set the processing state to IDLE
								this.owner.setTaskState(TaskState.IDLE);
							}
							
							// If we have requested a stop, set the thread to wind down 
							if (this.owner.isStopRequested())
								break;

							// Only the first successful frame marks init as done.
							if (station != 0) {
								ClosedCaptionManager.this.initDone = true;
								station = 0;
							}

							// Convert timestamps and queue the captions that changed
							if (ccArray != null) {
								for (int j = 0; j < 15; j++) {
									long temp=0;

									// Cells with timestamp 0, such as the empty presets, are
									// skipped.
									if (ccArray[j].getTimeStamp() > 0L) {
										
										try {
											temp = ccArray[j].getTimeStamp();
											QewSettings.getDefaults();
											// Scales back to the caller's units; e.g. 1350000
											// becomes 15000.
											temp /= 90L;
											ccArray[j].setTimeStamp(temp);
											
											// Trim for extra returns
											String ccTrim = ccArray[j]
													.getClosedCaption().trim();
											while (!ccTrim.isEmpty() && ccTrim.charAt(0) == '\r') {
												ccTrim = ccTrim.substring(1);
											}
											
											// trim() already drops surrounding whitespace, and
											// inner returns become CRLF; e.g. "HELLO\rWORLD"
											// becomes "HELLO\r\nWORLD".
											ccTrim = ccTrim.replaceAll("\r", "\r\n");
											ccArray[j].setClosedCaption(ccTrim);
											
											ccArray[j].setFontSize(this.fontSize);
											ccArray[j].setSessionID(this.sessionId);
										
											// Only captions that differ from the previous frame
											if ((prevList[j].getRow() != ccArray[j]
													.getRow())
													|| (prevList[j].getColumn() != ccArray[j]
															.getColumn())
													|| (!prevList[j]
															.getClosedCaption().trim()
															.equals(ccArray[j]
																	.getClosedCaption()
																	.trim()))) {

												// New CC Frame Processing Happens here
												if ((ccArray[j].getClosedCaption() != null)
														&& (!ccArray[j]
																.getClosedCaption()
																.trim()
																.equalsIgnoreCase("") || ((prevList[j]
																.getClosedCaption() != null) && (!prevList[j]
																.getClosedCaption()
																.trim().equals("")))))
													synchronized (owner.queueLock) {
														// Reached only when row, column or trimmed text
														// differs from the same cell in the previous frame
														// and the new or previous text is non-empty; e.g. a
														// cell going from "HELLO" to empty is queued as an
														// empty caption, while one that stays empty is not.
														getLogger(owner)
																.info("[ClosedCaptionTask]"
																		+ lag
																		+ ":"
																		+ owner.captionQueue
																				.size());
														getLogger(owner)
																.info("[ClosedCaptionMManager] New CC Session ID: "
																		+ ccArray[j]
																				.getSessionID());
														if (ccArray[j]
																.getClosedCaption()
																.trim()
																.equalsIgnoreCase(""))
															getLogger(owner)
																	.info("[ClosedCaptionTask]"
																			+ ccArray[j]
																					.getTimeStamp()
																			+ " : cc("
																			+ ccArray[j]
																					.getRow()
																			+ ","
																			+ ccArray[j]
																					.getColumn()
																			+ ") = empty");
														else if (ccArray[j]
																.getClosedCaption()
																.trim() == null) {
															getLogger(owner)
																	.info("[ClosedCaptionTask]"
																			+ ccArray[j]
																					.getTimeStamp()
																			+ " : cc("
																			+ ccArray[j]
																					.getRow()
																			+ ","
																			+ ccArray[j]
																					.getColumn()
																			+ ") = null");
														} else {
															getLogger(owner)
																	.info("[ClosedCaptionTask]"
																			+ ccArray[j]
																					.getTimeStamp()
																			+ " : cc("
																			+ ccArray[j]
																					.getRow()
																			+ ","
																			+ ccArray[j]
																					.getColumn()
																			+ ") = "
																			+ ccArray[j]
																					.getClosedCaption());
														}
														// lastPutTime feeds the lag check and the
														// progressive re-init position.
														this.owner.captionQueue
																.put(ccArray[j]);
														this.lastPutTime = ccArray[j]
																.getTimeStamp();
														
														synchronized (owner.timeLock) {
															owner.lastCaptionTime = ccArray[j]
																	.getTimeStamp();
														}														
													}
											}
										} catch (Exception e) {
											// A failure in one cell does not stop the remaining
											// cells.
											e.printStackTrace();
										}
									}
								}
								// Store current frames as previous
								for (int j = 0; j < 15; j++) {									
									// Fresh objects go into the next getNextCcFrame call, so
									// queued captions and prevList are not reused as the next
									// input.
									prevList[j] = ccArray[j];
									ccArray[j] = new ClosedCaption(0L, "", 0, 0);									
								}
							}
							
						} else {
							// Adds another 10 ms pause while production is held off.
							try {
								Thread.sleep(10L);
							} catch (InterruptedException e) {								
								e.printStackTrace();
							}
							
						}
					} catch (Exception e) {
						// An exception in one pass does not end the loop.
						e.printStackTrace();
					}
				}
						
				getLogger(owner).info("[ClosedCaptionMManager] close cc process");
			} catch (Exception e) {
				getLogger(owner).error("[ClosedCaptionMManager] caught exception: ", e);
			}

			// Runs on every exit path, including init stopped before any frame and exceptions
			// caught above.
			synchronized (this.owner.stateLock) {
				this.owner.stopRequested = false;
				this.owner.running = false;
				this.owner.taskRunning = false;
				// END must be set before captionTaskThread is cleared, since setTaskState ignores
				// changes once the thread is null.
				this.owner.setTaskState(TaskState.END);
				this.owner.captionTaskThread = null;
			}
		}
	}

	/**
	 * Only stores the value; no native call is made here.
	 */
	public static int setChannel(ClosedCaptionManager cm, int channel) {
		cm.ccChannel = channel;
		return channel;
	}
   
	   public static void startCcProcess(ClosedCaptionManager manager, StartRequest request)
	   {
	     // Serialises concurrent starts on the same manager.
	     synchronized (manager) {
	       manager.logger.info("[ClosedCaptionMManager] startup cc process");
	       if (manager.captionTaskThread != null) {
	         manager.logger.info("[ClosedCaptionMManager] stopCCprocess()");
	         synchronized (manager.queueLock) {
	           manager.captionQueue.clear();  
	         }
	         synchronized (manager.stateLock) {
	           manager.stopRequested = true;
	         }
	         manager.running = false;
	         // Polls every 500 ms with no timeout until the old task reaches its exit block.
	         while (manager.getTaskState() != TaskState.END) {
	           try {
	               manager.logger.info("[ClosedCaptionMManager] Wait for prev ClosedCaptionTask exit. ClosedCaptionTaskStates = " + manager.getTaskState());
	               Thread.sleep(500L);
	           }
	           catch (InterruptedException e) {
	              e.printStackTrace();
	           }
	         }
	       }
	       else {
	         synchronized (manager.queueLock) {
	           manager.captionQueue.clear();
	         }
	       }
	       // When disabled, any previous task is still stopped and the queue cleared, but nothing
	       // new starts.
	       if (!manager.disabled) {
	         synchronized (manager.stateLock) {
	           manager.stopRequested = false;
	         }
	         // captionTask must be non-null or setTaskState ignores BEIGIN; the thread runs its
	         // own CaptionTask instance.
	         manager.captionTask = manager.new CaptionTask(request);
	         manager.captionTaskThread = new Thread(manager.new CaptionTask(request), "ClosedCaptionthread");
	         manager.logger.info("[ClosedCaptionMManager] Create ClosedCaptionTask thread " + manager.captionTaskThread.getId());
	         // Replaces the previous task's END so a later startCcProcess waits for this task to
	         // exit.
	         manager.setTaskState(TaskState.BEIGIN);
	         synchronized (manager.timeLock) {
	        	 manager.lastCaptionTime = (-1L);
	         }
	         manager.captionTaskThread.start();
	         manager.startTimestamp = request.startTime.longValue();
	         manager.logger.info("[ClosedCaptionMManager] complete startup cc process ");
	       }
	     }
	   }
	   
	   public final boolean sendStartMessage(long seekTime, MediaItemInfo3 media, boolean progressive)
	   {
		    //save the progressive flag
		   this.logger.info("[ClosedCaptionMManager] send message to start cc ");
		   this.initDone = false;
		   this.progressiveWatch = progressive;
	     
	     // Message.obtain takes a message from Android's pool rather than allocating one.
	     Message msg = Message.obtain();
	     msg.obj = new StartRequest(media, Long.valueOf(seekTime), QewSettings.getInitCount());
	     msg.what = 0;
	     this.lastSessionId = QewSettings.getInitCount();
	     this.logger.info("[ClosedCaptionMManager] startupCCprocess() - set mLastCCSessionID = " + this.lastSessionId);

	     boolean ret = true;
	     try {
	       this.logger.info("[ClosedCaptionMManager] startupCCprocess() - set mClosedCaptionMessageQ.size() = " + this.messageQueue.size());
	       // Only the newest start request stays pending.
	       if (this.messageQueue.size() > 0) {
	         this.logger.info("[ClosedCaptionMManager] startupCCprocess() - mClosedCaptionMessageQ.clear()");
	         this.messageQueue.clear();
	       }
	       this.logger.info("[ClosedCaptionMManager] startupCCprocess() - mClosedCaptionMessageQ.put(msg)");
	       this.messageQueue.put(msg);			       
	     } catch (InterruptedException e) {
	       this.logger.error("ecxeption",e);
	     }
	     // Returns true on every path.
	     return ret;
	   }

	   private long computeSeekTime(long seekPosition, long duration, VideoView videoView, double seekAngleDouble)
	   {
	     long seekTime = 0L;
	       if (videoView == null) {
	         // Divides the position by seekAngleDouble in floating point; e.g. 300 / 1000.0 *
	         // 60000 gives 18000.
	         seekTime = (long)(seekPosition / seekAngleDouble * duration); 
	       } else {
	    	try {
				// With a view present, the stored seekPosition field is returned instead.
				seekTime = getSeekPosition(); 
			} catch (Exception e) {
				e.printStackTrace();
			}; 
	       }
	     return seekTime;
	   }
	   
	   /**
	    * Each call starts two new threads; threads from earlier calls are not stopped here.
	    */
	   public final void startCc(long seekPosition, Media media, boolean progressive, PlaybackVideoView videoView, double seekAngleDouble)
	   {
		   logger.error("[ClosedCaptionMManager] call to startCC");
	  
		   QewSettings.getInstance();
	    	 ccThread = new Thread(this.captionRunnable, "ClosedCaption");
		     ccThread.start();			
		     logger.error("[ClosedCaptionMManager] Create the CC thread supplying it with the ccWorkingQueue object");
		     
		     this.ccRunThread = new NamedThread(new CaptionSeekTask(this, seekPosition, media, videoView, seekAngleDouble, progressive), "CCRun" );
		     
			     logger.error("[ClosedCaptionMManager] Start the CC thread");
				 ccRunThread.start();
	   }

}
