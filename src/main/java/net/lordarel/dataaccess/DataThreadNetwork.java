/*
 * Runs one background load: the thread picks a data model class from a type string, builds it from
 * a URL, writes the built model to disk under a file named from the key, and then reports the
 * outcome to an optional listener. The url, type, key and arg given to the constructor are passed
 * back unchanged in every callback, so the listener can match each result to its request. Any
 * exception thrown in run ends in onCacheError. A missing model, or a model with no records, is
 * also reported as an error rather than as ready.
 */
package net.lordarel.dataaccess;

import android.util.Log;

import net.lordarel.app_83338.attendees.AttendeesModel;
import net.lordarel.app_83338.badges.BadgesModel;
import net.lordarel.app_83338.badges.BadgesPreviewModel;
import net.lordarel.app_83338.categories.CategoriesModel;
import net.lordarel.app_83338.fanwall.CommentsModel;
import net.lordarel.app_83338.features.FeaturesModel;
import net.lordarel.app_83338.geofencing.GeoFencingModel;
import net.lordarel.app_83338.goldenticket.GoldenTicketModel;
import net.lordarel.app_83338.home.HomeModel;
import net.lordarel.app_83338.interactivemap.InteractiveMapModel;
import net.lordarel.app_83338.items.ExtrasModel;
import net.lordarel.app_83338.items.ItemsModel;
import net.lordarel.app_83338.locations.LocationsModel;
import net.lordarel.app_83338.menus.MenusItemModel;
import net.lordarel.app_83338.menus.MenusModel;
import net.lordarel.app_83338.menus.MenusSectionModel;
import net.lordarel.app_83338.music.DiscographyModel;
import net.lordarel.app_83338.music.MusicModel;
import net.lordarel.app_83338.news.NewsModel;
import net.lordarel.app_83338.photos.PhotocardsModel;
import net.lordarel.app_83338.photos.PhotosModel;
import net.lordarel.app_83338.polls.PollsModel;
import net.lordarel.app_83338.recentactivity.RecentActivityModel;
import net.lordarel.app_83338.sports.AthleteModel;
import net.lordarel.app_83338.topusers.TopUsersModel;
import net.lordarel.app_83338.tour.TourDetailModel;
import net.lordarel.app_83338.tour.TourGoingUsersModel;
import net.lordarel.app_83338.tour.TourModel;
import net.lordarel.app_83338.tour.TourPhotosModel;
import net.lordarel.app_83338.user.FriendsModel;
import net.lordarel.app_83338.user.MessagesModel;
import net.lordarel.app_83338.user.UserProfileModel;
import net.lordarel.app_83338.videos.LivestreamModel;
import net.lordarel.app_83338.videos.PlaylistModel;
import net.lordarel.app_83338.videos.UstreamModel;
import net.lordarel.app_83338.videos.VideosModel;
import net.lordarel.events.OnNetworkDataListener;
import net.lordarel.framework.AbstractDataRowModel;
import net.lordarel.helpers.FileSystemAccessor;
import net.lordarel.helpers.Strings;
import net.lordarel.helpers.Utils;
import net.lordarel.models.FavoritesModel;
import net.lordarel.models.InAppPurchaseListModel;
import net.lordarel.models.LinksModel;
import net.lordarel.models.SearchModel;
import net.lordarel.models.StoreModel;
import net.lordarel.models.UpdatesModel;

/**
 * Each instance serves a single request and must be started only once, since a Java Thread cannot
 * be restarted.
 */
public class DataThreadNetwork extends Thread {
	
	private String url;
	private String type;
	private OnNetworkDataListener callback;
	/**
	 * Set only inside run; it stays null when no branch below matches the type.
	 */
	private AbstractDataRowModel dataModel;
	private Integer key;
	/**
	 * Extra value handed back to the listener untouched, alongside key, url and type.
	 */
	private Object arg;
	
	public static final String TAG = DataThreadNetwork.class.getName();
	
	public DataThreadNetwork(String url, String type, OnNetworkDataListener callback, Integer key, Object arg){
		// The thread name joins TAG, an arrow and the type, so thread dumps show which kind of
		// load is running.
		super(Strings.build(new String[]{TAG, "->", type}));
		this.url = url;
		this.type = type;
		this.callback = callback;
		this.key = key;
		this.arg = arg;
	}
	
	public void run(){			
		try{	
			// Type names are matched exactly and case-sensitively, in this order. Several names
			// share one model class; for example "Speakers" and "Directory" both build an
			// ItemsModel. An unknown name leaves dataModel null. A null type throws
			// NullPointerException here, which the general catch reports through onException.
			if (type.equals("Roster")){
				dataModel = new AthleteModel(url);
			}else if (type.equals("Attendees")){
				dataModel = new AttendeesModel(url);
			}else if (type.equals("Badges")){
				dataModel = new BadgesModel(url);
			}else if (type.equals("BadgesDetail")){
				dataModel = new BadgesPreviewModel(url);
			}else if (type.equals("Categories")){
				dataModel = new CategoriesModel(url);
			}else if (type.equals("FanWall") 
				|| type.equals("Comments") 
				|| type.equals("CommentsReplies")){
				dataModel = new CommentsModel(url);
			}else if (type.equals("Discography") 
				|| type.equals("DiscographyDetail")){
				dataModel = new DiscographyModel(url);
			}else if (type.equals("Extras")){
				dataModel = new ExtrasModel(url);
			}else if (type.equals("Favorites")){
				dataModel = new FavoritesModel(url);
			}else if (type.equals("Features")
				|| type.equals("FeaturesCategories")){
				dataModel = new FeaturesModel(url);
			}else if (type.equals("Friends")){
				dataModel = new FriendsModel(url);
			}else if (type.equals("GeoFencing")){
				dataModel = new GeoFencingModel(url);
			}else if (type.equals("GoldenTicketDialog")){
				dataModel = new GoldenTicketModel(url);
			}else if (type.equals("Home")){
				dataModel = new HomeModel(url);
			}else if (type.equals("Items") 
				|| type.equals("ItemsDetail")
				|| type.equals("Speakers")
				|| type.equals("Directory")){
				dataModel = new ItemsModel(url);
			}else if (type.equals("InAppPurchaseList")){
				dataModel = new InAppPurchaseListModel(url);
			}else if (type.equals("Links")){
				dataModel = new LinksModel(url);
			}else if (type.equals("Livestream")){
				dataModel = new LivestreamModel(url);
			}else if (type.equals("Locations") 
				|| type.equals("LocationsDetail")){
				dataModel = new LocationsModel(url);
			}else if (type.equals("Menus")){
				dataModel = new MenusModel(url);
			}else if (type.equals("MenusItemDetail")){
				dataModel = new MenusItemModel(url);
			}else if (type.equals("MenusSection")){
				dataModel = new MenusSectionModel(url);
			}else if (type.equals("Messages") 
				|| type.equals("MessagesReplies")){
				dataModel = new MessagesModel(url);
			}else if (type.equals("Music") 
				|| type.equals("MusicDetail")){	
				dataModel = new MusicModel(url);
			}else if (type.equals("News") 
				|| type.equals("NewsDetail")
				|| type.equals("Twitter")
				|| type.equals("TwitterDetail")){	
				dataModel = new NewsModel(url);
			}else if (type.equals("PhotocardsGallery")){	
				dataModel = new PhotocardsModel(url);
			}else if (type.equals("Photos")){	
				dataModel = new PhotosModel(url);
			}else if (type.equals("Playlist")){
				dataModel = new PlaylistModel(url);
			}else if (type.equals("Polls") 
				|| type.equals("PollsDetail")){	
				dataModel = new PollsModel(url);
			}else if (type.equals("RecentActivity")) {
				dataModel = new RecentActivityModel(url);
			}else if (type.equals("SearchResults")) {
				dataModel = new SearchModel(url);
			}else if (type.equals("Store")) {
				dataModel = new StoreModel(url);
			}else if (type.equals("TopUsers")) {
				dataModel = new TopUsersModel(url);
			}else if (type.equals("Tour")
				|| type.equals("Sessions")) {	
				dataModel = new TourModel(url);
			}else if (type.equals("TourGoingUsers")) {
				dataModel = new TourGoingUsersModel(url);
			}else if (type.equals("TourPhotos")){	
				dataModel = new TourPhotosModel(url);
			}else if (type.equals("TourDetail")) {	
				dataModel = new TourDetailModel(url);
			}else if (type.equals("Updates")) {	
				dataModel = new UpdatesModel(url);
			}else if (type.equals("InteractiveMapPreload")) {	
				dataModel = new InteractiveMapModel(url);
			}else if (type.equals("UserProfile")
				|| type.equals("UserAccount")) {	
				dataModel = new UserProfileModel(url);
			}else if (type.equals("Ustream")){
				dataModel = new UstreamModel(url);
			}else if (type.equals("Videos") 
				|| type.equals("VideosDetail")){	
				dataModel = new VideosModel(url);
			}

			// String.valueOf on an Integer gives "42" for key 42 and "null" for a null key.
			// Requests with equal keys therefore overwrite the same file.
			String filename = String.valueOf(key);

			FileSystemAccessor files = FileSystemAccessor.get();

			if (dataModel != null){
				// The write is attempted at most twice. A second failure is only logged, and it
				// does not change what the listener is told below.
				boolean success = files.putObjectToFile(filename, dataModel);

				if (!success){
					Log.e(TAG, Strings.build(new String[]{"FAILURE PUT TO DISK. retrying for type -> ", dataModel.getClass().getName()}));

					success = files.putObjectToFile(filename, dataModel);

					if (!success){
						Log.e (TAG, Strings.build(new String[]{"aborting for type -> ", dataModel.getClass().getName()}));
					}
				}
			}

			if (callback != null){
				// The null check comes first so the record tests below never dereference a missing
				// model.
				if (dataModel == null){
					Log.e(TAG, Strings.build(new String [] {"DataModel is Null", ", make sure the right model type (", type, ") was set."}));
					callback.onCacheError(new Exception("DataModel is Null"), key, url, type, arg);
				}else if (Utils.isEmpty(dataModel.getData()) && !dataModel.isDataReadyForced()){
					callback.onCacheError(new Exception("Zero Records"), key, url, type, arg);
				}else{
					callback.onCacheReady(dataModel, key, url, type, arg);
				}
			}
			
		}catch (ClassCastException e) {
			onException(Strings.build(new String[]{"CLASS CAST EXCEPTION for type->", type}), e);
		}catch (Exception e) {
			onException("General Exception caught in DataThreadNetwork", e);
		}
	}
	
	/**
	 * Error path for exceptions.
	 */
	private void onException(String message, Exception e){
		// The failure is logged even when there is no listener, so it always leaves a trace in the
		// log.
		Log.e(TAG, message, e);
		if (callback != null){
			callback.onCacheError(e, key, url, type, arg);
		}
	}
	
}
