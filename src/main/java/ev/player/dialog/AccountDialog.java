/*
 * Shows the signed-in user's details in a dialog and offers log-out and unbind actions.
 * showAccount rebuilds the text and rewires both buttons from the application's current user info
 * before showing, so each showing reflects the latest data. Log-out asks the application to run
 * its version check with argument 1. Unbind posts an UnBindEvent on the default EventBus for a
 * subscriber to act on. Both actions close the dialog.
 */
package ev.player.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvelor.model.UserInfo;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.dialog.BaseDialog;
import com.solvetia.ai.iplay.util.DeviceUtils;
import com.solvetia.ai.iplay.model.UnBindEvent;

import org.greenrobot.eventbus.EventBus;

public class AccountDialog extends BaseDialog {

    private TextView titleView;
    private TextView infoView;

    private Button logoutButton;
    private Button unbindButton;

    public AccountDialog(Context context, int windowBg) {
        super(context, R.style.dialog_style, windowBg);
        setContentView(R.layout.dialog_user_layout);

        titleView = (TextView) findViewById(R.id.title_account);
        infoView = (TextView) findViewById(R.id.content_account);

        logoutButton = (Button) findViewById(R.id.logout_btn);
        unbindButton = (Button) findViewById(R.id.unbind_account);
    }

    /**
     * Builds one line each for username, password, validity and Wi-Fi MAC. With no user info the
     * text keeps whatever it held before, but both buttons are still wired and unbind is hidden.
     */
    private void populateInfo() {
        UserInfo info = MyApplication.getInstance().getUserInfo();

        if (info != null) {
            StringBuffer text = new StringBuffer();
            text.append(context.getResources().getString(R.string.username)).append(" ").append(info.getUsername()).append("\n");
            text.append(context.getResources().getString(R.string.password)).append(" ").append(info.getPwd()).append("\n")
                    .append(context.getResources().getString(R.string.vaild)).append(" ");
            // A validity of 1000 or more shows the "forever" string instead of a count; for
            // example, 30 gives "30" followed by the days string.
            if (info.getVdays() >= 1000) {
                text.append(context.getResources().getString(R.string.forerver));
            } else {
                text.append(info.getVdays()).append(context.getResources().getString(R.string.days));
            }
            text.append("\n").append(context.getResources().getString(R.string.mac_address)).append(" ").append(DeviceUtils.getWifiMac()).append("\n");

            infoView.setText(text.toString());
        }

        // Listeners are set again on every showing; each set replaces the previous one, so they do
        // not stack.
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().checkAppVersion(1);
                dismiss();
            }
        });
        unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UnBindEvent());
                dismiss();
            }
        });
        // Unbind appears only when the user info reports flag 1; missing info or any other value
        // hides it.
        if (info != null && info.getUnbind_enable() == 1) {
            unbindButton.setVisibility(View.VISIBLE);
        } else {
            unbindButton.setVisibility(View.GONE);
        }

    }

    public void showAccount() {
        populateInfo();
        show();
    }
}
