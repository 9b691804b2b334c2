/*
 * Thread body that drains an IncidentReporter's submit queue, reached through the owning poll
 * task. A submitting flag, tested and set under queueLock, lets only one run submit at a time. The
 * queue is copied under the lock and each path is handled afterwards without holding it. A missing
 * file or a successful submit removes the path, and a failed submit ends the pass when the network
 * is no longer ready.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportPollingService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ErrorReportSubmitTask extends NamedThread
{
	private ImportPollingService.ScheduledPollTask service;
	
	public ErrorReportSubmitTask(ImportPollingService.ScheduledPollTask owner, String name)
	{
		super(name);
		this.service = owner;
	}
	
	// Sends the queued error reports while the network stays available
	@Override
	public final void runTask()
	{
		IncidentReporter reporter = this.service.reporter;
		boolean claimed;
		synchronized(reporter.queueLock)
		{
			// Test-and-set: only the run that finds submitting false claims the queue, and any
			// other run skips all work.
			claimed = !reporter.submitting;
			reporter.submitting = true;
		}
		if (claimed)
		{
			try
			{
				List<String> queueSnapshot;
				synchronized(reporter.queueLock)
				{
					if(reporter.submitQueue.size() == 0)
					{
						// This return and the one below sit inside try, so finally still releases
						// the claim.
						return;
					}
					if(!NetworkUtility.isServiceReady())
					{
						reporter.logger.error("[QewErrorReport] processSubmitQueue:  Network unavailable.  Will not attempt to send " + reporter.submitQueue.size() + " waiting reports for now.");
						return;
					}
					// The loop walks this copy, so removeFromSubmitQueue can change the real queue
					// during the pass.
					queueSnapshot = new ArrayList<String>(reporter.submitQueue.size());
					queueSnapshot.addAll(reporter.submitQueue);
				}
				for (String reportPath : queueSnapshot)
				{
					try
					{
						File report = new File(reportPath);
						if (!report.exists())
						{
							reporter.removeFromSubmitQueue(reportPath);
						}
						else if (reporter.doSubmitIncidentReport(report))
						{
							reporter.removeFromSubmitQueue(reportPath);
						}
						else if(!NetworkUtility.isServiceReady())
						{
							reporter.logger.error("[QewErrorReport] processSubmitQueue:  Network unavailable.  Skipping remaining " + reporter.submitQueue.size() + " reports for now.");
							break;
						}
					}
					catch (Exception e)
					{
						// An exception for one report is logged, and the loop carries on with the
						// next path.
						LogUtil.logException("QewErrorReporter", "processSubmitQueue caught exception for report '" + reportPath + "'", e);
					}
				}
			}
			finally
			{
				// Runs on every exit, so a later run can claim the queue again.
				synchronized(reporter.queueLock)
				{
					reporter.submitting = false;
				}
			}
		}
	}
}
