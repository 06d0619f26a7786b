/*
 * Styles each list row produced by SimpleAdapter: the title text gets the app font, a white color
 * and a size scaled by the font rate, and the row at the chosen index gets a different background.
 * The font and the rate are fetched once in the constructor and reused for every row.
 */
package com.velnero.play;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dravano.player.AppResources;

import java.util.List;
import java.util.Map;

class MySimpleAdapterVodSelectionsView extends SimpleAdapter {
	private Context ctx;

	/**
	 * A value of -1 matches no position, so no row is highlighted until setSeclection is called.
	 */
	private int clickTemp = -1;
	private int current_index = 0;
	private int selectedPosition = -1;
	public MySimpleAdapterVodSelectionsView(Context context, List<? extends Map<String, ?>> data,
                                            int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		ctx = context;
		init();
	}

	private void init() {
		typeFace = MGplayer.getFontsType(ctx);
		rate = MGplayer.getFontsRate();

	}
	private Typeface typeFace;
	private float rate;
	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		View v = super.getView(position, convertView, parent);

		TextView textView;
		textView = (TextView) v.findViewById(AppResources.IdResources.ItemTitle);
		// With a rate of 1.5, for example, the size becomes 15 scaled pixels.
		textView.setTextSize(10 * rate);
		textView.setTypeface(typeFace);
		textView.setTextColor(Color.rgb(255, 255, 255));

		//listview焦点，选中，和原始样式
		if(this.clickTemp == position ){
			v.setBackgroundResource(AppResources.LayoutResources.gradient8);
		}else{
			// Both branches set a background because convertView may be a recycled row that was
			// highlighted before; without this branch it would keep gradient8.
			v.setBackgroundResource(AppResources.LayoutResources.gradient3);
		}

		return v;
	}

	/**
	 * 这里设置默认选中的Item
	 * @param index
	 */
	public void setSeclection(int index){
		// Only stores the index; a row picks up the new background the next time getView builds
		// it.
		clickTemp = index;
	}
}
