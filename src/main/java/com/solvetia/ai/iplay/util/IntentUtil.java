/*
 * Thin wrappers that start an Activity by class, optionally with one extra or a result request.
 */
package com.solvetia.ai.iplay.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.List;

public class IntentUtil {
	public static void startActivity(Activity context,Class<?> cls){
		Intent intent = new Intent();
		// Unlike the other helpers, only this one sets FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, cls);
		context.startActivity(intent);
	}
	public static void startActivityForResult(Activity context,Class<?> cls,int requestCode){
		Intent intent = new Intent(context, cls);
		context.startActivityForResult(intent, requestCode);
	}

	@SuppressWarnings("rawtypes")
	public static void openActivityWithSerializable(Activity context,
			Class<?> class1, String key, Serializable value) {
		Intent intent = new Intent();
		intent.setClass(context, class1);
		intent.putExtra(key, value);
		context.startActivity(intent);
	}

	public static void openActivityWithString(Activity context,
			@SuppressWarnings("rawtypes") Class class1, String key, String value) {
		Intent intent = new Intent();
		intent.setClass(context, class1);
		Bundle bundle = new Bundle();
		bundle.putString(key, value);
		intent.putExtras(bundle);
		// Launched for a result with request code 0, so the answer arrives in the caller's
		// onActivityResult under 0; the value travels inside a Bundle under key.
		context.startActivityForResult(intent, 0);
	}
	@SuppressWarnings("rawtypes")
	public static void openActivityWithList(Activity context,
											Class<?> class1, String key, List value) {
		Intent intent = new Intent();
		intent.setClass(context, class1);
		// The list is converted to an array before it is stored, so the receiver reads an array
		// extra under key rather than a List.
		intent.putExtra(key, value.toArray());
		context.startActivity(intent);
	}
}
