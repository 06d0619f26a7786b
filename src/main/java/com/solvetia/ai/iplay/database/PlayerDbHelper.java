/*
 * Lazily created singleton whose only job is handing out the FinalDb taken from DramaDbManager at
 * construction, so callers share the database the drama managers use.
 */
package com.solvetia.ai.iplay.database;

import com.solvetia.ai.iplay.util.DramaDbManager;
import com.solvetia.ai.iplay.util.Logger;

public class PlayerDbHelper {

	private static PlayerDbHelper instance = null;
	private Logger settings = Logger.getInstance();
	private net.tsz.afinal.FinalDb db = null;

	private PlayerDbHelper(){
		db = DramaDbManager.getInstance().getDb();
	}
	
	public synchronized static PlayerDbHelper getInstance(){
		if (instance == null){
			instance = new PlayerDbHelper();
		}
		return instance;
	}
	
	public net.tsz.afinal.FinalDb getDb(){
		return db;
	}
}
