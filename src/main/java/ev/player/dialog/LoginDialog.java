/*
 * Collects a username and password and sends them as a UserEvent on the default EventBus; the
 * login itself is done by whichever subscriber gets that event. Cancel, onBackPressed and the Back
 * key each finish the host activity as well as closing the dialog. Touches outside the dialog do
 * not close it. Building the dialog sets the application's loading flag to true.
 */
package ev.player.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.dialog.BaseDialog;
import com.solvetia.ai.iplay.model.UserEvent;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NewApi")
public class LoginDialog extends BaseDialog {
    private Button loginButton;
    private ImageButton togglePasswordButton;
    private EditText usernameInput;
    private EditText passwordInput;
    /**
     * Used for the input toast and to finish the activity on cancel or back.
     */
    private Activity activity;

    /**
     * Tracks whether the password is shown. It starts false, matching the masking set in
     * initViews.
     */
    private boolean passwordVisible = false;

    public LoginDialog(Activity activity, int windowBg) {
        super(activity, R.style.dialog_style, windowBg);
        this.activity = activity;
        setContentView(R.layout.login_dialog_layout);
        MyApplication.getInstance().loading = true;
        initViews();
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        loginButton = (Button) findViewById(R.id.button_login);
        togglePasswordButton = (ImageButton) findViewById(R.id.toggle_password);

        loginButton.setOnClickListener(clickListener);
        togglePasswordButton.setOnClickListener(clickListener);
        findViewById(R.id.button_cancel).setOnClickListener(clickListener);

        usernameInput = (EditText) findViewById(R.id.username_et);
        passwordInput = (EditText) findViewById(R.id.password_et);

        passwordInput.setTypeface(Typeface.DEFAULT);
        // Masking starts on, to match passwordVisible being false.
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_login:
                    // Both fields are trimmed, so input made only of spaces counts as empty. The
                    // event is posted only when both are non-empty. Otherwise a toast appears and
                    // the dialog stays open.
                    String password = passwordInput.getText().toString().trim();
                    String username = usernameInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                        EventBus.getDefault().post(new UserEvent(username, password));
                        dismiss();
                    } else {
                        Toast.makeText(activity, "please check your input", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.button_cancel:
                    activity.finish();
                    break;
                case R.id.toggle_password:
                    // Switches between masked text, using a new PasswordTransformationMethod, and
                    // plain text, using a null method, and swaps the icon to match.
                    if (passwordVisible) {
                        passwordVisible = false;
                        togglePasswordButton.setImageResource(R.drawable.pswhide);
                        passwordInput.setTransformationMethod(new PasswordTransformationMethod());
                    } else {
                        passwordVisible = true;
                        togglePasswordButton.setImageResource(R.drawable.pswshow);
                        passwordInput.setTransformationMethod(null);
                    }
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Closes the dialog and finishes the activity before the default back handling runs.
        dismiss();
        activity.finish();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int action = event.getKeyCode();
        // The Back key closes the dialog and finishes the activity. The event still goes to the
        // superclass, and its result is returned.
        if (action == KeyEvent.KEYCODE_BACK) {
            dismiss();
            activity.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
