/*
 * Keeps a static registry of custom task classes in three Hashtables: class name to display name,
 * display name back to class name, and class name to editor. The register and deregister methods
 * are synchronized and keep the first two maps in step. Every public method except the loader
 * calls initialize first. On first use, initialize runs loadInitialCustomTasks once. The loader
 * merges the jrs.custom.tasks list from customtasks.properties with any value already in that
 * system property, stores the result back, and loads each listed class.
 */
package jet.cs;

import guitools.toolkit.JDebug;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import jet.ReportEnv;

public class CustomTaskManager 
{

	/**
	 * load the initial custom tasks
	 *
	 */
	public static void loadInitialCustomTasks()
	{
    	// binPath is joined to the file name with no separator added.
    	final String cfgFilename = ReportEnv.binPath + "customtasks.properties";
    	FileInputStream fi = null;
    	try
    	{
    		final Properties p = new Properties();
    		// If the file is missing or unreadable, p stays empty and only the existing system
    		// property is used.
    		try
    		{
	    		if ( new File(cfgFilename).exists() )
	    		{
	                fi = new FileInputStream( cfgFilename );
	                p.load( fi );
	                fi.close();
	    		}
    		}
        	catch ( final Throwable e2)
        	{
        		JDebug.WARNING( e2 );
        		try { if ( fi != null ) fi.close(); } catch ( final Throwable e3 ) { }
        	}
    		
    		String cts = (String)p.get("jrs.custom.tasks");
    		String oldcts = System.getProperty("jrs.custom.tasks");
        	// Merge example: system "A" and file ":B:C" give "A:B:C"; system "A:" and file "B"
        	// give "A:B". A blank file value keeps the system value, and if both are blank nothing
        	// happens.
        	if ( cts == null || cts.trim().length() == 0 )
        	{
        		if ( oldcts != null && oldcts.trim().length() > 0 )
        			cts = oldcts.trim();
        		else
        			cts = null;
        	}
    		else
    		{
    			cts = cts.trim();

    			if (cts.startsWith(":"))
    				cts = cts.substring(1).trim();
    			
    			if ( oldcts != null && oldcts.trim().length() > 0 )
    			{
    				oldcts = oldcts.trim();
    				if ( oldcts.endsWith(":"))
    					cts = oldcts + cts;
    				else
    					cts = oldcts + ":" + cts;
    			}
    		}

        	if ( cts != null )
        	{
        		// add to system properties
        		final Properties sp = System.getProperties();
        		sp.put("jrs.custom.tasks", cts);
        		System.setProperties(sp);

        		// get the custom task names and verify them
                if ( cts.endsWith(";") )
                	 cts = cts.substring(0, cts.length() - 1 );
                final StringTokenizer st = new StringTokenizer(cts, ":", false);
            	String ct = null;
                while ( st.hasMoreTokens() )
                {
                	try
                	{
                		ct = st.nextToken();
                		if ( ct != null && ct.trim().length() > 0 )
                		{
                    		// Class.forName runs each class's static initialization; a class that
                    		// fails to load is logged and the loop goes on to the next name.
                    		Class.forName (ct.trim());
                		}
            		}
            		catch ( final Throwable  e )
            		{
                		JDebug.WARNING( e );
            		}
                }
        	}
    	}
    	catch ( final Throwable e2)
    	{
    		JDebug.WARNING( e2 );
    	}
	}

	
	/**
	 * A blank display name falls back to the class name. When a class is registered again, its old
	 * display name is removed only if it still points to this class. A null editor leaves any
	 * existing editor in place.
	 */
	public synchronized static void registerCustomTask( String displayName
														, String className
														, CustomTaskEditor customTaskEditor
										  				) throws Exception
	{
		if ( !initialized )
			initialize();

		String dspname = displayName;
		if ( dspname == null || dspname.trim().length() == 0 )
			dspname = className;

		String clsname = className;
		String olddspname = (String)cls_dspn_map.put ( clsname, dspname );
		if ( olddspname != null && clsname.equals( dspn_cls_map.get( olddspname ) ) )
			dspn_cls_map.remove( olddspname );
		dspn_cls_map.put ( dspname, clsname );		
		
		if ( customTaskEditor != null)
			cls_editor_map.put ( clsname, customTaskEditor );
	}

	
	/**
	 * A class with no display name is given its class name as one. A null editor removes the
	 * current editor.
	 */
	public synchronized static void registerEditor( String className
													  , CustomTaskEditor customTaskEditor
													  ) throws Exception
  	{
		if ( !initialized )
			initialize();

		String dspname = getDisplayName(className);
		if ( dspname == null || dspname.trim().length() == 0 )
		{
			dspname = className;
			cls_dspn_map.put ( className, dspname );
			dspn_cls_map.put ( dspname, className );		
		}
		
		if ( customTaskEditor != null )
			cls_editor_map.put ( className, customTaskEditor );
		else
			cls_editor_map.remove ( className );
	}

	
	/**
	 * Removes both name mappings and the editor; an unknown class changes nothing.
	 */
	public synchronized static void deregisterCustomTask(String className) throws Exception
	{
		if ( !initialized )
			initialize();

		// get the display name
		String dspname = (String)cls_dspn_map.remove(className);
		if ( dspname != null )
			dspn_cls_map.remove(dspname);
  		
		// remove the editor
  		cls_editor_map.remove( className );
	}



	/**
	 * Display names come back in Hashtable order, not in registration order.
	 */
	public static Enumeration getDisplayNames( ) throws Exception 
	{
		if ( !initialized )
			initialize();
		return cls_dspn_map.elements();
  	}

	public static Enumeration getClassNames( ) throws Exception
  	{
		if ( !initialized )
			initialize();
		return cls_dspn_map.keys();
  	}

	public static String getDisplayName( String className ) throws Exception 
	{
		if ( !initialized )
			initialize();
		return (String)cls_dspn_map.get(className);
	}

	public static String getClassName( String displayName ) throws Exception 
	{
		if ( !initialized )
			initialize();
		return (String)dspn_cls_map.get(displayName);
	}

	public static CustomTaskEditor getEditor( String className ) throws Exception 
	{
		if ( !initialized )
			initialize();
		return (CustomTaskEditor)cls_editor_map.get(className);
	}

	
	//** IMPLEMENTATION
	static void initialize()
	{
		if ( initialized )
			return;
		// Because the flag is set before loading, a register call made while a loaded class
		// initializes returns at once from initialize instead of starting the load again.
		initialized = true;

        // load the initial custom tasks	
        loadInitialCustomTasks();
	}

	private CustomTaskManager()
	{
	}

	//** MEMBER DATA    
	private static Hashtable cls_dspn_map = new Hashtable();
	private static Hashtable dspn_cls_map = new Hashtable();
	private static Hashtable cls_editor_map = new Hashtable();
	private static boolean initialized = false;
}
