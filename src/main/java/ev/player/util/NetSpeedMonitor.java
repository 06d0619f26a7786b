/*
 * Samples received network traffic once per second on a Timer thread and posts the rate to a
 * caller-supplied Handler as a string. start() records a baseline count and time and schedules
 * sampleSpeed, which compares the current count against the previous sample and then moves the
 * baseline forward. stop() cancels the timer.
 */
package ev.player.util;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class NetSpeedMonitor {
    private Context context;
    private Handler handler;
    //上一次下载的流量
    private long lastRxKb = 0;
    private long lastTimeMillis = 0;
    private Timer timer;




    public NetSpeedMonitor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Returns 0 when TrafficStats reports the app's UID counter as unsupported; otherwise it
     * returns the device-wide received bytes divided by 1024.
     */
    private long getRxKilobytes(){
        long rx = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid)
                == TrafficStats.UNSUPPORTED ? 0 : (
                TrafficStats.getTotalRxBytes()
                        / 1024);
        return rx;
    }

    /**
     * A TimerTask can be scheduled only once, so start() creates a new one each time.
     */
    TimerTask tickTask;

    private void sampleSpeed(){
        long tmpNow           = getRxKilobytes();//当前下载流量
        long now              = System.currentTimeMillis();
        // Splits kilobytes per second into a quotient and a remainder: 300 KB over 1001 ms gives
        // 299 and 701, which is sent as "299.701".
        long speed            = 1000 * ( tmpNow - lastRxKb ) / ( now - lastTimeMillis );
        long speed1           = 1000 * ( tmpNow - lastRxKb ) % ( now - lastTimeMillis );
        lastTimeMillis        = now;
        lastRxKb              = tmpNow;
        if(handler != null) {
            Message msg  = handler.obtainMessage();
            msg.what     = 10010;
            msg.obj      = String.valueOf(speed) + "." + String.valueOf(speed1);
            handler.sendMessage(msg);
        }
    }
    /**
     * 开始监测
     */
    public void start() {
        lastRxKb = getRxKilobytes();
        lastTimeMillis = System.currentTimeMillis();
        // Cancels any earlier timer so that repeated start() calls do not leave two samplers
        // running.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        tickTask = new TimerTask() {
            @Override
            public void run() {
                sampleSpeed();
            }
        };
        timer.schedule(tickTask,1000,1000);
    }

    /**
     * 停止监测
     */
    public void stop()
    {
        // A cancelled Timer cannot be reused, so it is dropped and start() creates a new one.
        if(timer != null) {
             timer.cancel();
             timer = null;
        }
    }

}
