/*
 * Builds a themed yes/no dialog from a message, two button labels and two optional click
 * listeners. The Builder only collects values, and create() inflates the layout, fills the message
 * and wires each button. A button whose text was never set is hidden.
 */
package com.velnero.play;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvetia.ai.iplay.R;

/**
 * A question with a yes and a no button, built like an AlertDialog.
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        // Every dialog uses the BaseDialog theme; there is no constructor that takes another
        // theme.
        super(context, R.style.BaseDialog);
    }

    /**
     * Setters return the builder for chaining; nothing is inflated until create() is called.
     */
    public static class Builder {
        private final Context context;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public ConfirmDialog create() {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            // The content view must be set before the findViewById calls below, or they would find
            // nothing.
            dialog.setContentView(R.layout.confirm_dialog);
            ((TextView) dialog.findViewById(R.id.confirm_message)).setText(message);
            bind(dialog, (Button) dialog.findViewById(R.id.confirm_positive), positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            bind(dialog, (Button) dialog.findViewById(R.id.confirm_negative), negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private static void bind(final ConfirmDialog dialog, Button button, String text,
                                 final DialogInterface.OnClickListener listener, final int which) {
            // Leaving a button's text null removes the button from the layout (GONE), so a
            // one-button dialog needs only one setter.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, the click goes only to that listener with the dialog and
                    // BUTTON_POSITIVE or BUTTON_NEGATIVE, and the dialog stays open unless the
                    // listener dismisses it. Without a listener, the click just dismisses the
                    // dialog.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
