package net.lordarel.app_83338.startup;

import android.os.Handler;

class AgeGateTask extends StartupTaskAbstract {
	
	AgeGateTask(Handler handler) {
		super(handler);
	}
	
	public void execute() {
	}
}
