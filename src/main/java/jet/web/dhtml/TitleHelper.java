/*
 * Turns a custom page title into the final browser title. titleParser first normalizes the title
 * with templates from dhtml.properties so that it contains ${jrd.page}. It then splits the title
 * into plain text and ${name} tokens. Finally it joins the pieces, putting the given page title in
 * place of ${jrd.page} and property values in place of the other tokens.
 */
package jet.web.dhtml;

import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import jet.webreport.util.Tools;

/**
 * reset title based on properties
 * 
 */
 
 public class TitleHelper
 {
 	/**
 	 * Loaded once at class initialization and shared by every call.
 	 */
 	private static Properties prop = Tools.getProperties("dhtml.properties");
 	
 	private static final String PAGE_TITLE = "${jrd.page}";
 	private static final String CORP_TITLE = "${jrd.corp}";
 	
 	private static final String VAR_USER_DEF_TITLE = "USERDEFINED";
 	private static final String VAR_PAGE_TITLE = "jrd.page";
 	private static final String VAR_CORP_TITLE = "jrd.corp";
 	private static final String VAR_DEFAULT_EXPR = "jrd.expr";
 	private static final String VAR_DEFAULT_EMPTY_EXPR = "jrd.emptyexpr";
 	
 	private static final String DELIMITER = " - "; 
 	
 	private static String getValue(String key)
 	{
 		// A missing key yields an empty string, so an unknown ${name} token drops out of the
 		// title.
 		return prop.getProperty(key,"");
 	}
 	
 	/**
 	 * Replaces only the first occurrence of org; returns null when org or dst is null or when org
 	 * does not occur in str.
 	 */
 	private static String replace(String str, String org, String dst)
 	{
 		String temp = null;
 		if(org==null || dst==null)
 			return null;
 		
 		int p = str.indexOf(org);
 		if(p>=0)
 		{
 			temp = str.substring(0,p);
 			temp = temp+dst;
 			temp = temp+str.substring(p+org.length());
 		}
 		return temp;
 	}
 	
 	/*
 		If custom title contains $PAGE_TITLE or $CORP_TITLE variable, then do not touch it
 		else check if custom title is empty
 		If empty, set  default title using default empty expression
 		Otherwise replace USERDEFINED in default expression by custom title.
 		Prefix $PAGE_TITLE if the result does not contain it.
 	*/
 	
 	private static String preProcess(String str)
 	{
 		String title = str;
 		String t;
 		if(title.indexOf(PAGE_TITLE)<0 && title.indexOf(CORP_TITLE)<0)
 		{
 			if(title==null || title.length()==0)
 				title = getValue(VAR_DEFAULT_EMPTY_EXPR);
 			else
 			{
 				t = getValue(VAR_DEFAULT_EXPR);
 				t = replace(t, VAR_USER_DEF_TITLE, title);
 				title = t;
 			}
 		}
 		// For example, ${jrd.corp} is left as is above and becomes ${jrd.page} - ${jrd.corp} here.
 		if(title.indexOf(PAGE_TITLE)<0)
 		{
 			title = PAGE_TITLE + DELIMITER + title;
 		}
 		return title;
 	}
 	
 	public static List partition(String str, char var_indicator, char lc_indicator, char rc_indicator)
 	{
 		return partition(new LinkedList(), str, var_indicator, lc_indicator, rc_indicator);
 	}
 	/**
 	 * Appends the text before the first vid, then either the whole vid-ld...rd token or the lone
 	 * vid when ld does not follow it, then recurses on the rest. For example, "A ${x} B" gives "A
 	 * ", "${x}", " B", and "a$" gives "a", "$". Text without vid gives itself as the only element.
 	 */
 	private static List partition(List list, String t, char vid, char ld, char rd)
 	{
 		int len = t.length();
 		int vp = t.indexOf(vid);
 		
 		if(vp<0)    // no vid
 		{
 			list.add(t);
 			return list;
 		}
 		
 		list.add(t.substring(0,vp));
 		if(vp<len-1)
 		{
 			int rdp = t.indexOf(rd,vp+1);
 			if(t.charAt(vp+1)==ld && rdp>0)
 				list.add(t.substring(vp, rdp+1));
 			else
 			{
 				list.add(t.substring(vp,vp+1));   // not find a complete partition
 				rdp = vp;
 			}
 			
 			list = partition(list, t.substring(rdp+1), vid, ld, rd);
 		}
 		else
 			list.add(t.substring(vp));
 		
 		return list;
 	}
 	
 	/**
 	 * Empty fragments are skipped. A ${jrd.page} fragment becomes pg, or stays literal when pg is
 	 * null; any other ${name} is replaced by its property value.
 	 */
 	private static String parser(List list,String pg)
 	{
 		String res = "";
 		for(int i=0; i<list.size(); i++)
 		{
 			String t = (String)list.get(i);
 			if(t.length()==0)
 				continue;
 				
 			int len = t.length();
 			if(t.startsWith("${"))
 			{
 				String temp = t.substring(2,len-1);   // ${xxx}
 				if(temp.equals(VAR_PAGE_TITLE))
 				{
 					if(pg == null)
 						res = res + t;		// keep it
 					else
 						res = res + pg;
 				}
 				else
 				{
 					res = res + getValue(temp);
 				}
 				
 			}
 			else
 			{
 				res = res + t;
 			}
 		}
 		
 		return res;
 	}
 	
 	public static String titleParser(String title, String pagetitle)
 	{
 		String temp;
 		temp = preProcess(title);
 		List l = partition(temp,'$','{','}');		
 		return parser(l,pagetitle);
 	}
 	
 	/**
 	 * Prints the parsed form of each sample title, using one fixed page title.
 	 */
 	public static void main(String args[])
 	{
 		String[] t = {
 			"user_defined_title- ${jrd.page} - ${jrd.corp}",
 			"user_defined_title- ${jrd.corp} - ${jrd.page}",
 			"${jrd.page}- user defined_title - ${jrd.corp}",
 			"${jrd.corp}- ${jrd.page} - user_defined title",
 			"user_defined_title",
 			"",
 			"user-defined-title - ${co} - ${var}",
 			"${co} - user - defined -${co}",
 			"${xxx} - user-defined - ${jrd.corp}",
 			"user-defined-title",
 			"Powered By JReport - ${user-defined-variable}",
 			"Powered By JReport $$$"
 			};
 		
 		for(int i=0; i<t.length; i++)
 		{
 			System.out.println(titleParser(t[i], "This page .html"));
 		}
 	}
 }
