/*
 * Shows a dialog with a grid of six fixed choices, each named from a string resource, and records
 * the one the user clicks so that getPos() can return it after the dialog closes. Each
 * showDialog() call rebuilds the list and a new FeedbackAdapter before show(). A click stores the
 * position and dismisses the dialog. Selection and focus events keep the adapter's selected index
 * and focus flag in step with the grid. When the grid gains focus, that update is deferred 200 ms
 * through a Handler message, which a newer selection cancels.
 */
package com.velnero.play;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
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

public class DecodeSelectDialog extends BaseDialog{
	/**
	 * Stays -1 until showDialog(int) or a click sets it, so getPos() before either indexes -1
	 * and throws.
	 */
	private int pos = -1;
	private FeedbackInfo feedbackInfo = null;
	/**
	 * The adapter built in initFeedbackData shares this list object, and index i holds the entry
	 * with id i + 1, so index 2 is id 3.
	 */
	private List<FeedbackInfo> vodVideos = new ArrayList<FeedbackInfo>();
	/**
	 * Only initFeedbackData creates this, so every listener below that uses it needs showDialog to
	 * have run first.
	 */
	private FeedbackAdapter mProgramGridAdapter;
	private ListView urListView;
	private GridView mGridVodShow;
	private TextView feedback_title;
	public DecodeSelectDialog(Context context, int type) {
		super(context, AppResources.StyleResources.Dialog, type);
		setContentView(AppResources.LayoutResources.feedback_dialog);
		feedback_title = (TextView) findViewById(AppResources.IdResources.grid_title);
		feedback_title.setText(AppResources.StringResources.set5);
		mGridVodShow = (GridView) findViewById(AppResources.IdResources.feedback_list);
		// ColorDrawable(0) is a fully transparent colour, so the grid draws no selector highlight
		// of its own.
		mGridVodShow.setSelector(new ColorDrawable(0));
		mGridVodShow.setOnItemClickListener(new OnGridVodItemClickListener());
		mGridVodShow.setOnItemSelectedListener(new OnGridVodItemSelectedListener());
		// mSearchGvItemFocus is set by a field initializer, which runs once super() returns and
		// before the rest of this body, so it is already non-null here.
		mGridVodShow.setOnFocusChangeListener(mSearchGvItemFocus);
		mGridVodShow.setFocusable(true);
	}
	/**
	 * Each call refills vodVideos with the six entries and builds a new adapter.
	 */
	private void initData(){
		initFeedbackData();
	}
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
		// Clearing first keeps the list at exactly six entries, however many times the dialog is
		// shown.
		vodVideos.clear();
		vodVideos.add(test1);
		vodVideos.add(test2);
		vodVideos.add(test3);
		vodVideos.add(test4);
		vodVideos.add(test5);
		vodVideos.add(test6);
		// The new adapter replaces the grid's previous one, so its stored selection starts again
		// at position 0.
		mProgramGridAdapter = new FeedbackAdapter(context, vodVideos);
		mGridVodShow.setAdapter(mProgramGridAdapter);
	}
	public FeedbackInfo getPos(){
		feedbackInfo = vodVideos.get(pos);
		return feedbackInfo;
	}
	public void showDialog() {
		initData();
		// This always runs before show(), so the grid opens on its first entry.
		mGridVodShow.setSelection(0);
		show();
	}
	/**
	 * The index is stored without a range check, and getPos() then calls vodVideos.get(pos), so
	 * only 0 to 5 work.
	 */
	public void showDialog(int pos) {
		initData();
		this.pos = pos;
		show();
	}
	private class OnGridVodItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Stores the chosen entry and its position, so getPos() returns the clicked entry.
			pos = position;
			feedbackInfo = vodVideos.get(position);
			DecodeSelectDialog.this.dismiss();
		}
		
	}
	private class OnGridVodItemSelectedListener implements
		AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Cancels any pending 200 ms focus refresh so that it cannot later overwrite this
			// newer position with the adapter's older one.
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
			// Losing focus clears the adapter's focus flag at once, with first position -1, while
			// gaining focus waits 200 ms for mHandler.
			if (!hasFocus) {
				mProgramGridAdapter.setSelectExt(selectPos,
						hasFocus, -1);
			} else {
				mHandler.sendEmptyMessageDelayed(
						MSG_UPDATE_GRID_ITEM_SELECTED, 200);
			}
		}
	};
	/**
	 * The focus listener posts this message code, and onItemSelected uses it to cancel that
	 * message.
	 */
	private final int MSG_UPDATE_GRID_ITEM_SELECTED = 1001;
	/**
	 * With no Looper argument, the Handler binds to the Looper of the thread that constructs the
	 * dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_UPDATE_GRID_ITEM_SELECTED:
				// Reapplies the adapter's stored position with focus set to true, passing -1 as
				// the first-visible value as focus loss does.
				mProgramGridAdapter.setSelectExt(
						mProgramGridAdapter.getSelectPosition(), true,
						-1);
				break;
			}
		}
	};
}
