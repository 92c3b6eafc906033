package app.auth2;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Countdown driven by Handler messages of type 1; ticks are timed against elapsedRealtime, so
 * clock changes do not shift them.
 */
public abstract class CountdownTimer {

    /**
     * Duration of the countdown in milliseconds.
     */
    public long millisInFuture;

    /**
     * The interval in milliseconds between onTick() calls.
     */
    public final long countDownInterval;

    /**
     * The absolute time when the timer ends.
     */
    public long endTimeMillis;

    //amount of remaining time, when timer paused
    public long pausedRemaining;

    /**
     * Stored here but not read by this class.
     */
    public boolean repeat;


    public CountdownTimer(long millisInFuture, long countDownInterval, boolean repeat) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.repeat = repeat;
    }

    /**
     * Cancel the countdown.
     */
    public final void cancel() {
        // Removes only pending messages; pause state and the end time stay as they are.
        handler.removeMessages(1);
    }

    /**
     * Starts the countdown from the full duration.
     */
    public final synchronized CountdownTimer start() {
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        endTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
        pausedRemaining = 0;
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

    /**
     * Stops the ticks and keeps the time left, so resume() can go on from there.
     */
    public void pause() {
        pausedRemaining = Math.max(0, endTimeMillis - SystemClock.elapsedRealtime());
        cancel();
    }

    public boolean isPaused() {
        // A remaining time of zero counts as not paused, so pausing with nothing left cannot be
        // resumed.
        return pausedRemaining > 0;
    }


    public void resume() {
        if (isPaused()) {
            long remaining = pausedRemaining;
            // Sets a new end time from the saved remainder, e.g. 4000 ms left at 10000 gives an
            // end of 14000.
            endTimeMillis = SystemClock.elapsedRealtime() + remaining;
            handler.sendMessage(handler.obtainMessage(1));
            pausedRemaining = 0; //reset pausedRemaining to 0, so it isn't stuck in a paused state when Timer is started again
        }
    }


    public long remainingTime() {
        // Clamped at zero so a late message reads as finished, not as a negative remainder.
        return isPaused() ? pausedRemaining : Math.max(0, (endTimeMillis - SystemClock.elapsedRealtime()));
    }


    public abstract void onTick(long millisUntilFinished);


    public abstract void onFinish();

    /**
     * Created while the object is constructed, so it is bound to the constructing thread's Looper.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            synchronized (CountdownTimer.this) {
                long millisLeft = remainingTime();
                // Finishing stops the loop because no further message is posted.
                if (millisLeft <= 0) {
                    cancel();
                    onFinish();
                } else if (millisLeft < countDownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(1), millisLeft);
                } else {
                    // Taken before onTick so the time onTick takes is subtracted from the next
                    // delay.
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += countDownInterval;
                    // For example, with an interval of 1000 and an onTick taking 1300, the delay
                    // is -300 + 1000 = 700.
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };
}
