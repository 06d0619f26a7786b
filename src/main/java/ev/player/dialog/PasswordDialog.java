/*
 * Guards a category or channel with a password. A show method sets the expected value and clears
 * the passed flag. The user enters a password and presses OK. A match records a pass and closes
 * the dialog; a mismatch shows a toast and keeps it open. Callers check isPassed after the dialog
 * closes.
 */
package ev.player.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.dialog.BaseDialog;
import com.solvetia.ai.iplay.model.LiveCateInfo;
import com.solvetia.ai.iplay.model.LiveChannelInfo;

public class PasswordDialog extends BaseDialog {
    private EditText passwordInput;
    private Button confirmButton;

    /**
     * For a category this comes from the category data. For a channel it comes from the
     * application's settings map, keyed by the channel's seq.
     */
    private String expectedPassword = "";
    /**
     * Reset by each show method, so it reports passed only for a matching entry in the current
     * showing.
     */
    private boolean passwordPassed = false;

    public PasswordDialog(Context context, int windowBg) {
        super(context, R.style.dialog_style, windowBg);
        setContentView(R.layout.dialog_password);
        initViews();
    }

    private void initViews() {
        passwordInput = (EditText) findViewById(R.id.passwordinput_et);
        confirmButton = (Button) findViewById(R.id.ok_btn);
        confirmButton.setOnClickListener(confirmListener);

        passwordInput.setFocusable(true);
        passwordInput.setFocusableInTouchMode(true);
        passwordInput.requestFocus();
    }

    private View.OnClickListener confirmListener = new View.OnClickListener() {
        public void onClick(View v) {
            String password = passwordInput.getText().toString();
            // The comparison is exact and untrimmed, so a stray leading or trailing space fails.
            // If the expected value is null, equals returns false and no entry passes.
            if (password.equals(expectedPassword)) {
                passwordPassed = true;
                dismiss();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.password_wrong), Toast.LENGTH_LONG).show();
            }
        }
    };

    public void showForCategory(LiveCateInfo data) {
        expectedPassword = data.getPwd();
        passwordPassed = false;
        show();
    }

    public void showForChannel(LiveChannelInfo data) {
        // A channel with no entry in the map gives a null expected value.
        expectedPassword = MyApplication.settingsMap.get(data.getSeq());
        passwordPassed = false;
        show();
    }

    public boolean isPassed() {
        return passwordPassed;
    }
}
