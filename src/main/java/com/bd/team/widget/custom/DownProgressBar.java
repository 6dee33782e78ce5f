/*
 * Horizontal progress bar on a 0 to 100 scale that reports to its LoadListener. reset sets
 * progress to 0 and then calls onProgressStart. Any setProgress of 100 or more calls onSuccessEnd.
 */
package com.bd.team.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 下载进度条:reset() 归零并通知开始下载,进度到 100 时通知完成
 */
public class DownProgressBar extends ProgressBar {

    public interface LoadListener {
        void onProgressStart();

        void onSuccessEnd();
    }

    private LoadListener loadListener;

    public DownProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void setOnLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // This fires on every call at or above 100, so setting 100 twice notifies twice; with no
        // listener set, nothing is called.
        if (progress >= 100 && loadListener != null) {
            loadListener.onSuccessEnd();
        }
    }

    public void reset() {
        // reset calls the listener directly, so setOnLoadListener must be called first.
        setProgress(0);
        loadListener.onProgressStart();
    }
}
