/*
 * Tests the startup screen Main: the age gate, disclaimer and update prompts it shows, what each
 * button stores or starts, and whether the dialogs survive recreation. Each test writes the
 * launcher answer, a URL and a version joined by a comma, into a temporary folder that Backend
 * serves. It also presets the accepted preferences so Main skips those dialogs. Helpers wait for a
 * dialog by its text, press a button and drain the looper, and check whether Main finished by
 * starting Home or by starting nothing.
 */
package net.lordarel.app_83338.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import net.lordarel.Backend;
import net.lordarel.Wait;
import net.lordarel.app_83338.R;
import net.lordarel.app_83338.home.Home;
import net.lordarel.helpers.PreferenceManager;
import net.lordarel.helpers.Versions;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	private HttpServer backend;
	
	private ActivityController<Main> controller;
	
	@After
	public void stopBackend() {
		// Tests that pass a null answer never start a backend.
		if (backend != null) {
			backend.stop(0);
		}
	}
	
	//  The backend answers the launcher request with answer; with null, nothing listens
	private Main start(String answer, String... accepted) throws Exception {
		if (answer != null) {
			// The answer is served at /launcher/83338, and app.apk is copied beside it so an
			// accepted update has a file to download.
			new File(folder.getRoot(), "launcher").mkdir();
			Files.writeString(folder.getRoot().toPath().resolve("launcher/83338"), answer);
			Files.copy(new File("stubs/www/app.apk").toPath(), folder.getRoot().toPath().resolve("app.apk"));
			// Only one backend can hold port 58338, so each test starts at most one and
			// stopBackend frees the port.
			backend = Backend.start(folder.getRoot());
		}
		return startAgain(accepted);
	}
	
	private Main startAgain(String... accepted) {
		// Preferences persist within a test, so a later startAgain only adds to those already set.
		for (String preference : accepted) {
			android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(preference, true).commit();
		}
		// controller always points at the newest Main; recreate keeps it current for the
		// recreation test.
		controller = Robolectric.buildActivity(Main.class).setup();
		return controller.get();
	}
	
	//  The showing dialog with this text; a recreated Main can show more than one
	private static AlertDialog dialog(int textId) throws Exception {
		String text = RuntimeEnvironment.getApplication().getString(textId);
		// A one-slot array lets the lambda record its match, because a lambda can capture only
		// effectively final locals.
		AlertDialog[] found = new AlertDialog[1];
		Wait.until(() -> {
			// Scans every shown dialog, not only the latest, and skips hidden ones left by a
			// destroyed Main; a later match replaces an earlier one.
			for (Dialog shown : ShadowDialog.getShownDialogs()) {
				if (shown.isShowing() && text.equals(shadowOf((AlertDialog) shown).getMessage().toString())) {
					found[0] = (AlertDialog) shown;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}
	
	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Drains the looper so the button's handler has run before the caller checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	private static void assertHomeStarted(Main main) throws Exception {
		Wait.until(() -> main.isFinishing());
		// getNextStartedActivity also consumes the recorded intent, so each started activity can
		// be checked only once.
		assertEquals(Home.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
	
	private static void assertAborted(Main main) throws Exception {
		Wait.until(() -> main.isFinishing());
		// Finishing with no started activity means startup was declined.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
	
	@Test
	public void upToDateAndAcceptedStartsHome() throws Exception {
		// Served version 1.0 is not newer, and both preferences are set, so no dialog shows at
		// all.
		Main main = start("http://localhost:58338/app.apk,1.0", "hasPassedAgeGate", "hasAcceptedDisclaimer");
		assertHomeStarted(main);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
	
	@Test
	public void ageGateYesContinuesAndNoAborts() throws Exception {
		Main main = start("http://localhost:58338/app.apk,1.0");
		// No on the age gate finishes Main without a next screen and stores nothing.
		press(dialog(R.string.age_gate_text), AlertDialog.BUTTON_NEGATIVE);
		assertAborted(main);
		assertFalse(PreferenceManager.get().getBoolean("hasPassedAgeGate"));
		
		// A fresh Main with the same backend shows the age gate again because No stored nothing.
		main = startAgain();
		press(dialog(R.string.age_gate_text), AlertDialog.BUTTON_POSITIVE);
		assertTrue(PreferenceManager.get().getBoolean("hasPassedAgeGate"));
		// Passing the age gate leads straight to the disclaimer.
		dialog(R.string.application_disclaimer_text);
	}
	
	@Test
	public void disclaimerOkIsStoredAndCancelAborts() throws Exception {
		Main main = start("http://localhost:58338/app.apk,1.0", "hasPassedAgeGate");
		// Cancel on the disclaimer also finishes Main without a next screen.
		press(dialog(R.string.application_disclaimer_text), AlertDialog.BUTTON_NEGATIVE);
		assertAborted(main);
		
		main = startAgain();
		press(dialog(R.string.application_disclaimer_text), AlertDialog.BUTTON_POSITIVE);
		assertTrue(PreferenceManager.get().getBoolean("hasAcceptedDisclaimer"));
		assertHomeStarted(main);
	}
	
	@Test
	public void newerVersionPromptsForTheUpdate() throws Exception {
		// Served version 1.10 counts as newer, so the download prompt shows; No still continues to
		// Home.
		Main main = start("http://localhost:58338/app.apk,1.10", "hasPassedAgeGate", "hasAcceptedDisclaimer");
		press(dialog(R.string.application_download_text), AlertDialog.BUTTON_NEGATIVE);
		assertHomeStarted(main);
		
		Main yes = startAgain();
		press(dialog(R.string.application_download_text), AlertDialog.BUTTON_POSITIVE);
		// Yes downloads app.apk in the background, then starts the package installer for a result
		// with request code 402.
		Wait.until(() -> shadowOf(yes).peekNextStartedActivityForResult().requestCode == 402);
		ShadowActivity.IntentForResult installer = shadowOf(yes).getNextStartedActivityForResult();
		// The download is saved as download/app.apk under external storage.
		File apk = new File(Environment.getExternalStorageDirectory(), "download/app.apk");
		assertEquals(402, installer.requestCode);
		assertEquals(Intent.ACTION_VIEW, installer.intent.getAction());
		assertEquals("application/vnd.android.package-archive", installer.intent.getType());
		assertEquals(apk.getPath(), installer.intent.getData().getPath());
		assertTrue(apk.length() > 0);
		// Cancelling the installer still moves on to Home.
		shadowOf(yes).receiveResult(installer.intent, Activity.RESULT_CANCELED, null);
		assertHomeStarted(yes);
	}
	
	//  Main is recreated, as on a rotation, while each dialog shows
	@Test
	public void dialogsAreRestoredWhenMainIsRecreated() throws Exception {
		// No preferences are set, so the age gate comes first.
		start("http://localhost:58338/app.apk,1.10");
		dialog(R.string.age_gate_text);
		controller.recreate();
		// Answering the restored age gate resumes the flow, and the 1.10 answer brings the
		// download prompt.
		press(dialog(R.string.age_gate_text), AlertDialog.BUTTON_POSITIVE);
		dialog(R.string.application_download_text);
		
		//  The new Main finds no update, so only the restored prompt offers one
		Files.writeString(folder.getRoot().toPath().resolve("launcher/83338"), "http://localhost:58338/app.apk,1.0");
		controller.recreate();
		press(dialog(R.string.application_download_text), AlertDialog.BUTTON_POSITIVE);
		// The restored prompt's Yes still starts the installer on the current Main.
		Wait.until(() -> shadowOf(controller.get()).peekNextStartedActivityForResult() != null);
		assertEquals(402, shadowOf(controller.get()).getNextStartedActivityForResult().requestCode);
		
		// The disclaimer follows once the installer has started, with no install result delivered.
		dialog(R.string.application_disclaimer_text);
		controller.recreate();
		press(dialog(R.string.application_disclaimer_text), AlertDialog.BUTTON_POSITIVE);
		assertHomeStarted(controller.get());
	}
	
	@Test
	public void updateOfAPageOpensIt() throws Exception {
		// With update.html as the URL, Yes opens it in a view intent with the part before the
		// comma, not the installer.
		Main main = start("http://localhost:58338/update.html,2", "hasPassedAgeGate", "hasAcceptedDisclaimer");
		press(dialog(R.string.application_download_text), AlertDialog.BUTTON_POSITIVE);
		Wait.until(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		Intent page = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://localhost:58338/update.html", page.getDataString());
	}
	
	@Test
	public void failedUpdateCheckToastsAndContinues() throws Exception {
		String error = RuntimeEnvironment.getApplication().getString(R.string.error_try_again);
		// With no backend the update check fails, the retry toast shows, and startup still reaches
		// Home.
		assertHomeStarted(start(null, "hasPassedAgeGate", "hasAcceptedDisclaimer"));
		assertEquals(error, ShadowToast.getTextOfLatestToast());
		
		// The reset makes the next assertion see only the toast from the second start.
		ShadowToast.reset();
		// An answer without a comma-separated URL also counts as a failed check; preferences from
		// the first start still hold, so no dialog blocks.
		assertHomeStarted(start("1.1"));
		assertEquals(error, ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void versionsCompareDottedNumbers() {
		// compareVersion is true when the second version is newer, comparing parts as numbers: 1.9
		// against 1.10 compares 9 with 10, and the extra part of 1.0.1 makes it newer than 1.0.
		assertTrue(Versions.compareVersion("1.9", "1.10"));
		assertTrue(Versions.compareVersion("1.0", "1.0.1"));
		assertFalse(Versions.compareVersion("1.0", "1.0"));
		assertFalse(Versions.compareVersion("2.0", "1.10"));
	}
}
