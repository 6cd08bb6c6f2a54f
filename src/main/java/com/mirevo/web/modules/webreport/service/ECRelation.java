/*
 * Tracks the channels bound to one engine and which of them holds the token. Binding grants the
 * token to a channel when no channel holds it and adds an engine reference. Unbinding hands the
 * token to the earliest remaining channel, or clears it, and releases an engine reference.
 * grantToken revokes the token from the previous holder first, so only one channel per relation
 * holds it.
 */
package com.mirevo.web.modules.webreport.service;

import com.mirevo.web.modules.component.service.StructuredEngine;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ECRelation
{
	private StructuredEngine engine = null;

	private ReportChannelImpl tokenChannel = null; //channel which has a token.

	private List <ReportChannelImpl> channels = null; //channels bound to the engine

	public ECRelation (StructuredEngine engine)
	{
		this.engine = engine;
		channels = new LinkedList <ReportChannelImpl> ();
	}

	public void bindChannel (ReportChannelImpl channel)
	{
		synchronized (channels)
		{
			if (tokenChannel == null) grantToken (channel);
			channels.add (channel);
		}
		// Each bind adds one reference, which the matching unbindChannel releases.
		engine.addRef ();
	}

	public void unbindChannel (ReportChannelImpl channel)
	{
		synchronized (channels)
		{
			channels.remove (channel);

		if (channel.equals (tokenChannel))
		{
			ReportChannelImpl ch = null;

			synchronized (channels)
			{
				// Index 0 is the earliest bound channel still in the list.
				if (channels.size () > 0)
					ch = channels.get (0);
				else
					ch = null;
			}

			if (ch != null)
			{
				grantToken (ch);
			}
			else
			{
				tokenChannel = null;
			}
		}
		}
		engine.release ();
	}

	public void grantToken (ReportChannelImpl channel)
	{
		synchronized (channels)
		{
		if (tokenChannel != null)
		{
			tokenChannel.revokeToken ();
		}
		tokenChannel = channel;
		tokenChannel.grantToken ();
		}
	}

	public StructuredEngine getEngine ()
	{
		return engine;
	}

	public ReportChannelImpl getTokenChannel ()
	{
		return tokenChannel;
	}

	public Iterator <ReportChannelImpl> getChannels ()
	{
		return channels.iterator ();
	}

	public void destroy ()
	{
		channels.clear ();
		tokenChannel = null;
		engine = null;
	}
}
