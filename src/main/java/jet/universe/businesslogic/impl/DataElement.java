/*
 * Base node for field-like business logic elements. It adds a prompt and a reference mapping name
 * to the inherited properties, plus previous and next sibling links stored by name. The protected
 * constructor leaves the element type to subclasses. isSimilar extends the inherited comparison
 * with these fields, and the static maps describe the six properties for property listing.
 */
package jet.universe.businesslogic.impl;

import java.util.HashMap;
import java.util.Vector;

import jet.controls.JetString;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.util.HashVector;

public class DataElement extends BLNodeImpl implements DataElementInfo {
	private JetString thePrompt = new JetString(this,"Prompt");
	private JetString theRefMappingName = new JetString(this,"RefMappingName","");
	private JetString thePreviousNode = new JetString(this,"PreviousNode","");
	private JetString theNextNode = new JetString(this,"NextNode","");

	protected DataElement() 
	{
	}
	public void setPrompt(String prompt) {
		// A null prompt is ignored, so the previous value stays.
		if(prompt!=null)
			this.thePrompt.set(prompt);
	}

	public String getPrompt() {
		return this.thePrompt.get();
	}

	public void setRefMappingName(String mappingName) 
	{
		// Null is ignored and other values are trimmed, so " GRP.ID " is stored as "GRP.ID".
		if(mappingName!=null)
			this.theRefMappingName.set(mappingName.trim());
	}

	public String getRefMappingName() 
	{
		return this.theRefMappingName.get();
	}

	public boolean isSimilar(BLNode	node) 
	{
		if(!super.isSimilar(node))
			return false;
		DataElementInfo element = (DataElementInfo)node;
		if(!this.getDisplayName().equals(element.getDisplayName()))
			return false;
		// Display name and prompt must match exactly, while mapping names match ignoring case.
		if(!this.getPrompt().equals(element.getPrompt()))
			return false;
		if(!this.getRefMappingName().equalsIgnoreCase(element.getRefMappingName()))
			return false;
		return true;
	}

	private static final HashMap nameIdx = new HashMap(6);
	static
	{
		nameIdx.put("name",new Integer(0));
		nameIdx.put("BLElementType",new Integer(1));
		nameIdx.put("Description",new Integer(2));
		nameIdx.put("DisplayName",new Integer(3));
		nameIdx.put("Prompt",new Integer(4));
		nameIdx.put("RefMappingName",new Integer(5));
	}
	private static final HashVector grpDesc = new HashVector(1);
	static
	{
		String grpName = null;
		Vector grpItems = null;
		grpName = "General";
		// The group order puts Prompt and RefMappingName before DisplayName, unlike the index
		// order in nameIdx.
		grpItems = new Vector(6);
		grpItems.add("name");
		grpItems.add("BLElementType");
		grpItems.add("Description");
		grpItems.add("Prompt");
		grpItems.add("RefMappingName");
		grpItems.add("DisplayName");
		grpDesc.put(grpName,grpItems);
	}
	public HashMap getIndecialMap()
	{
		return nameIdx;
	}
	public HashVector getPropGrpsDesc()
	{
		return grpDesc;
	}

	public BLNode getNextNode() {
		String name = theNextNode.get();
		// Same name-based lookup as in Category: an empty name gives null; otherwise the parent
		// resolves the name when called.
		return name.length()==0?null:getBLParent().getChildByName(name);
	}

	public BLNode getPreviousNode() {
		String name = thePreviousNode.get();
		return name.length()==0?null:getBLParent().getChildByName(name);
	}

	public void setNextNode(BLNode next) {
		theNextNode.set(next==null?"":next.getName());
	}

	public void setPreviousNode(BLNode previous) {
		thePreviousNode.set(previous==null?"":previous.getName());
	}

}
