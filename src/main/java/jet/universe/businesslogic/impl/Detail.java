/*
 * Defines a business-logic detail node that sets its element type when built. copyDetail makes a
 * new Detail and copies this node's properties onto it, while the generic copy is rejected with an
 * unsupported-function exception. A static property-group map is built once when the class loads,
 * holds one General group of five property names, and is shared by every instance through
 * getPropGrpsDesc.
 */
package jet.universe.businesslogic.impl;

import java.util.Vector;

import jet.exception.UnsupportedFunctionException;
import jet.universe.businesslogic.DTInformation;
import jet.universe.businesslogic.DetailInformation;
import jet.util.HashVector;

public class Detail extends DetailInfo implements DTInformation {

   public Detail(){
      setElementType(7);
   }

   public DTInformation copyDetail() {
		Detail ret = new Detail();
		copyProperties(ret, this);
		return ret;
	}

	public DetailInformation copy() {
		throw new UnsupportedFunctionException();
	}

	@Override
	public String getInstancePrefix() {
		return "Detail";
	}
	
	 // ****************************************************************************************************//
	  // *********************            Methods for property group           **********************//
	  // ****************************************************************************************************//
	/**
	 * build property group map
	 * */
	private static final HashVector grpDesc= new HashVector(1);
	static{
		 String grpName= null;
		 Vector grpItems= null;
			
		 grpName= "General";
		 grpItems= new Vector(5);
		 grpItems.add("BLElementType");
		 grpItems.add("Description");
		 grpItems.add("Prompt");
		 grpItems.add("RefMappingName");
		 grpItems.add("DisplayName");
		 grpDesc.put(grpName, grpItems);
	}
	
	/**
	 * Returns the shared static map itself, not a copy, so a change made through it is seen by
	 * every Detail.
	 */
	public HashVector getPropGrpsDesc(){
		return grpDesc;
	}
}
