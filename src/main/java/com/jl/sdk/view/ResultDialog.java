/*
 * Shows a payment's result text in a dialog built from the "jl_result_dialog" layout. The close
 * control hands the fixed string "close" to the listener. The layout and view ids are looked up by
 * name when the dialog is created, so they must exist in the host app's resources.
 */
package com.jl.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jl.sdk.config.AppConfig;

/**
 * A payment's result message; the close control reports "close".
 */
public class ResultDialog extends Dialog {
    private final String msg;
    /**
     * Receives only "close", never the message text, so callers cannot tell results apart through
     * this listener.
     */
    private final ResultListener listener;

    public interface ResultListener {
        void onClick(String msg);
    }

    public ResultDialog(Context context, int theme, String msg, ResultListener listener) {
        super(context, theme);
        this.msg = msg;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the findViewById calls that follow, or they find
        // nothing.
        setContentView(AppConfig.resourceId(getContext(), "jl_result_dialog", "layout"));
        ((TextView) findViewById(AppConfig.resourceId(getContext(), "resultmsg", "id"))).setText(msg);
        findViewById(AppConfig.resourceId(getContext(), "close", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not dismiss itself here; what happens next is up to the
                // listener.
                listener.onClick("close");
            }
        });
    }
}
