/*
 * Static helpers that start an activity by class, either plainly or with one extra of a given
 * type.
 */
package ev.player.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class IntentHelper  {


	public static void startActivity(Activity from,Class to) {
		Intent intent = new Intent();
		intent.setClass(from, to);
		from.startActivity(intent);
	}
	/**
	 * Builds the explicit intent through the constructor and starts it with the caller's request
	 * code.
	 */
	public static void startActivityForResult(Activity from,Class to,int reqid) {
		Intent intent = new Intent(from,to);
		from.startActivityForResult(intent, reqid);
	}

	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK, as the Parcelable variant does; the other helpers set no flags.
	 */
	public static void startActivityWithSerializable(Activity from,
			Class<?> to,String key,Serializable object) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(from, to);
		intent.putExtra(key, object);
		from.startActivity(intent);
	}
	/**
	 * Puts the value in a Bundle and starts the activity for a result with request code 0.
	 */
	public static void startActivityWithString(Activity from,
			Class to,String key,String value) {
		Intent intent = new Intent();
		intent.setClass(from, to);
		Bundle bundle = new Bundle();
		bundle.putString(key, value);
		intent.putExtras(bundle);
		from.startActivityForResult(intent, 0);
	}
	/**
	 * Converts the list with toArray, so the receiver gets an Object array rather than a List.
	 */
	public static void startActivityWithList(Activity from, Class<?> to,
			String key, List llist) {
		Intent intent = new Intent();
		intent.setClass(from, to);
		intent.putExtra(key, llist.toArray());
		from.startActivity(intent);
	}
	/**
	 * Accepts any Context and adds no flags.
	 */
	public static void startActivity(Context context, Class to) {
		Intent intent = new Intent();
		intent.setClass(context, to);
		context.startActivity(intent);
	}
	public static void startActivityWithParcelable(Context from,
			Class<?> to, String key,Parcelable data) {
		Intent intent = new Intent();
		intent.setClass(from, to);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.putExtra(key, data);
		from.startActivity(intent);
	}
}
