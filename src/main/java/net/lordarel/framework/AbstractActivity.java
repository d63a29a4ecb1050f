/*
 * Base activity that sets up the state every screen shares. On create it registers the application
 * context, reads the screen orientation, fetches the config and menu helpers, applies window flags
 * and reads the category from the intent. Lifecycle callbacks pause, resume and destroy an
 * optional ad network together with the activity. They also open and close a tracking session
 * around onStart and onStop when a subclass has set serviceUrl. The data callbacks and the
 * background image hook are empty defaults for subclasses to override.
 */
package net.lordarel.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import net.lordarel.adnetwork.AdNetworkHelper;
import net.lordarel.adnetwork.IAdNetwork;
import net.lordarel.app_83338.R;
import net.lordarel.config.ConfigManager;
import net.lordarel.constants.IntentExtras;
import net.lordarel.events.OnDataReadyListener;
import net.lordarel.helpers.App;
import net.lordarel.helpers.MenuHelper;
import net.lordarel.helpers.Strings;
import net.lordarel.helpers.Utils;
import net.lordarel.helpers.ViewBuilder;
import net.lordarel.session.Session;
import net.lordarel.session.SessionTracker;

public abstract class AbstractActivity extends Activity implements OnDataReadyListener{

	public static final String TAG_ABS_ACTIVITY = AbstractActivity.class.getName();
	/**
	 * Created together with the activity, so it posts to the looper of the thread that constructs
	 * the activity.
	 */
	protected Handler handler = new Handler();
	protected Context context;
	protected ConfigManager confMan;
	protected int currentOrientation;
	protected boolean isPaused;
	protected boolean initialized;
	/**
	 * Never assigned here; a subclass must set it before onStart for a session to be tracked.
	 */
	protected String serviceUrl;
	/**
	 * Becomes "0" whenever no category value is found.
	 */
	protected String categoryId;
	protected Bundle extras;
	private MenuHelper menuHelper;
	protected IAdNetwork adNetwork;
	protected ImageView backgroundImageView;
	
	private Session session;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.i(TAG_ABS_ACTIVITY, Strings.build(new String[] {"onCreate() for ", this.getClass().getSimpleName()}));
		
		getWindow().setFormat(PixelFormat.RGBA_8888);
		
		// App is set before context is read from it on the next lines, so this order must hold.
		App.set(this.getApplicationContext());
		
		context = App.get();
		
		currentOrientation = Utils.getScreenOrientation();
		
		String concreteClass = getClass().getSimpleName();
		
		initConfigManager();
		
		// The popup activity with this name skips these window flags. It is also left out of the
		// foreground and background checks in onResume and onStop.
		if (!concreteClass.equals("NotificationServicePopup")){
			ViewBuilder.setWindowFlags(this);
		}
		
		processExtras();
	}
	
	protected void onNewIntent(Intent intent){
		
		Log.i(TAG_ABS_ACTIVITY, Strings.build(new String []{"Receiving new Intent via onNewIntent() in class: ", this.getClass().getSimpleName()}));
		
		// setIntent comes first so processExtras reads the new intent rather than the one that
		// started the activity.
		setIntent(intent);
		
		processExtras();
	}
	
	private void processExtras(){
		extras = getIntent().getExtras();
		// When the intent has no extras, categoryId keeps its earlier value, so after onNewIntent
		// an old category survives. Only a null value is replaced with "0".
		if (extras != null){
			categoryId = extras.getString(IntentExtras.get("categoryId"));
		}
		if (categoryId == null){
			categoryId = "0";
		}
	}
	
	protected void initConfigManager(){
		confMan = ConfigManager.get();
		if (confMan == null){
			 confMan = ConfigManager.get();
		}
		// onOptionsItemSelected uses menuHelper, so this must run in onCreate before any menu
		// event arrives.
		menuHelper = MenuHelper.get();
	}
	
	protected void initAdNetwork(){
		// Not called in this class; until a subclass calls it, adNetwork stays null and every ad
		// call below is skipped.
		adNetwork = AdNetworkHelper.getAdNetwork(this);
	}
	
	protected void requestAd(){
		if (adNetwork != null){
			adNetwork.requestAd();
		}
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		Activity parentActivity = getParent();

		// When hosted in that tab activity, the parent builds the menu, so all of its tabs share
		// one menu.
		if (parentActivity instanceof AbstractTabActivityII){
			return ((AbstractTabActivityII) parentActivity).onCreateOptionsMenu(menu);
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	 
	public boolean onOptionsItemSelected(MenuItem item) {
		menuHelper.handleMenuOption(item, this);
		return super.onOptionsItemSelected(item);
	}
	
	public void onConfigurationChanged (Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		// When the config reports core, the screen is pinned to portrait on every configuration
		// change.
		if (confMan != null && confMan.isCore()){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		
		}
	}
	
	protected void onPause() {
		super.onPause();
		isPaused = true;
		
		if (adNetwork != null){
			adNetwork.pause();
		}
	}
	
	protected void onResume() {
		super.onResume();
	
		Utils.accelerometerCheck(this);
		
		isPaused = false;
		
		if (adNetwork != null){
			adNetwork.resume();
		}
		
		if (!getClass().getSimpleName().equals("NotificationServicePopup")){
			App.applicationToForegroundCheck();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (!Utils.isEmpty(serviceUrl)){
			// The session is kept in a field so onStop can close this same one.
			session = SessionTracker.get().newSession(serviceUrl, this.getClass());
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (session != null) {
			SessionTracker.get().stopSession(session);
		}
		if (!getClass().getSimpleName().equals("NotificationServicePopup")){
			App.applicationToBackgroundCheck();
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		if (adNetwork != null){
			adNetwork.destroy();
		}
	}
	
	/**
	 * These listener methods do nothing, so a subclass overrides only the variants it needs.
	 */
	public void onDataReady(Object data){
		
	}
	
	public void onDataReady(Object data, String type){
		
	}
	
	public void onDataReady(Object data, String type, Object arg){
		
	}
	
	public void onDataError(Exception e){
		
	}
	
	public void onDataError(Exception e, String type){
		
	}
	
	public void onDataError(Exception e, String type, Object obj){
		
	}
	
	public boolean hasBackgroundImage(){
		return !Utils.isEmpty(getBackgroundImageUrl());
	}
	
	protected String getBackgroundImageUrl(){
		return "";
	}
	
	/**
	 * Call this after the layout is set, since findViewById returns null until then. The layout
	 * must contain a view with id background_image.
	 */
	protected void initBackground(){
		if (hasBackgroundImage()){
			backgroundImageView = (ImageView) findViewById(R.id.background_image);
			ViewBuilder.backgroundImage(getBackgroundImageUrl(), backgroundImageView);
		}
	}

}
