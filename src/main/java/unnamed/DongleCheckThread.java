/*
 * Background polling loop that sleeps for the read timeout on each pass. While dongle checking is
 * on, it probes the connection and acts only when the probe result equals needsDongleCheck.
 */
package unnamed;

final class DongleCheckThread extends NamedThread {
	DongleCheckThread(NetworkManager2 networkMgr, String name) {
		super(name);
		this.manager = networkMgr;
	}

	@Override
	public final void runTask() {
		try {
			while (!isInterrupted()) {
				sleep(QewSettings.getReadTimeout());
				if (manager.dongleChecking) {
					manager.logger.info("NetworkManager mDongleCheckAvailTask is looking for dongle");
					boolean hasDongle = manager.quickCheckDongleConnection();
					// needsDongleCheck is true while the dongle was last seen missing, so equality
					// means the state flipped: found after missing, or missing after found.
					if (hasDongle == manager.needsDongleCheck) {
						if (hasDongle) {
							manager.needsDongleCheck = false;
							manager.clearDongleCheckPending();
						} else {
							manager.needsDongleCheck = true;
							manager.needsDongleCheck = true;
							// The offline notice is posted to the engine's handler instead of
							// running on this thread.
							QewEngineManager.getInstance().handler
									.post(new OfflineNotifier(manager));
							QewEngineManager.getInstance().isImportPollingIdle();
						}
						manager.checkDongleConnection(true);
					}
					manager.dongleConfig.updateDiscoveryMode();
					manager.logger.info("NetworkManager mDongleCheckAvailTask finish looking for dongle");
				}
			}
		} catch (Exception e) {
			manager.logger
					.debug("NetworkManager mDongleCheckAvailTask: got exception ");
		}
	}

	private NetworkManager2 manager;
}
