/*
 * Shows a splash screen that fades the whole view from 60% to full opacity over 1.5 seconds, then
 * opens MainActivity and closes itself. Before the view is shown, checkBackground looks through
 * the cached "welcome" files and uses the first image whose file name gives a time range that
 * covers the current time. Pressing back finishes the activity early, and the animation end
 * handler then skips opening the main screen.
 */
package com.dorroro.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.dorroro.R;
import com.dorroro.utils.AndroidUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class AppFlash extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_flash, null);
        final ImageView welcome = (ImageView) view.findViewById(R.id.jrq_app_flash);
        // The picture is chosen before setContentView, so the first frame already shows the cached
        // image when one applies.
        checkBackground(welcome);
        setContentView(view);

        AlphaAnimation aa = new AlphaAnimation(0.6f, 1.0f);
        aa.setDuration(1500);
        view.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After back has called finish(), isFinishing() is true and MainActivity is not
                // started. finish() runs in both cases, so the splash is never left on the back
                // stack.
                if (!isFinishing())
                    toNextActivity();
                finish();
            }
        });
    }

    private void toNextActivity() {
        startActivity(redirectToMain());
    }

    private Intent redirectToMain() {

        return new Intent(AppFlash.this, MainActivity.class);
    }

    private void checkBackground(ImageView view) {
        String backgroundPath = AndroidUtils.getAppCache(this, "welcome");
        List<File> files = AndroidUtils.listPathFiles(backgroundPath);
        if (!files.isEmpty()) {
            for (File file : files) {
                // File names are read as "start-end.ext" in Unix seconds. For example,
                // "100-200.jpg" matches when 100 <= now <= 200, and the loop returns on the first
                // match.
                int[] times = getTime(file.getName());
                int currentTimestamp = AndroidUtils.unixTimestamp();
                if (currentTimestamp >= times[0] && currentTimestamp <= times[1]) {
                    view.setImageDrawable(Drawable.createFromPath(file.getAbsolutePath()));
                    return;
                }
            }
        }
    }

    /**
     * Splits the text before the first dot on "-" into start and optional end, so "100.jpg" gives
     * {100, 100}. A name with no dot, or with non-numeric parts, throws and is caught, and any
     * slot not yet parsed stays 0.
     */
    private int[] getTime(String time) {
        int[] result = new int[2];
        try {
            String[] timeArray = time.substring(0, time.indexOf(".")).split("-");
            result[0] = Integer.parseInt(timeArray[0]);
            if (timeArray.length < 2) {
                result[1] = Integer.parseInt(timeArray[0]);
            } else {
                result[1] = Integer.parseInt(timeArray[1]);
            }
        } catch (Exception ex) {

        }

        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
