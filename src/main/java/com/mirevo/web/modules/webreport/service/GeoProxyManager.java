/*
 * Caches one GeoProxy per key string; the singleton is created when the class loads. On the first
 * request for a key, get builds a GeoProxyImpl from a File at that path and stores it. If the
 * build throws UnknownHostException or URISyntaxException, get wraps it in WRException and stores
 * nothing. put replaces an entry directly. get and put lock the instance, and destroy destroys
 * each proxy and then drops the map.
 */
package com.mirevo.web.modules.webreport.service;

import com.mirevo.util.gmap.api.GeoProxy;
import com.mirevo.util.gmap.impl.GeoProxyImpl;
import com.mirevo.web.WRException;

import java.io.File;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GeoProxyManager
{
	private Map<String, GeoProxy> geoProxies = null;
	private static GeoProxyManager instance = new GeoProxyManager ();
	
	private GeoProxyManager()
	{
		geoProxies = new HashMap<String, GeoProxy> ();
	}
	
	public static GeoProxyManager getInstance ()
	{
		return instance;
	}
	
	public synchronized GeoProxy get (String gKey)
	{
		GeoProxy gp = geoProxies.get (gKey);
		
		// The key doubles as a file path, and the File is built on every call even when a cached
		// proxy is returned.
		File gf = new File (gKey);
		
		if (gp == null)
		{
			try
			{
				gp = new GeoProxyImpl (gf , null);
			}
			catch (UnknownHostException e)
			{
				throw new WRException (262151, e);
			}
			catch(URISyntaxException e)
			{
				throw new WRException (262151, e);
			}
			
			geoProxies.put (gKey, gp);
		}
		
		return gp;
	}
	
	public synchronized void put (String gKey, GeoProxy geo)
	{
		geoProxies.put (gKey, geo);
	}
	
	public void destroy()
	{
		Iterator<String> gIt = geoProxies.keySet ().iterator ();
		GeoProxy gp = null;
		String gKey = null;
		while (gIt.hasNext ())
		{
			gKey = gIt.next ();
			gp = geoProxies.get (gKey);
			
			gp.destroy ();
		}
		
		geoProxies.clear ();
		geoProxies = null;
	}

}
