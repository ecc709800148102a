/*
 * Builds a CREATE TABLE IF NOT EXISTS statement from a class in the constructor and runs it on
 * SqliteUtil's database when create is called.
 */
package com.fenridor.android;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

public final class TableBuilder {
	private StringBuilder sql=new StringBuilder();
	private SQLiteDatabase database=SqliteUtil.database;

	public TableBuilder(Class clazz){
		// Every table gets an autoincrement _id key, which is why annotated fields named _id are
		// skipped below.
		sql.append("create table if not exists "+clazz.getSimpleName()+" (_id integer primary key autoincrement");

		for (Field field : clazz.getDeclaredFields()) {
			Class type=field.getType();
			if(field.getAnnotation(DbField.class)!=null && !"_id".equals(field.getName()) &&
					(type==Integer.class || type==int.class || type==Byte.class || type==byte.class
					|| type==Double.class || type==double.class || type==Float.class || type==float.class || type == String.class
					|| type == Boolean.class || type == boolean.class || type == Long.class || type == long.class
					|| type == java.util.Date.class || type == Byte[].class || type == byte[].class)){
				// Columns carry no declared type; a class Word with @DbField String text and int
				// count yields create table if not exists Word (_id integer primary key
				// autoincrement,text,count). Because of if not exists, fields added later never
				// alter an existing table.
				sql.append(","+field.getName());
			}
		}

		sql.append(")");
	}

	public final void create() {
		database.execSQL(sql.toString());
	}

}
