package com.vivatb.sdk.natives;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** Stand-in for one TBViva native ad: a template ad whose view is a solid block marked "AD". */
public class TBVivaNativeData {

    private final Activity activity;
    private View expressAdView;

    TBVivaNativeData(Activity activity) {
        this.activity = activity;
    }

    public boolean isExpressAd() {
        return true;
    }

    public void render() {
        TextView view = new TextView(activity);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1e, 0x6f, 0xd9));
        expressAdView = view;
    }

    public View getExpressAdView() {
        return expressAdView;
    }
}
