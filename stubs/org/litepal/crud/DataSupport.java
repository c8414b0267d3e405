/*
 * Small working replacement for LitePal 1.x's DataSupport (see org.litepal.LitePal): a model
 * saves itself as a row, updates the row of a given id, and where(...).find(...) reads rows back.
 * A field named id (any case) is the row id.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {

    public static String tableName(String className) {
        return className.substring(className.lastIndexOf('.') + 1).toLowerCase();
    }

    /** The persisted fields of a model: every instance field but its id. */
    public static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field f : type.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())
                    || f.isSynthetic() || f.getName().equalsIgnoreCase("id")) {
                continue;
            }
            f.setAccessible(true);
            fields.add(f);
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        for (Field f : type.getDeclaredFields()) {
            if (f.getName().equalsIgnoreCase("id")) {
                f.setAccessible(true);
                return f;
            }
        }
        return null;
    }

    /** Inserts this model as a new row and gives it the row's id. */
    public boolean save() {
        // Each call inserts a new row even when this model already holds a row id, unlike LitePal,
        // where save on an already saved model updates its row.
        long id = LitePal.getDatabase().insert(tableName(getClass().getName()), null, values(false));
        if (id == -1) return false;
        Field f = idField(getClass());
        try {
            if (f != null && f.getType() == int.class) f.setInt(this, (int) id);
            else if (f != null) f.setLong(this, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** Writes the fields that differ from Java's defaults into the row of this id. */
    public int update(long id) {
        ContentValues values = values(true);
        if (values.size() == 0) return 0;
        return LitePal.getDatabase().update(tableName(getClass().getName()), values, "id = ?",
                new String[]{String.valueOf(id)});
    }

    private ContentValues values(boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                if (v == null || (skipDefaults && (v.equals(0) || v.equals(0L) || v.equals(false)
                        || v.equals(0f) || v.equals(0d)))) {
                    continue;
                }
                if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else values.put(f.getName(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** conditions[0] is the WHERE clause with ? marks, the rest are its values. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static class ClusterQuery {
        private final String[] conditions;

        ClusterQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> type) {
            String selection = conditions.length > 0 ? conditions[0] : null;
            String[] args = conditions.length > 1
                    ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
            List<T> rows = new ArrayList<>();
            try (Cursor c = LitePal.getDatabase().query(tableName(type.getName()), null, selection,
                    args, null, null, "id")) {
                Field idField = idField(type);
                while (c.moveToNext()) {
                    T row = type.newInstance();
                    if (idField != null) set(idField, row, c, c.getColumnIndex("id"));
                    for (Field f : columns(type)) set(f, row, c, c.getColumnIndex(f.getName()));
                    rows.add(row);
                }
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return rows;
        }

        private static void set(Field f, Object row, Cursor c, int i) throws IllegalAccessException {
            if (i < 0 || c.isNull(i)) return;
            Class<?> t = f.getType();
            if (t == int.class || t == Integer.class) f.set(row, c.getInt(i));
            else if (t == long.class || t == Long.class) f.set(row, c.getLong(i));
            else if (t == boolean.class || t == Boolean.class) f.set(row, c.getInt(i) != 0);
            else if (t == float.class || t == Float.class) f.set(row, c.getFloat(i));
            else if (t == double.class || t == Double.class) f.set(row, c.getDouble(i));
            else f.set(row, c.getString(i));
        }
    }
}
