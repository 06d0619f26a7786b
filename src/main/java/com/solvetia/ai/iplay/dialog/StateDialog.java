/*
 * Shows the error text for a StateEvent's return code and closes itself from a single button. The
 * dialog's code is the errorCode passed in, while the text comes from ErrorMessages keyed by
 * event.retCode.
 */
package com.solvetia.ai.iplay.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvelor.jni.ErrorMessages;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.model.StateEvent;

public class StateDialog extends BaseDialog {
    private TextView titleView;
    private TextView messageView;
    private Button closeButton;
    private StateEvent event;

    public StateDialog(Context context, int errorCode, StateEvent event) {
        super(context, R.style.BaseDialog, errorCode);
        setContentView(R.layout.state_dialog);
        titleView = (TextView) findViewById(R.id.tv_webpage_title);
        messageView = (TextView) findViewById(R.id.tv_message);
        closeButton = (Button) findViewById(R.id.button_close);
        this.event = event;
    }

    private void bindErrorText() {
        // context here is BaseDialog's field, set by its constructor, and the code is converted
        // with Integer.valueOf before the lookup.
        String text = ErrorMessages.getErrorMessage(context, Integer.valueOf(event.retCode));
        messageView.setText(text);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    /**
     * Text and click listener are bound at show time rather than in the constructor, so the
     * message uses retCode as it is when this is called.
     */
    public void showError() {
        bindErrorText();
        show();
    }
}
