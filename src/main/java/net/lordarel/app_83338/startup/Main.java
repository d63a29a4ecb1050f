/*
 * Runs the startup steps one after another before the app proper begins. onCreate stores the
 * application context, builds the handler and a queue of four tasks, and runs the first. Each task
 * gets the handler and moves the queue forward by sending message 3 or stops startup with message
 * 2. A result for request 402 also moves the queue forward.
 */
package net.lordarel.app_83338.startup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.util.LinkedList;

import net.lordarel.helpers.App;

/**
 * Launcher: runs the startup tasks in turn. Message 3 runs the next task, message 2 aborts the
 * startup sequence.
 */
public class Main extends FragmentActivity {
	
	final static String TAG = Main.class.getName();
	
	/**
	 * Static so that startup code can reach it through getStartupHandler; each onCreate replaces
	 * it.
	 */
	private static Handler startupHandler;
	
	/**
	 * Queue of tasks still to run; each task is removed before it executes, so it runs at most
	 * once.
	 */
	private LinkedList<IStartupTask> tasks = new LinkedList<IStartupTask>();
	
	
	
	public static Handler getStartupHandler() {
		return startupHandler;
	}
	
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set before any task runs, because helpers such as PreferenceManager and ConfigManager
		// read App.get().
		App.set(getApplicationContext());
		
		// Created on the main thread, so the tasks' messages are handled there; message codes
		// other than 3 and 2 are ignored.
		startupHandler = new Handler() {
			
			public void handleMessage(Message msg) {
				
				if (msg.what == 3) {
					nextTask();
				}
				else if (msg.what == 2) {
					Log.w(TAG, "Startup sequence aborted");
					finish();
				}
			}
		};
		
		// Queue order is AgeGateTask, AppUpdateTask, DataDisclaimerTask, then HomeActivityTask.
		tasks.add(new AgeGateTask(this, startupHandler));
		tasks.add(new AppUpdateTask(this, startupHandler));
		tasks.add(new DataDisclaimerTask(this, startupHandler));
		tasks.add(new HomeActivityTask(this, startupHandler));
		
		// Only the first task runs here; each later one waits for message 3 or a 402 result.
		nextTask();
	}
	
	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//  Back from the update download
		if (requestCode == 402) {
			nextTask();
		}
	}
	
	
	
	private void nextTask() {
		// When the queue is empty this does nothing, so an extra message 3 after the last task has
		// no effect.
		if (!tasks.isEmpty()) {
			tasks.removeFirst().execute();
		}
	}
}
