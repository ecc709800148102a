/*
 * Inserts one row built by reflection from an object. Each field of its class marked @DbField is
 * read and put into ContentValues under the field's name, and the row goes into the table named
 * after the class's simple name in SqliteUtil's shared database. Instances come from
 * SqliteUtil.newInsert, and each insert call adds one row.
 */
package com.fenridor.android;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.Date;

import unnamed.BoolCodec;

public class InsertBuilder {
    private SQLiteDatabase database = SqliteUtil.database;

    InsertBuilder(Object value) {
        this.value = value;
    }

    private Object value;

    public void insert() throws IllegalAccessException {
        Class clazz=value.getClass();
        String tableName=clazz.getSimpleName();
        // getSimpleName is empty for anonymous classes, so such objects are skipped without
        // inserting anything.
        if (SqliteUtil.isNullOrEmpty(tableName)) {
            return;
        }

        ContentValues values = new ContentValues();
        // Only fields declared on the class itself are seen, not inherited ones; _id is skipped so
        // the autoincrement column created by TableBuilder assigns it.
        for (Field field : clazz.getDeclaredFields()) {
            if (field.getAnnotation(DbField.class) == null || "_id".equals(field.getName())) {
                continue;
            }
            // Needed so private fields can be read.
            field.setAccessible(true);

            String name = field.getName();
            // Primitive fields come back boxed, so the wrapper-class checks below are the ones
            // that match.
            Object val = field.get(value);
            if (val == null) {
                values.putNull(name);
            } else if (val.getClass() == byte[].class) {
                values.put(name, (byte[]) val);
            } else if (val.getClass() == Double.class || val.getClass() == double.class) {
                values.put(name, (Double) val);
            } else if (val.getClass() == Float.class || val.getClass() == float.class) {
                values.put(name, (Float) val);
            } else if (val.getClass() == Integer.class || val.getClass() == int.class) {
                values.put(name, (Integer) val);
            } else if(val.getClass()==Long.class || val.getClass()==long.class){
                values.put(name, (Long)val);
            } else if(val.getClass()==Short.class || val.getClass()==short.class){
                values.put(name, (Short)val);
            } else if (val.getClass() == Boolean.class || val.getClass() == boolean.class) {
                values.put(name, BoolCodec.encode((boolean) val));
            } else if (val.getClass()== Date.class) {
                // Dates are stored as epoch milliseconds, the same form DeleteBuilder binds them
                // in.
                values.put(name, ((Date)val).getTime());
            }  else if (val.getClass() == String.class) {
                values.put(name, (String) val);
            }  else {
                // An unsupported type aborts the whole insert before any row is written.
                throw SqliteUtil.rethrow(new Exception("TSQLite is not support type<" + val.getClass()+ "> on <" + name+ ">"));
            }
        }

        // Throws android.database.SQLException if SQLite rejects the row.
        database.insertOrThrow(tableName, null, values);
    }

}
