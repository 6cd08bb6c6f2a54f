package jet.dataservice.impl.adapter;

import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.JDataAdapter;

public final class AdapterFactory
{

	private static String packagePrefix  = null;
	static
	{
		// The prefix is this class's package name with its trailing dot kept, e.g.
		// "jet.dataservice.impl.adapter.".
		String tmp = AdapterFactory.class.getName();
		int p= tmp.lastIndexOf(".");
		packagePrefix = tmp.substring(0,p+1);
	}
	
	
	/**
	 * create an adapter of the type named in the adapter info,
	 * looked up in this package
	 */
	public static JDataAdapter createAdapter(AdapterInfo info) throws ClassNotFoundException
	{
			String className = packagePrefix + info.getAdapterType();
			Class o = Class.forName(className);
			JDataAdapter adapter= null;
			try{
				// An instantiation failure is only printed and null is returned, but
				// ClassNotFoundException still propagates.
				adapter= (JDataAdapter)o.newInstance();
			}catch (Exception e) {
				e.printStackTrace();
			}
			return adapter;
	}
	 
}
