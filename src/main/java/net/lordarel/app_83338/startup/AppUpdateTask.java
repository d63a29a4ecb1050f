/*
 * Runs the update check step of startup. When both the config flag and the resource flag are off
 * it posts 3 at once. Otherwise DetermineCurrentVersionTask fetches a download url and the latest
 * version name on a background thread, and then on the main thread it either reports an error,
 * shows AppUpdatePrompt, or posts 3. Accepting the prompt starts GetNewVersionTask, which either
 * downloads an .apk or just opens the url. Any failure goes through error, which shows a toast and
 * still posts 3, so an update problem never stops startup.
 */
package net.lordarel.app_83338.startup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.lordarel.app_83338.R;
import net.lordarel.config.ConfigManager;
import net.lordarel.helpers.App;
import net.lordarel.helpers.HttpClient;
import net.lordarel.helpers.MoroToast;
import net.lordarel.helpers.Strings;
import net.lordarel.helpers.Utils;
import net.lordarel.helpers.Versions;

class AppUpdateTask extends StartupTaskAbstract {
	
	final static String TAG = AppUpdateTask.class.getName();
	
	private ConfigManager confMan = ConfigManager.get();
	
	private Handler handler;
	private FragmentActivity activity;
	
	/**
	 * Both fields are set by DetermineCurrentVersionTask; a rebuilt prompt also sets downloadUrl
	 * from its arguments. Both stay null when the response has fewer than two tokens.
	 */
	private String downloadUrl;
	private String latestVersion;
	
	
	
	AppUpdateTask(FragmentActivity pActivity_, Handler pHandler_) {
		super(pHandler_);
		// This handler is bound to the main looper, not the one passed in, so toasts and activity
		// launches can be posted from background threads.
		handler = new Handler(Looper.getMainLooper());
		activity = pActivity_;
	}
	
	
	
	public void execute() {
		boolean isUpdateCheck = confMan.getValue(R.string.K_ANDROID_UPDATE_CHECK).equals("1");
		boolean isVersionCheck = Utils.isTrue(App.get().getString(R.string.check_version));
		
		// The non-short-circuit | means the check is skipped only when both flags are false;
		// either one alone triggers it.
		if (!(isUpdateCheck | isVersionCheck)) {
			
			Log.i(TAG, "No update check used");
			
			Message msg = Message.obtain(Main.getStartupHandler(), 3);
			msg.sendToTarget();
		}
		
		else {
			
			DetermineCurrentVersionTask task = new DetermineCurrentVersionTask();
			task.execute();
		}
	}
	
	
	
	/**
	 * Called from doInBackground and from onPostExecute alike, which is why the toast is posted to
	 * the main-looper handler instead of being shown directly.
	 */
	private void error(Exception e) {
		
		Log.e(TAG, "Unexpected error with version update", e);
		
		//  Notify user
		handler.post(new Runnable() {
			
			public void run() {			
				MoroToast.makeText(R.string.error_try_again, Toast.LENGTH_LONG);
			}
		});
		
		//  Continue with the startup sequence
		Message msg = Message.obtain(Main.getStartupHandler(), 3);
		msg.sendToTarget();
	}
	
	
	
	private class GetNewVersionTask extends AsyncTask<Void, Void, Void> {
		
		protected Void doInBackground(Void... params) {
			
			try {
				Log.i(TAG, Strings.build(new String[] {"Application download url: ", downloadUrl}));
				
				final Intent intent;
				
				//  Determine .apk or not
				if (downloadUrl.indexOf(".apk") > -1) {
					
					Log.i(TAG, "Downloading new .apk file...");
					
					URL url = new URL(downloadUrl);
					
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			        connection.setRequestMethod("GET");
			        connection.setDoOutput(false);
			        connection.connect();
			
			        // The file name is the text after the last '/', so a url ending in
			        // /files/app.apk saves the file as app.apk.
			        String appApk = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
			        
			        String path = Environment.getExternalStorageDirectory() + "/download/";
			        
			        File file = new File(path);
			        // Creates the download folder under external storage when it is missing; the
			        // same path is rebuilt below for the install intent.
			        file.mkdirs();
			
			        File outputFile = new File(file, appApk);
			        FileOutputStream fos = new FileOutputStream(outputFile);
			
			        InputStream is = connection.getInputStream();
			
			        //Read byte to buffer
			        byte[] buffer = new byte[1024];
			        int length = 0;
			        
			        // Copies the response in pieces of at most 1024 bytes until read returns -1 at
			        // the end of the stream.
			        while ((length = is.read(buffer)) != -1) {
			            fos.write(buffer, 0, length);
			        }
			        
			        //  Close streams
			        fos.close();
			        is.close();
			        connection.disconnect();
			        
			        //  Establish new intent
			        intent = new Intent(Intent.ACTION_VIEW);
			        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/download/" + appApk)), "application/vnd.android.package-archive");
			        
			        Log.i(TAG, "Downloading complete. startActivityForResult() executing");
				}
				else {
					
					Log.i(TAG, "Navigating to plain url for update (non-APK)...");
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
				}
				
				// The intent is final so the Runnable can capture it; the launch happens on the
				// main thread, and an exception there only shows a toast and does not post a
				// startup message.
				handler.post(new Runnable() {
					
					public void run() {				
						try {						 
							activity.startActivityForResult(intent, 402);			        
						}
						catch (Exception e) {
							MoroToast.makeText(R.string.error_save_failed, Toast.LENGTH_LONG);
							Log.e(TAG, "Unexpected error with version update. " + e.toString());
						}
					}
				});
			}				
			catch (Exception e) {				
				// Any exception while connecting, writing or parsing the url ends up here, and
				// startup continues.
				error(e);
			}
			
			return null;
		}
	}
	
	
	
	/**
	 * A static DialogFragment has no outer AppUpdateTask, so onCreateDialog builds a new task for
	 * the current activity and gives it the url from the fragment's arguments.
	 */
	public static class AppUpdatePrompt extends DialogFragment {
		
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			
			//  The prompt is restored without its task: the download url travels in the arguments
			final AppUpdateTask update = new AppUpdateTask(getActivity(), Main.getStartupHandler());
			update.downloadUrl = getArguments().getString("downloadUrl");
			
			return new AlertDialog.Builder(getActivity())
				.setIcon(R.drawable.icon)
				.setMessage(getActivity().getString(R.string.application_download_text))
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				
					public void onClick(DialogInterface pDialog, int whichButton) {
						
						// Creating the inner class needs an outer instance; using the rebuilt task
						// means the download writes into its downloadUrl and posts through its
						// main-looper handler.
						GetNewVersionTask task = update.new GetNewVersionTask();
						task.execute();
					}
				})
				.setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface pDialog, int whichButton) {
						
						pDialog.dismiss();
						
						Log.w(TAG, "User rejected version update");
						
						//  Continue with the startup sequence
						Message msg = Message.obtain(Main.getStartupHandler(), 3);
						msg.sendToTarget();
					}
				})
				.create();
		}
	}
	
	
	
	private class DetermineCurrentVersionTask extends AsyncTask<Void, Void, Void> {
			
			protected Void doInBackground(Void... params) {

				try {
					Log.i(TAG, "Performing version check....");
					
				    // The request url is launcher_info_url with app_id added directly after it,
				    // with no separator inserted.
				    String url = Strings.build(new String[] {
				    	App.get().getString(R.string.launcher_info_url),
						App.get().getString(R.string.app_id)
					});
				    
				    String launcherInfo = HttpClient.get().makeHttpGetRequestGetString(url);
				    // The response is expected as "url,version": for "app.apk,2.1", tokens[0] is
				    // the url and tokens[1] is "2.1". Tokens past the second are ignored.
				    String[] tokens = launcherInfo.split(",");
				    
				    if (tokens != null && tokens.length > 1) {
					    downloadUrl = tokens[0];
					    latestVersion = tokens[1];
				    }
				}
				catch (Exception e) {					
					// This is only logged; onPostExecute then finds downloadUrl empty and routes
					// the failure through error.
					Log.e(TAG, "An unexpected error has occurred while checking the client's current version", e);
				}
					
				return null;
			}
			
			
			
			/**
			 * Runs on the main thread, so showing the prompt through the activity's fragment
			 * manager is allowed here.
			 */
			protected void onPostExecute(Void result) {
				
				if (Utils.isEmpty(downloadUrl)) {
					
					error(new Exception("downloadUrl variable unexpectedly empty. Aborting."));
				}
				else if (needsUpdate()) {
					
					Log.w(TAG, "Version check complete. Application needs update!");
					
					AppUpdatePrompt prompt = new AppUpdatePrompt();
					Bundle arguments = new Bundle();
					// The url goes into the arguments because the prompt rebuilds its task from
					// them whenever the fragment is recreated.
					arguments.putString("downloadUrl", downloadUrl);
					prompt.setArguments(arguments);
					prompt.show(activity.getSupportFragmentManager(), "app_update");
				}
				else {
					
					Log.i(TAG, "Version check complete. Application is up-to-date.");
					
					//  Continue with the startup sequence
					Message msg = Message.obtain(Main.getStartupHandler(), 3);
					msg.sendToTarget();
				}
			}
			
			
			
			/**
			 * Returns whatever Versions.compareVersion gives for the installed versionName and
			 * latestVersion. If the package lookup fails, the result stays false and startup
			 * continues as up to date.
			 */
			private boolean needsUpdate() {
				
				boolean needsUpdate = false;
				
				try {
					Context ctx = App.get();
					PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
					String currentVersion = packageInfo.versionName;
					
					needsUpdate = Versions.compareVersion(currentVersion, latestVersion);
				}
				catch (PackageManager.NameNotFoundException e) {
					Log.e(TAG, "", e);
				}
				
				return needsUpdate;
			}
		}
}
