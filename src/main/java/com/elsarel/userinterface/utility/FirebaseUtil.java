/*
 * Static helpers that report user actions to Firebase Analytics. Each helper fills a Bundle with
 * an item name or id and a content type, then logs it under either a custom event name or a
 * standard FirebaseAnalytics event. The public constants are the item names callers pass in. The
 * private constants fix the event names and content types inside the helpers. Every helper catches
 * any Exception and only prints its stack trace, so an analytics failure never reaches the caller.
 * The class keeps no state.
 */
package com.elsarel.userinterface.utility;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseUtil {

    // Menu
    public static final String MENU_ITEM_NEARBY = "event_menu_item_select_nearby";
    public static final String MENU_ITEM_TRIPPLANNER = "event_menu_item_select_tripplanner";
    public static final String MENU_ITEM_FAVORITES = "event_menu_item_select_favorites";
    public static final String MENU_ITEM_BUSROUTES = "event_menu_item_select_busroutes";
    public static final String MENU_ITEM_METRORAIL = "event_menu_item_select_metrorail";
    public static final String MENU_ITEM_GOMETROMAP = "event_menu_item_select_gometromap";
    public static final String MENU_ITEM_UPGRADE = "event_menu_item_select_upgrade";
    public static final String MENU_ITEM_SETTINGS = "event_menu_item_select_settings";

    /**
     * Attached by logSelectedMenuItem to every menu selection. Callers supply only the item name,
     * for example MENU_ITEM_NEARBY.
     */
    private static final String EVENT_SELECT_MENU_ITEM = "menu_item_select";
    private static final String CONTENT_TYPE_MENU_ITEM = "content_type_menu_item";

    // Settings
    public static final String SETTINGS_ITEM_STARTSCREEN = "settings_item_startscreen";
    public static final String SETTINGS_ITEM_ENABLEAUDIOCUES = "settings_item_enableaudiocues";
    public static final String SETTINGS_ITEM_TWITTERFOLLOW = "settings_item_twitterfollow";
    public static final String SETTINGS_ITEM_FACEBOOKLIKE = "settings_item_facebooklike";
    public static final String SETTINGS_ITEM_RATETHISAPP = "settings_item_ratethisapp";
    public static final String SETTINGS_ITEM_SHARE = "settings_item_share";
    public static final String SETTINGS_ITEM_FAQ = "settings_item_faq";
    public static final String SETTINGS_ITEM_SENDFEEDBACK = "settings_item_sendfeedback";
    public static final String SETTINGS_ITEM_CLEARCACHE = "settings_item_clearcache";

    /**
     * Attached by logSelectedSettingsItem, for example with SETTINGS_ITEM_FAQ as the item name.
     */
    private static final String EVENT_SELECT_SETTINGS_ITEM = "settings_item_select";
    private static final String CONTENT_TYPE_SETTINGS_ITEM = "content_type_settings_item";


    // Content types for content select events
    private static final String CONTENT_TYPE_BUS_ROUTE = "content_type_bus_route";
    /**
     * The bus and rail stop types are shared by the select, add-favorite and delete-favorite
     * helpers. Reports for the same stop can therefore be grouped by content type across those
     * events.
     */
    private static final String CONTENT_TYPE_BUS_STOP = "content_type_bus_stop";
    private static final String CONTENT_TYPE_RAIL_ROUTE = "content_type_rail_route";
    private static final String CONTENT_TYPE_RAIL_STOP = "content_type_rail_stop";

    /**
     * A single add event and a single delete event serve both rail and bus stops. The CONTENT_TYPE
     * parameter is what tells the two apart.
     */
    private static final String EVENT_ADD_FAVORITE = "event_add_favorite";
    private static final String EVENT_DELETE_FAVORITE = "event_delete_favorite";

    private static final String EVENT_SELECT_FROM_NEARBY_LIST = "event_select_from_nearby_list";
    private static final String EVENT_SELECT_FROM_NEARBY_MAP = "event_select_from_nearby_map";
    private static final String EVENT_SELECT_FROM_FAVORITES = "event_select_from_favorites";

    /**
     * Logs menu_item_select with ITEM_NAME set to menuItem. A null firebaseAnalytics throws
     * NullPointerException, which the catch prints instead of rethrowing.
     */
    public static void logSelectedMenuItem(FirebaseAnalytics firebaseAnalytics, String menuItem) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, menuItem);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_MENU_ITEM);
            firebaseAnalytics.logEvent(EVENT_SELECT_MENU_ITEM, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as the menu helper, but with the settings event name and content type.
     */
    public static void logSelectedSettingsItem(FirebaseAnalytics firebaseAnalytics, String item) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_SETTINGS_ITEM);
            firebaseAnalytics.logEvent(EVENT_SELECT_SETTINGS_ITEM, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the standard SELECT_CONTENT event with only ITEM_ID. Route and stop selections all
     * share this event and are distinguished only by CONTENT_TYPE.
     */
    public static void logSelectedBusRoute(FirebaseAnalytics firebaseAnalytics, String id) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_BUS_ROUTE);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the bus route helper, but also sends the stop's name as ITEM_NAME.
     */
    public static void logSelectedBusStop(FirebaseAnalytics firebaseAnalytics, String id, String name) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_BUS_STOP);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the line id as ITEM_ID under the rail route content type.
     */
    public static void logSelectedRailLine(FirebaseAnalytics firebaseAnalytics, String id) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_RAIL_ROUTE);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors logSelectedBusStop with the rail stop content type.
     */
    public static void logSelectedRailStop(FirebaseAnalytics firebaseAnalytics, String id, String name) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_RAIL_STOP);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends id and name under event_add_favorite, marked as a rail stop.
     */
    public static void logFavoriteRailStopCreated(FirebaseAnalytics firebaseAnalytics, String id, String name) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_RAIL_STOP);
            firebaseAnalytics.logEvent(EVENT_ADD_FAVORITE, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same event as the rail version, but marked as a bus stop.
     */
    public static void logFavoriteBusStopCreated(FirebaseAnalytics firebaseAnalytics, String id, String name) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_BUS_STOP);
            firebaseAnalytics.logEvent(EVENT_ADD_FAVORITE, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends id and name under event_delete_favorite, marked as a rail stop.
     */
    public static void logFavoriteRailStopDeleted(FirebaseAnalytics firebaseAnalytics, String id, String name) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_RAIL_STOP);
            firebaseAnalytics.logEvent(EVENT_DELETE_FAVORITE, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bus-stop counterpart of logFavoriteRailStopDeleted.
     */
    public static void logFavoriteBusStopDeleted(FirebaseAnalytics firebaseAnalytics, String id, String name) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_BUS_STOP);
            firebaseAnalytics.logEvent(EVENT_DELETE_FAVORITE, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records screenName as the current screen for the given activity, with null for the third
     * argument. Exceptions are printed, not thrown.
     */
    public static void logScreenView(FirebaseAnalytics firebaseAnalytics, Activity activity, String screenName) {

        try {
            firebaseAnalytics.setCurrentScreen(activity, screenName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends queryText as SEARCH_TERM on the standard SEARCH event.
     */
    public static void logSearch(FirebaseAnalytics firebaseAnalytics, String queryText) {

        try {
            Bundle b = new Bundle();
            b.putString(FirebaseAnalytics.Param.SEARCH_TERM, queryText);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, b);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
