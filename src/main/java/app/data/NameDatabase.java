/*
 * Opens the app's SQLite database, seeds it from an asset script the first time it is created, and
 * reads rows into BabyName lists. Every query helper hands its cursor to readNames, which maps the
 * four columns it needs and closes the cursor; runRawQuery alone returns a cursor still open.
 * Favourites are stored as 1 or 0 in the favourite column.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The names table. It is created from assets/names.sql, the schema and the seed, the first time
 * the database is opened.
 */
public class NameDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "babynames.db";
    private static final String SEED_FILE = "names.sql";

    private final Context context;

    public NameDatabase(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ByteArrayOutputStream script = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(SEED_FILE)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                script.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A missing or unreadable asset aborts creation before any statement has run.
            throw new IllegalStateException("Cannot read " + SEED_FILE, e);
        }
        // One statement per ';' at the end of a line.
        for (String statement : new String(script.toByteArray(), StandardCharsets.UTF_8).split(";\\s*(\\r?\\n|$)")) {
            // A script "create table t (x);\ninsert into t values (1);\n" splits into two
            // statements plus an empty tail, which this check drops; a ';' followed by more text
            // on the same line does not split.
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Creates the database and its seed if they do not exist yet.
     */
    public void prepareDatabase() {
        // Opening for writing is what runs onCreate and the seed on first use; the returned handle
        // itself is not needed.
        getWritableDatabase();
    }

    public Cursor runRawQuery(String query) {
        // The cursor comes back open; the caller must close it.
        return getReadableDatabase().rawQuery(query, null);
    }

    public ArrayList<BabyName> queryNames(String query) {
        return readNames(getReadableDatabase().rawQuery(query, null));
    }

    public ArrayList<BabyName> getFavourites() {
        return readNames(getReadableDatabase().rawQuery("select * from names where favourite = ?", new String[]{"1"}));
    }

    /**
     * The first name spelled exactly so, or null when there is none.
     */
    public BabyName findByName(String name) {
        ArrayList<BabyName> names = readNames(getReadableDatabase().rawQuery("select * from names where name = ? limit 1", new String[]{name}));
        // limit 1 keeps only the first match; no match gives an empty list and so null.
        return names.isEmpty() ? null : names.get(0);
    }

    public void setFavourite(int id, int value) {
        ContentValues values = new ContentValues();
        values.put("favourite", value);
        // An id with no row updates nothing and raises no error; readNames treats only the value 1
        // as a favourite.
        getWritableDatabase().update("names", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Needs the _id, name, meaning and favourite columns, or getColumnIndexOrThrow throws; the
     * finally block closes the cursor on that path too.
     */
    private static ArrayList<BabyName> readNames(Cursor cursor) {
        ArrayList<BabyName> names = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                names.add(new BabyName(
                        cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("meaning")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("favourite")) == 1));
            }
        } finally {
            cursor.close();
        }
        return names;
    }
}
