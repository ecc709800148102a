/*
 * Reads the rows of one SQL query into new objects of a given class by reflection. Column i of
 * each row is copied into the i-th field named in a comma list. A loader is built through the
 * package constructor with its SQL. setDatabase may then point it at another database, and load
 * runs the query, makes one object per row and returns the objects in row order. The field list is
 * rebuilt on every load call.
 */
package com.fenridor.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import unnamed.BoolCodec;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class CursorLoader {

    /**
     * Taken from SqliteUtil.database when the loader is built; setDatabase replaces it for this
     * loader alone.
     */
    private SQLiteDatabase database = SqliteUtil.database;
    private String sql;
    @SuppressWarnings("rawtypes")
    private List fields;

    private CursorLoader(String sql) {
        this.sql = sql;
    }

    // 包内构造入口，第二个参数不使用
    CursorLoader(String sql, byte flag) {
        this(sql);
    }

    public final CursorLoader setDatabase(SQLiteDatabase database) {
        this.database = database;
        return this;
    }

    /**
     * 根据sql和类结构加载值
     * 
     * @param fieldStr 类变量名称
     */
    @SuppressWarnings("unchecked")
    public final <T> List<T> load(Class<T> clazz, String fieldStr)
            throws IllegalAccessException, InstantiationException,
            NoSuchFieldException {
        // Spaces are removed before splitting, so "word, detail" gives the names word and detail.
        fieldStr = fieldStr.replaceAll(" ", "");
        fields = new ArrayList<Field>();
        String[] names = fieldStr.split(",");
        for (String name : names) {
            // getDeclaredField sees only fields declared in clazz itself, not inherited ones, and
            // an unknown name throws NoSuchFieldException before any query runs.
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            fields.add(field);
        }
        List<T> lst = new ArrayList<T>();
        // Columns are read by position, so the select list must name its columns in the same order
        // as fieldStr.
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            // Each row needs a no-argument constructor that newInstance can call.
            T t = clazz.newInstance();
            for (int i = 0; i < fields.size(); i++) {
                // A field of any other type keeps its default value. Booleans are read as text and
                // parsed by BoolCodec, and a Date is built from the column read as milliseconds.
                if (((Field) fields.get(i)).getType() == byte[].class
                        || ((Field) fields.get(i)).getType() == Byte[].class) {
                    ((Field) fields.get(i)).set(t, cursor.getBlob(i));
                } else if (((Field) fields.get(i)).getType() == double.class
                        || ((Field) fields.get(i)).getType() == Double.class) {
                    ((Field) fields.get(i)).set(t, cursor.getDouble(i));
                } else if (((Field) fields.get(i)).getType() == float.class
                        || ((Field) fields.get(i)).getType() == Float.class) {
                    ((Field) fields.get(i)).set(t, cursor.getFloat(i));
                } else if (((Field) fields.get(i)).getType() == int.class
                        || ((Field) fields.get(i)).getType() == Integer.class) {
                    ((Field) fields.get(i)).set(t, cursor.getInt(i));
                } else if (((Field) fields.get(i)).getType() == long.class
                        || ((Field) fields.get(i)).getType() == Long.class) {
                    ((Field) fields.get(i)).set(t, cursor.getLong(i));
                } else if (((Field) fields.get(i)).getType() == short.class
                        || ((Field) fields.get(i)).getType() == Short.class) {
                    ((Field) fields.get(i)).set(t, cursor.getShort(i));
                } else if (((Field) fields.get(i)).getType() == boolean.class
                        || ((Field) fields.get(i)).getType() == Boolean.class) {
                    ((Field) fields.get(i)).set(t,
                            BoolCodec.parse(cursor.getString(i)));
                } else if (((Field) fields.get(i)).getType() == Date.class) {
                    ((Field) fields.get(i)).set(t,
                            new Date(cursor.getLong(i)));
                } else if (((Field) fields.get(i)).getType() == String.class) {
                    ((Field) fields.get(i)).set(t, cursor.getString(i));
                }
            }
            lst.add(t);
        }
        // A query with no rows gives an empty list.
        cursor.close();
        return lst;
    }

}
