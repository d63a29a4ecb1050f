/*
 * Runs the age gate step of the startup sequence. When the gate is turned off in resources, or the
 * user has already passed it according to a stored preference, it posts message 3 to Main's
 * startup handler at once. Otherwise it shows AgeGateDialog and ends without posting anything. The
 * dialog then posts 3 after recording a pass, or 2 on refusal, so the sequence moves on only once
 * the user answers.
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

class AgeGateTask extends StartupTaskAbstract {
	
	final static String TAG = AgeGateTask.class.getName();
	
	private static PreferenceManager prefMan = PreferenceManager.get();
	
	private FragmentActivity activity;
	
	
	
	AgeGateTask(FragmentActivity activity_, Handler handler) {
		super(handler);
		activity = activity_;
	}
	
	
	
	public void execute() {
		
		boolean isAgeGate = Utils.isTrue(App.get().getString(R.string.use_age_gate));
		
		// Both operands of the non-short-circuit & are evaluated. The dialog appears only when the
		// gate is on and the preference is false: on and not yet passed gives the dialog, while on
		// and passed skips it.
		if (!(isAgeGate & !prefMan.getBoolean("hasPassedAgeGate"))) {
			
			Log.i(TAG, "No age gate used");
			
			Message msg = Message.obtain(Main.getStartupHandler(), 3);
			msg.sendToTarget();
		}
		
		else {
			
			AgeGateDialog dialog = new AgeGateDialog();
			dialog.show(activity.getSupportFragmentManager(), "age_gate");
		}
	}
	
	
	/**
	 * Static, with no reference to the task, so the fragment manager can rebuild it; it reaches
	 * the preference only through the static prefMan and Main's static handler.
	 */
	public static class AgeGateDialog extends DialogFragment {
		
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			
			return new AlertDialog.Builder(getActivity())
				.setIcon(R.drawable.icon)
				.setMessage(R.string.age_gate_text)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog_, int whichButton) {
						
						Log.i(TAG, "User passed age gate");
						
						// Stored before the message is posted, so later launches take the skip
						// branch in execute.
						prefMan.setBoolean("hasPassedAgeGate", true);
						
						//  Continue with the startup sequence
						Message msg = Message.obtain(Main.getStartupHandler(), 3);
						msg.sendToTarget();
					}
				})
				.setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface pDialog, int whichButton) {
						
						Log.w(TAG, "User did not pass age gate. Aborting.");
						
						//  Abort the startup sequence
						Message msg = Message.obtain(Main.getStartupHandler(), 2);
						msg.sendToTarget();
					}
				})
				.create();
		}
	}
}
