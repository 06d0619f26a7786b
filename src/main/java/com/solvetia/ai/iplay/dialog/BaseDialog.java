/*
 * Common base for the app's dialogs: it applies a theme and keeps the creating context plus an
 * integer code that callers read back through getCode.
 */
package com.solvetia.ai.iplay.dialog;

import android.app.Dialog;
import android.content.Context;

import com.solvetia.ai.iplay.R;

public class BaseDialog extends Dialog {
    /**
     * Stays -1 unless a subclass passes another code.
     */
    protected int code = -1;
    protected Context context;
    protected String tag = "";

    protected BaseDialog(Context context, int code) {
        this(context, R.style.BaseDialog, code);
        this.context = context;
        this.code = code;
    }

    protected BaseDialog(Context context, int theme, int code) {
        super(context, theme);
        this.context = context;
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
