package net.lordarel;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import net.lordarel.app_83338.R;
import net.lordarel.app_83338.home.Home;
import net.lordarel.app_83338.startup.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as a first-time user would, against the backend stand-in serving stubs/www:
 * mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	
	@Test
	public void launch() throws Exception {
		HttpServer backend = Backend.start(new File("stubs/www"));
		try {
			ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
			AlertDialog answered = null;
			while (!main.get().isFinishing()) {
				// Returns once Main is finishing or any dialog has ever shown; the latest dialog
				// stays non-null after it is answered.
				Wait.until(() -> main.get().isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
				AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
				// The answered dialog is remembered because getLatestAlertDialog keeps returning
				// it until a newer one shows.
				if (dialog != null && dialog != answered) {
					System.out.println("Dialog: " + shadowOf(dialog).getMessage());
					dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
					answered = dialog;
					// Runs the work posted by the click, so the next dialog or Main's finish can
					// happen.
					shadowOf(Looper.getMainLooper()).idle();
				}
			}
			Intent next = shadowOf(main.get()).getNextStartedActivity();
			System.out.println("Screen reached: " + next.getComponent().getShortClassName());
			// Home is built with the intent Main started, so it gets the same extras.
			ListView list = Robolectric.buildActivity(Home.class, next).setup().get().findViewById(R.id.list);
			// The list gets its adapter only after the home feed has arrived.
			Wait.until(() -> list.getAdapter() != null);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				System.out.println("Home lists: " + list.getAdapter().getItem(i));
			}
		}
		finally {
			backend.stop(0);
		}
	}
}
