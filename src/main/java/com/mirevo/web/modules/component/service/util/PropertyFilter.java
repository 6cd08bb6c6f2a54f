/*
 * Supplies a list of property names for each class name, read from a classpath resource named
 * after the class, and caches each list in one shared instance. getNames loads a list on first
 * request and returns the cached list afterwards, with all access synchronized on that instance.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.util.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PropertyFilter {
	private Map<String, List<String>> names;
	private static PropertyFilter instance;
	private static String SUBFFIX = ".properties";
	
	private PropertyFilter(){
		names = new HashMap<String, List<String>>();
	}
	
	public static synchronized PropertyFilter getInstance(){
		if(instance == null){
			instance = new PropertyFilter();
		}
		
		return instance;
	}
	
	public synchronized Collection<String> getNames(String jetObjClassName){
		   // The empty list is stored before loading, so a failed or partial load stays cached and
		   // is never retried.
		   if (names.get(jetObjClassName) == null) {
			   names.put(jetObjClassName, new ArrayList<String>());
	           loadFromFile(jetObjClassName);
	       }
	       return names.get(jetObjClassName);
	}
	
	private synchronized void loadFromFile(String className){
		String fname = className + SUBFFIX;
		
		InputStream ins = null;
		BufferedReader rd = null;
		
		try{
			ins = Tools.getResourceAsStream(fname);
			rd = new BufferedReader(new InputStreamReader(ins));
			
			String item;
			
			List<String> properties = names.get(className);
			
			while((item = rd.readLine()) != null){
				// Lines starting with "*" and blank lines are skipped; every other line loses its
				// first character, so "+Text" stores "Text".
				if(!item.startsWith("*") && item.trim().length() != 0){
					properties.add(item.substring(1));
				}
			}
			
		}catch(IOException e){
			e.printStackTrace();
			
		}finally{
			if(ins != null){
				try {
					ins.close();
					if(rd != null){
						rd.close();
					}
				} catch (IOException e) {
				}
			}
		}
	}
}
