/*
 * Device state listener that logs each callback and sets the buttons' streaming flag: success sets
 * it to false, and failure sets it to true. Cancel does nothing, and completion only logs.
 */
package unnamed;

import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

/** 设备连接状态的监听器。
 */
public final class StageConnectivityListener implements DeviceStateListener {
	
	/** 当前界面的按钮集合. */
	private MediaDetailsStageButtons buttons;
	
    /** 构造方法
     * @param dialog1 - 当前界面的按钮集合 */
	public StageConnectivityListener(final MediaDetailsStageButtons dialog1) {
		buttons = dialog1;
	}
	
    /** 当前设备在线 */
	@Override
	public final void onSuccess() {
		MediaDetailsStageButtons.getLogger(buttons).info("[MediaDetailsStageButtons] callback onOnline()");
		// Streaming is switched off when the device comes online and switched on in onFailure.
		MediaDetailsStageButtons.setStreaming(buttons, false);
	}
	
    /** 当前设备离线 */
	@Override
	public final void onFailure() {
		MediaDetailsStageButtons.getLogger(buttons).debug("[MediaDetailsStageButtons] callback onOffline()");
		MediaDetailsStageButtons.setStreaming(buttons, true);
	}
	
	@Override
	public final void onCancel() {
		// do nothing
	}
	
	@Override
	public final void onComplete() {
		// Logged at debug level, like onFailure, while onSuccess logs at info.
		MediaDetailsStageButtons.getLogger(buttons).debug("MediaDetailsStageButtons onSearchingForGenieGO");
	}
}
