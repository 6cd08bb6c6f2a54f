package com.mirevo.web.modules.webreport.service;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.UserInfo;
import com.mirevo.web.modules.component.service.StructuredEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.ManagedObject;
import com.mirevo.web.util.RelationTable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import jet.rptengine.EngineListener;

/**
 * Coordinates engine and channel operations and stores data and
 * information related to it.
 */
public final class Coordinator extends ManagedObject implements Discardable , EngineListener
{
	private UserInfo owner = null;
	private RelationTable engineRelations = null;
	private Map <ID,ECRelation> channelRelations = null;
	private String tempPath = null;

	/**
	 * Constructs a Coordinator
	 */
	public Coordinator (UserInfo owner)
	{
		this.owner = owner;

		final WRPTServiceContext context = WRPTServiceContext.getInstance ();
		// Always ends with a separator. For example, a temporary path "tmp/" and an ID printing as
		// "abc" give "tmp/abc/".
		tempPath = context.getTemporaryPath () + getID () + File.separator;
		final File f = new File (tempPath);
		// Created only if absent, so an existing directory with the same name is reused.
		if (!f.exists ()) f.mkdirs ();
		engineRelations = new RelationTable ();
		channelRelations = new HashMap <ID,ECRelation> ();

		if (Logger.T)
		{
			final StringBuilder buf = new StringBuilder ("A-0-Coordinator");
			buf.append (" group=").append (getID ());
			buf.append (" mkdir=").append (tempPath);
			Logger.logT (buf.toString ());
		}
	}

	/**
	 * Closes Coordinator.
	 * <br>
	 * The temporary directory of this Coordinator is removed.
	 */
	public void closeCoordinator ()
	{
		// Removes only the directory. Relations are released in destroy.
		FileUtil.deletePath (tempPath);

		if (Logger.T)
		{
			final StringBuilder buf = new StringBuilder ("A-*-closeCoordinator");
			buf.append (" group=").append (getID ());
			buf.append (" rmdir=").append (tempPath);
			Logger.logT (buf.toString ());
		}
	}

	/**
	 * Calls the doAction function of the engine.
	 * @param channel ReportChannelImpl object.
	 * @param engine StructuredEngine object.
	 * @param param ActionParameter object.
	 */
	public ActionResult doAction (
		final ReportChannelImpl channel , final StructuredEngine engine , ActionParameter param
	)
	{
		final ActionResult result = engine.doAction (channel.getID () , channel.getTerminalID () , param);

		return result;
	}

	/**
	 * Adds Relationship between engines.
	 * @param pEngine_id ID of the parent Engine.
	 * @param dEngine_id ID of the derived Engine.
	 * @param props Relations for properties.
	 */
	public void addEERelation (ID pEngine_id , ID dEngine_id , Properties props)
	{
		engineRelations.addRelation (pEngine_id , dEngine_id , props);
	}

	/**
	 * Deletes Relations between engines.
	 * @param dEngine_id Derived Engine ID.
	 */
	public void delEERelation (ID dEngine_id)
	{
		engineRelations.delRelation (dEngine_id);
	}

	/**
	 * Binds a channel to an engine.
	 * @param engine StructuredEngine object.
	 * @param channel ReportChannelImpl object.
	 */
	public void bindChannelWithEngine (StructuredEngine engine , ReportChannelImpl channel)
	{
		ECRelation relation = null;
		final ID engine_id = engine.getID ();

		synchronized (channelRelations)
		{
			relation = channelRelations.get (engine_id);

			// The relation for an engine is created lazily, when the first channel binds to it.
			if (relation == null)
			{
				relation = new ECRelation (engine);
				channelRelations.put (engine_id , relation);
			}
		}

		// Binding a channel also adds a reference to the engine; see ECRelation.
		relation.bindChannel (channel);
	}

	/**
	 * Removes the channel relations.
	 * @param engine StructuredEngine object
	 * @param channel ReportChannelImpl object
	 */
	public void unbindChannelWithEngine (StructuredEngine engine , ReportChannelImpl channel)
	{
		ECRelation relation = null;
		final ID engine_id = engine.getID ();

		synchronized (channelRelations)
		{
			relation = channelRelations.get (engine_id);

			if (relation != null)
			{
				relation.unbindChannel (channel);
			}
		}

		// The relation is dropped and destroyed only once the engine's count reaches zero after
		// the release in unbindChannel.
		if (engine.count () == 0)
		{
			synchronized (channelRelations)
			{
				relation = channelRelations.remove (engine_id);

				if (relation != null)
				{
					relation.destroy ();
				}
			}
		}
	}

	public int getECRelationCount ()
	{
		int size = 0;

		synchronized (channelRelations)
		{
			size = channelRelations.size ();
		}

		return size;
	}

	public boolean grantToken (StructuredEngine engine , ReportChannelImpl channel)
	{
		// Returns false when the channel is null or is bound to a different engine.
		if (channel != null && engine.equals (channel.getEngine ()))
		{
			final ID engine_id = engine.getID ();
			ECRelation relation = null;

			synchronized (channelRelations)
			{
				relation = channelRelations.get (engine_id);
			}

			// Expects a relation for this engine to exist. Without an earlier
			// bindChannelWithEngine, relation is null here.
			relation.grantToken (channel);
		}
		else
		{
			return false;
		}
		return true;
	}


	public UserInfo getOwner ()
	{
		return owner;
	}


	/**
	 * Returns a temporary path of Coordinator.
	 * @return A temporary directory path of Coordinator.
	 */
	public String getTemporaryPath ()
	{
		return tempPath;
	}

	/**
	 * Destroys the engine relation table and the channel relations of this Coordinator.
	 */
	public void destroy ()
	{
		// Both fields are set to null, so destroy can run only once and later calls on this
		// Coordinator fail.
		engineRelations.destroy (); engineRelations = null;

		for (final ECRelation relation : channelRelations.values ()) relation.destroy ();
		channelRelations.clear (); channelRelations = null;
	}

	/**
	 * Engine events are ignored.
	 */
	public void started ()
	{
	}

	public void finished ()
	{
	}

	public void ThreadException (Thread thread , Throwable throwable)
	{
	}
}
