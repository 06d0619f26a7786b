/*
 * Lazy singleton: the first getInstance call opens drama.db through FinalDb with the application
 * context, and every later call returns the same manager and database handle.
 */
package com.solvetia.ai.iplay.util;

import com.solvetia.ai.iplay.MyApplication;

import net.tsz.afinal.FinalDb;

/**
 * Holds the app's one local database (favourites, history), opened on first use.
 */
public class DramaDbManager {

	private static final String DB_NAME = "drama.db";

	private static DramaDbManager instance;
	private FinalDb db;

	private DramaDbManager() {
		// Needs MyApplication.onCreate to have run, because the application instance is null
		// before it.
		db = FinalDb.create(MyApplication.getInstance(), DB_NAME);
	}

	public synchronized static DramaDbManager getInstance() {
		if (instance == null) {
			instance = new DramaDbManager();
		}
		return instance;
	}

	public FinalDb getDb() {
		return db;
	}
}
