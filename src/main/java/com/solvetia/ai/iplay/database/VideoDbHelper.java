/*
 * Holds, as a synchronized lazily built singleton, the FinalDb fetched from DramaDbManager once on
 * first use, and returns it from getDb for queries on that shared database.
 */
package com.solvetia.ai.iplay.database;

import com.solvetia.ai.iplay.util.DramaDbManager;
import com.solvetia.ai.iplay.util.Logger;

public class VideoDbHelper {
	
	private static VideoDbHelper instance = null;
	private Logger settings = Logger.getInstance();
	private net.tsz.afinal.FinalDb db = null;

	private VideoDbHelper(){
		db = DramaDbManager.getInstance().getDb();
	}
	
	public synchronized static VideoDbHelper getInstance(){
		if (instance == null){
			instance = new VideoDbHelper();
		}
		return instance;
	}
	
	public net.tsz.afinal.FinalDb getDb(){
		return db;
	}
}
