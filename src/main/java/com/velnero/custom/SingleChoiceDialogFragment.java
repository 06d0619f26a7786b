/*
 * Shows a dialog with a title and six options loaded from string resources. When the confirm
 * button is pressed, it posts a FeedbackEvent with the chosen option's 1-based number on the
 * default EventBus. Tapping an option only records its index; the post happens in the confirm
 * listener.
 */
package com.velnero.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.res.Resources;
import android.os.Bundle;

import com.dravano.player.AppResources;
import com.cyvolio.aplyer.aplayerdemo.model.FeedbackEvent;

import org.greenrobot.eventbus.EventBus;

public class SingleChoiceDialogFragment extends DialogFragment{
	private String[] items;
	private String title;
	/**
	 * Starts at 0 to match the item checked at first by setSingleChoiceItems, so confirming
	 * without a tap posts 1.
	 */
	private int currPosition;
	private void loadChoices(){
		Resources resources = getResources();
		String title = resources.getString(AppResources.StringResources.set5);
		String[] items = new String[]{ 
		resources.getString(AppResources.StringResources.set6),
		resources.getString(AppResources.StringResources.set7),
		resources.getString(AppResources.StringResources.set8),
		resources.getString(AppResources.StringResources.set9),
		resources.getString(AppResources.StringResources.set10),
		resources.getString(AppResources.StringResources.set11)};
		this.title = title;
		this.items = items;
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Must run before the builder reads title and items, which are null until then.
		loadChoices();
		String sure=getResources().getString(AppResources.StringResources.sure);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),AppResources.StyleResources.AlertDialog);
		// Both listener fields are set when the fragment is constructed, so they already exist
		// here.
		builder.setTitle(title).setSingleChoiceItems(items, 0, this.selectionListener).setPositiveButton(sure, this.confirmListener);
		return builder.create();
	}
	private OnClickListener selectionListener = new OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			currPosition = which;
		}
	};
	private OnClickListener confirmListener = new OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Adding 1 maps indexes 0..5 to 1..6.
			EventBus.getDefault().post(new FeedbackEvent(currPosition + 1));
		}
	};
}
