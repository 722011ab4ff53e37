package com.telmedex.bizitrack.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telmedex.bizitrack.model.Metadata;
import com.telmedex.bizitrack.model.Positions;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Logcat tag
    private static final String LOG = "DatabaseHelper";

    // Database Version
    private static final int DATABASE_VERSION = 6;

    // Database Name
    private static final String DATABASE_NAME = "bizitrack";

    // Table Names
    private static final String TABLE_METADATA = "Metadata";
    private static final String TABLE_POSITION = "Positions";

    // Common column names
    private static final String KEY_ID = "id";
    private static final String KEY_STATUS = "status";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_LAT = "lat";
    private static final String KEY_LON = "lon";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_HDOP = "hdop";
    private static final String KEY_ALTITUDE = "altitude";
    private static final String KEY_SPEED = "speed";
    private static final String KEY_BATTERY = "battery";

    // Table Create Statements
    // Metadata table create statement
    private static final String CREATE_TABLE_METADATA = "CREATE TABLE "
            + TABLE_METADATA + "(" + KEY_ID + " TEXT ," + KEY_USERNAME
            + " TEXT," + KEY_LAT + " TEXT," + KEY_LON + " TEXT," + KEY_STATUS
            + " TEXT" + ")";

    // Positions table create statement
    private static final String CREATE_TABLE_POSITIONS = "CREATE TABLE "
            + TABLE_POSITION + "(" + KEY_ID + " TEXT," + KEY_LAT + " TEXT,"
            + KEY_LON + " TEXT," + KEY_BATTERY + " TEXT," + KEY_TIMESTAMP
            + " TEXT," + KEY_HDOP + " TEXT," + KEY_ALTITUDE + " TEXT,"
            + KEY_SPEED + " TEXT" + ")";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // creating required tables
        db.execSQL(CREATE_TABLE_METADATA);
        db.execSQL(CREATE_TABLE_POSITIONS);

        // creating the default Metadata row
        ContentValues values = new ContentValues();
        values.put(KEY_ID, "1");
        values.put(KEY_STATUS,"false");
        values.put(KEY_USERNAME,"");
        values.put(KEY_LAT,"");
        values.put(KEY_LON,"");
        db.insert(TABLE_METADATA, null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables

        Log.d(LOG,"Database Upgrade Session");

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_METADATA);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_POSITION);
        // create new tables
        onCreate(db);
        List<Positions> tempRead = this.getAllPositions(db);
        for (Positions positions : tempRead) {
            Log.d(LOG,positions.getTimestamp());
        }
    }

    public void startMetadata()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, "1");
        values.put(KEY_STATUS,"false");
        values.put(KEY_USERNAME,"");
        values.put(KEY_LAT,"");
        values.put(KEY_LON,"");
        db.insert(TABLE_METADATA, null, values);
    }

    public void createMetadata(Metadata meta)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID,meta.getId());
        values.put(KEY_STATUS,meta.getStatus());
        values.put(KEY_USERNAME,meta.getUsername());
        values.put(KEY_LAT,meta.getLat());
        values.put(KEY_LON,meta.getLon());
        db.insert(TABLE_METADATA, null, values);
    }

    public Metadata getMetadata(String metaId)
    {
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT  * FROM " + TABLE_METADATA + " WHERE "
                + KEY_ID +  " = ?";

        Log.e(LOG, selectQuery);

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(metaId)});

        if (c != null)
            c.moveToFirst();


        Metadata meta = new Metadata(c.getString(c.getColumnIndex(KEY_ID)),
                c.getString(c.getColumnIndex(KEY_STATUS)), c.getString(c.getColumnIndex(KEY_USERNAME)),
                c.getString(c.getColumnIndex(KEY_LAT)),c.getString(c.getColumnIndex(KEY_LON)));
        c.close();

        return meta;
    }


    public void createPositions(Positions pos)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID,pos.getId());
        values.put(KEY_LAT,pos.getLat());
        values.put(KEY_LON,pos.getLon());
        values.put(KEY_TIMESTAMP,pos.getTimestamp());
        values.put(KEY_HDOP,pos.getHdop());
        values.put(KEY_ALTITUDE,pos.getAltitude());
        values.put(KEY_SPEED,pos.getSpeed());
        values.put(KEY_BATTERY,pos.getBattery());
        db.insert(TABLE_POSITION, null, values);
    }

    public List<Positions> getAllPositions(SQLiteDatabase db)
    {
        List<Positions> PositionsList = new ArrayList<Positions>();
        String selectQuery = "SELECT  * FROM " + TABLE_POSITION;

        Log.e(LOG, selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Positions pos = new Positions(c.getString(c.getColumnIndex(KEY_BATTERY)),
                        c.getString(c.getColumnIndex(KEY_ID)),
                        c.getString(c.getColumnIndex(KEY_LAT)),c.getString(c.getColumnIndex(KEY_LON)),
                        c.getString(c.getColumnIndex(KEY_TIMESTAMP)),c.getString(c.getColumnIndex(KEY_HDOP)),
                        c.getString(c.getColumnIndex(KEY_ALTITUDE)),c.getString(c.getColumnIndex(KEY_SPEED)));
                PositionsList.add(pos);
            } while (c.moveToNext());
        }
        c.close();

        return PositionsList;
    }


    public List<Positions> getAllPositions()
    {
        List<Positions> PositionsList = new ArrayList<Positions>();
        String selectQuery = "SELECT  * FROM " + TABLE_POSITION;

        Log.e(LOG, selectQuery);


        SQLiteDatabase db= this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Positions pos = new Positions(c.getString(c.getColumnIndex(KEY_BATTERY)),
                        c.getString(c.getColumnIndex(KEY_ID)),
                        c.getString(c.getColumnIndex(KEY_LAT)),c.getString(c.getColumnIndex(KEY_LON)),
                        c.getString(c.getColumnIndex(KEY_TIMESTAMP)),c.getString(c.getColumnIndex(KEY_HDOP)),
                        c.getString(c.getColumnIndex(KEY_ALTITUDE)),c.getString(c.getColumnIndex(KEY_SPEED)));
                PositionsList.add(pos);
            } while (c.moveToNext());
        }
        c.close();

        return PositionsList;
    }


    public void deletePosition(String timestamp)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_POSITION,KEY_TIMESTAMP + " = ?",new String[]{String.valueOf(timestamp)});
    }


    public void updateMetadataStatus(Metadata meta)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_STATUS,meta.getStatus());
        db.update(TABLE_METADATA, values, KEY_ID + " = ?",new String[]{String.valueOf(meta.getId())});
    }

    public void updateMetadataUsername(Metadata meta)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERNAME,meta.getUsername());
        db.update(TABLE_METADATA, values, KEY_ID + " = ?",new String[]{String.valueOf(meta.getId())});
    }

    public void updateMetadataLatLon(Metadata meta)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_LAT,meta.getLat());
        values.put(KEY_LON,meta.getLon());
        db.update(TABLE_METADATA, values, KEY_ID + " = ?",new String[]{String.valueOf(meta.getId())});
    }

    public void closeDB() {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }
}
