/*
 * Keeps open report channels in a table keyed by channel id, plus a list of their channel infos.
 * Callers open reports and send page, export, filter and action calls to a channel by id.
 * getInstance hands out one shared instance and counts its holders. A constructor called while
 * that instance exists reuses its table, list, daemon and DHTML service instead of making new
 * ones. A daemon thread walks the info list and closes expired channels. destroy lowers the count
 * and, once no holders remain, stops the daemon and closes every channel.
 */
package jet.webreport.service;

import com.mirevo.util.JDLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;

import jet.web.dhtml.DHTMLService;
import jet.webreport.ActionParameter;
import jet.webreport.ActionParameterImpl;
import jet.webreport.ActionResult;
import jet.webreport.ActiveReportService;
import jet.webreport.ReportChannel;
import jet.webreport.ReportChannelInfo;
import jet.webreport.ReportInfo;
import jet.webreport.Resource;
import jet.webreport.UserInfo;
import jet.webreport.service.action.ActionFactory;

public final class ActiveReportServiceImpl
    implements ActiveReportService
{
    /**
     * Sweeper thread; loop is read and written under the thread's own monitor so a cancel from
     * another thread is seen by doLoop.
     */
    private class DaemonThread extends Thread
    {

        public void cancel()
        {
            synchronized (this)
            {
                loop = false;
            }
        }

        public void run()
        {
            while (doLoop())
            {
                removeExpried();
                try
                {
                    // Waits 10000 ms between steps; an interrupt is swallowed, so only cancel ends
                    // the loop, and then only after the current wait.
                    Thread.sleep(period);
                }
                catch (InterruptedException e) { }
            }
        }

        // Checks one channel per pass and closes it if it has expired.
        private void removeExpried()
        {
            // Locks the same monitor that add/removeReportChannel use, so chlist cannot change
            // mid-step; index is reset first because removals may have left it past the end. With
            // three channels, index runs 0, 1, 2, 0, so each channel is checked once every 30
            // seconds.
            synchronized (channels)
            {
                if (chlist.isEmpty())
                    return;
                if (index >= chlist.size())
                    index = 0;
                ReportChannelInfo chinfo = (ReportChannelInfo)chlist.get(index);
                if (chinfo != null && chinfo.isExpired())
                {
                    String channel_id = chinfo.getChannelID();
                    ReportChannel channel = (ReportChannel)channels.get(channel_id);
                    channel.close();
                }
                index++;
                if (index >= chlist.size())
                    index = 0;
            }
        }

        private boolean doLoop()
        {
            boolean flag;
            synchronized (this)
            {
                flag = loop;
            }
            return flag;
        }

        private int index;
        private boolean loop;
        private long period;

        public DaemonThread()
        {
            index = 0;
            loop = true;
            period = 10000L;
            setDaemon(true);
        }
    }


    /**
     * Creates the instance on first use and raises count on every call. The constructor also
     * raises it, so the very first call leaves count at 2. Each call should be paired with release
     * or destroy.
     */
    public static ActiveReportService getInstance()
    {
        synchronized(jet.webreport.service.ActiveReportServiceImpl.class)
        {
            if(instance == null)
                instance = new ActiveReportServiceImpl();
            count++;
        }
        return instance;
    }

    /**
     * Only lowers count; it never stops the daemon or closes channels, even when count reaches
     * zero.
     */
    public static void release()
    {
        synchronized(jet.webreport.service.ActiveReportServiceImpl.class)
        {
            count--;
        }
    }

    /**
     * Every construction raises count, whether it shares existing state or creates it.
     */
    public ActiveReportServiceImpl()
    {
        synchronized(jet.webreport.service.ActiveReportServiceImpl.class)
        {
            if(instance != null)
            {
                count++;
                // one made beside the shared service (XFire's, for the servlet of a later start) serves its channels
                ActiveReportServiceImpl shared = (ActiveReportServiceImpl)instance;
                channels = shared.channels;
                chlist = shared.chlist;
                daemon = shared.daemon;
                service = shared.service;
            } else
            {
                count++;
                // First instance: creates the shared table and list, starts the sweeper and
                // registers itself as the shared instance.
                channels = new HashMap();
                chlist = new LinkedList();
                daemon = new DaemonThread();
                daemon.start();
                service = DHTMLService.getInstance();
                instance = this;
            }
            return;
        }
    }

    /**
     * Marks this object destroyed, so finalize will not call destroy again, and returns while
     * count stays positive. At zero or below, it clears the shared reference only when that
     * instance uses this object's daemon, then shuts everything down.
     */
    public void destroy()
    {
        synchronized(jet.webreport.service.ActiveReportServiceImpl.class)
        {
            destroyed = true;
            count--;
            if(count > 0)
                return;
            if(instance != null && ((ActiveReportServiceImpl)instance).daemon == daemon)
                instance = null;
        }
        // cancel only clears the loop flag, so the thread may keep sleeping for up to ten seconds
        // before it exits.
        daemon.cancel();
        // Each channel is closed and then dropped through the iterator, so the map is emptied
        // without a separate clear.
        for(Iterator it = channels.keySet().iterator(); it.hasNext();)
        {
            String key = (String)it.next();
            ReportChannel channel = (ReportChannel)channels.get(key);
            channel.close();
            it.remove();
        }

        chlist.clear();
    }

    /**
     * Passes the user, resource and properties to the action made for "OpenReportAction". The
     * environment has no channel, report or sheet id and exposes only the DHTML service under
     * "DHTMLService". Any exception, including a failed cast of the action's result, is logged and
     * becomes a new type-0 result with error code -1 and the exception's message.
     */
    public ActionResult openReport(UserInfo userInfo, Resource resource, Properties params)
    {
        ActionResultImpl result = null;
        ActionParameterImpl aparams = new ActionParameterImpl("OpenReportAction");
        aparams.setParameter("UserInfo", userInfo);
        aparams.setParameter("Resource", resource);
        aparams.setParameter("Properties", params);
        try
        {
            class Env
                implements ActionEnv
            {

                public String getChannelID()
                {
                    return null;
                }

                public String getReportID()
                {
                    return null;
                }

                public String getActiveSheetID()
                {
                    return null;
                }

                public Object getObject(String key)
                {
                    if("DHTMLService".equals(key))
                        return service;
                    else
                        return null;
                }
            }

            ActionEnv env = new Env();
            Action action = ActionFactory.createAction(aparams, env);
            result = (ActionResultImpl)action.doAction(aparams);
        }
        catch(Exception e)
        {
            if(JDLog.isError(2))
                JDLog.error(2, e);
            result = new ActionResultImpl(0);
            result.setErrorCode(-1);
            result.setErrorMessage(e.getMessage());
        }
        return result;
    }

    /**
     * Registers the channel under the id from its own info and queues that info for sweeping. A
     * repeated id replaces the map entry but appends a second list entry.
     */
    public void addReportChannel(ReportChannel channel)
    {
        synchronized(channels)
        {
            ReportChannelInfo chInfo = channel.getChannelInfo();
            channels.put(chInfo.getChannelID(), channel);
            chlist.add(chInfo);
        }
    }

    /**
     * An unknown id changes nothing; the list entry is found by equality with the info the channel
     * returns now.
     */
    public void removeReportChannel(String channel_id)
    {
        synchronized(channels)
        {
            ReportChannel channel = (ReportChannel)channels.remove(channel_id);
            if(channel != null)
                chlist.remove(channel.getChannelInfo());
        }
    }

    /**
     * A missing id is logged as an IllegalArgumentException but not thrown; null is returned, and
     * every per-channel method below turns that null into its own fallback.
     */
    public ReportChannel getReportChannel(String channel_id)
    {
        ReportChannel channel;
        synchronized(channels)
        {
            channel = (ReportChannel)channels.get(channel_id);
        }
        if(channel == null)
        {
            Exception e = new IllegalArgumentException(channel_id);
            if(JDLog.isError(2))
                JDLog.error(2, e);
        }
        return channel;
    }

    public void closeReport(String channel_id)
    {
        ReportChannel channel = getReportChannel(channel_id);
        if(channel == null)
        {
            return;
        } else
        {
            channel.close();
            return;
        }
    }

    public boolean isDerivative(String channel_id)
    {
        ReportChannel channel = getReportChannel(channel_id);
        return channel != null ? channel.isDerivative() : false;
    }

    public String getResultFilePath(String channel_id)
    {
        ReportChannel channel = getReportChannel(channel_id);
        return channel != null ? channel.getResultFilePath() : null;
    }

    public ReportInfo getReportInfo(String channel_id)
    {
        ReportChannel channel = getReportChannel(channel_id);
        return channel != null ? channel.getReportInfo() : null;
    }

    /**
     * Unknown ids get errResult, one static object shared by every such caller.
     */
    public ActionResult exportSheet(String channel_id, ActionParameter params)
    {
        ReportChannel channel = getReportChannel(channel_id);
        return channel != null ? channel.exportSheet(params) : errResult;
    }

    public ActionResult doAction(String channel_id, ActionParameter params)
    {
        ReportChannel channel = getReportChannel(channel_id);
        return channel != null ? channel.doAction(params) : errResult;
    }

    public ActionResult saveResult(String channel_id, ActionParameter params)
    {
        ReportChannel channel = getReportChannel(channel_id);
        return channel != null ? channel.saveResult(params) : errResult;
    }

    /**
     * An unknown channel reports 0 pages and, below, page index -1.
     */
    public int getReportPagesNumber(String channel_id)
    {
        ReportChannel channel = getReportChannel(channel_id);
        return channel != null ? channel.getPagesNumber() : 0;
    }

    public int getReportPageIndex(String channel_id)
    {
        ReportChannel channel = getReportChannel(channel_id);
        return channel != null ? channel.getPageIndex() : -1;
    }

    public void setReportPageIndex(String channel_id, int index)
    {
        ReportChannel channel = getReportChannel(channel_id);
        if(channel == null)
            return;
        channel.setPageIndex(index);
    }

    public Collection getFilterableComponents(String channel_id, String subKey)
    {
        ReportChannel channel = getReportChannel(channel_id);
        return channel != null ? channel.getFilterableComponents(subKey) : null;
    }

    public Collection getSortableComponents(String channel_id, String subKey)
    {
        ReportChannel channel = getReportChannel(channel_id);
        return channel != null ? channel.getSortableComponents(subKey) : null;
    }

    public Collection getDrillableComponents(String channel_id, String subKey)
    {
        ReportChannel channel = getReportChannel(channel_id);
        return channel != null ? channel.getDrillableComponents(subKey) : null;
    }

    public Collection getColumnValues(String channel_id, String subKey, String compName, String colName, int index, int size, boolean isCurrent)
    {
        ReportChannel channel = getReportChannel(channel_id);
        return channel != null ? channel.getColumnValues(subKey, compName, colName, index, size, isCurrent) : null;
    }

    /**
     * Returns null for any user; getPreferences below does the same.
     */
    public Collection getFeatureset(String user_id)
    {
        return null;
    }

    public Collection getPreferences(String user_id)
    {
        return null;
    }

    /**
     * Unlike exportSheet and doAction, an unknown channel yields null here rather than errResult.
     */
    public ActionResult refresh(String channel_id)
    {
        ReportChannel channel = getReportChannel(channel_id);
        if(channel == null)
            return null;
        else
            return channel.refresh();
    }

    /**
     * A collected instance that was not destroyed explicitly gives up one count through destroy.
     */
    protected void finalize()
        throws Throwable
    {
        boolean done;
        synchronized(jet.webreport.service.ActiveReportServiceImpl.class)
        {
            done = destroyed;
        }
        if(!done)
            destroy();
        super.finalize();
    }

    private static int count = 0;
    /**
     * Built once in the static block below with type 0, code -1 and a fixed message; any change
     * made to it is seen by all later failures.
     */
    private static ActionResultImpl errResult = new ActionResultImpl(0);
    private DHTMLService service;
    private HashMap channels;
    private LinkedList chlist;
    private DaemonThread daemon;
    private boolean destroyed;
    /**
     * Guarded by the class lock; destroy sets it back to null so a later getInstance builds a new
     * one.
     */
    private static ActiveReportService instance;

    static 
    {
        errResult.setErrorCode(-1);
        errResult.setErrorMessage("Report is closed or invalid channel id.");
    }


}
