/*
 * Countdown timer driven by a Handler message loop. start posts the first message at once. Each
 * handled message subtracts one interval from the remaining time, then either finishes, or reports
 * a tick and reposts itself one interval later. cancel sets a flag and removes pending messages,
 * and start clears that flag. Subclasses supply onTick and onFinish.
 */
package com.norvarex.essousuojp.utils;

import android.os.Handler;
import android.os.Message;

/*
*计数类
 */
public abstract class CountDownUtils {
    /**
     * 总计时间
     **/
    private final long mMillisInFuture;

    /**
     * 每次倒计数减去的时间
     **/
    private final long mCountdownInterval;

    private boolean mCancelled = false;

    /**
     * 剩余时间
     **/
    private long mMillisLeft;

    private static final int MSG = 1;

    public CountDownUtils(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
        // Each message subtracts one interval.
        mMillisLeft = mMillisInFuture;
    }

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished);

    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * mMillisLeft is not reset here, so calling start after cancel continues from the remaining
     * time.
     */
    public final synchronized CountDownUtils start() {
        mCancelled = false;
        if (mMillisInFuture <= 0) {
            onFinish();
        } else {
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
        return this;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownUtils.this) {

                if (mCancelled) {
                    return;
                }
                // Example with 3000 ms and a 1000 ms interval: the immediate first message leaves
                // 2000 and calls onTick(2000), the next leaves 1000 and calls onTick(1000), and
                // the third leaves 0 and calls onFinish, so onTick never receives the full total.
                mMillisLeft = mMillisLeft - mCountdownInterval;
                if (mMillisLeft <= 0) {
                    onFinish();
                } else if (mMillisLeft < mCountdownInterval) {
                    sendMessageDelayed(obtainMessage(MSG), mCountdownInterval);
                } else {
                    onTick(mMillisLeft);
                    sendMessageDelayed(obtainMessage(MSG), mCountdownInterval);
                }
            }
        }
    };

}
