/*
 * Small working replacement for LitePal 1.x (an ORM on Android's SQLite; not served by any
 * registry). It reads assets/litepal.xml (dbname, version, mapped classes) and makes one table
 * per mapped class from its fields; DataSupport saves, updates and finds rows.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LitePal {
    private static Context context;
    private static SQLiteOpenHelper helper;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
        helper = null;
    }

    public static SQLiteDatabase getDatabase() {
        if (helper == null) {
            helper = openHelper();
        }
        return helper.getWritableDatabase();
    }

    private static SQLiteOpenHelper openHelper() {
        String name = "litepal";
        int version = 1;
        final List<String> classes = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                String value = parser.getAttributeValue(null, "value");
                if ("dbname".equals(parser.getName())) name = value;
                else if ("version".equals(parser.getName())) version = Integer.parseInt(value);
                else if ("mapping".equals(parser.getName())) classes.add(parser.getAttributeValue(null, "class"));
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml cannot be read", e);
        }
        return new SQLiteOpenHelper(context, name + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String c : classes) db.execSQL(createTable(c));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Raising the version in litepal.xml drops and recreates every mapped table, so
                // all of their rows are lost, unlike LitePal, which alters the tables and keeps
                // the data.
                for (String c : classes) {
                    db.execSQL("DROP TABLE IF EXISTS " + DataSupport.tableName(c));
                    db.execSQL(createTable(c));
                }
            }
        };
    }

    private static String createTable(String className) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(DataSupport.tableName(className))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        try {
            for (Field f : DataSupport.columns(Class.forName(className))) {
                Class<?> t = f.getType();
                String type = t == String.class ? "TEXT"
                        : (t == float.class || t == double.class) ? "REAL" : "INTEGER";
                sql.append(", ").append(f.getName()).append(' ').append(type);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return sql.append(')').toString();
    }
}
