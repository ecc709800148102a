/*
 * Builds and runs one SQLite UPDATE on the table named by the given class's simple name. set()
 * gathers column values into a ContentValues, where() stores the clause and turns its arguments
 * into strings, and execute() passes both to SQLiteDatabase.update. set adds to what earlier calls
 * stored, while where replaces the earlier clause and arguments.
 */
package com.fenridor.android;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

import unnamed.BoolCodec;

/**
 * Updates rows of the table named after the class: set() names the columns and their values,
 * where() picks the rows (every row if it is never called), execute() runs the update.
 */
public class SelectBuilder {
    /**
     * Read once when the builder is made, so a later change to SqliteUtil.database does not reach
     * this builder.
     */
    private SQLiteDatabase database = SqliteUtil.database;
    /**
     * An empty clause makes update touch every row, as null would.
     */
    private String tableName, whereClause = "";
    private String[] whereArgs = null;
    private ContentValues values = new ContentValues();

    SelectBuilder(Class clazz) {
        this.tableName = clazz.getSimpleName();
    }

    /**
     * Columns are comma separated, one value each in the same order. Values are stored as
     * InsertBuilder stores field values: booleans through BoolCodec, dates as epoch millis.
     */
    public SelectBuilder set(String columns, Object... vals) {
        // Spaces are dropped before splitting, so "name, age" gives the columns name and age. vals
        // needs at least one entry per column, and extra values are ignored.
        String[] names = columns.replaceAll(" ", "").split(",");
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            Object val = vals[i];
            // Types are compared with getClass(), so only these exact classes pass; a Byte, a
            // Character or a subclass of Date ends in the exception below.
            if (val == null) {
                values.putNull(name);
            } else if (val.getClass() == byte[].class) {
                values.put(name, (byte[]) val);
            } else if (val.getClass() == Double.class) {
                values.put(name, (Double) val);
            } else if (val.getClass() == Float.class) {
                values.put(name, (Float) val);
            } else if (val.getClass() == Integer.class) {
                values.put(name, (Integer) val);
            } else if (val.getClass() == Long.class) {
                values.put(name, (Long) val);
            } else if (val.getClass() == Short.class) {
                values.put(name, (Short) val);
            } else if (val.getClass() == Boolean.class) {
                values.put(name, BoolCodec.encode((Boolean) val));
            } else if (val.getClass() == Date.class) {
                // A Date is stored as its epoch millis, so new Date(1000) becomes the long 1000.
                values.put(name, ((Date) val).getTime());
            } else if (val.getClass() == String.class) {
                values.put(name, (String) val);
            } else {
                throw SqliteUtil.rethrow(new Exception("TSQLite is not support type<" + val.getClass() + "> on <" + name + ">"));
            }
        }
        return this;
    }

    /**
     * Arguments are converted as DeleteBuilder.where converts them.
     */
    public SelectBuilder where(String whereClause, Object... args) {
        this.whereClause = whereClause;
        // With args null the arguments stay null; numbers and strings become their String.valueOf
        // text, so 5L becomes "5".
        String[] _args = null;
        if (args != null) {
            _args = new String[args.length];
            for (int i = 0; i < _args.length; i++) {
                if (args[i] == null) _args[i] = null;
                else if (args[i].getClass() == Double.class || args[i].getClass() == Float.class
                        || args[i].getClass() == Integer.class || args[i].getClass() == Long.class
                        || args[i].getClass() == Short.class || args[i].getClass() == String.class) {
                    _args[i] = String.valueOf(args[i]);
                } else if (args[i].getClass() == Boolean.class) {
                    _args[i] = BoolCodec.encode((Boolean) args[i]);
                } else if (args[i].getClass() == Date.class) {
                    _args[i] = String.valueOf(((Date) args[i]).getTime());
                } else {
                    throw SqliteUtil.rethrow(new Exception("TSQLite is not support type<" + args[i].getClass() + ">"));
                }
            }
        }
        this.whereArgs = _args;
        return this;
    }

    public void execute() {
        // The row count that update returns is dropped. values and the where clause are kept, so a
        // second execute repeats the same update.
        database.update(tableName, values, whereClause, whereArgs);
    }

}
