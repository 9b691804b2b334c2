/*
 * Wraps requests for one device's task list, content filters and blacklist. Each request is sent
 * through the DeviceCommunicationManager singleton, and the XML reply is parsed with XmlParser.
 * Every request method runs while holding this object's lock, so calls on the same adapter run one
 * at a time. Parse failures are logged and turned into null, an empty list or an error string;
 * they are not thrown. The blacklist request also marks matching media as failed transcodes in
 * AllContentManager.
 */
package com.syvovex.qew.engine.jnilayer;

import android.text.TextUtils;

import com.google.common.base.Optional;
import com.syvovex.qew.engine.importing.ImportPollingService.ImportTask;
import com.syvovex.qew.engine.media.Media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xml.sax.SAXException;

import unnamed.AllContentManager;
import unnamed.BlackListEntry;
import unnamed.Logger;
import unnamed.MediaStatus;
import unnamed.StationDevice;
import unnamed.XmlParser;

public class QewDongleAdapter
{

    private static final String TAG = "[QewDongleAdapter] ";
    private final Logger logger;
    public static final String TRANSCODINGJOB = "transcoding";
    public static final String STREAMJOB = "streaming";

    /**
     * Target of the filter, blacklist, whitelist and cancel requests. The three current-task
     * methods use their own device parameter instead.
     */
    private final StationDevice device;

    public QewDongleAdapter(final StationDevice device, final Logger logger)
    {
        this.device = device;
        this.logger = logger;

    }

    /**
     * Returns null when the reply is null or empty, when parsing throws, or when the parser yields
     * null. Callers must check for null.
     */
    @Nullable
    public synchronized ImportTask doGetCurrentTask(final StationDevice device)
    {
        ImportTask ret = null;
        DongleResponse dongleResponse  = new DongleResponse();
        String xml = DeviceCommunicationManager.getInstance().getCurrentTask(device, dongleResponse);
        // TextUtils.isEmpty covers both null and "", so parsing only runs on a non-empty reply.
        if (!TextUtils.isEmpty(xml))
        {
            try
            {
                ret = XmlParser.parseCurrentTask(xml);
            }
            catch (SAXException e)
            {
                this.logger.error("[QewDongleAdapter] [QewDongleAdapter] error parsing xml of current task response: ", e);
            }
        }

        if (ret != null)
            this.logger.error("[QewDongleAdapter] current task is valid received by polling: " + ret.toString());
        else
            this.logger.error("[QewDongleAdapter] current task is invalid received by polling:");
        return ret;
    }

    @NotNull
    public synchronized List<ImportTask> doGetCurrentTaskList(final StationDevice device)
    {
        // Starts as an empty list, so an empty reply or a parse failure returns an empty list, not
        // null.
        List<ImportTask> ret  = new ArrayList<ImportTask>();
        DongleResponse dongleResponse = new DongleResponse();
        String xml = DeviceCommunicationManager.getInstance().getCurrentTask(device, dongleResponse);
        if (!android.text.TextUtils.isEmpty(xml))
        {
            try
            {
                ret = XmlParser.parseCurrentTaskList(xml);
            }
            catch (SAXException e)
            {
                this.logger.debug("[QewDongleAdapter] error parsing xml of current task response: " + e.getMessage());
            }
        }
        this.logger.info("[QewDongleAdapter] current task is valid received by polling: " + ret.toString());
        return ret;
    }

    /**
     * Sends the same current-task request as doGetCurrentTaskList. The difference is that only
     * null is filtered here, so an empty reply is still passed to the parser.
     */
    @NotNull
    public synchronized List<ImportTask> doGetCurrentJobs(final StationDevice device)
    {
        List<ImportTask> ret = new ArrayList<ImportTask>();
        DongleResponse dongleResponse = new DongleResponse();
        String xml = DeviceCommunicationManager.getInstance().getCurrentTask(device, dongleResponse);
        if (xml != null)
        {
            try
            {
                ret = XmlParser.parseCurrentTaskList(xml);
            }
            catch (SAXException e)
            {
                this.logger.error("[QewDongleAdapter] error parsing xml of current task response:", e);
            }
        }
        this.logger.info("[QewDongleAdapter] current task is valid received by polling: " + ret.toString());
        return ret;
    }

    @NotNull
    public synchronized List<String> doGetFilterList()
    {
        DongleResponse dongleResponse = new DongleResponse();
        String xml = DeviceCommunicationManager.getInstance().getContentIdFilter(this.device, dongleResponse);

        List<String> filterList;
        // The kind of empty list depends on the path. An empty reply returns a new mutable
        // ArrayList, while a parse failure returns the immutable Collections.emptyList(), which
        // throws if a caller adds to it.
        if (!android.text.TextUtils.isEmpty(xml))
        {
            boolean exceptionCaught = false;
            try
            {
                filterList = XmlParser.parseContentIdFilter(xml);
            }
            catch (SAXException e)
            {
                exceptionCaught = true;
                filterList = Collections.emptyList();
                this.logger.error("Exception SAXException while parsing filter xml: ", e);
            }
            if (exceptionCaught)
            {
                filterList = Collections.emptyList();
            }
        }
        else
        {
            this.logger.debug("[QewDongleAdapter] could not fetch filter xml5");
            filterList = new ArrayList<String>();
        }

        return filterList;
    }

    @NotNull
    public String doSetFilterList(@Nullable final List<String> filterList)
    {
        synchronized (this)
        {
            if (filterList == null)
            {
                return "Error Parameter";
            }
            DongleResponse dongleResponse = new DongleResponse();
            String xml = DeviceCommunicationManager.getInstance().setContentIdFilter(filterList, this.device, dongleResponse);
            if (android.text.TextUtils.isEmpty(xml))
            {
                return "Server respond nothing.";
            }
            else
            {
                // This default is what gets returned when parsing throws, because the catch only
                // logs and then falls through to the comparison.
                String result = "Exception Error";
                try
                {
                    result = XmlParser.parseSetContentIdFilter(xml);
                }
                catch (SAXException e)
                {
                    this.logger.error("[QewDongleAdapter] Exception", e);
                }
                if (result.equals("1"))
                {
                    this.logger.error("[QewDongleAdapter] successfully removed from filter");
                    return "OK";
                }
                else
                {
                    this.logger.debug("[QewDongleAdapter] failed to remove mediaId from filter");
                    return Optional.fromNullable(result).or("");
                }
            }
        }
    }

    @NotNull
    public synchronized List<String> doGetSeriesFilterList()
    {
        // Stays empty unless parsing succeeds, so an empty reply or a SAXException gives an empty
        // mutable list.
        List<String> filterList = new ArrayList<String>();

        DongleResponse dongleResponse = new DongleResponse();
        String xml = DeviceCommunicationManager.getInstance().getSeriesTitleFilter(this.device, dongleResponse);

        if (!android.text.TextUtils.isEmpty(xml))
        {
            try
            {

                filterList = XmlParser.parseSeriesTitleFilter(xml);

            }
            catch (SAXException e)
            {
                this.logger.error("Exception SAXException while parsing filter xml: ", e);
            }
        }
        else
        {
            this.logger.debug("[QewDongleAdapter] could not fetch filter xml6");
        }

        return filterList;
    }

    /**
     * Returns the parser's result string, where "1" means the skip worked, or "Exception Error" if
     * parsing throws. The reply is passed to the parser without an empty check.
     */
    @NotNull
    public String blockingCancelJob(final String jobId)
    {
        String result;
        // The request runs inside this block, so it is serialized with the adapter's other
        // synchronized methods.
        synchronized (this)
        {
            DongleResponse dongleResponse = new DongleResponse();
            String xml = DeviceCommunicationManager.getInstance().skipCurrentTxJob(jobId, this.device, dongleResponse);
            try
            {
                result = XmlParser.parseSkipCurrentTxJob(xml);
                if (result.equals("1"))
                {
                    this.logger.warn("[QewDongleAdapter] skipping current job was successful");
                }
                else
                {
                    this.logger.warn("[QewDongleAdapter] skipping current job failed");
                }
            }
            catch (SAXException e)
            {
                this.logger.error("Exception SAXException while parsing response to SkipCurrentTxJob: ", e);
                return "Exception Error";
            }
        }
        return result;
    }

    /**
     * Returns the parsed entries, or the initial empty list when the reply is empty or parsing
     * throws. Entries are returned even when no matching media is found.
     */
    public synchronized List<BlackListEntry> doGetBlackList()
    {
        List<BlackListEntry> blacklistEntryList = new ArrayList<BlackListEntry>();

        DongleResponse dongleResponse = new DongleResponse();
        String xml = DeviceCommunicationManager.getInstance().getBlackList(this.device, dongleResponse);

        if ((xml != null) && !xml.equals(""))
        {
            try
            {
                blacklistEntryList = XmlParser.parseBlackList(xml);
                for (BlackListEntry blacklistEntry : blacklistEntryList)
                {
                    if (blacklistEntry != null)
                    {

                        // Entries whose mediaId has no media in AllContentManager are left out of
                        // the status update.
                        Media media = AllContentManager.getInstance().findMediaById(blacklistEntry.mediaId);
                        if (media != null)
                        {
                            // Downloaded media keep their status. Any other status is replaced by
                            // TRANSCODEERROR, with the entry's message and reason copied onto the
                            // media.
                            if (media.getStatus() != MediaStatus.DOWNLOADED)
                            { // Do not overwrite a downloaded file's status on STB XML Errors
                                media.setTransDownloadErrMessage(blacklistEntry.message);
                                media.setStatus(MediaStatus.TRANSCODEERROR);
                                media.parseTransError(blacklistEntry.reason);
                                // TRANSCODEERROR is set again after parseTransError, so the media
                                // ends in that status whatever parseTransError changes.
                                media.setStatus(MediaStatus.TRANSCODEERROR);
                                this.logger.info("[ImportPollingService] media(" + media.getId() + ") failed to transcoding with reason(" + media.getTransError() + "), dongle reason (" + blacklistEntry.reason + "), error message(" + blacklistEntry.message + ")");

                            }
                        }
                    }
                }
            }
            catch (SAXException e)
            {
                this.logger.error("Exception SAXException while parsing filter xml: ", e);
            }

        }
        else
        {
            this.logger.debug("[QewDongleAdapter] could not fetch filter xml7");
        }
        return blacklistEntryList;
    }

    /**
     * Returns nothing, and the parsed result is dropped, so callers cannot tell success from
     * failure. Only a parse error or an empty reply is logged.
     */
    public synchronized void doWhiteList(final String contentId)
    {
        DongleResponse dongleResponse = new DongleResponse();
        String xml = DeviceCommunicationManager.getInstance().whiteListContent(contentId, this.device, dongleResponse);
        if (!android.text.TextUtils.isEmpty(xml))
        {
            try
            {
                XmlParser.parseWhiteListContent(xml);
            }
            catch (SAXException e)
            {
                this.logger.error("Exception SAXException while parsing filter xml:", e);
            }
        }
        else
        {
            this.logger.debug("[QewDongleAdapter] could not fetch filter xml8");
        }
    }

}
