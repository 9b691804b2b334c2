/*
 * Downloads an APK from the URL in the "nomad_url" extra and opens the platform installer for it.
 * onCreate starts a DownloadTask whose installApk calls downloadApk to write the file into the
 * external storage download folder, then launches an ACTION_VIEW intent for that file.
 * onActivityResult closes the activity once the installer returns. When the download or the launch
 * fails, onPostExecute calls onComplete on the AccountValidationAction instead.
 */
package com.syvovex.qew.installer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Window;

import com.google.inject.Inject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.AccountValidationAction;
import unnamed.ContentListTask;
import unnamed.LogUtil;
import unnamed.Logger;
import unnamed.LoggingAsyncTask;
import unnamed.PlaybackControl;

public class ApplicationInstaller extends Activity {
	public String packageName;

	private String downloadFolder = "";

	public String apkFileName = "DIRECTVNOMAND.apk";

	@Inject
	private Logger logger;

	@Inject
	private PlaybackControl qewEngine;

	private String errorText = "";
	private String statusText = "";
	private String nomadUrl = "";

	public static PlaybackControl getEngine(ApplicationInstaller installer) {
		return installer.qewEngine;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ContentListTask.injectInto(this);

		Bundle extras = this.getIntent().getExtras();

		// With no extras, nomadUrl stays empty, new URL("") throws MalformedURLException in
		// downloadApk, and the task ends through the failure path.
		if (extras != null) {
			nomadUrl = extras.getString("nomad_url");
		} else {
			logger.error(this.getClass().getSimpleName()
					+ " extras were null");
		}

		// Window features must be requested before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(2130903141);

		updateHelper = new AccountValidationAction(this);
		packageName = "com.syvovex.qew".toString();
		// The Object passed here is not read, because doInBackgroundLocal ignores its params.
		new DownloadTask(updateHelper).executeTask(new Object());
	}

	private AccountValidationAction updateHelper;

	public enum UpdateMode {
		Optional, Mandatory, NoUpdate
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		LogUtil.debug(this.getClass().getSimpleName(), "-------------requestCode : " + requestCode);
		LogUtil.debug(this.getClass().getSimpleName(), "-------------resultCode: " + resultCode);

		// Finishes whatever the result code is, so a cancelled install also closes the screen.
		finish();
	}
	
	public final class DownloadTask extends LoggingAsyncTask {
		private ApplicationInstaller activity;
		private AccountValidationAction updateHelper;

		public DownloadTask(AccountValidationAction updateHelper) {
			activity = ApplicationInstaller.this;
			this.updateHelper = updateHelper;
		}


		@Override
		protected final Object doInBackgroundLocal(Object... params) {
			return installApk();
		}

		@Override
		protected final void onPostExecute(Object result) {
			// Only a false result triggers onComplete. On success, the activity waits for
			// onActivityResult instead.
			if (!(Boolean) result && updateHelper != null) {
				updateHelper.onComplete();
			}
		}

		private Boolean installApk() {
			try {
				if (activity.downloadApk()) {
					ApplicationInstaller _activity = activity;
					Uri packageUri = Uri.parse(_activity.packageName.toString());
					Intent pendingInstallIntent = null;
					pendingInstallIntent = new Intent(Intent.ACTION_VIEW,
							packageUri);

					// setDataAndType replaces the URI given to the constructor, so the intent
					// points at the file. This path must match the folder and name that
					// downloadApk wrote to.
					pendingInstallIntent.setDataAndType(Uri.fromFile(new File(
							android.os.Environment.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/download/"
									+ _activity.apkFileName.toString())),
							"application/vnd.android.package-archive");

					_activity.startActivityForResult(pendingInstallIntent, 0);
					return true;
				}
			} catch (Exception e) {
				LogUtil.error(getClass().getSimpleName(),
						"During installation, get an Exception: " + e.getMessage());
			}

			return false;
		}
	}

	public final boolean downloadApk() {
		try {
			URL url = null;

			url = new URL(nomadUrl.toString());
			
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.setRequestMethod("GET");
			c.setDoOutput(false);
			c.connect();
			FileOutputStream f = null;
			String PATH = android.os.Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/download/";
			File file = new File(PATH);
			// If creating the folder fails, the FileOutputStream constructor throws and the method
			// returns false.
			if (!file.exists()) {
				file.mkdirs();
			}
			File outputFile = new File(file, apkFileName.toString());

			InputStream in = null;
			try {
				f = new FileOutputStream(outputFile);

				in = c.getInputStream();

				// Copies the response body in chunks of up to 1024 bytes until read returns -1 at
				// the end of the stream.
				byte[] buffer = new byte[1024];
				int len1 = 0;

				while ((len1 = in.read(buffer)) != -1) {
					f.write(buffer, 0, len1);
				}
			} finally {
				// The nested finally blocks close the file, then the input stream, then
				// disconnect, so each step runs even if an earlier close throws.
				try {
					if (f != null) {
						f.close();
					}
				} finally {
					try {
						if (in != null) {
							in.close();
						}
					} finally {
						c.disconnect();
					}
				}
			}

			return true;
		} catch (IOException e) {
			LogUtil.error(this + "", e.getMessage());
		} catch (Exception e) {
			e.getMessage();
			LogUtil.error(this + "", e.getMessage());
		}
		// Reached only after one of the catch blocks has logged the message. An HTTP error status
		// raises an IOException from getInputStream and ends here too.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu and search keys are consumed so they do nothing on this screen.
		if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
