/*
 * Keeps DramaHistory rows in the same DramaDbManager database, through a lazily created singleton.
 * Queries are where-clause strings for FinalDb, with numbers appended directly and text quoted
 * after escapeSql doubles single quotes. save merges on dramaid, getAll puts the largest date
 * value first, and the list methods return an empty list rather than null.
 */
package com.solvetia.ai.iplay.database;

import android.text.TextUtils;

import com.solvetia.ai.iplay.model.DramaHistory;
import com.solvetia.ai.iplay.util.DramaDbManager;
import com.solvetia.ai.iplay.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DramaHistoryManager {

	private static DramaHistoryManager instance;
	private Logger settings = Logger.getInstance();
	private net.tsz.afinal.FinalDb db = null;

	private DramaHistoryManager() {
		db = DramaDbManager.getInstance().getDb();
	}

	/**
	 * Synchronized so concurrent first calls still share one instance.
	 */
	public synchronized static DramaHistoryManager getInstance() {
		if (instance == null) {
			instance = new DramaHistoryManager();
		}
		return instance;
	}

	//转义单引号，避免拼接到SQL字符串中出错
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public void clearAll() {
		db.deleteAll(DramaHistory.class);
	}

	public void deleteByDramaId(int dramaId) {
		db.deleteByWhere(DramaHistory.class, " dramaid=" + dramaId);
	}
	
	public void save(DramaHistory dramaHistory) {
		//ID>0时直接更新，否则按dramaid查找已有记录，有则更新，无则新增
		if (dramaHistory.getId() > 0) {
			db.update(dramaHistory);
		} else {
			DramaHistory obj = findByDramaId(dramaHistory.getDramaid());
			if (obj == null) {
				db.save(dramaHistory);
			} else {
				// Taking the stored row's id makes the update rewrite that row, so one dramaid
				// keeps one row across saves.
				dramaHistory.setId(obj.getId());
				db.update(dramaHistory);
			}
		}
	}

	public void deleteByDate(String date) {
		// Matches by prefix: the trailing % in the LIKE pattern removes every row whose date text
		// starts with the given string.
		db.deleteByWhere(DramaHistory.class, " date like '" + escapeSql(date) + "%'");
	}
	
	public List<DramaHistory> getAll() {
		List<DramaHistory> list = db.findAll(DramaHistory.class);
		if (list != null && list.size() > 0) {
			Collections.sort(list, new Comparator<DramaHistory>() {
				@Override
				public int compare(DramaHistory lhs, DramaHistory rhs) {
					// rhs is compared to lhs, which puts the largest date value first.
					return rhs.getDate().compareTo(lhs.getDate());
				}
			});
			return list;
		} else {
			return new ArrayList<DramaHistory>();
		}
	}

	public void deleteById(int id) {
		db.deleteByWhere(DramaHistory.class, " id=" + id);
	}

	public void deleteByDramaIds(String dramaIds) {
		if (TextUtils.isEmpty(dramaIds)) {
			return;
		}
		// Split on commas, so 4,9 runs two deletes, dramaid=4 then dramaid=9; an empty or null
		// string has already returned early.
		String[] ids = dramaIds.split(",");
		for (int i = 0; i < ids.length; i++) {
			db.deleteByWhere(DramaHistory.class, " dramaid=" + ids[i]);
		}
	}

	public net.tsz.afinal.FinalDb getDb(){
		return db;
	}
	
	public void deleteByVideoType(int videotype) {
		db.deleteByWhere(DramaHistory.class, " videotype=" + videotype);
	}
	
	public void deleteByIds(String ids) {
		if (TextUtils.isEmpty(ids)) {
			return;
		}
		// The whole list goes into one IN clause, so 3,7 becomes id in(3,7).
		db.deleteByWhere(DramaHistory.class, " id in(" + ids + ")");
	}

	public DramaHistory findByDramaId(int dramaid) {
		List<DramaHistory> list = db.findAllByWhere(DramaHistory.class, " dramaid="
				+ dramaid);
		if (list != null && list.size() > 0) {
			// If several rows share the dramaid, the first one FinalDb returns wins.
			return list.get(0);
		} else {
			return null;
		}
	}

	public void deleteByDramaName(String dramaname) {
		db.deleteByWhere(DramaHistory.class, " dramaname='" + escapeSql(dramaname) + "'");
	}
	
	public DramaHistory findByDramaName(String dramaname) {
		List<DramaHistory> list = db.findAllByWhere(DramaHistory.class, " dramaname='"
				+ escapeSql(dramaname) + "'");
		if (list != null && list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}
	}

	public List<DramaHistory> findByVideoType(int videotype) {
		List<DramaHistory> list = db.findAllByWhere(DramaHistory.class, " videotype="
				+ videotype);
		if (list != null && list.size() > 0) {
			return list;
		} else {
			return new ArrayList<DramaHistory>();
		}
	}
}
