/*
 * Button action from the failed-registration dialog: sets the verify screen's result to 1, then
 * enables its engine's fullscreen with argument 3.
 */
package unnamed;

import com.syvovex.qew.ui.device.VerifyDeviceScreen;

final class DeviceRegisterCallback implements Action {
	private VerifyDeviceResultRunnable parent;
	
	DeviceRegisterCallback(VerifyDeviceResultRunnable i_verifyDeviceResultRunnable) {
		parent = i_verifyDeviceResultRunnable;
	}
	
	@Override
	public final void perform() {
			    	    			    	 
				final VerifyDeviceScreen screen = parent.outer.screen;
				VerifyDeviceScreen vds = screen;

				vds.setResult(1);
		    	// set fullscreen on
		    	VerifyDeviceScreen.getQewEngine(vds).setFullscreen(true, 3);
	}
}
