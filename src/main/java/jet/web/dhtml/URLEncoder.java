package jet.web.dhtml;

import java.io.UnsupportedEncodingException;

import jet.cs.CSUtil;

/**
 * URL encoder using the configured url encoding, falls back to the platform default
 * 
 */

public class URLEncoder
{
	private static String URLENCODING=CSUtil.getUrlEncoding();
	
	public static String encode(String s)
	{
		if(s==null || s.length()==0)return s;
		
		String ret=null;
		if(URLENCODING!=null)
		{
			try
			{
				ret=java.net.URLEncoder.encode(s,URLENCODING);
			}catch(UnsupportedEncodingException e)
			{
			}
		}
		
		return (ret==null?java.net.URLEncoder.encode(s):ret);
	}
}
