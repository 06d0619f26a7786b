/*
 * Presents a grid of six fixed, resource-named options and remembers the one picked, returning it
 * from getPos(), or null while no choice is set. Each showDialog() call rebuilds the six entries
 * and a new FeedbackAdapter before show(). A click records the position and dismisses the dialog.
 * Selection and focus events pass the grid's state to the adapter. Regaining focus posts a Handler
 * message 200 ms later, and a newer selection cancels it.
 */
package com.velnero.play;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravano.player.AppResources;
import com.solvetia.ai.iplay.dialog.BaseDialog;
import com.cyvolio.aplyer.aplayerdemo.model.FeedbackInfo;

import java.util.ArrayList;
import java.util.List;

public class FeedbackSelectDialog extends BaseDialog {
	/**
	 * -1 means no choice yet, and getPos() checks for it and returns null.
	 */
	private int pos = -1;
	private FeedbackInfo feedbackInfo = null;
	private List<FeedbackInfo> vodVideos = new ArrayList<FeedbackInfo>();
	/**
	 * Replaced on every initFeedbackData call, and the listeners below use it, so showDialog must
	 * run before the grid receives events.
	 */
	private FeedbackAdapter mProgramGridAdapter;
	private ListView urListView;
	private GridView mGridVodShow;
	private TextView feedback_title;

	public FeedbackSelectDialog(Context context, int type) {
		super(context, AppResources.StyleResources.Dialog, type);
		setContentView(AppResources.LayoutResources.feedback_dialog);
		feedback_title = (TextView) findViewById(AppResources.IdResources.grid_title);
		feedback_title.setText(AppResources.StringResources.set5);
		mGridVodShow = (GridView) findViewById(AppResources.IdResources.feedback_list);
		// The fully transparent ColorDrawable(0) stops the grid from drawing its own selector
		// highlight.
		mGridVodShow.setSelector(new ColorDrawable(0));
		mGridVodShow.setOnItemClickListener(new OnGridVodItemClickListener());
		mGridVodShow.setOnItemSelectedListener(new OnGridVodItemSelectedListener());
		mGridVodShow.setOnFocusChangeListener(mSearchGvItemFocus);
		mGridVodShow.setFocusable(true);
	}

	/**
	 * Entries are replaced rather than appended, so the list always holds the same six names.
	 */
	private void initData(){
		initFeedbackData();
	}

	/**
	 * Ids 1 to 6 sit at list indices 0 to 5, so each id is its index plus one.
	 */
	private void initFeedbackData(){
		FeedbackInfo test1 = new FeedbackInfo();
		FeedbackInfo test2 = new FeedbackInfo();
		FeedbackInfo test3 = new FeedbackInfo();
		FeedbackInfo test4 = new FeedbackInfo();
		FeedbackInfo test5 = new FeedbackInfo();
		FeedbackInfo test6 = new FeedbackInfo();
		test1.setId(1);
		test1.setName(context.getResources().getString(AppResources.StringResources.set6));
		test2.setId(2);
		test2.setName(context.getResources().getString(AppResources.StringResources.set7));
		test3.setId(3);
		test3.setName(context.getResources().getString(AppResources.StringResources.set8));
		test4.setId(4);
		test4.setName(context.getResources().getString(AppResources.StringResources.set9));
		test5.setId(5);
		test5.setName(context.getResources().getString(AppResources.StringResources.set10));
		test6.setId(6);
		test6.setName(context.getResources().getString(AppResources.StringResources.set11));
		vodVideos.clear();
		vodVideos.add(test1);
		vodVideos.add(test2);
		vodVideos.add(test3);
		vodVideos.add(test4);
		vodVideos.add(test5);
		vodVideos.add(test6);
		// A fresh adapter starts with selection position 0, replacing the grid's earlier one.
		mProgramGridAdapter = new FeedbackAdapter(context, vodVideos);
		mGridVodShow.setAdapter(mProgramGridAdapter);
	}

	public FeedbackInfo getPos(){
		// For example, a click on the fourth cell sets pos to 3, so this returns the entry with id
		// 4.
		if(pos!=-1){
			feedbackInfo = vodVideos.get(pos);
			return feedbackInfo;
		}else{
			return null;
		}
	}

	/**
	 * pos is not reset here, so an earlier pick stays readable through getPos() until a click or
	 * showDialog(int) changes it.
	 */
	public void showDialog() {
		initData();
		// Resets the grid selection before show().
		mGridVodShow.setSelection(0);
		show();
	}

	public void showDialog(int pos) {
		initData();
		// Not range-checked: getPos() passes this value straight to vodVideos.get, so only 0 to 5
		// are usable.
		this.pos = pos;
		show();
	}

	private class OnGridVodItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// From here on, getPos() returns an entry instead of null.
			pos = position;
			feedbackInfo = vodVideos.get(pos);
			FeedbackSelectDialog.this.dismiss();
		}

	}

	private class OnGridVodItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
								   int position, long id) {
			// Drops the pending 200 ms focus message so that its older position cannot override
			// this selection.
			mHandler.removeMessages(MSG_UPDATE_GRID_ITEM_SELECTED);

			mProgramGridAdapter.setSelectExt(position,
					mGridVodShow.isFocused(),
					mGridVodShow.getFirstVisiblePosition());
		}

		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	private View.OnFocusChangeListener mSearchGvItemFocus = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View arg0, boolean hasFocus) {
			int selectPos = mGridVodShow.getSelectedItemPosition();
			int lastVisiblePosition = mGridVodShow.getLastVisiblePosition();

			// Losing focus updates the adapter at once with first position -1, while gaining it
			// defers the update 200 ms to mHandler.
			if (!hasFocus) {
				mProgramGridAdapter.setSelectExt(selectPos,
						hasFocus, -1);
			} else {
				mHandler.sendEmptyMessageDelayed(
						MSG_UPDATE_GRID_ITEM_SELECTED, 200);
			}

		}
	};

	private final int MSG_UPDATE_GRID_ITEM_SELECTED = 1001;
	/**
	 * Built during field initialisation with no Looper argument, so messages arrive on the thread
	 * that constructed the dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_UPDATE_GRID_ITEM_SELECTED:
					// Re-marks the adapter's last stored position as focused, with -1 as the
					// first-visible value.
					mProgramGridAdapter.setSelectExt(
							mProgramGridAdapter.getSelectPosition(), true,
							-1);
					break;
			}
		}
	};

}
