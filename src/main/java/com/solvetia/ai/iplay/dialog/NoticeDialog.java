/*
 * Shows a message that can be closed only through its exit button, and reports whether that button
 * was pressed.
 */
package com.solvetia.ai.iplay.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solvetia.ai.iplay.R;

public class NoticeDialog extends BaseDialog {
    private TextView messageView;
    private boolean confirmed;

    public NoticeDialog(Context context) {
        super(context, R.style.BaseDialog, -1);
        setContentView(R.layout.notice_dialog);
        // Back and outside touches cannot close it, so a user can close it only through the button
        // that sets confirmed.
        setCancelable(false);
        messageView = (TextView) findViewById(R.id.message);
        View button = findViewById(R.id.exit);
        button.setOnClickListener((view -> {
            confirmed = true;
            dismiss();
        }));
    }

    public void showMessage(String message) {
        // Cleared on every show so a previous confirmation does not carry over.
        confirmed = false;
        messageView.setText(message);
        show();
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}
