package jet.server.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import jet.cs.ExProperties;

/**
 * Properties that are saved with their keys in alphabetical order.
 */
public class SortExProperties extends ExProperties {

	private static final long serialVersionUID = 1L;

	public SortExProperties() {
		super();
	}

	/** The keys in alphabetical order. */
	public synchronized Enumeration keys() {
		List list = new ArrayList();
		for (Enumeration e = super.keys(); e.hasMoreElements();)
			list.add(String.valueOf(e.nextElement()));
		Collections.sort(list);
		return Collections.enumeration(list);
	}
}
