/*
 * Static helpers only. The favourite and history conversions copy the id, name, image, type and
 * rating text, and add a numeric score that toScore derives from the rating. Converting back to
 * DramaInfo drops the score and the played season and episode, so a round trip keeps only those
 * five shared fields.
 */
package com.solvetia.ai.iplay.util;

import android.content.Context;
import android.content.Intent;

import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.VideoInfo;
import com.solvetia.ai.iplay.activity.MovieDetailsActivity;
import com.solvetia.ai.iplay.activity.SeriesDetailsActivity;
import com.solvetia.ai.iplay.model.DramaFavorite;
import com.solvetia.ai.iplay.model.DramaHistory;

/**
 * Opens the details screen of a drama, and copies a drama between its server form (DramaInfo)
 * and the local favourite / history rows.
 */
public class DramaConverter {

	/** mtype of a series; every other type opens the movie details screen. */
	private static final int TYPE_SERIES = 2;

	/**
	 * Starts SeriesDetailsActivity for a series (mtype 2), MovieDetailsActivity otherwise, with the
	 * drama, the breadcrumb title and the type as extras.
	 */
	public static void launchDetails(Context context, DramaInfo dramaInfo, String title, int mtype) {
		Intent intent = new Intent();
		// Any other mtype, including 0 or an unknown code, opens the movie screen.
		if (mtype == TYPE_SERIES) {
			intent.setClass(context, SeriesDetailsActivity.class);
		} else {
			intent.setClass(context, MovieDetailsActivity.class);
		}
		// NEW_TASK lets a context that is not an activity, such as the application, start the
		// screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("dramaInfo", dramaInfo);
		intent.putExtra("title", title);
		intent.putExtra("videoType", mtype);
		context.startActivity(intent);
	}

	/**
	 * A history row for the drama; with a video, also the season and episode that was played.
	 */
	public static DramaHistory dramaInfoToHistory(DramaInfo dramaInfo, VideoInfo videoInfo) {
		DramaHistory history = new DramaHistory();
		history.setDramaid(dramaInfo.getDid());
		history.setDramaname(dramaInfo.getDname());
		history.setImage(dramaInfo.getImage());
		history.setVideotype(dramaInfo.getMtype());
		history.setRtval(dramaInfo.getRtval());
		// " 7.5 " gives 7.5 and "N/A" gives 0.
		history.setScore(toScore(dramaInfo.getRtval()));
		// Without a video, the season and episode stay at the row's defaults.
		if (videoInfo != null) {
			history.setSeason(videoInfo.getSeason());
			history.setNum(videoInfo.getEpisode());
		}
		return history;
	}

	public static DramaFavorite dramaInfoToFavorite(DramaInfo dramaInfo) {
		DramaFavorite favorite = new DramaFavorite();
		favorite.setDramaid(dramaInfo.getDid());
		favorite.setDramaname(dramaInfo.getDname());
		favorite.setImage(dramaInfo.getImage());
		favorite.setVideotype(dramaInfo.getMtype());
		favorite.setRtval(dramaInfo.getRtval());
		favorite.setScore(toScore(dramaInfo.getRtval()));
		return favorite;
	}

	public static DramaInfo favoriteToDramaInfo(DramaFavorite favorite) {
		DramaInfo dramaInfo = new DramaInfo();
		dramaInfo.setDid(favorite.getDramaid());
		dramaInfo.setDname(favorite.getDramaname());
		dramaInfo.setImage(favorite.getImage());
		dramaInfo.setMtype(favorite.getVideotype());
		dramaInfo.setRtval(favorite.getRtval());
		return dramaInfo;
	}

	/**
	 * The drama of a history row. The video, when given, must belong to that drama; its drama id
	 * is then used.
	 */
	public static DramaInfo historyToDramaInfo(DramaHistory history, VideoInfo videoInfo) {
		DramaInfo dramaInfo = new DramaInfo();
		// The video's drama id takes precedence over the row's; every other field always comes
		// from the row.
		dramaInfo.setDid(videoInfo != null ? videoInfo.getDramaid() : history.getDramaid());
		dramaInfo.setDname(history.getDramaname());
		dramaInfo.setImage(history.getImage());
		dramaInfo.setMtype(history.getVideotype());
		dramaInfo.setRtval(history.getRtval());
		return dramaInfo;
	}

	/** The rating text as a number; text that is not a number gives 0. */
	public static float toScore(String rtval) {
		// Null gives 0 like unparseable text, so a score of 0 cannot tell a missing rating from a
		// real zero.
		if (rtval == null) {
			return 0;
		}
		try {
			// Accepts whatever Float.parseFloat accepts, such as "8" or "1e1"; text like "7.5/10"
			// falls through to 0.
			return Float.parseFloat(rtval.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
