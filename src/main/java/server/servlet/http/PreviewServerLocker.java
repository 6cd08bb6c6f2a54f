/*
 * Lazily creates one shared locker after turning the reporthome property into a canonical path
 * ending in the file separator. releaseInstance drops it, so the next call builds a new one. The
 * lock methods do nothing, and tryLock always returns true.
 */
package server.servlet.http;

import java.io.File;
import java.io.IOException;

import jet.server.log.ServiceLogger;

@SuppressWarnings("unused")
public class PreviewServerLocker
{

	public static PreviewServerLocker newInstance()
	{
		if (instance == null)
		{
			String rptHome = System.getProperty("reporthome");
			if (rptHome != null && rptHome.length() != 0)
			{
				try
				{
					rptHome = (new File(rptHome)).getCanonicalPath();
				}
				catch (IOException e)
				{
					// On failure the path is kept as given and still gets the separator appended.
					ServiceLogger.logError(e, 7);
				}
				if (!rptHome.endsWith(File.separator))
					rptHome = rptHome + File.separator;
			}

			instance = new PreviewServerLocker(rptHome);
		}
		return instance;
	}

	public static void releaseInstance()
	{
		instance = null;
	}

	private static PreviewServerLocker instance = null;

	private PreviewServerLocker(String rptHome)
	{
	}

	public boolean tryLock()
	{
		return true;
	}

	public void lock()
	{
	}

	public void release()
	{
	}

	public void destory()
	{
	}

}
