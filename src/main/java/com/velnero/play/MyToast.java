/*
 * Shows a toast centered on the screen, using a custom inflated layout whose message view holds
 * the given text. makeText builds the toast, shows it at once and keeps it in a static field, so
 * show() can display the latest one again; show() does nothing before the first makeText.
 */
package com.velnero.play;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dravano.player.AppResources;

public class MyToast {
	static Toast toastStart;
	static TextView	message;  
	public static  void  makeText(Context context, String text,int duration) {  
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View layout = inflater.inflate(AppResources.LayoutResources.toast,  
				null);  
		message = (TextView) layout
				.findViewById(AppResources.IdResources.message);
		message.setText(text);  

		// Each call replaces the stored toast without cancelling the previous one.
		toastStart = new Toast(context);  
		toastStart.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL, 0, 0);  
		toastStart.setDuration( duration);  
		toastStart.setView(layout);  
		toastStart .show() ; 
	}  
	static void hide(){
	}
	static void show(){
		if(toastStart!=null)
			toastStart.show();
	}
}
