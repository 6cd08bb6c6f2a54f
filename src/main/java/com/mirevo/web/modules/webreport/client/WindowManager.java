/*
 * Registry of open report windows kept in a HashManager, with one shared instance. The constructor
 * schedules a daemon that, on each run, closes the first inactive window it finds and records a
 * result holding a WRException under its ID in expiredCache. Later callers can then use
 * isExpiredId to learn why that ID is gone. getWindow refreshes the heartbeat of the window it
 * returns, and destroy cancels the daemon, closes every remaining window and clears the instance.
 */
package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.Result;
import com.mirevo.web.ResultImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.HashManager;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Manageable;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.cache.Cache;
import com.mirevo.web.util.cache.MemoryCache;
import com.mirevo.web.util.concurrent.GeneralTask;
import com.mirevo.web.util.concurrent.TaskManager;

import java.rmi.RemoteException;
import java.util.Iterator;

public final class WindowManager extends HashManager implements Discardable {
    /**
     * getInstance builds one with 60000 and 1024 if WRPTClientContext.init has not already created
     * it through newInstance.
     */
    private static WindowManager instance = null;
    private WindowActiveDaemon task = null;
    private TaskManager TM;
    /**
     * Holds results for IDs the daemon removed, bounded by cacheSize; isExpiredId returns whatever
     * the cache gives for an ID it does not hold.
     */
    private Cache<ID, Result> expiredCache;

    public static WindowManager getInstance() {
        synchronized (WindowManager.class) {
            if (instance == null) {
                instance = new WindowManager(60 * 1000, 1024);
            }
        }
        return instance;
    }

    public static WindowManager newInstance(long checkPeriod, long cacheSize) {
        synchronized (WindowManager.class) {
            if (instance == null) {
                instance = new WindowManager(checkPeriod, cacheSize);
            }
        }
        return instance;
    }

    private WindowManager(long checkPeriod, long cacheSize) {
        task = new WindowActiveDaemon(WindowActiveDaemon.class.getSimpleName());
        TM = TaskManager.getInstance();
        expiredCache = new MemoryCache(cacheSize);
        // Runs every checkPeriod milliseconds until destroy cancels it.
        TM.submitTask(task, checkPeriod);
        instance = this;
    }

    public ReportWindow createWindow(String sessionId, String tid, UserInfo user) {
        ID key = Tools.parseID(tid);
        return createWindow(sessionId, key, user);
    }

    public ReportWindow createWindow(String sessionId, ID tid, UserInfo user) {
        ReportWindowImpl win = new ReportWindowImpl(sessionId, tid, user);
        super.put(win);
        return win;
    }

    /**
     * Each successful lookup refreshes the window's heartbeat.
     */
    public ReportWindow getWindow(ID tid) {
        ReportWindowImpl win = (ReportWindowImpl) super.get(tid);
        if (win != null) {
            win.updateHeartbeat();
        }
        return win;
    }

    /**
     * Removes the window from the registry without calling close on it and without recording an
     * expiry result.
     */
    public void closeWindow(ID tid) {
        super.remove(tid);
    }

    public void putExpiredWindow(ID tid, Result result) {
        expiredCache.put(tid, result);
    }

    public Result isExpiredId(ID tid) {
        return expiredCache.get(tid);
    }


    public void destroy() {
        // The task is cancelled first, so the daemon cannot scan windows while they are being
        // closed here.
        TM.cancelTask(task.getID());
        TM = null;

        expiredCache.destroy();
        expiredCache = null;

        Iterator<?> it = iteratorOfManageables();
        if (it != null) {
            while (it.hasNext()) {
                Manageable o = (Manageable) it.next();
                ReportWindow win = (ReportWindow) o;
                win.close(true);
            }
        }

        super.destroy();
        instance = null;
    }

    private class WindowActiveDaemon extends GeneralTask {
        /**
         * Reused on every run and emptied at its start.
         */
        private StringBuilder logBuf = new StringBuilder();

        public WindowActiveDaemon(String task_id) {
            super(Tools.parseID(task_id));
        }

        public void execute() {
            logBuf.delete(0, logBuf.length());
            logBuf.append(getID().toString()).append(" executing...");
            Logger.logT(logBuf);

            // Without a container the scan is skipped, and only the base execute runs.
            if (container == null) { // The monitor is not initialized yet...
                super.execute();
                return;
            }

            try {
                synchronized (WindowManager.this) {
                    Iterator<Manageable> it = iteratorOfManageables();
                    if (it != null) {
                        while (it.hasNext()) {
                            ReportWindowImpl win = (ReportWindowImpl) it.next();
                            // Close the first window whose heartbeat has expired
                            if (!win.isActiveWindow()) {
                                win.close(true);
                                it.remove();

                                putExpiredWindow(win.getID(), new ResultImpl(new WRException(524305)));
                                // Only one window is closed per run, so three idle windows with a
                                // 60000 ms period take three runs to clear.
                                break;
                            }
                        }
                    }
                }
            } catch (RuntimeException e) {
                // A RuntimeException caused by RemoteException closes and removes every window,
                // recording code 524307 for each. Other runtime exceptions are dropped, and the
                // base execute still runs below.
                if (e.getCause() instanceof RemoteException) {
                    synchronized (WindowManager.this) {
                        Iterator<Manageable> it = iteratorOfManageables();
                        while (it.hasNext()) {
                            ReportWindow win = (ReportWindow) it.next();
                            win.close(true);
                            it.remove();
                            putExpiredWindow(win.getID(), new ResultImpl(new WRException(524307)));
                        }
                    }
                }
            }

            super.execute();
        }
    }

}
