/*
 * Asks whether to move from the installed version to the version carried by a DownloadInfo,
 * showing both numbers and recording which button closed the dialog. showInfo fills the text and
 * shows it, onClick sets confirmed and dismisses, and callers then read isConfirmed and getInfo.
 * Both buttons share one focus listener that swaps their background and text color so the focused
 * button stands out.
 */
package com.solvetia.ai.iplay.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.util.DeviceUtils;
import com.solvetia.ai.iplay.model.DownloadInfo;

@SuppressLint("NewApi")
public class DownloadDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    private TextView messageView;
    private Button confirmButton;
    private Button cancelButton;
    /**
     * Not reset by showInfo, so after a dismissal that did not go through a button it still holds
     * the previous click's value.
     */
    private boolean confirmed = false;
    private DownloadInfo info;

    public DownloadDialog(Context context, int code) {
        super(context, R.style.BaseDialog, code);
        this.context = context;
        setContentView(R.layout.sdl_setup_ui_update_version_dialog);
        messageView = (TextView) findViewById(R.id.tv_message_content);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // focusListener is a field initializer, which runs before this constructor body, so it is
        // already non-null here.
        confirmButton.setOnFocusChangeListener(focusListener);
        cancelButton.setOnFocusChangeListener(focusListener);
    }

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            Button button = (Button) view;
            if (b) {
                button.setBackground(context.getResources().getDrawable(R.drawable.btn_bg_press));
                button.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                button.setBackground(context.getResources().getDrawable(R.drawable.btn_normal_bg));
                button.setTextColor(Color.parseColor("#000000"));
            }
        }
    };

    public void showInfo(DownloadInfo info) {
        this.info = info;
        StringBuffer content = new StringBuffer();
        // Produces two lines, such as the current-version label with 12 followed by a newline and
        // the target label with 15, with the device version first and the offered version second.
        content.append(context.getResources().getString(R.string.current_version)).append(" ").append(DeviceUtils.getVersionCode());
        content.append("\n");
        content.append(context.getResources().getString(R.string.target_version)).append(" ").append(info.getVersioncode());
        messageView.setText(content.toString());
        show();
    }

    public DownloadInfo getInfo() {
        return info;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                this.confirmed = true;
                dismiss();
                break;
            case R.id.btn_cancel:
                this.confirmed = false;
                dismiss();
                break;
        }
    }

}
