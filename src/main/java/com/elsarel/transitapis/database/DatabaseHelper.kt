/*
 * Stores the user's favorite stops in one SQLite table and converts between Favorite objects and
 * rows. SQLiteOpenHelper creates the table on first open and calls onUpgrade for older databases,
 * which adds columns and backfills values. Each public read or write sets transactionInProgress,
 * gets a database handle, does its work, clears the flag and calls closeDB, which closes the
 * connection only while the flag is clear. createFavorite hands its open handle to
 * getAllFavorites, so the nested read neither reopens nor closes it before the insert.
 */
package com.elsarel.transitapis.database

import android.content.ContentValues
import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.elsarel.transitapis.model.Favorite
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The context is kept so onUpgrade can read the application package name and pick the matching
 * backfill scripts.
 */
class DatabaseHelper(private val _context: Context) : SQLiteOpenHelper(_context, DATABASE_NAME, null, DATABASE_VERSION) {
    /**
     * Set while a method is using the connection; closeDB does nothing while it is true, so a
     * nested call cannot close a handle its caller still needs.
     */
    private var transactionInProgress = false

    /**
     * A fresh database gets the full current schema here, so the onUpgrade scripts only ever run
     * against databases created under an older version.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(CREATE_TABLE_FAVORITE)
    }

    /**
     * Steps are keyed on oldVersion alone, so an upgrade from version 1 runs both blocks in order.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Databases from version 1 get type BUS for rows with no type, and gain the routes column.
        if (oldVersion < 2) {
            db.execSQL(UPGRADE2_1)
            db.execSQL(UPGRADE2_2)
        }
        // Each statement has its own try, so one failure is logged and the rest still run. For
        // example, upgrading from version 1 adds routes in UPGRADE2_2, so UPGRADE16_1 then fails
        // on the duplicate column and is skipped.
        if (oldVersion < 20) {
            try {
                db.execSQL(UPGRADE16_1)
            } catch (e: SQLException) {
                e.printStackTrace()
            }

            try {
                db.execSQL(UPGRADE16_2)
            } catch (e: SQLException) {
                e.printStackTrace()
            }

            try {
                db.execSQL(UPGRADE16_3)
            } catch (e: SQLException) {
                e.printStackTrace()
            }

            try {
                db.execSQL(UPGRADE16_4)
            } catch (e: SQLException) {
                e.printStackTrace()
            }

            try {
                db.execSQL(UPGRADE16_5)
            } catch (e: SQLException) {
                e.printStackTrace()
            }

            // run the upgrade scripts if there are multiple ones for specific APKs
            if (_context.applicationContext.packageName.equals("com.obmevo.android.dcmetro", ignoreCase = true)) {
                // Only these two package names get an agency backfill; under any other package,
                // rows that existed before the upgrade keep a null agency. These UPDATEs must
                // follow UPGRADE16_3, because they write the agency column it adds.
                Log.d(TAG, "Running upgrade scripts for " + _context.applicationContext.packageName)
                // dc metro
                try {
                    // Every RAIL row gets the same agency, whatever its agency_id.
                    db.execSQL(UPGRADE16_5_WMATARAIL)
                } catch (e: SQLException) {
                    e.printStackTrace()
                }

                try {
                    // A null agency_id never equals 0 in SQL, so rows with a null id are handled
                    // separately by the next statement.
                    db.execSQL(UPGRADE16_5_WMATABUS)
                } catch (e: SQLException) {
                    e.printStackTrace()
                }

                try {
                    // Catches BUS rows with a null agency_id, but only those whose provider id is
                    // exactly seven characters long.
                    db.execSQL(UPGRADE16_5_WMATABUS2)
                } catch (e: SQLException) {
                    e.printStackTrace()
                }

                try {
                    // BUS rows with agency_id 1 get the literal agency value '1'.
                    db.execSQL(UPGRADE16_5_ARTBUS)
                } catch (e: SQLException) {
                    e.printStackTrace()
                }

                try {
                    // BUS rows with agency_id 2 get their own agency value.
                    db.execSQL(UPGRADE16_5_DCCIRC)
                } catch (e: SQLException) {
                    e.printStackTrace()
                }
            } else if (_context.applicationContext.packageName.equals("com.obmevo.android.lametro", ignoreCase = true)) {
                // Here agency is chosen by type alone: every BUS row gets one value and every RAIL
                // row another.
                Log.d(TAG, "Running upgrade scripts for " + _context.applicationContext.packageName)
                // la metro
                try {
                    db.execSQL(UPGRADE16_5_LAMETRO)
                } catch (e: SQLException) {
                    e.printStackTrace()
                }

                try {
                    db.execSQL(UPGRADE16_5_LAMETRORAIL)
                } catch (e: SQLException) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * The new row's sort_order is the current row count, which places it after the existing rows.
     * For example, with three favorites stored (sort orders 0, 1, 2), the new one gets 3.
     */
    fun createFavorite(favorite: Favorite): Long {
        transactionInProgress = true
        // This writable handle is passed to getAllFavorites, so the count is taken on the same
        // connection, and that call leaves the handle open for the insert.
        val db = writableDatabase

        val values = ContentValues()
        values.put(KEY_FAVORITE_NAME, favorite.providerName)
        values.put(KEY_FAVORITE_CUSTOM_NAME, favorite.customName)
        values.put(KEY_FAVORITE_PROVIDER_ID, favorite.providerId)
        values.put(KEY_FAVORITE_LATITUDE, favorite.latitude)
        values.put(KEY_FAVORITE_LONGITUDE, favorite.longitude)
        // insert it at the last
        values.put(KEY_FAVORITE_SORT_ORDER, this.getAllFavorites(db).size)
        values.put(KEY_FAVORITE_TAPS, favorite.taps)
        values.put(KEY_FAVORITE_TYPE, favorite.type)
        values.put(KEY_FAVORITE_ROUTES, favorite.routeList)
        // created_at is only written here; updateFavorite leaves it alone, so it keeps the
        // creation time.
        values.put(KEY_CREATED_AT, getNowDateTime())
        values.put(KEY_FAVORITE_AGENCY, favorite.agency)
        values.put(KEY_FAVORITE_DISPLAY_STOP_NUMBER, favorite.displayStopNumber)

        // insert row
        val favoriteId = db.insert(TABLE_FAVORITE, null, values)

        transactionInProgress = false
        this.closeDB()
        // SQLiteDatabase.insert returns -1 when the row is rejected, for example when provider_id
        // repeats an existing value, because that column is UNIQUE.
        return favoriteId
    }

    /**
     * Looks up one row by primary key and copies each column into a new Favorite, finding every
     * column by name rather than by position.
     */
    fun getFavorite(id: Long): Favorite {
        transactionInProgress = true
        val selectQuery = "SELECT  * FROM " + TABLE_FAVORITE + " WHERE " + KEY_ID + " = " + id

        val db = this.readableDatabase
        val c = db.rawQuery(selectQuery, null)

        c?.moveToFirst()

        val favorite = Favorite()
        favorite.id = c!!.getLong(c.getColumnIndex(KEY_ID))
        favorite.providerName = c.getString(c.getColumnIndex(KEY_FAVORITE_NAME))
        favorite.customName = c.getString(c.getColumnIndex(KEY_FAVORITE_CUSTOM_NAME))
        favorite.providerId = c.getString(c.getColumnIndex(KEY_FAVORITE_PROVIDER_ID))
        favorite.latitude = c.getDouble(c.getColumnIndex(KEY_FAVORITE_LATITUDE))
        favorite.longitude = c.getDouble(c.getColumnIndex(KEY_FAVORITE_LONGITUDE))
        favorite.sortOrder = c.getInt(c.getColumnIndex(KEY_FAVORITE_SORT_ORDER))
        favorite.taps = c.getInt(c.getColumnIndex(KEY_FAVORITE_TAPS))
        favorite.type = c.getString(c.getColumnIndex(KEY_FAVORITE_TYPE))
        favorite.routeList =  c.getString(c.getColumnIndex(KEY_FAVORITE_ROUTES))
        favorite.agency = c.getString(c.getColumnIndex(KEY_FAVORITE_AGENCY))
        favorite.displayStopNumber = c.getString(c.getColumnIndex(KEY_FAVORITE_DISPLAY_STOP_NUMBER))
        // The cursor is closed before the flag is cleared, so closeDB never shuts the database
        // under an open cursor.
        c.close()
        transactionInProgress = false
        this.closeDB()
        return favorite
    }

    /**
     * Returns null when no row has this provider id; provider_id is UNIQUE, so at most one row can
     * match.
     */
    fun getFavoriteByStopId(id: String?): Favorite? {
        transactionInProgress = true

        val selectQuery = "SELECT  * FROM " + TABLE_FAVORITE + " WHERE " + KEY_FAVORITE_PROVIDER_ID + " = ?"

        val db = this.readableDatabase
        // The id is bound as a parameter; a null id becomes the string "null" through Kotlin's
        // toString, so it only matches a row whose provider_id is literally that text.
        val c = db.rawQuery(selectQuery, arrayOf(id.toString()))

        var favorite: Favorite? = Favorite()
        if (c != null && c.count > 0) {
            c.moveToFirst()
            favorite!!.id = c.getLong(c.getColumnIndex(KEY_ID))
            favorite.providerName = c.getString(c.getColumnIndex(KEY_FAVORITE_NAME))
            favorite.customName = c.getString(c.getColumnIndex(KEY_FAVORITE_CUSTOM_NAME))
            favorite.providerId = c.getString(c.getColumnIndex(KEY_FAVORITE_PROVIDER_ID))
            favorite.latitude = c.getDouble(c.getColumnIndex(KEY_FAVORITE_LATITUDE))
            favorite.longitude = c.getDouble(c.getColumnIndex(KEY_FAVORITE_LONGITUDE))
            favorite.sortOrder = c.getInt(c.getColumnIndex(KEY_FAVORITE_SORT_ORDER))
            favorite.taps = c.getInt(c.getColumnIndex(KEY_FAVORITE_TAPS))
            favorite.type = c.getString(c.getColumnIndex(KEY_FAVORITE_TYPE))
            favorite.routeList =  c.getString(c.getColumnIndex(KEY_FAVORITE_ROUTES))
            favorite.agency = c.getString(c.getColumnIndex(KEY_FAVORITE_AGENCY))
            favorite.displayStopNumber = c.getString(c.getColumnIndex(KEY_FAVORITE_DISPLAY_STOP_NUMBER))
        } else {
            // Nothing matched, so the empty Favorite built above is replaced by null.
            favorite = null
        }
        c?.close()

        transactionInProgress = false
        this.closeDB()
        return favorite
    }


    /**
     * Reads every favorite in display order. Pass an open handle to reuse it, or null to open and
     * then close one.
     */
    fun getAllFavorites(existingDb: SQLiteDatabase?): List<Favorite> {
        transactionInProgress = true
        val favorites = ArrayList<Favorite>()
        // Rows sort by sort_order first; rows with equal sort_order put the most-tapped first. For
        // example, (0, 5 taps), (1, 2 taps) and (1, 9 taps) come back as 0/5, 1/9, 1/2.
        val selectQuery = "SELECT  * FROM " + TABLE_FAVORITE + " ORDER BY " + KEY_FAVORITE_SORT_ORDER + " ASC, " + KEY_FAVORITE_TAPS + " DESC"

        // A handle that is passed in but already closed is replaced by readableDatabase.
        val db = if (existingDb != null && existingDb.isOpen) existingDb else this.readableDatabase
        val c = db!!.rawQuery(selectQuery, null)
        Log.d(TAG, c.toString())

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                val favorite = Favorite()
                favorite.id = c.getLong(c.getColumnIndex(KEY_ID))
                favorite.providerName = c.getString(c.getColumnIndex(KEY_FAVORITE_NAME))
                favorite.customName = c.getString(c.getColumnIndex(KEY_FAVORITE_CUSTOM_NAME))
                favorite.providerId = c.getString(c.getColumnIndex(KEY_FAVORITE_PROVIDER_ID))
                favorite.latitude = c.getDouble(c.getColumnIndex(KEY_FAVORITE_LATITUDE))
                favorite.longitude = c.getDouble(c.getColumnIndex(KEY_FAVORITE_LONGITUDE))
                favorite.sortOrder = c.getInt(c.getColumnIndex(KEY_FAVORITE_SORT_ORDER))
                favorite.taps = c.getInt(c.getColumnIndex(KEY_FAVORITE_TAPS))
                favorite.type = c.getString(c.getColumnIndex(KEY_FAVORITE_TYPE))
                favorite.routeList =  c.getString(c.getColumnIndex(KEY_FAVORITE_ROUTES))
                favorite.agency = c.getString(c.getColumnIndex(KEY_FAVORITE_AGENCY))
                favorite.displayStopNumber = c.getString(c.getColumnIndex(KEY_FAVORITE_DISPLAY_STOP_NUMBER))
                favorites.add(favorite)
            } while (c.moveToNext())
        }
        c.close()

        // When the caller passed a handle, the flag is left set and the connection stays open; the
        // caller clears the flag and closes it.
        if (existingDb == null) {
            transactionInProgress = false
            this.closeDB()
        }

        return favorites
    }

    /**
     * Overwrites every column except id and created_at on the row whose id matches favorite.id.
     */
    fun updateFavorite(favorite: Favorite): Int {
        transactionInProgress = true
        val db = this.writableDatabase

        val values = ContentValues()
        values.put(KEY_FAVORITE_NAME, favorite.providerName)
        values.put(KEY_FAVORITE_CUSTOM_NAME, favorite.customName)
        values.put(KEY_FAVORITE_PROVIDER_ID, favorite.providerId)
        values.put(KEY_FAVORITE_LATITUDE, favorite.latitude)
        values.put(KEY_FAVORITE_LONGITUDE, favorite.longitude)
        // sort_order is taken from the object, so changing the order means setting sortOrder on
        // each affected Favorite and updating each one.
        values.put(KEY_FAVORITE_SORT_ORDER, favorite.sortOrder)
        values.put(KEY_FAVORITE_TAPS, favorite.taps)
        values.put(KEY_FAVORITE_TYPE, favorite.type)
        values.put(KEY_FAVORITE_ROUTES, favorite.routeList)
        values.put(KEY_FAVORITE_AGENCY, favorite.agency)
        values.put(KEY_FAVORITE_DISPLAY_STOP_NUMBER, favorite.displayStopNumber)

        // updating row
        val itemsUpdated = db.update(TABLE_FAVORITE, values, KEY_ID + " = ?",
                arrayOf(favorite.id.toString()))
        transactionInProgress = false
        this.closeDB()

        // The match is on the primary key, so this is 1 when the row exists and 0 when it does
        // not.
        return itemsUpdated
    }

    /**
     * Other rows keep their sort_order values. After deleting sort order 0 from 0, 1, 2, the rows
     * hold 1 and 2, the next createFavorite also assigns 2, and the tie is ordered by taps.
     */
    fun deleteFavorite(id: Long) {
        val db = this.writableDatabase
        db.delete(TABLE_FAVORITE, KEY_ID + " = ?", arrayOf(id.toString()))
    }

    /**
     * provider_id is UNIQUE, so this removes at most one row.
     */
    fun deleteFavoriteByStopId(id: String) {
        val db = this.writableDatabase
        db.delete(TABLE_FAVORITE, KEY_FAVORITE_PROVIDER_ID + " = ?", arrayOf(id))
    }

    /**
     * Closes the connection only when no method has marked it in use; while transactionInProgress
     * is true this call does nothing.
     */
    fun closeDB() {
        if (transactionInProgress == false) {
            val db = this.readableDatabase
            if ((db != null) && (db.isOpen)) {
                db.close()
            }
        }
    }

    /**
     * Formats the current time with the device's default locale and time zone, to whole seconds,
     * in the same pattern the other date helpers use.
     */
    private fun getNowDateTime(): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val date = Date()
        return dateFormat.format(date)
    }

    /**
     * A null date gives null instead of a formatted string.
     */
    private fun getDateTimeString(datetime: Date?): String? {
        if (datetime == null) {
            return null
        } else {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            return dateFormat.format(datetime)
        }
    }

    /**
     * If parsing fails, the exception is logged and the current time is returned, because date
     * starts as a new Date and is only replaced on success.
     */
    private fun getDateTimeFromString(datestring: String?): Date? {
        if (datestring == null) {
            return null
        } else {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            var date: Date? = Date()
            try {
                date = dateFormat.parse(datestring)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return date
        }
    }

    companion object {
        /**
         * Log tag for the upgrade and query messages.
         */
        private val TAG = DatabaseHelper::class.java.getSimpleName()

        // Database Version
        private val DATABASE_VERSION = 20

        // Database Name
        private val DATABASE_NAME = "metro"

        // Table Names
        private val TABLE_FAVORITE = "favorite"

        // Common column names
        private val KEY_ID = "id"
        /**
         * Holds the text written by getNowDateTime; SQLite stores it as given, even though the
         * column is declared DATETIME.
         */
        private val KEY_CREATED_AT = "created_at"

        // Favorite Table - column names
        private val KEY_FAVORITE_NAME = "name"
        /**
         * The column names below are used exactly as spelled, both in the create statement and in
         * the upgrade scripts.
         */
        private val KEY_FAVORITE_CUSTOM_NAME = "custom_sname"
        private val KEY_FAVORITE_PROVIDER_ID = "provider_id"
        private val KEY_FAVORITE_LATITUDE = "latitude"
        private val KEY_FAVORITE_LONGITUDE = "longitude"
        private val KEY_FAVORITE_SORT_ORDER = "sort_order"
        private val KEY_FAVORITE_TAPS = "taps"
        private val KEY_FAVORITE_TYPE = "type"
        private val KEY_FAVORITE_ROUTES = "routes"
        /**
         * Added to older databases by UPGRADE16_5.
         */
        private val KEY_FAVORITE_DISPLAY_STOP_NUMBER = "dislay_stop_number"

        /**
         * Present in the schema and read by the dc backfill scripts, but none of the read or write
         * methods in this class use it.
         */
        private val KEY_FAVORITE_AGENCY_ID = "agency_id"
        private val KEY_FAVORITE_AGENCY = "agency"
        /**
         * Added by UPGRADE16_2 and created by onCreate; no method here reads or writes it.
         */
        private val KEY_FAVORITE_EXTRA_STATION_ID = "extra_station_id"

        /**
         * Values stored in the type column; UPGRADE2_1 uses BUS as the default for rows without a
         * type.
         */
        private val BUS = "BUS"
        private val RAIL = "RAIL"

        // Table Create Statements
        // Favorite table create statement
        private val CREATE_TABLE_FAVORITE = "CREATE TABLE " + TABLE_FAVORITE + "(" +
                KEY_ID + " INTEGER PRIMARY KEY," +
                KEY_FAVORITE_NAME + " TEXT," +
                KEY_FAVORITE_CUSTOM_NAME + " TEXT," +
                KEY_FAVORITE_PROVIDER_ID + " TEXT UNIQUE," +
                KEY_FAVORITE_LATITUDE + " NUMERIC," +
                KEY_FAVORITE_LONGITUDE + " NUMERIC," +
                KEY_FAVORITE_SORT_ORDER + " NUMERIC," +
                KEY_FAVORITE_DISPLAY_STOP_NUMBER + " TEXT," +
                KEY_FAVORITE_TAPS + " NUMERIC," +
                KEY_FAVORITE_TYPE + " TEXT," +
                KEY_FAVORITE_AGENCY_ID + " INTEGER," +
                KEY_FAVORITE_AGENCY + " TEXT," +
                KEY_FAVORITE_ROUTES + " TEXT," +
                KEY_FAVORITE_EXTRA_STATION_ID + " TEXT," +
                KEY_CREATED_AT + " DATETIME)"

        /**
         * Runs before UPGRADE2_2 in onUpgrade; it touches only the type column, which must already
         * exist in version 1 databases.
         */
        private val UPGRADE2_1 = "UPDATE " + TABLE_FAVORITE + " SET " + KEY_FAVORITE_TYPE + " = '" + BUS + "' WHERE " + KEY_FAVORITE_TYPE + " IS NULL"
        /**
         * Adds routes for version 1 databases; UPGRADE16_1 below adds the same column again, and
         * onUpgrade's try/catch absorbs that failure.
         */
        private val UPGRADE2_2 = "ALTER TABLE " + TABLE_FAVORITE + " ADD COLUMN " + KEY_FAVORITE_ROUTES + " TEXT"

        /**
         * Same statement as UPGRADE2_2; this one reaches databases that skipped the version 1 step
         * and still lack routes.
         */
        private val UPGRADE16_1 = "ALTER TABLE " + TABLE_FAVORITE + " ADD COLUMN " + KEY_FAVORITE_ROUTES + " TEXT"
        /**
         * Each of these ALTERs adds one column with the same type onCreate declares, so an
         * upgraded table ends up with the same columns as a new one.
         */
        private val UPGRADE16_2 = "ALTER TABLE " + TABLE_FAVORITE + " ADD COLUMN " + KEY_FAVORITE_EXTRA_STATION_ID + " TEXT"
        private val UPGRADE16_3 = "ALTER TABLE " + TABLE_FAVORITE + " ADD COLUMN " + KEY_FAVORITE_AGENCY + " TEXT"
        private val UPGRADE16_4 = "ALTER TABLE " + TABLE_FAVORITE + " ADD COLUMN " + KEY_FAVORITE_AGENCY_ID + " INTEGER"
        /**
         * The agency-specific scripts below share this step's prefix and run right after it,
         * inside the same oldVersion < 20 block.
         */
        private val UPGRADE16_5 = "ALTER TABLE " + TABLE_FAVORITE + " ADD COLUMN " + KEY_FAVORITE_DISPLAY_STOP_NUMBER + " TEXT"

        // dc metro
        private val UPGRADE16_5_WMATARAIL = "UPDATE " + TABLE_FAVORITE + " SET " + KEY_FAVORITE_AGENCY + " = 'wmata' WHERE " + KEY_FAVORITE_TYPE + " = 'RAIL'"
        /**
         * Compares agency_id with 0, so rows whose agency_id is null are left for
         * UPGRADE16_5_WMATABUS2.
         */
        private val UPGRADE16_5_WMATABUS = "UPDATE " + TABLE_FAVORITE + " SET " + KEY_FAVORITE_AGENCY + " = 'wmata' WHERE " + KEY_FAVORITE_TYPE + " = 'BUS' AND " + KEY_FAVORITE_AGENCY_ID + " = 0"
        /**
         * The length check limits which null-agency_id BUS rows are assigned this agency.
         */
        private val UPGRADE16_5_WMATABUS2 = "UPDATE " + TABLE_FAVORITE + " SET " + KEY_FAVORITE_AGENCY + " = 'wmata' WHERE " + KEY_FAVORITE_TYPE + " = 'BUS' AND " + KEY_FAVORITE_AGENCY_ID + " is null and length(" + KEY_FAVORITE_PROVIDER_ID + ") = 7"
        /**
         * The value written is the string '1', not a number.
         */
        private val UPGRADE16_5_ARTBUS = "UPDATE " + TABLE_FAVORITE + " SET " + KEY_FAVORITE_AGENCY + " = '1' WHERE " + KEY_FAVORITE_TYPE + " = 'BUS' AND " + KEY_FAVORITE_AGENCY_ID + " = 1"
        /**
         * Maps agency_id 2 on BUS rows to its agency string.
         */
        private val UPGRADE16_5_DCCIRC = "UPDATE " + TABLE_FAVORITE + " SET " + KEY_FAVORITE_AGENCY + " = 'dc-circulator' WHERE " + KEY_FAVORITE_TYPE + " = 'BUS' AND " + KEY_FAVORITE_AGENCY_ID + " = 2"
        // la metro
        private val UPGRADE16_5_LAMETRORAIL = "UPDATE " + TABLE_FAVORITE + " SET " + KEY_FAVORITE_AGENCY + " = 'lametro-rail' WHERE " + KEY_FAVORITE_TYPE + " = 'RAIL'"
        /**
         * Matches every BUS row regardless of agency_id.
         */
        private val UPGRADE16_5_LAMETRO = "UPDATE " + TABLE_FAVORITE + " SET " + KEY_FAVORITE_AGENCY + " = 'lametro' WHERE " + KEY_FAVORITE_TYPE + " = 'BUS'"
    }
}
