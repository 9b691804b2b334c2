/*
 * Streams decoded media bytes to a player over one accepted socket, acting as the server side of a
 * local HTTP exchange. The constructor records the request and picks a start position. runTask
 * then writes an HTTP header and, when seeking, the frame at that offset. After that it writes
 * pairs of frames from the native decoder until stopped or end of stream, and writeFrame paces
 * every write. seekOffsets is static and guarded by class_lock, so it carries the byte position
 * from one instance to the next, and the native decoder calls run under the same lock. Other
 * threads end the loop through setStopRequested, and the finally block closes the reader and both
 * streams.
 */
package com.syvovex.qew.engine.playback.httpserver;

import android.util.Log;
import android.widget.VideoView;

import com.syvovex.qew.engine.jnilayer.AspectRatio;
import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Date;

import javax.inject.Inject;

import unnamed.LogUtil;
import unnamed.CcSeekRunnable;
import com.syvovex.qew.engine.media.Media;
import unnamed.DownloadController;
import unnamed.FeaturesConfiguration;
import unnamed.HeaderBuilder;
import unnamed.QewActivityAction;
import unnamed.Logger;
import unnamed.NamedThread;
import unnamed.PlaybackControllerImpl;
import unnamed.PlayerControl;
import unnamed.PlayerControls;
import unnamed.QewEngineManager;
import unnamed.QewSettings;
import unnamed.ResponseSpec;

public class HttpResponseThread extends NamedThread {
  /**
   * Static lock shared by every instance; it guards seekOffsets and the native decode calls so
   * that two response threads never interleave them.
   */
  private static final Object class_lock = new Object();

  private boolean stopped;
  private final int connectionTimeout = 3000;

  /**
   * Delay slept before the next write in writeFrame; it is derived from how long the previous
   * write took and capped at shortWaitMillis or longWaitMillis.
   */
  private long waitingTime = 0;

  private long contentLength = -1;

  /**
   * Byte position shared by all instances: element 0 grows with each written frame, so a new
   * thread whose seekRequest[0] is -1 resumes where the last one stopped; resetSeekOffsets
   * restarts it at 0.
   */
  private static long[] seekOffsets = new long[]{0, 0};
  /**
   * Requested start position for this thread; -1 in element 0 means continue from seekOffsets.
   */
  private long[] seekRequest = {0, 0};

  private File mediaFile;

  private ResponseSpec requestInfo = null;

  private Socket socket;

  private String sourcePath;

  private int frameIndex = 0;

  private Media mediaInfo;

  private boolean endOfStream = false;

  private static final String DESCRIPTION = "[HttpResponseThread]";

  boolean ready = false;

  private boolean paused = false;

  private long totalBytesSent = 0;

  /**
   * Pacing limits: a 1000 ms wait cap with a 10 ms threshold normally, both doubled to 2000 ms and
   * 20 ms while the media is still downloading.
   */
  private long shortWaitMillis = 1000;
  private long shortWaitThreshold = 10; // milliseconds

  private long longWaitMillis = shortWaitMillis * 2;
  private long longWaitThreshold = shortWaitThreshold * 2; // milliseconds

  private VideoView videoView = null;

  private boolean ccEnabled = false;
  private boolean closedCaptionEnabled = false;
  /**
   * Collects the first bytes sent so writeFrame can probe the aspect ratio; null means no probing.
   */
  private ByteArrayOutputStream aspectProbeBuffer = null;

  /**
   * Returns 0 when a VideoView is attached but closed captions are off.
   */
  public static long scaleOffset(HttpResponseThread httpResponseThread, long alreadySentBytes) {
    long offset = 0;

    if (httpResponseThread.videoView == null) {
      // Maps bytes sent to a position in the duration proportionally. Example: 25,000,000 of
      // 100,000,000 bytes with a duration of 3,600,000 ms gives 900,000. The division is in double, so it
      // never throws; the result is truncated toward zero.
      offset = (long) (((alreadySentBytes / (double) httpResponseThread.contentLength) * httpResponseThread.mediaInfo.getDurationMillis()));

    } else if (httpResponseThread.closedCaptionEnabled) {
      offset = httpResponseThread.closedCaptionManager.getSeekPosition();
    }
    return offset;
  }

  @Inject
  private FeaturesConfiguration featuresConfiguration;

  @Inject
  private DownloadController downloadController;

  @Inject
  private Logger logger;

  /**
   * Static accessor that takes the instance and gives other classes reach to the injected field,
   * like the two accessors below.
   */
  public static Logger getLogger(HttpResponseThread httpResponseThread) {
    return httpResponseThread.logger;
  }

  public static Media getMediaInfo(HttpResponseThread httpResponseThread) {
    return httpResponseThread.mediaInfo;
  }

  @Inject
  private ClosedCaptionManager closedCaptionManager;

  public static ClosedCaptionManager getClosedCaptionManager(HttpResponseThread httpResponseThread) {
    return httpResponseThread.closedCaptionManager;
  }

  public HttpResponseThread(
    Socket socket,
    File file,
    String urlstring,
    long contentLength,
    Media url, VideoView videoView,
    final ResponseSpec requestInfo, final boolean ccEnabled, final boolean closedCaptionEnabled) {
    super("HttpResponseThread");
    // Members are injected first because the logger used on the next line is an injected field and
    // is still null before this call.
    QewActivityAction.getInstance().injector.injectMembers(this);
    logger.error(DESCRIPTION + "constructed with socket from " + socket.getRemoteSocketAddress().toString());
    this.socket = socket;
    sourcePath = urlstring;
    this.contentLength = contentLength;
    setStopped(false);
    mediaFile = file;
    this.requestInfo = requestInfo;
    mediaInfo = url;
    this.ready = false;
    this.videoView = videoView;
    this.ccEnabled = ccEnabled;
    this.closedCaptionEnabled = closedCaptionEnabled;

    // For SCENARIO_3, seekOffsets and seekRequest both point to the same requestInfo.range array,
    // so each frame written later also advances seekRequest[0] and the request's range.
    if (requestInfo != null && requestInfo.scenario == ResponseSpec.ScenarioType.SCENARIO_3) {
      seekOffsets = requestInfo.range;
      seekRequest = requestInfo.range;
    } else {
      // Otherwise start at 0 when out-of-home playback is allowed, or store -1 to resume from the
      // shared position.
      if (FeaturesConfiguration.isOutOfHomeAllowed()) {
        seekRequest[0] = 0;
      } else {
        seekRequest[0] = -1;
      }
    }
    setName(getClass().getSimpleName());
  }

  public static void resetSeekOffsets() {
    seekOffsets = new long[]{0, 0};
  }

  /***
   * send the response header, seeking first if requested
   * loop while (not stopped)
   *   try to get decoded frames
   *   deliver them to the player
   * clean up and close all streams
   */
  @Override
  public final void runTask() {
    Socket sock = socket;
    InputStream inputStream = null;
    OutputStream outputStream = null;
    BufferedReader in = null;

    try {
      QewActivityAction.getInstance().injector.getInstance(PlayerControl.class);
      // Aspect probing is switched on only when a seek request is consumed here; 400 KB is just
      // the initial capacity.
      if (PlaybackControllerImpl.consumeSeekRequest()) {
        aspectProbeBuffer = new ByteArrayOutputStream(400 * 1024);
      }
      inputStream = sock.getInputStream();
      in = new BufferedReader(new InputStreamReader(inputStream));

      final HeaderBuilder hb = new HeaderBuilder(requestInfo, contentLength);
      final String header = hb.header;
      byte[] outBuff;

      frameIndex = 0;
      sock.setKeepAlive(true);

      // set when the seek was rejected or nothing could be decoded at the seek position;
      // no data is streamed then
      boolean outOfRange = false;

      // seekOffsets becomes null only when SCENARIO_3 supplies a null range; in that case just the
      // normal header is written before the loop.
      if (seekOffsets != null) {
        synchronized (class_lock) {
          long doSeek;
          if (seekRequest[0] != -1) {
            logger.error(DESCRIPTION + "seek to the new position " + seekRequest[0]);
            doSeek = seekRequest[0];
            seekOffsets[0] = doSeek;
          } else {
            logger.error(DESCRIPTION + "Continue to seek to the previous position " + seekOffsets[0]);
            doSeek = seekOffsets[0];
          }

          // Without out-of-home permission, a seek past the downloaded part is rejected. Example:
          // 2,000 KB available allows offsets up to 2,048,000, so 3,000,000 gets the scenario 10
          // header and no data.
          if (!FeaturesConfiguration.isOutOfHomeAllowed() && (doSeek > mediaInfo.getAvailableKilobytes() * 1024L)) {
            downloadController.running = true;

            outOfRange = true;

            logger.error(DESCRIPTION + header);

            logger.error(DESCRIPTION + "Reject due to out of range " + seekOffsets[0]);

            ResponseSpec re = new ResponseSpec();
            re.scenario = 10;

            HeaderBuilder hb2 = new HeaderBuilder(re, contentLength);
            String header2 = hb2.header;

            outputStream = sock.getOutputStream();
            outputStream.write(header2.getBytes());

            QewSettings.endStream();
          } else {
            outBuff = getOffsetDecodedBuffer(doSeek);
            // A null or empty buffer means nothing was decoded at the offset. The scenario 10
            // header goes out only while the media is downloading or pending; otherwise nothing is
            // written.
            if (outBuff == null || outBuff.length <= 0) {
              outOfRange = true;
              if (mediaInfo.isDownloading() || mediaInfo.isPending()) {
                logger.error(DESCRIPTION + header);

                ResponseSpec re = new ResponseSpec();
                re.scenario = 10;

                HeaderBuilder hb2 = new HeaderBuilder(re, contentLength);
                String header2 = hb2.header;

                outputStream = sock.getOutputStream();

                outputStream.write(header2.getBytes());

                QewSettings.endStream();
              }
            } else {
              downloadController.running = false;
              logger.error(DESCRIPTION + header);

              outputStream = sock.getOutputStream();
              outputStream.write(header.getBytes());

              writeFrame(outputStream, outBuff);
              if (closedCaptionEnabled) {
                boolean featureFlagForCC = ccEnabled;
                logger.error("HttpResponseThreadcall to startCC");
                QewSettings.isFeatureEnabled();
                // Captions start on a separate thread from the same seek offset, so this thread
                // moves on to the streaming loop at once.
                Runnable ccRunnable = new CcSeekRunnable(this, doSeek, featureFlagForCC);
                logger.error("HttpResponseThreadCreate the CC thread supplying it with the runnable object");
                Thread ccThread = new NamedThread(ccRunnable, "startCC");
                logger.error("HttpResponseThreadStart the CC thread");
                ccThread.start();
              }
            }
          }
        }
      } else {
        downloadController.running = false;
        logger.error(DESCRIPTION + header);

        outputStream = sock.getOutputStream();
        outputStream.write(header.getBytes());
      }

      if (!outOfRange) {
        setEndOfStream(false);

        outBuff = null;
        byte[] decodedBuffer1 = null, decodedBuffer2 = null;
        setStopped(false);

        // Each pass fetches two buffers under class_lock and writes them together; any pass that
        // sets end of stream leaves the loop on the following pass.
        while (!isStopped()) {
          try {
            if (!isEndOfStream()) {
              synchronized (class_lock) {
                decodedBuffer1 = getNextDecodedBuffer();
                if (decodedBuffer1 != null) {
                  decodedBuffer2 = getNextDecodedBuffer();
                  // With one frame F left, F is kept in outBuff and end of stream is set below,
                  // where F is written at once only when downloading and pending; the next pass
                  // then writes F up to 10 times in the resend loop.
                  if (decodedBuffer2 == null) {
                    if (mediaInfo.isDownloading() || mediaInfo.isPending()) {
                      logger.error(DESCRIPTION + header);
                      QewSettings.endStream();
                    }
                    outBuff = decodedBuffer1;
                  }
                } else {
                  if (mediaInfo.isDownloading() || mediaInfo.isPending()) {
                    logger.error(DESCRIPTION + header);
                    QewSettings.endStream();
                  }
                  // decodedBuffer2 still holds the previous pass's second frame, or null on the
                  // first pass, so the end-of-stream branch resends that frame.
                  outBuff = decodedBuffer2;
                }
              }
            }
          } catch (Exception e) {
            LogUtil.error(String.valueOf(this), "got an exception: " + e.getMessage());
            decodedBuffer1 = null;
          }

          // Can be stopped by program stop or end of stream
          if (isStopped()) {
            break;
          } else if (isEndOfStream()) {
            if (outBuff != null) {
              // resend the last buffer while the connection is still open
              for (int i = 0; i < 10; i++) {
                try {
                  writeFrame(outputStream, outBuff);
                  if (!(sock.isConnected() && !sock.isClosed() && !sock.isOutputShutdown())) {
                    break;
                  }
                } catch (Exception e) {
                  LogUtil.error(getClass().getSimpleName(), "exception for EOS:" + e.getMessage());
                  break;
                }
              }
            }
            break;
          } else {
            if (decodedBuffer2 != null && decodedBuffer2.length > 0) {
              if (decodedBuffer1 != null && decodedBuffer1.length > 0) {
                logger.error(DESCRIPTION + "output decoded ");
                writeFrame(outputStream, decodedBuffer1);
                logger.error(DESCRIPTION + "output decoded2 ");
                writeFrame(outputStream, decodedBuffer2);
              } else {
                setEndOfStream(true);
                String userInput = "";
                // ready() avoids blocking: one request line from the player is read and logged
                // only if it has already arrived.
                if (in.ready()) {
                  userInput = in.readLine();
                  logger.error(DESCRIPTION + "respond: " + userInput);
                }
                logger.error(DESCRIPTION + "wait for playback finish.");
              }
            } else if (decodedBuffer1 != null && decodedBuffer1.length > 0 && mediaInfo.isDownloading() && mediaInfo.isPending()) {
              logger.error(DESCRIPTION + "output decoded ");
              writeFrame(outputStream, decodedBuffer1);

              setEndOfStream(true);
              String userInput = "";
              if (in.ready()) {
                userInput = in.readLine();
                logger.error(DESCRIPTION + "respond: " + userInput);
              }

              logger.error(DESCRIPTION + "wait for playback finish.");
            }
            else if (!mediaInfo.isDownloading() && !mediaInfo.isPending()) {
              setEndOfStream(true);

              String userInput = "";
              if (in.ready()) {
                userInput = in.readLine();
                logger.error(DESCRIPTION + "respond: " + userInput);
              }

              logger.error(DESCRIPTION + "wait for playback finish.");
            } else {
              setEndOfStream(true);

              String userInput = "";
              if (in.ready()) {
                userInput = in.readLine();
                logger.error(DESCRIPTION + "respond: " + userInput);
              }

              logger.error(DESCRIPTION + "wait for playback finish.");
            }
          }
          if (!isStopped()) {
            Thread.yield(); // let other threads catch up
          }
        }
      }
    } catch (Exception e) {
      // Any failure, including socket errors before streaming starts, ends here and falls through
      // to cleanup.
      logger.error("HttpResponseThreadUnknown Exception " + e + " while handling request: ", e);
    } finally {
      logger.error("HttpResponseThreadhandleResponse(), closing all reader, streams, and connection");

      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          String desc = getClass().getSimpleName();
          LogUtil.error(desc, "IOException while closing buffered reader: " + e.getMessage());
        }
      }

      // Closing a socket's stream also closes the socket itself, as java.net.Socket defines.
      Closeable chameleonStream = outputStream;
      if (chameleonStream != null) {
        try {
          chameleonStream.close();
        } catch (Exception e) {
          Log.e("critical", "Stream was not closed", e);
        }
      }

      chameleonStream = inputStream;
      if (chameleonStream != null) {
        try {
          chameleonStream.close();
        } catch (Exception e) {
          Log.e("critical", "Stream was not closed", e);
        }
      }

      // Clears any pending interrupt flag of this thread; end of stream is set so isEndOfStream
      // reports true after exit.
      Thread.interrupted();
      setEndOfStream(true);
    }

    logger.info(DESCRIPTION + " exit from HttpRepsonseThread.");
  }

  /**
   * The flag accessors are synchronized so a value set by one thread is seen by the others polling
   * it.
   */
  public final synchronized boolean isEndOfStream() {
    return endOfStream;
  }

  private synchronized void setEndOfStream(boolean isEnd) {
    endOfStream = isEnd;
  }

  private synchronized boolean isStopped() {
    return stopped;
  }

  public final synchronized void setStopped(boolean flag) {
    stopped = flag;
  }

  /**
   * Entry point for other threads to end the streaming loop, which checks the flag at the top of
   * each pass and again after each fetch.
   */
  public final void setStopRequested(boolean flag) {
    setStopped(flag);
  }

  /***
   * write a frame to the output stream and the player
   *
   * @param outputStream
   *          a stream of bytes to write to the player
   * @param decodedBuffer
   *          the byte array to write
   */
  private void writeFrame(OutputStream outputStream, byte[] decodedBuffer) {
    LogUtil.debug("HttpResponseThread", "output:  frame " + frameIndex + ", length " + (decodedBuffer == null ? "0" : decodedBuffer.length));
    logger.error(DESCRIPTION + "write decoded");
    try {
      if (aspectProbeBuffer != null) {
        aspectProbeBuffer.write(decodedBuffer);
        // Probing runs once more than 150 KB has built up.
        if (aspectProbeBuffer.size() > (150 * 1024)) {
          // get aspect ration from jniConnection.
          boolean didSucceed = false;
          AspectRatio aspectRatio = new AspectRatio();
          final byte[] byteArray = aspectProbeBuffer.toByteArray();
          didSucceed = DeviceCommunicationManager.getInstance().getAspectRatio(byteArray, aspectRatio, false);

          if (didSucceed) {
            // Display ratio is the frame size times the sample aspect ratio. Example: 720x480 with
            // SAR 32:27 gives 23040 / 12960 ≈ 1.78.
            final float aspectWidth = ((float) aspectRatio.horiz_size);
            final float aspectHeight = ((float) aspectRatio.vert_size);
            final float aspectFactorNmrator = aspectWidth * aspectRatio.sar_width;
            final float aspectFactorDenom = aspectHeight * aspectRatio.sar_height;

            // A zero denominator counts as a failed probe, so probing continues.
            if (aspectFactorDenom > 0) {
              final float aspectFactor = aspectFactorNmrator / aspectFactorDenom;
              QewEngineManager.getInstance();

              PlayerControls playerControls = QewActivityAction.getInstance().injector.getInstance(PlayerControls.class);
              playerControls.setSpeed(aspectFactor);
              PlayerControl theControl = QewActivityAction.getInstance().injector.getInstance(PlayerControl.class);
              ((PlaybackControllerImpl) theControl).notifyVideoDimensionChanged(aspectFactor);

              LogUtil.debug("HttpResponseThread", "output:  updating aspect ration:  " + aspectFactor);
              aspectProbeBuffer = null; // no more mucking about...
            } else {
              didSucceed = false;
            }
          }

          // On failure, all bytes so far are copied into a fresh buffer. Because the size stays
          // above 150 KB, probing repeats on every later frame until 800 KB is reached, after
          // which the default ratio is kept.
          if (!didSucceed) {
            final long bytesSoFar = byteArray.length;
            if (bytesSoFar < 800 * 1024) {
              aspectProbeBuffer = new ByteArrayOutputStream(400 * 1024);
              aspectProbeBuffer.write(byteArray);
            } else {
              aspectProbeBuffer = null;
              LogUtil.warn("HttpResponseThread",
                      "Accumulated " + byteArray.length + " bytes without finding aspect ratio.  Playing media with default.");
            }
          }
        }
      }
      long millis = shortWaitMillis;
      long millisThreshold = shortWaitThreshold;
      if (mediaInfo.isDownloading()) {
        millis = longWaitMillis;
        millisThreshold = longWaitThreshold;
      }
      Date before = new Date();
      long beforetime = before.getTime();

      // Sleeps the wait computed after the previous write, capped; for example, 1,500 ms carried
      // over while not downloading becomes 1,000.
      if (waitingTime > 0) {
        try {
          if (waitingTime > millis) {
            waitingTime = millis;
          }
          Thread.sleep(waitingTime);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
      long delaytime = before.getTime();
      outputStream.write(decodedBuffer, 0, decodedBuffer.length);
      Date after = new Date();
      long aftertime = after.getTime();
      long duringtime = aftertime - beforetime;
      long selftime = delaytime - beforetime;
      logger.info(DESCRIPTION + " Current total waiting time " + duringtime);
      logger.info(DESCRIPTION + " Current output waiting time " + selftime);
      // After a capped sleep, the next wait is the time spent over the cap: 1,000 ms slept and
      // 1,300 ms in total gives 300.
      if (waitingTime == millis) {
        waitingTime = duringtime - waitingTime;
      } else {
        if (selftime == 0) {

          // A call that finished within the threshold (10 ms, or 20 while downloading) clears the
          // wait; for example, 5 ms in total gives 0.
          if ((duringtime - millisThreshold) <= 0) {

            waitingTime = 0;
          }
        } else {
          waitingTime = duringtime;
        }
      }
      logger.info(DESCRIPTION + " Coming waiting time " + waitingTime);
      synchronized (class_lock) {
        // Advances the shared position under the lock, so a following thread that resumes from
        // seekOffsets starts after this frame.
        seekOffsets[0] += decodedBuffer.length;
      }
      totalBytesSent += decodedBuffer.length;
      logger.info(DESCRIPTION + " video data sent total is " + totalBytesSent);
      if ((aftertime - beforetime) >= millis) {
        logger.info(DESCRIPTION + " Let us wait for prepared.");
      }
    } catch (IOException e) {
      logger.error("HttpResponseThread" + "Exception" + ":output:  caught exception writing to player" , e);
      // Stopping here ends the loop in runTask after the current pass; frameIndex still counts the
      // failed frame.
      setStopped(true);
    }
    frameIndex++;
  }

  /**
   * Native decoder calls, which in the shown code run only under class_lock; a null or empty
   * result means no data.
   */
  private native byte[] getNextDecodedBuffer();

  private native byte[] getOffsetDecodedBuffer(long offset);

}
