/*
 * Builds and runs a SQLite DELETE against the table named after a class's simple name, using the
 * database shared through SqliteUtil. Callers get an instance from SqliteUtil.newDelete, may call
 * where to set the clause and its bound arguments, then call delete.
 */
package com.fenridor.android;

import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

import unnamed.BoolCodec;

public class DeleteBuilder {
    /**
     * Read once at construction, so SqliteUtil.setDatabase must already have run; a later change
     * does not reach this builder.
     */
    private SQLiteDatabase database = SqliteUtil.database;
    private String tableName, whereClause = "";
    private String[] whereArgs = null;

    DeleteBuilder(Class clazz) {
        this.tableName = clazz.getSimpleName();
    }


    /**
     * Each argument becomes a bind string: numbers and strings via String.valueOf, booleans via
     * BoolCodec, a Date as its epoch milliseconds, so new Date(1000) binds as "1000". A null array
     * leaves whereArgs null and a null element stays null. Calling where again replaces both
     * clause and arguments.
     */
    public DeleteBuilder where(String whereClause, Object... args) {
        this.whereClause=whereClause;
        String[] stringArgs=null;
        try {
            if(args!=null){
                stringArgs = new String[args.length];
                for (int i = 0; i < stringArgs.length; i++) {
                    if(args[i]==null) stringArgs[i]=null;
                    else if (args[i].getClass() == Double.class || args[i].getClass() == double.class
                            || args[i].getClass() == Float.class || args[i].getClass() == float.class
                            || args[i].getClass() == Integer.class || args[i].getClass() == int.class
                            || args[i].getClass() == Long.class || args[i].getClass() == long.class
                            || args[i].getClass() == Short.class || args[i].getClass() == short.class
                            || args[i].getClass() == String.class) {
                        stringArgs[i] = String.valueOf(args[i]);
                    }else if(args[i].getClass() == Boolean.class || args[i].getClass() == boolean.class){
                        stringArgs[i]= BoolCodec.encode((boolean) args[i]);
                    } else if (args[i].getClass()==Date.class) {
                        stringArgs[i] = String.valueOf(((Date)args[i]).getTime());
                    } else {
                        // The catch below passes this through rethrow unchecked, so where declares
                        // no exception and stores nothing when a type is unsupported.
                        throw new Exception("TSQLite is not support type<" + args[i].getClass() + ">");
                    }
                }
            }
        } catch (Throwable e) {
            throw SqliteUtil.rethrow(e);
        }

        this.whereArgs=stringArgs;
        return this;
    }

    /**
     * Runs with whatever where last set; the row count returned by SQLiteDatabase.delete is
     * discarded.
     */
    public void delete(){
        database.delete(tableName, whereClause, whereArgs);
    }

}
