// Stand-in for B4A's Timer, written from this app's callers: raises <EventName>_Tick every Interval ms while enabled.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer {
    private BA ba;
    private String event;
    private long interval;
    private boolean enabled;
    private Runnable tick;

    public void Initialize(BA ba, String eventName, long interval) {
        setEnabled(false);
        this.ba = ba;
        this.event = eventName.toLowerCase(BA.cul) + "_tick";
        this.interval = interval;
    }

    public void setEnabled(boolean enabled) {
        if (tick != null)
            BA.handler.removeCallbacks(tick);
        tick = null;
        this.enabled = enabled;
        if (enabled) {
            final Runnable r = new Runnable() {
                public void run() {
                    if (tick != this)
                        return;
                    BA.handler.postDelayed(this, interval);
                    ba.raiseEvent(Timer.this, event);
                }
            };
            tick = r;
            BA.handler.postDelayed(r, interval);
        }
    }

    public boolean getEnabled() {
        return enabled;
    }

    /** A new interval restarts the count when the timer is running. */
    public void setInterval(long interval) {
        this.interval = interval;
        if (enabled)
            setEnabled(true);
    }

    public long getInterval() {
        return interval;
    }
}
