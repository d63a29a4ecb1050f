/*
 * Runs the data disclaimer step of startup. If the disclaimer is turned off in resources, or the
 * user has already accepted it according to a preference, it posts 3 to Main's startup handler.
 * Otherwise it shows DisclaimerDialog and waits. Accepting stores true and posts 3; cancelling
 * stores false, dismisses the dialog and posts 2.
 */
package net.lordarel.app_83338.startup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import net.lordarel.app_83338.R;
import net.lordarel.helpers.App;
import net.lordarel.helpers.PreferenceManager;
import net.lordarel.helpers.Utils;

class DataDisclaimerTask extends StartupTaskAbstract {
	
	final static String TAG = DataDisclaimerTask.class.getName();
	
	private static PreferenceManager prefMan = PreferenceManager.get();
	
	private FragmentActivity activity;
	
	
	
	DataDisclaimerTask(FragmentActivity activity_, Handler handler) {
		super(handler);
		activity = activity_;
	}
	
	
	
	public void execute() {
		
		boolean isDisclaimer = Utils.isTrue(App.get().getString(R.string.use_disclaimer));
		
		// As with the age gate, both operands of & are evaluated, and the dialog shows only when
		// the disclaimer is on and has not been accepted.
		if (!(isDisclaimer & !prefMan.getBoolean("hasAcceptedDisclaimer"))) {
			
			Log.i(TAG, "No disclaimer used");
			
			Message msg = Message.obtain(Main.getStartupHandler(), 3);
			msg.sendToTarget();
		}
		
		else {
			
			DisclaimerDialog dialog = new DisclaimerDialog();
			dialog.show(activity.getSupportFragmentManager(), "disclaimer");
		}
	}
	
	
	/**
	 * Static so the fragment can be recreated without the task; its state lives only in the
	 * preference and Main's static handler.
	 */
	public static class DisclaimerDialog extends DialogFragment {
		
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			
			return new AlertDialog.Builder(getActivity())
				.setIcon(R.drawable.icon)
				.setMessage(R.string.application_disclaimer_text)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					
		    	    public void onClick(DialogInterface dialog_, int whichButton) {
		    	    	
		    	    	Log.i(TAG, "User accepted disclaimer");
		    	    	
		    	    	prefMan.setBoolean("hasAcceptedDisclaimer", true);
		    	    	
		    	    	//  Continue with the startup sequence
						Message msg = Message.obtain(Main.getStartupHandler(), 3);
						msg.sendToTarget();
		    	    }
		    	})  
		    	.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
		    	    
		    		public void onClick(DialogInterface pDialog, int whichButton) {
		    			
		    			Log.w(TAG, "User rejected disclaimer. Aborting.");
		    			
		    			// Writing false explicitly means the disclaimer is shown again on the next
		    			// launch.
		    			prefMan.setBoolean("hasAcceptedDisclaimer", false);
		    			
		    	    	// The dialog is dismissed before the abort message is posted.
		    	    	DisclaimerDialog.this.dismiss();
		    	    	    	    	    	 
		    	    	//  Abort the startup sequence
		    	    	Message msg = Message.obtain(Main.getStartupHandler(), 2);
						msg.sendToTarget();
		    	    }
		    	})  
		        .create();
		}	
	}
}
