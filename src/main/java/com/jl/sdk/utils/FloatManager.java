/*
 * Adds a clickable float image over the given activity's content, pinned to the start edge and
 * centred vertically. A tap opens JlUserinfoActivity at AppConfig.USERURL. initView must run
 * before showFloat or hideFloat, because those act on the view it creates.
 */
package com.jl.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jl.sdk.activity.JlUserinfoActivity;
import com.jl.sdk.config.AppConfig;

/**
 * The float button laid over the game's activity; a tap opens the user page.
 */
public class FloatManager {
    /**
     * The only reference the show and hide methods use. A second initView replaces it, and the
     * earlier image stays in its layout where they no longer reach it.
     */
    private static ImageView floatView;

    public static void initView(final Context context) {
        floatView = new ImageView(context);
        floatView.setImageResource(AppConfig.resourceId(context, "jl_float", "drawable"));
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, JlUserinfoActivity.class);
                // USERURL is read when the image is tapped, not when initView runs, so later
                // changes to it take effect; ExitFloatTest relies on this.
                intent.putExtra("url", AppConfig.USERURL);
                context.startActivity(intent);
            }
        });
        ((Activity) context).addContentView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        // Marked only after the view is in the content, since the cast above throws for a context
        // that is not an Activity.
        AppConfig.isShow = true;
    }

    public static void showFloat() {
        floatView.setVisibility(View.VISIBLE);
    }

    public static void hideFloat() {
        // GONE removes the image from layout as well as hiding it, and showFloat undoes this.
        floatView.setVisibility(View.GONE);
    }
}
