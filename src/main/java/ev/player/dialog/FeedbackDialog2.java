/*
 * Shows a menu dialog with three parts: an option list filled from a string array, a fixed list of
 * six feedback entries, and the signed-in user's account details with logout, unbind and
 * show-password controls. Both show methods reset password visibility, rebuild both lists and then
 * show the dialog; showWithSelection also refreshes the account fields and preselects an index.
 * Picking an option stores its position in selectedIndex and dismisses, and callers read it back
 * through getSelectedIndex. Picking a feedback entry posts that FeedbackInfo on the default
 * EventBus and dismisses. The adapter draws the feedback highlight, which selection changes, focus
 * changes and a delayed handler message keep current.
 */
package ev.player.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelor.model.UserInfo;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.dialog.BaseDialog;
import com.solvetia.ai.iplay.util.DeviceUtils;
import com.solvetia.ai.iplay.model.UnBindEvent;
import com.cyvolio.aplyer.aplayerdemo.model.FeedbackInfo;
import ev.player.adapter.FeedbackAdapter;
import ev.player.adapter.StringListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedbackDialog2 extends BaseDialog {

	private ListView optionListView;
	private String[] optionNames;
	/**
	 * Starts at -1, is set by showWithSelection or by an option click or confirm key, and is not
	 * reset by showFromStart.
	 */
	private int selectedIndex;

	private StringListAdapter optionAdapter;
	private FeedbackAdapter feedbackAdapter;

	private List<FeedbackInfo> feedbackItems;

	/**
	 * Reset to false on every show and whenever the toggle loses focus, so the password starts
	 * masked.
	 */
	private boolean passwordVisible;
	private TextView logoutButton;
	private TextView unbindButton;

	private TextView usernameText;
	private TextView passwordText;
	private TextView vipDaysText;
	private TextView phoneText;

	private ImageView passwordToggle;
	private FeedbackInfo selectedFeedback;

	public FeedbackDialog2(Context context, int defStyle) {
		super(context, R.style.Theme_PlaybackMenu2, defStyle);
		selectedIndex = -1;
		passwordVisible = false;
		selectedFeedback = null;
		// One list instance for the dialog's lifetime, shared by the feedback adapter and the
		// click listener.
		feedbackItems = new ArrayList<FeedbackInfo>();

		// Must run before initViews, because findViewById looks the views up in this layout.
		setContentView(R.layout.activity_dialog_feedback2);

		initViews();
	}

	/**
	 * Builds a new list and adapter from optionNames on every call, then rebuilds the feedback
	 * list.
	 */
	private void populateOptions() {
		if ((optionNames == null) || (optionNames.length == 0)) {
			dismiss();
		}

		List<String> items = new ArrayList<String>();
		int kk = 0;
		while (kk < optionNames.length) {
			items.add(optionNames[kk]);
			kk = kk + 1;
		}

		optionAdapter = new StringListAdapter(context, items);

		optionListView.setAdapter(optionAdapter);

		populateFeedbackItems();
	}

	/**
	 * Creates six entries with ids 1 to 6 and titles from string resources.
	 */
	private void populateFeedbackItems() {
		FeedbackInfo feedbackInfo = new FeedbackInfo();
		FeedbackInfo feedbackInfo2 = new FeedbackInfo();
		FeedbackInfo feedbackInfo3 = new FeedbackInfo();
		FeedbackInfo feedbackInfo4 = new FeedbackInfo();
		FeedbackInfo feedbackInfo5 = new FeedbackInfo();
		FeedbackInfo feedbackInfo6 = new FeedbackInfo();

		feedbackInfo.setId(1);
		feedbackInfo.setName(context.getResources().getString(
				R.string.program_feedback_item1_title));
		feedbackInfo2.setId(2);
		feedbackInfo2.setName(context.getResources().getString(
				R.string.program_feedback_item2_title));
		feedbackInfo3.setId(3);
		feedbackInfo3.setName(context.getResources().getString(
				R.string.program_feedback_item3_title));
		feedbackInfo4.setId(4);
		feedbackInfo4.setName(context.getResources().getString(
				R.string.program_feedback_item4_title));
		feedbackInfo5.setId(5);
		feedbackInfo5.setName(context.getResources().getString(
				R.string.program_feedback_item5_title));
		feedbackInfo6.setId(6);
		feedbackInfo6.setName(context.getResources().getString(
				R.string.program_feedback_item6_title));

		// Clearing first keeps the list at six entries when the dialog is shown again.
		feedbackItems.clear();
		feedbackItems.add(feedbackInfo);
		feedbackItems.add(feedbackInfo2);
		feedbackItems.add(feedbackInfo3);
		feedbackItems.add(feedbackInfo4);
		feedbackItems.add(feedbackInfo5);
		feedbackItems.add(feedbackInfo6);

		// Adapter positions match indexes in feedbackItems, which FeedbackItemClickListener relies
		// on when it calls get(position).
		feedbackAdapter = new FeedbackAdapter(context, feedbackItems);
		feedbackListView.setAdapter(feedbackAdapter);
	}

	/**
	 * When no user is signed in it returns at once, so the fields keep whatever they showed
	 * before.
	 */
	private void refreshUserInfo() {
		final UserInfo userInfo = MyApplication.getInstance().getUserInfo();
		if (userInfo == null) {
			return;
		}

		phoneText.setText(DeviceUtils.getPhoneNumber());
		usernameText.setText(userInfo.getUsername());
		refreshPasswordText();
		// A vdays of 1000 or more shows the official label instead of a count. For example, 30
		// shows "30" followed by the expire-day suffix.
		if (userInfo.getVdays() >= 1000) {
			vipDaysText.setText(context.getResources().getString(
					R.string.menu_vip_official));
		} else {
			vipDaysText.setText(userInfo.getVdays()
					+ context.getResources().getString(
							R.string.menu_vip_expire_day));
		}
		// The unbind button is visible only when getUnbind_enable returns 1; any other value hides
		// it.
		if (userInfo.getUnbind_enable() == 1)
			unbindButton.setVisibility(View.VISIBLE);
		else
			unbindButton.setVisibility(View.GONE);

		if (userInfo.getUnbind_enable() == 1)
			unbindButton.setVisibility(View.VISIBLE);
		else
			unbindButton.setVisibility(View.GONE);
	}

	private void initViews() {

		optionListView = (ListView) findViewById(R.id.first_menu_list);
		optionListView.setOnKeyListener(optionKeyListener);
		optionListView.setOnItemClickListener(optionClickListener);
		// Loaded once here; populateOptions copies this array on each show.
		optionNames = context.getResources().getStringArray(
				R.array.program_feedback_item_menu);

		feedbackListView = (ListView) findViewById(R.id.lv_event_list);
		// A transparent selector leaves the highlight to the adapter's updateSelectionWithIndex
		// instead of the list's default drawable.
		feedbackListView.setSelector(new ColorDrawable(0));
		feedbackListView
				.setOnItemClickListener(new FeedbackItemClickListener());
		feedbackListView
				.setOnItemSelectedListener(new FeedbackSelectionListener());
		feedbackListView.setOnFocusChangeListener(feedbackFocusListener);
		feedbackListView.setFocusable(true);

		usernameText = (TextView) findViewById(R.id.tv_username);
		passwordText = (TextView) findViewById(R.id.tv_password);
		vipDaysText = (TextView) findViewById(R.id.tv_vip_expire);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		logoutButton = (TextView) findViewById(R.id.logout);
		unbindButton = (TextView) findViewById(R.id.unbind);

		logoutButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Logout calls checkAppVersion with 1 and then closes the dialog.
				MyApplication.getInstance().checkAppVersion(1);
				dismiss();
			}
		});
		unbindButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Unbinding is left to whichever EventBus subscriber handles UnBindEvent; the
				// dialog only posts it and closes.
				EventBus.getDefault().post(new UnBindEvent());
				dismiss();
			}
		});

		passwordToggle = (ImageView) findViewById(R.id.toggle_password);
		passwordToggle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Flips the flag and the icon, then rewrites the text so the two stay in step.
				if (passwordVisible) {
					passwordVisible = false;
					passwordToggle
							.setImageResource(R.drawable.switch_password_hide);
				} else {
					passwordVisible = true;
					passwordToggle
							.setImageResource(R.drawable.switch_password_show);
				}
				refreshPasswordText();
			}
		});
		passwordToggle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean isFocused) {
				// Losing focus always masks the password again, whatever its state was.
				if (!isFocused) {
					passwordVisible = false;
					passwordToggle
							.setImageResource(R.drawable.switch_password_hide);
					refreshPasswordText();
				}
			}
		});
	}

	/**
	 * When no user is signed in the masked text is shown even if the password is set visible.
	 */
	private void refreshPasswordText() {
		final UserInfo userInfo = MyApplication.getInstance().getUserInfo();
		if (passwordVisible && userInfo != null) {
			passwordText.setText(userInfo.getPwd());
		} else {
			passwordText.setText("************");
		}
	}

	/**
	 * Order matters: the lists are rebuilt before setSelection so the index refers to the new
	 * adapter.
	 */
	public void showWithSelection(final int index) {
		passwordVisible = false;
		populateOptions();
		refreshUserInfo();
		selectedIndex = index;
		optionListView.setSelection(index);
		this.show();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Unlike showWithSelection, this does not refresh the account fields or change selectedIndex.
	 */
	public void showFromStart() {
		passwordVisible = false;
		populateOptions();
		optionListView.setSelection(0);
		this.show();
	}

	private AdapterView.OnItemClickListener optionClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectedIndex = position;
			FeedbackDialog2.this.dismiss();
		}
	};

	/**
	 * Handles only ACTION_DOWN (0). D-pad up, down, left and right (19 to 22) return without
	 * dismissing so the list can move. Enter (66) and D-pad center (23) record the selected
	 * position. Any other key, such as back, dismisses without changing selectedIndex. Returning
	 * false lets default key handling still run.
	 */
	private View.OnKeyListener optionKeyListener = new View.OnKeyListener() {
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			if (event.getAction() != 0) {
				return false;
			}
			int code = event.getKeyCode();
			if (code != 66) {
				switch (code) {
				case 19:
				case 20:
				case 21:
				case 22:
					return false;
				case 23:
					selectedIndex = optionListView.getSelectedItemPosition();
					break;
				default:
					break;
				}
			} else {
				selectedIndex = optionListView.getSelectedItemPosition();
			}
			FeedbackDialog2.this.dismiss();
			return false;
		}
	};

	private ListView feedbackListView;

	private class FeedbackItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clicked entry is both kept in selectedFeedback and posted as the event object.
			selectedFeedback = feedbackItems.get(position);
			EventBus.getDefault().post(selectedFeedback);
			FeedbackDialog2.this.dismiss();
		}
	}

	private class FeedbackSelectionListener implements
			AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Cancels a pending delayed refresh so it cannot redraw an older position over this
			// new selection.
			delayHandler.removeMessages(1001);
			feedbackAdapter.updateSelectionWithIndex(position,
					feedbackListView.isFocused(),
					feedbackListView.getFirstVisiblePosition());
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	private View.OnFocusChangeListener feedbackFocusListener = new View.OnFocusChangeListener() {
		public void onFocusChange(View view, boolean isFocused) {
			int position = feedbackListView.getSelectedItemPosition();
			int LastVisible = feedbackListView.getLastVisiblePosition();
			if (!isFocused) {
				// On focus loss the current position is redrawn as unfocused, with -1 as the third
				// argument.
				feedbackAdapter.updateSelectionWithIndex(position, isFocused, -1);
			} else {
				// refresh the highlight shortly after the list gains focus
				delayHandler.sendEmptyMessageDelayed(1001, 200);
			}
		}
	};
	/**
	 * With no Looper argument the handler binds to the thread that builds the dialog. Message 1001
	 * redraws the adapter's stored position as focused.
	 */
	private Handler delayHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1001) {
				feedbackAdapter.updateSelectionWithIndex(
						feedbackAdapter.getSelectedPosition(), true, -1);
			}
		}
	};
}
