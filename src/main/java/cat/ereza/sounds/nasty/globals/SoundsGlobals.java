package cat.ereza.sounds.nasty.globals;

/** A class containing Strings or constants that are used throughout the application */
public class SoundsGlobals {
	
	// The languages supported by the application
	public static final String SUPPORTED_LANGUAGES[] = { "ca", "es", "en", "nl", "ru", "fi", "ko" };
	
	// Request code for contact picker
	public static final int CONTACTS_PICK_REQ_CODE = 1;
	
	// Project's website
	public static final String WEBSITE_URL = "http://nasty.example/";
	
	// The key for accessing preferences
	public static final String PREFERENCES_KEY = "cat.ereza.sounds.nasty";
	
	// The preferences used by the application
	public static final String PREFERENCES_HAS_RUN_ONCE = "hasRunOnce";
	/**
	 * Preference names are the stored keys. Renaming one leaves values saved under the old name
	 * unread by the new one.
	 */
	public static final String PREFERENCES_LANGUAGE = "language";
	/**
	 * None of the key strings in SoundsEnum.sounds contains PREFERENCES_SEPARATOR, so they can be
	 * joined with it and split back without ambiguity.
	 */
	public static final String PREFERENCES_FAVS = "favorites";
	public static final String PREFERENCES_SHOW_HELP_TAB = "show_help_tab";
	
	// The separator for the favorites string
	public static final String PREFERENCES_SEPARATOR = ";";
	
	/**
	 * A preference name like those above, kept as its own constant. The same renaming rule
	 * applies.
	 */
	public static final String PREFERENCES_SHOW_AS_LIST = "show_as_list";
	
	// Strings used for Flurry
	public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
	
	/**
	 * These are the literal labels reported to Flurry. Changing the text starts a new series
	 * instead of continuing the old one, and two constants with equal text would be counted as one
	 * event.
	 */
	public static final String FLURRY_EVENT_ADD_FAVORITE = "Add to favorites";
	public static final String FLURRY_EVENT_REMOVE_FAVORITE = "Remove from favorites";
	public static final String FLURRY_EVENT_PLAY = "Play sound";
	public static final String FLURRY_EVENT_SHARE = "Share sound";
	public static final String FLURRY_EVENT_SHARE_LINK = "Share as link";
	/**
	 * The four ringtone events share the prefix "Set as ringtone - " and differ only in the target
	 * after it.
	 */
	public static final String FLURRY_EVENT_SET_RINGTONE = "Set as ringtone - Phone";
	public static final String FLURRY_EVENT_SET_ALARM = "Set as ringtone - Alarm";
	public static final String FLURRY_EVENT_SET_CONTACT = "Set as ringtone - Contact";
	public static final String FLURRY_EVENT_SET_NOTIFICATION = "Set as ringtone - Notification";
	public static final String FLURRY_EVENT_CHANGE_TO_MAIN = "Open all sounds tab";
	public static final String FLURRY_EVENT_CHANGE_TO_FAVORITES = "Open favorites tab";
	public static final String FLURRY_EVENT_CHANGE_TO_HELP = "Open help tab";
	public static final String FLURRY_EVENT_EXIT_OPTIONS = "Close options";
	public static final String FLURRY_EVENT_OPEN_SEARCH = "Start searching";
	public static final String FLURRY_EVENT_OPEN_OPTIONS = "Open options";
	public static final String FLURRY_EVENT_PLAY_RANDOM_SOUND = "Play random sound";
	public static final String FLURRY_EVENT_CONFIGURE_WIDGET = "Configure widget";
	public static final String FLURRY_EVENT_ADD_WIDGET = "Add widget";
	public static final String FLURRY_EVENT_SEARCH_SOUND = "Search sound";
	public static final String FLURRY_EVENT_ABOUT = "About";
	public static final String FLURRY_EVENT_SEND_SUGGESTIONS = "Send suggestion";
	public static final String FLURRY_EVENT_OPEN_PRO = "Open link to key in Market";
	public static final String FLURRY_EVENT_ERROR_SETTING_RINGTONE = "Error setting ringtone";
	/**
	 * Keys for event parameters, as opposed to the event names above.
	 */
	public static final String FLURRY_PARAM_SOUND = "Sound";
	public static final String FLURRY_PARAM_LANGUAGE = "Language";
	public static final String FLURRY_PARAM_TYPE = "Type";
	/**
	 * Values rather than keys. By their prefix they belong with FLURRY_PARAM_TYPE.
	 */
	public static final String FLURRY_PARAM_TYPE_NORMAL = "Normal";
	public static final String FLURRY_PARAM_TYPE_FAVORITE = "Favorite";
	public static final String FLURRY_PARAM_TYPE_WIDGET = "Widget";
	public static final String FLURRY_PARAM_SHOW_HELP_TAB = "Show help tab";
	public static final String FLURRY_PARAM_SHOW_AS_LIST = "Show as list";
	
	// Preferences for "In Favorites" string
	public static final String PREFERENCES_IN_FAVS = "inFavorites";
	
	// The e-mail account for suggestions
	public static final String EMAIL_SUGGESTIONS = "suggestions@nasty.example";
	
	// The package name for the PRO version of the app
	public static final String PRO_PACKAGE_NAME = "cat.ereza.sounds.nastykey";
	
	// The days until sounds are no longer considered new
	public static final long DAYS_UNTIL_SOUNDS_ARE_OLD = 7; // Days
	
	// Prank Mode
	public static final boolean FEATURE_PRANK_MODE_ENABLED = false;
	
	// Widgets
	public static final boolean FEATURE_WIDGETS_ENABLED = true;
	
	// Set Ringtone
	public static final boolean FEATURE_SET_RINGTONE_ENABLED = true;
	
	// Share Sounds
	public static final boolean FEATURE_SHARE_SOUNDS_ENABLED = true;
	
	// Share audio links
	public static final boolean FEATURE_SHARE_LINKS_ENABLED = false;
	
	// Pro Key
	public static final boolean FEATURE_PRO_KEY_ACCESS_ENABLED = false;
	
	// Pro key functionality
	public static final boolean FEATURE_PRO_KEY_FUNCTIONALITY_ENABLED = true;
	
}
