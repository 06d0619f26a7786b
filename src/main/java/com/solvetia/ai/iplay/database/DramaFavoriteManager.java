/*
 * Keeps DramaFavorite rows in the database from DramaDbManager, behind a lazily created singleton.
 * Each query is a where-clause string for FinalDb: numbers are appended as they are, and text is
 * quoted after escapeSql doubles inner quotes. save merges by dramaid, and the list methods return
 * an empty list rather than null.
 */
package com.solvetia.ai.iplay.database;

import android.text.TextUtils;

import com.solvetia.ai.iplay.model.DramaFavorite;
import com.solvetia.ai.iplay.util.DramaDbManager;
import com.solvetia.ai.iplay.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DramaFavoriteManager {

	private static DramaFavoriteManager instance;
	private Logger settings = Logger.getInstance();
	private net.tsz.afinal.FinalDb db = null;

	private DramaFavoriteManager() {
		db = DramaDbManager.getInstance().getDb();
	}

	/**
	 * Synchronized so that two threads making the first call still end up sharing one instance and
	 * one db handle.
	 */
	public synchronized static DramaFavoriteManager getInstance() {
		if (instance == null) {
			instance = new DramaFavoriteManager();
		}
		return instance;
	}

	//转义单引号，避免拼接到SQL字符串中出错
	private static String escapeSql(String value) {
		// For example it's becomes it''s; a null value stays null and so appears as the text null
		// inside the quotes.
		return value == null ? null : value.replace("'", "''");
	}

	public void clearAll() {
		db.deleteAll(DramaFavorite.class);
	}

	public void deleteByDramaId(int dramaId) {
		db.deleteByWhere(DramaFavorite.class, " dramaid=" + dramaId);
	}
	
	public void save(DramaFavorite dramaFavorite) {
		//ID>0时直接更新，否则按dramaid查找已有记录，有则更新，无则新增
		if (dramaFavorite.getId() > 0) {
			db.update(dramaFavorite);
		} else {
			DramaFavorite obj = findByDramaId(dramaFavorite.getDramaid());
			if (obj == null) {
				db.save(dramaFavorite);
			} else {
				// Copying the stored row's id lets the update overwrite that row, so saving the
				// same dramaid twice keeps one row.
				dramaFavorite.setId(obj.getId());
				db.update(dramaFavorite);
			}
		}
	}

	public void deleteByDramaIds(String dramaIds) {
		if (TextUtils.isEmpty(dramaIds)) {
			return;
		}
		// dramaIds is comma-separated, such as 4,9, and each piece gets its own delete, here
		// dramaid=4 then dramaid=9.
		String[] ids = dramaIds.split(",");
		for (int i = 0; i < ids.length; i++) {
			db.deleteByWhere(DramaFavorite.class, " dramaid=" + ids[i]);
		}
	}
	
	public List<DramaFavorite> getAll() {
		List<DramaFavorite> list = db.findAll(DramaFavorite.class);
		if (list != null && list.size() > 0) {
			Collections.sort(list, new Comparator<DramaFavorite>() {
				@Override
				public int compare(DramaFavorite lhs, DramaFavorite rhs) {
					// Comparing rhs to lhs reverses the natural order, so the largest date value
					// comes first.
					return rhs.getDate().compareTo(lhs.getDate());
				}
			});
			return list;
		} else {
			return new ArrayList<DramaFavorite>();
		}
	}

	public void deleteById(int id) {
		db.deleteByWhere(DramaFavorite.class, " id=" + id);
	}

	public void deleteByIds(String ids) {
		if (TextUtils.isEmpty(ids)) {
			return;
		}
		// ids goes into the clause whole, so 3,7 becomes id in(3,7) and removes both rows in one
		// call.
		db.deleteByWhere(DramaFavorite.class, " id in(" + ids + ")");
	}

	public net.tsz.afinal.FinalDb getDb(){
		return db;
	}
	
	public void deleteByVideoType(int videotype) {
		db.deleteByWhere(DramaFavorite.class, " videotype=" + videotype);
	}
	
	public void deleteByDramaName(String dramaname) {
		db.deleteByWhere(DramaFavorite.class, " dramaname='" + escapeSql(dramaname) + "'");
	}
	
	public DramaFavorite findByDramaId(int dramaid) {
		List<DramaFavorite> list = db.findAllByWhere(DramaFavorite.class, " dramaid="
				+ dramaid);
		if (list != null && list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}
	}

	public DramaFavorite findByDramaName(String dramaname) {
		List<DramaFavorite> list = db.findAllByWhere(DramaFavorite.class, " dramaname='"
				+ escapeSql(dramaname) + "'");
		if (list != null && list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}
	}

	public List<DramaFavorite> findByVideoType(int videotype) {
		List<DramaFavorite> list = db.findAllByWhere(DramaFavorite.class, " videotype="
				+ videotype);
		if (list != null && list.size() > 0) {
			return list;
		} else {
			return new ArrayList<DramaFavorite>();
		}
	}
}
