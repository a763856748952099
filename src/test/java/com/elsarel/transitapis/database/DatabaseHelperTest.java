/*
 * Checks DatabaseHelper's favourites table against a Robolectric application context. Each test
 * builds favourites from bus stops, stores them, and reads them back by list or by stop id. The
 * first test covers refusal of a duplicate stop id and the sort-order update that reorders the
 * list; the second covers the two ways of deleting a favourite and the null returned for a stop
 * that is not found.
 */
package com.elsarel.transitapis.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elsarel.transitapis.model.Favorite;
import com.elsarel.transitapis.model.Stop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The Robolectric runner supplies the Application that DatabaseHelper is given as its context.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * Builds a favourite whose provider id is the stop id and whose agency is "lametro"; the
     * coordinates are the same for every stop.
     */
    private static Favorite busFavorite(String id, String name) {
        Stop stop = new Stop(name, 34.05, -118.24);
        stop.setId(id);
        stop.setAgencyApiCode("lametro");
        return Favorite.createFavoriteFromBusStop(stop);
    }

    @Test
    public void favoritesAreListedInSortOrderAndKeepAnUpdatedOrder() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.createFavorite(busFavorite("1001", "Union Station"));
        db.createFavorite(busFavorite("1002", "Olive / 5th"));
        // a second favourite with the same stop id is refused
        assertEquals(-1, db.createFavorite(busFavorite("1001", "Union Station again")));

        // With a null argument every favourite is listed, ordered by sort order.
        List<Favorite> favorites = db.getAllFavorites(null);
        assertEquals(2, favorites.size());
        assertEquals("1001", favorites.get(0).getProviderId());
        assertEquals("lametro", favorites.get(0).getAgency());

        Favorite first = favorites.get(0);
        // Raising the sort order to 5 places this favourite after the other one on the next
        // listing.
        first.setSortOrder(5);
        // The call returns the number of rows changed, which is one here.
        assertEquals(1, db.updateFavorite(first));
        favorites = db.getAllFavorites(null);
        assertEquals("1002", favorites.get(0).getProviderId());
        assertEquals("1001", favorites.get(1).getProviderId());
    }

    @Test
    public void deletedAndUnknownStopsAreNotFound() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.createFavorite(busFavorite("2001", "Wilshire / Vermont"));
        db.createFavorite(busFavorite("2002", "7th St / Metro Center"));

        // Deleting by stop id removes the favourite, so the lookup that follows returns null.
        db.deleteFavoriteByStopId("2001");
        assertNull(db.getFavoriteByStopId("2001"));
        // The second favourite is deleted by its own row id, which is found by looking it up by
        // stop id.
        db.deleteFavorite(db.getFavoriteByStopId("2002").getId());
        assertEquals(0, db.getAllFavorites(null).size());
        assertNull(db.getFavoriteByStopId("no-such-stop"));
    }
}
