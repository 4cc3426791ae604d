/*
 * Drives a smoothed 0 to 100 progress value on the main thread and reports it to an IProcessChange
 * listener. startProgress resets progress and posts updateTask, which on each tick asks
 * computeStep for an increment, adds it through addProgress and reposts itself until progress
 * reaches 100. computeStep has two modes: time-based, the default, where the caller feeds elapsed
 * and total time through setTimes, and DURTION, set by startWithDuration, which moves from a start
 * level toward a target at a rate derived from stepUnit. Both modes shrink the step in bands as
 * progress nears its goal, and finish ends a run either at once or by jumping elapsed time to the
 * end.
 */
package com.melnovio.skjin;

import android.os.Handler;
import android.os.Looper;

import com.melnovio.skjin.Iface.IProcessChange;

import app.push.DebugLog;

public class SdScanProcessContrl {

    public enum ProcessContrlModel {
        PROCESSING, DURTION, FADE
    }

    /**
     * Null until a start or finish call sets it; computeStep treats anything but DURTION, null
     * included, as time-based.
     */
    ProcessContrlModel mode;
    /**
     * In time-based mode the goal level, recomputed each tick from elapsedTime; in DURTION mode
     * the start level. It also selects the tick interval.
     */
    public int percent;
    /**
     * Goal level used only in DURTION mode.
     */
    int targetPercent;
    /**
     * Run time in ms for DURTION mode; zero or less makes computeStep return 0.
     */
    int duration = 1000;
    /**
     * Base per-tick increment in DURTION mode, set by startWithDuration.
     */
    float stepUnit;

    public float progress;
    /**
     * Only setTimes and finish(false) change this; the class never advances it, so percent moves
     * only as the caller reports time.
     */
    long elapsedTime;

    private Handler handler;


    /**
     * Band bounds recomputed by computeStep; once progress reaches stageThreeEnd the step is zero.
     */
    float stageOneEnd = 0;
    float stageThreeEnd = 0;
    float stageTwoEnd = 0;
    private long totalDuration;
    private long startTime;
    /**
     * Gates listener calls in addProgress; set by startUpdates, cleared by finish(true).
     */
    private boolean running;
    final int maxDuration = 6000;
    /**
     * Base per-tick increment in time-based mode, scaled per band.
     */
    final float unitSpeed = 0.2777778f;
    IProcessChange processListener;


    /**
     * Integer division gives 16 ms.
     */
    final int frameInterval = 1000 / 60;
    int initialDuration = 1000;

    /**
     * Each tick computes a step, adds it, then reposts after getInterval ms unless progress
     * reached 100, which ends the loop through finish(true).
     */
    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            if (progress>=100){
                finish(true);
            }
            int updateFreq = getInterval();
            float addCount = computeStep();
            addProgress(addCount);

            if (progress>=100){
                finish(true);
            }else{
                if (updateFreq > 0) {
                    handler.postDelayed(this, updateFreq);
                }
            }
        }
    };


    /**
     * Binding to the main looper puts every tick and listener call on the main thread, whichever
     * thread constructs this.
     */
    public SdScanProcessContrl(IProcessChange listener){
        processListener = listener;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * progress grows even when not running, but is clamped and reported only while running.
     */
    private void addProgress(float addCount) {

        progress = progress + addCount;

        if (running) {
            if (progress >= 100) {
                progress = 100;
            }
            processListener.onProcessChange(progress);
        }
    }


    /**
     * Both paths switch to time-based mode. true stops ticking at once with no last report; false
     * keeps ticks running but sets elapsed to total, so the next tick sees percent 100 and moves
     * into the fastest bands and the 16 ms interval.
     */
    public void finish(boolean animate) {
        mode = ProcessContrlModel.PROCESSING;
        if (animate) {
            running = false;
            handler.removeCallbacks(updateTask);
        } else {
            elapsedTime = totalDuration;
        }
    }


    /**
     * 100 ms ticks while percent is below 100; at 100 the final run updates at frame rate.
     */
    private int getInterval() {
        if (percent >= 100) {
            return frameInterval;
        } else {
            return 100;
        }
    }

    // Progress increment for one tick; slows down in three stages as progress approaches its target.
    private float computeStep() {

        float step = 0;
        // Nothing to add once full; a non-positive duration also disables stepping.
        if (progress >= 100 || duration <= 0) return 0;

         float speed = unitSpeed;

        if (mode == ProcessContrlModel.DURTION) {
            float timeSpeed = stepUnit;

            if (percent < targetPercent) {

                if (progress < targetPercent) {
                    // Stage bounds run from the start level (percent) to the target.
                    float diffProgress = targetPercent - percent;
                    stageOneEnd = percent + diffProgress * 0.6f;
                    stageTwoEnd = percent + diffProgress * 0.8f;
                    stageThreeEnd = percent + diffProgress * 1f;
                    // Example: percent 20, target 70 gives bands ending at 50, 60 and 70; progress
                    // 55 falls in the second band and moves 0.5 × stepUnit per tick.
                    if (progress <= stageOneEnd) {
                        speed = 1.5f * timeSpeed;
                    } else if (progress <= stageTwoEnd) {
                        speed = 0.5f * timeSpeed;
                    } else if (progress <= stageThreeEnd) {
                        speed = 0.2f * timeSpeed;
                    }
                } else {
                    speed = 0;
                }
            } else {
                // Start level at or above target: bands are measured from current progress and
                // stepping stops at percent.
                if (progress < percent) {
                    float diffProgress = 100 - progress;
                    stageOneEnd = progress + diffProgress * 0.6f;
                    stageTwoEnd = progress + diffProgress * 0.8f;
                    stageThreeEnd = percent;
                    if (progress <= stageOneEnd) {
                        speed = 3 * timeSpeed;
                    } else if (progress <= stageTwoEnd) {
                        speed = 4 * timeSpeed;
                    } else if (progress <= stageThreeEnd) {
                        speed = 5 * timeSpeed;
                    }
                } else {
                    speed = 0;
                }
            }
            DebugLog.print("speed:DURTION" + speed);
        } else {
            // Requires a non-zero totalDuration, as this is long integer division; 3000 of 6000 ms
            // gives 50.
            percent = (int) (elapsedTime * 100 / totalDuration);
            if (percent < 100) {
                if (progress < percent) {
                    // Stage bounds run from 0, where startUpdates puts progress, to percent.
                    float diffProgress = percent;
                    // With percent 50 the bands end at 30, 40 and 55; progress 35 moves 0.9 ×
                    // unitSpeed. The progress < percent check, not the third bound, stops
                    // stepping, so progress can pass percent by up to one step.
                    stageOneEnd = diffProgress * 0.6f;
                    stageTwoEnd = diffProgress * 0.8f;
                    stageThreeEnd = diffProgress * 1.1f;
                    if (progress <= stageOneEnd) {
                        speed = 1.8f * unitSpeed;
                    } else if (progress <= stageTwoEnd) {
                        speed = 0.9f * unitSpeed;
                    } else if (progress <= stageThreeEnd) {
                        speed = 0.5f * unitSpeed;
                    }
                } else {
                    speed = 0;
                }

            } else {
                if (progress < percent) {
                    // Time is up: fixed bands at 60, 80 and 100 with the largest multipliers,
                    // still bounded by the cap below.
                    float diffProgress = 100;
                    stageOneEnd = diffProgress * 0.6f;
                    stageTwoEnd = diffProgress * 0.8f;
                    stageThreeEnd = percent;

                    if (progress <= stageOneEnd) {
                        speed = 5 * unitSpeed;
                    } else if (progress <= stageTwoEnd) {
                        speed = 6 * unitSpeed;
                    } else if (progress <= stageThreeEnd) {
                        speed = 7 * unitSpeed;
                    }
                } else {
                    speed = 0;
                }
                DebugLog.print("speed:process" + speed);
            }
        }

        // The cap applies in both modes.
        if (speed > 3f) {
            speed = 3f;
        }

        if (progress >= stageThreeEnd) {
            step = 0;
        } else {
            step = speed;
        }

        return step;
    }

    /**
     * Switches to time-based mode. percent is derived from elapsedTime against totalDuration.
     */
    public void setTimes(long elapsed, long total) {
        // Does not start ticking; startProgress does. Percent only moves as this is called again
        // with new elapsed values.
        mode = ProcessContrlModel.PROCESSING;
        this.totalDuration = total;
        this.elapsedTime = elapsed;
    }

    /**
     * Neither resets progress nor posts a tick; startUpdates zeroes percent, so this must come
     * after startProgress, not before.
     */
    public void startWithDuration(int startLevel, int time, int level) {
        mode = ProcessContrlModel.DURTION;
        this.percent = startLevel;
        this.duration = time;
        this.targetPercent = level;
        // Float arithmetic: going from 0 to 100 over 20000 ms at 100 ms ticks gives 0.5. A time of
        // 0 gives no step, as computeStep returns 0 for it.
        stepUnit = (float) (targetPercent - startLevel) * getInterval() / duration;
    }


    /**
     * Sets the time-based total and restarts the loop from zero; mode is left as it is.
     */
    public void startProgress(long duration) {
        totalDuration = duration;
        startUpdates();
    }


    private void startUpdates() {
        running = true;

        percent = 0;
        progress = 0;

        // Removing any pending tick keeps a single loop; two posted copies would each add a step
        // per interval and double the speed.
        handler.removeCallbacks(updateTask);
        handler.post(updateTask);
    }


}
