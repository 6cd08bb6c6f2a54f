/*
 * Keeps report channels in the inherited HashManager container, keyed by channel ID, and runs a
 * periodic daemon through TaskManager that closes expired channels. The constructor submits the
 * daemon and publishes the singleton; destroy cancels the daemon, drops the expired-ID cache and
 * clears the singleton. IDs of channels closed for expiry go into expiredCache, so isExpiredId can
 * still answer for channels that are gone. The daemon and getChannelInfo both walk the container
 * while holding its lock.
 */
package com.mirevo.web.modules.webreport.service;

import com.mirevo.web.UserInfo;
import com.mirevo.web.beans.ChannelInfo;
import com.mirevo.web.modules.component.service.StructuredEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.HashManager;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Manageable;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.cache.Cache;
import com.mirevo.web.util.cache.MemoryCache;
import com.mirevo.web.util.concurrent.GeneralTask;
import com.mirevo.web.util.concurrent.TaskManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This manager is responsible for the management of Channels. Channels are
 * identified and retrieved from channel IDs.
 */
public final class ChannelManager extends HashManager
{
	/**
	 * Set as the last step of the constructor and reset to null in destroy, so getInstance returns
	 * null before construction and after destruction.
	 */
	private static ChannelManager instance = null;
	
	public static ChannelManager getInstance ()
	{
		return instance;
	}
	
	/* Closes expired channels when executed. */
	private ReportActiveDaemon task = null;
	
	private TaskManager taskManager;
	
	/**
	 * Maps each expired channel ID to itself and is sized by cacheSize; only the daemon writes to
	 * it.
	 */
	private Cache <ID,ID> expiredCache; 

	/**
	 * Constructs the channel manager.
	 */
	public ChannelManager (long checkPeriod , long cacheSize)
	{
			// The daemon that closes expired channels is created here and runs every checkPeriod
			// milliseconds; destroy cancels it by its ID.
			task = new ReportActiveDaemon (ReportActiveDaemon.class.getSimpleName ());
			taskManager = TaskManager.getInstance ();
			expiredCache = new MemoryCache (cacheSize);
			taskManager.submitTask (task , checkPeriod);
		instance = this;
	}

	/**
	 * Destroys the channel manager, and the resources that were allocated for the
	 * channels.
	 */
	public void destroy ()
	{
			// The daemon is cancelled before the cache is destroyed, because its execute writes to
			// expiredCache.
			taskManager.cancelTask (task.getID ());
			taskManager = null;
			expiredCache.destroy (); expiredCache = null;
		super.destroy ();
		instance = null;
	}

	final public ReportChannelImpl createChannel (
		 Coordinator coordinator ,
		 StructuredEngine engine ,
		 UserInfo user ,
		 ID channel_id ,
		 ID tid
	)
	{
		ReportChannelImpl channel
			= new ReportChannelImpl (coordinator , engine , user , channel_id , tid);
		super.put (channel);

		return channel;
	}

	final public ReportChannelImpl getChannel (ID channel_id)
	{
		return (ReportChannelImpl)super.get (channel_id);
	}

	final public void closeChannel (ID channel_id)
	{
		super.remove (channel_id);
	}

	final public boolean isExpiredId (ID channel_id)
	{
		return expiredCache.containsKey (channel_id);
	}

	final public List <ChannelInfo> getChannelInfo ()
	{
		List <ChannelInfo> list = new ArrayList <ChannelInfo> ();

		// The list is filled under the container lock, so the caller gets a separate list that is
		// empty when no channel is registered.
		synchronized (container)
		{
			for (final Iterator <Manageable> it=container.values ().iterator (); it.hasNext ();)
			{
				final ReportChannelImpl ch = (ReportChannelImpl)it.next ();
				list.add (ch.getChannelInfo ());
			}
		}
		return list;
	}


	private class ReportActiveDaemon extends GeneralTask
	{
		private StringBuilder logBuf = new StringBuilder ();

		public ReportActiveDaemon (String task_id)
		{
			super (Tools.parseID (task_id));
		}

		public void execute ()
		{
			// One builder is reused across runs, so it is emptied before each log line.
			logBuf.delete (0 , logBuf.length ());
			logBuf.append (getID ().toString ()).append (" executing...");
			Logger.logT (logBuf);

			// When there is no container, the scan is skipped but the task still finishes through
			// super.execute.
			if (container == null)
			{
				super.execute ();
				return;
			}

			synchronized (container)
			{
				for (final Iterator <Manageable> it=container.values ().iterator (); it.hasNext ();)
				{
					final ReportChannelImpl ch = (ReportChannelImpl)it.next ();
					// Each run closes at most the first expired channel it finds, because of the
					// break below; any other expired channels wait for later runs.
					if (ch.isExpired ())
					{
						final ID id = ch.getID ();
						expiredCache.put (id , id);
						ch.closeChannel ();
						break;
					}
				}
			}

			super.execute ();
		}
	}
}
