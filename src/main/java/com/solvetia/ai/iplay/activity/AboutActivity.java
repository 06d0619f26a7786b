/*
 * Shows the logged-in account, masks or reveals its password, cycles the VOD player type and
 * unbinds the account. The activity only inflates the layout and hands its decor view to Panel,
 * which does all the work. Panel's constructor binds views first, then listeners, then data,
 * because loadSettings writes into the bound views. The player choice is saved under the
 * "vod_player_type" preference and copied into DeviceUtils.playerType. Unbinding runs as an
 * AsyncTask on a single-thread executor; on success it clears favourites and posts ReLoginEvent
 * over EventBus.
 */
package com.solvetia.ai.iplay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.jni.ErrorMessages;
import com.lanvelor.model.UserInfo;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.util.DeviceInfo;
import com.solvetia.ai.iplay.util.DeviceUtils;
import com.solvetia.ai.iplay.util.FavoriteChannelManager;
import com.solvetia.ai.iplay.util.Logger;
import com.solvetia.ai.iplay.model.ReLoginEvent;
import com.solvetia.ai.iplay.model.VodPlayerBean;

import ev.player.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassNAme: AboutActivity
 * @Description: 设置 关于类
 */
@SuppressLint("NewApi")
public class AboutActivity extends BaseActivity {

	/**
	 * Created in onCreate after setContentView, so the layout's views exist when Panel looks them
	 * up; onResume relies on it being non-null.
	 */
	private Panel panel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		panel = new Panel(this, getWindow().getDecorView());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen masks the password again.
		panel.onResume();
	}

	/**
	 * The settings page itself: binds the views of layout activity_about found under a root view
	 * and handles them. AboutActivity shows it as a screen; AboutFragment shows it as a home page.
	 */
	public static class Panel implements View.OnClickListener{

	/**
	 * host supplies strings, resources, activity starts and finish; root is the view searched for
	 * layout ids.
	 */
	private final Activity host;
	private final View root;
	private final Logger logger = Logger.getInstance();
	
	private TextView deviceIdView;
	private TextView usernameView;
	private TextView passwordView;
	private TextView vdaysView;
	private TextView accountIdView;
	private Button unbindButton;
	private Button switchButton;
	private ImageView loadingIcon;
	private ImageView passwordToggle;
	/**
	 * Always the host activity; used for preferences, intents and toasts.
	 */
	private Context context2;
	/**
	 * Single thread, so unbind tasks run one after another and never in parallel.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Set in UnbindTask.onPreExecute and cleared in onPostExecute; onClick starts no new task
	 * while it is true.
	 */
	private boolean unbinding = false;
	private boolean passwordVisible = false;
	private TextView playerNameView;
	private TextView focusHintView;
	
	/**
	 * Choices cycled by the player-type row; playerIndex points into this list, and the saved
	 * preference holds the entry's type code, not the index.
	 */
	private List<VodPlayerBean> playerTypes = new ArrayList<VodPlayerBean>();
	private int playerIndex = 0;
	
	/**
	 * 初始化设备信息
	 */
	private void loadSettings(){
		passwordVisible = false;
		refreshUserInfo();
		playerTypes.add(new VodPlayerBean(20, getString(R.string.player_type_system_text)));
		playerTypes.add(new VodPlayerBean(17, getString(R.string.player_type_ik_text)));
		//读取存储pref中存储的vod电视点播播放器类型
		if(new PreferenceStore(context2).hasKey("vod_player_type")){
			// The code is stored as a string and parsed back here.
			int saveType = Integer.parseInt(new PreferenceStore(context2).getString2("vod_player_type"));
			logger.debug("saveType =" + saveType);
			// If the stored code matches no entry, playerIndex stays 0 and the name view keeps its
			// layout text.
			for(int i=0;i<playerTypes.size();i++){
				if(saveType == playerTypes.get(i).getPlayerType()){
					playerIndex = i;
					playerNameView.setText(playerTypes.get(i).getPlayerName());
				}
			}
		}else{
			playerIndex = 0;
		}
		// Falls back to a default label when no device id is available.
		if(TextUtils.isEmpty(DeviceUtils.getDeviceId())){
			deviceIdView.setText(R.string.default_device_id);
		}else{
			deviceIdView.setText(DeviceUtils.getDeviceId());
		}
	}
	
	/**
	 * 绑定控件事件
	 */
	private void bindListeners(){
		unbindButton.setOnClickListener(this);
		switchButton.setOnClickListener(this);
		passwordToggle.setOnClickListener(this);
		// Losing focus masks the password again, so it is not left visible after the user moves
		// away.
		passwordToggle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean isFocused) {
				if(!isFocused){
					passwordVisible = false;
					passwordToggle.setImageResource(R.drawable.btn_about_view);
					refreshPassword();
				}
			}
		});
		playerNameView.setOnClickListener(this);
        findViewById(R.id.v_player_type_panel).setOnClickListener(this);
		
        // The focus hint is shown only while the player-type panel holds focus.
        findViewById(R.id.v_player_type_panel).setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
					focusHintView.setVisibility(hasFocus?View.VISIBLE:View.GONE);
			}
		});
	}
	
	/**
	 * 绑定控件
	 */
	private void bindViews(){
		deviceIdView = (TextView) findViewById(R.id.tv_about_device_id);
		usernameView = (TextView) findViewById(R.id.tv_about_username);
		passwordView = (TextView) findViewById(R.id.tv_about_password);
		vdaysView = (TextView) findViewById(R.id.tv_about_vdays);
		accountIdView = (TextView) findViewById(R.id.tv_about_account_id);
		unbindButton = (Button) findViewById(R.id.btn_about_unbind);
		switchButton = (Button) findViewById(R.id.btn_about_switch);
		loadingIcon = (ImageView) findViewById(R.id.img_loading);
		passwordToggle = (ImageView) findViewById(R.id.img_about_password_toggle);
		playerNameView = (TextView) findViewById(R.id.v_player_type);
		focusHintView = (TextView) findViewById(R.id.v_focus_hint);
		
		// The unbind button starts hidden and refreshUserInfo shows it only when unbind_enable is
		// 1; the loading icon stays hidden until an unbind starts.
		unbindButton.setVisibility(View.GONE);
		loadingIcon.setVisibility(View.GONE);
	}
	
	/**
	 * 刷新账号信息
	 */
	private void refreshUserInfo(){
		
		UserInfo user = MyApplication.getInstance().getUserInfo();
		// Without a logged-in user the panel cannot be filled in, so it opens MainActivity in a
		// new task and finishes the host.
		if(user == null){
			Intent i = new Intent();
			i.setClass(context2, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			finish();
			return;
		}
		accountIdView.setText(DeviceUtils.getAccountId());
		usernameView.setText(user.getUsername());
		refreshPassword();
		// Values of 1000 or more show the long-term text; for example 30 shows "30" followed by
		// the day string.
		if(user.getVdays() >= 1000){
			vdaysView.setText(getResources().getString(R.string.long_working_days));
		}else{
			vdaysView.setText(user.getVdays() + getResources().getString(R.string.day));
		}
		if(user.getUnbind_enable() == 1){
			unbindButton.setVisibility(View.VISIBLE);
		}else{
			unbindButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 刷新密码
	 */
	private void refreshPassword(){
		
		UserInfo user = MyApplication.getInstance().getUserInfo();
		// The mask is always twelve asterisks, so its length says nothing about the real password.
		if(passwordVisible){
			passwordView.setText(user.getPwd());
		}else{
			passwordView.setText("************");
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_about_switch:
			MyApplication.getInstance().switchAccount(1);
			break;
		case R.id.btn_about_unbind:
			// A click during a running unbind is ignored.
			if(!unbinding){
				new UnbindTask().executeOnExecutor(executor);
			}
			break;
		case R.id.img_about_password_toggle:
            // Flips the flag and the icon together; refreshPassword then applies the flag to the
            // text.
            if(passwordVisible){
                passwordVisible = false;
                passwordToggle.setImageResource(R.drawable.btn_about_view);
            }
            else
            {
                passwordVisible = true;
                passwordToggle.setImageResource(R.drawable.btn_about_view_sel);
            }
			refreshPassword();
			break;
		case R.id.v_player_type:
		case R.id.v_player_type_panel:
			// Cycles forward and wraps: with the two entries, index 1 becomes 2, which is reset to
			// 0.
			playerIndex++;
			if(playerIndex >= playerTypes.size()){
				playerIndex = 0;
			}
			playerNameView.setText(playerTypes.get(playerIndex).getPlayerName());
			// Saves the type code and updates DeviceUtils.playerType, so the new choice takes
			// effect without the preference being read again.
			new PreferenceStore(context2).putString("vod_player_type", ""+playerTypes.get(playerIndex).getPlayerType());
			DeviceUtils.playerType = playerTypes.get(playerIndex).getPlayerType();
			break;
		default:
			break;
		}
	}

	/**
	 * Order matters: views must be bound before listeners are attached, and loadSettings fills
	 * those views.
	 */
	public Panel(Activity host, View root) {
		this.host = host;
		this.root = root;
		context2 = host;
		bindViews();
		bindListeners();
		loadSettings();
	}

	/**
	 * These helpers forward to root or host, so the panel's code can call them as an activity
	 * would.
	 */
	private View findViewById(int id) {
		return root.findViewById(id);
	}

	private String getString(int id) {
		return host.getString(id);
	}

	private Resources getResources() {
		return host.getResources();
	}

	private void startActivity(Intent intent) {
		host.startActivity(intent);
	}

	/**
	 * Closes the settings screen.
	 */
	protected void finish() {
		host.finish();
	}
	
	/**
	 * The null check skips the reset when the views are not bound; otherwise the password is
	 * masked again.
	 */
	public void onResume() {
		if(passwordToggle != null){
			passwordVisible = false;
			passwordToggle.setImageResource(R.drawable.btn_about_view);
			refreshPassword();
		}
	}

	/**
	 * <p>解绑异步任务
	 * 
	 */
	class UnbindTask extends AsyncTask<Void, Void, Integer>{

		@Override
		protected Integer doInBackground(Void... params) {
			// Runs on the executor thread; onPostExecute treats a result of 0 as success and any
			// other value as an error code.
			int ret = MyApplication.getInstance().getVideoApi().userb_unbind();
			return ret;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			unbinding = false;
			loadingIcon.setVisibility(View.INVISIBLE);
			((AnimationDrawable)loadingIcon.getBackground()).stop();
			// A non-zero code is shown as a toast with its ErrorMessages text; 0 clears the
			// favourites and asks for a fresh login through ReLoginEvent.
			if(result != 0){
				Toast.makeText(context2, ErrorMessages.getErrorMessage(context2, result), Toast.LENGTH_LONG).show();
			}else{
				FavoriteChannelManager.clearFavorites();
				EventBus.getDefault().post(new ReLoginEvent());
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// executeOnExecutor calls this on the clicking thread before the background work
			// starts, so the flag is already set when a second click is handled.
			unbinding = true;
			loadingIcon.setVisibility(View.VISIBLE);
			((AnimationDrawable)loadingIcon.getBackground()).start();
		}
	}

}

}
