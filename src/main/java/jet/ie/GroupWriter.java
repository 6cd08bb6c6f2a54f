/*
 * Serializes a chain of group models and a forest of groups into PJF output. The caller sets the
 * root model, then calls writeModel, writeData and fillBack in that order on the same seekable
 * output. writeModel writes the declaration count and reserves zeroed per-level length and count
 * tables. It then buffers each model's declaration, collects groups level by level in
 * prepareGroups, and appends child counts and sibling entries. writeData writes every group in
 * that same level order, and fillBack seeks back to overwrite the reserved tables with the lengths
 * and counts gathered along the way.
 */
package jet.ie;

import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.ParaGroupModel;
import jet.datastream.RandomByteArrayOutputStream;
import jet.ie.io.PJFDataOutput;
import jet.util.TreeIterater;

public class GroupWriter extends GroupTool{
	
	private GroupModel _rootModel;
	/**
	 * One list of groups per declaration level, filled by prepareGroups and read in the same order
	 * by writeData.
	 */
	private Vector[] eachLevelGroup;
	/**
	 * For the update the count and length of each level of groups 
	 */
	private long offEachLevelLength;
	private long offEachLevelCount;
	
	/**
	 * For ParaGroupModel
	 */
	private Vector sibling;
	/**
	 * Parallel to sibling: for each sibling group, the level and the position within that level of
	 * the group it was reached from.
	 */
	private Vector levels;
	private Vector nos;
	
	public GroupWriter(){
		
	}
	
	public GroupWriter(GroupModel rootModel){
		setRootModel( rootModel);
	}
	
	/**
	 * For a ParaGroupModel it first moves to the last brother, then walks prevGroupModel to the
	 * head of the chain, so writeModel can visit every model forward through nextToMe.
	 */
	public void setRootModel(GroupModel rootModel){
		this._rootModel = rootModel;
		if(_rootModel instanceof jet.dataengine.groupengine.ParaGroupModel)
		{
			while(((jet.dataengine.groupengine.ParaGroupModel) _rootModel).getBrother() != null)
				_rootModel = ((jet.dataengine.groupengine.ParaGroupModel) _rootModel).getBrother();
		}
		while( _rootModel.prevGroupModel()!=null){
			_rootModel = _rootModel.prevGroupModel();
		}
	}
	/**
	 * Write Model
	 * @param roots the root groups
	 * @param out the output
	 * @throws IOException 
	 */
	public void writeModel(Vector roots, PJFDataOutput out) throws IOException{
		if(_rootModel == null)
			throw new Error("RootModel is not specified.");
		GroupModel leaf = _rootModel.getLastLeaf();
		// The last leaf's index plus one gives the number of declarations; a leaf index of 3 gives
		// 4, so each reserved table below holds 4 ints.
		groupDeclCount = leaf.getGroupIndex()+ 1;
		out.writeShort( groupDeclCount);

		// Store the entry for later update.
		offEachLevelLength = out.getPosition();
		eachLevelLength = new int[groupDeclCount];
		for(int i = 0; i < groupDeclCount; i++){
			out.writeInt( 0);
		}
		offEachLevelCount = out.getPosition();
		eachLevelCount = new int[groupDeclCount];
		for(int i = 0; i < groupDeclCount; i++){
			out.writeInt( 0);
		}
		
		GroupModel groupModel = _rootModel;
		// Declarations, child counts and sibling entries are gathered in memory and copied to out
		// as one block at the end.
		RandomByteArrayOutputStream baos = new RandomByteArrayOutputStream( 128);
		PJFDataOutput buffDO = new PJFDataOutput( baos);
		while(groupModel != null){
			try {
				// A model whose declaration throws DSException stops the write with an
				// IOException that carries it as the cause.
				writeGroupDecl( groupModel, buffDO);
			} catch (DSException e) {
				IOException ioe = new IOException(e.getMessage());
				ioe.initCause(e);
				throw ioe;
			}
    		groupModel = groupModel.nextToMe();			
		}
		
		prepareGroups(roots);
		
		// The last level has no children table, so only groupDeclCount - 1 tables are written,
		// each as a length followed by that many child counts.
		for(int i = 0; i < groupDeclCount - 1; i++){
			buffDO.writeInt( eachGroupSize[i].length);
			for(int j = 0; j < eachGroupSize[i].length; j++){
				buffDO.writeInt( eachGroupSize[i][j]);
			}
		}
		
		// Sibling table: the entry count, then a (level, position) pair for each recorded sibling
		// group.
		int iSibSize = (levels == null) ? 0 : levels.size();
		buffDO.writeInt(iSibSize);
		for (int i = 0; i < iSibSize; i++)
		{
			buffDO.writeInt(((Integer)levels.elementAt(i)).intValue());
			buffDO.writeInt(((Integer)nos.elementAt(i)).intValue());
		}	
		out.write( baos.toByteArray());
		baos.close();
		buffDO.close();
	}
	
	/**
	 * Writes one declaration and adds up its per-record length in eachLevelLength. Each column
	 * costs 1 plus its column length: a group-by column of length 8 and two level columns of
	 * length 4 give 9 + 5 + 5 = 19.
	 */
	private final void writeGroupDecl(GroupModel model, PJFDataOutput out) throws IOException, DSException{
		int index = model.getGroupIndex();
		DbColDesc gdesc = model.getPreprocess();
		int groupBy = (gdesc != null) ? gdesc.getColIndex() : -1;
		// A preprocess descriptor without a column index is rejected with DSException, which
		// writeModel turns into an IOException.
		if(gdesc != null && groupBy == -1)
			throw new DSException( 5857, new String[]{"The coldesc is not null, but ColIndex is null"});
		DbValue[] groupLevelValues = model.getGroupLevelValues();
		int colDeclCount = (groupLevelValues == null) ? 0 : groupLevelValues.length;
		//gdesc is also one field, 
		out.writeShort( colDeclCount + 1);
		out.writeShort( groupBy);
		String mask = "";
		out.writeUTF( mask);
		out.writeBoolean( false);
		eachLevelLength[index] = (gdesc != null) ? 
			(1 + PJFAux.getColLength(gdesc)) : 0;
			for(int i = 0; i < colDeclCount; i++){
				out.writeShort( groupLevelValues[i].getColDesc().getColIndex());
				eachLevelLength[index] += (1 + PJFAux.getColLength(groupLevelValues[i].getColDesc()));
			}
			DbValue[] dbValues = model.getDBFieldValues();
			int iSize= dbValues==null ? 0 : dbValues.length;
			out.writeShort(iSize);
			for(int i=0;i<iSize;i++){
				out.writeShort(dbValues[i].getColDesc().getColIndex());
				eachLevelLength[index] += (1 + PJFAux.getColLength(dbValues[i].getColDesc()));
			}
			int branchIdx;
			if (model instanceof ParaGroupModel )
				branchIdx = ((ParaGroupModel)model).getBranchIdx();
			else
				branchIdx = -1;
	        // Models that are not ParaGroupModel write branch index -1 and empty branch lists.
	        out.writeShort(branchIdx);
	        int[] grouplevelbranchIdx;
	        if (model instanceof ParaGroupModel )
	        	grouplevelbranchIdx = ((ParaGroupModel)model).getGrouplevelsBranchIdx();
	        else 
	        	grouplevelbranchIdx = null;
	        iSize =  grouplevelbranchIdx==null ? 0 : grouplevelbranchIdx.length;
	        out.writeShort(iSize);
	        for(int i=0;i<iSize;i++)
	            out.writeShort(grouplevelbranchIdx[i]);
	        Vector childbranches;
	        if (model instanceof ParaGroupModel )
	        	childbranches = ((ParaGroupModel)model).getChildBranches();
	        else
	        	childbranches = null;
			iSize =  (childbranches==null) ? 0 : childbranches.size();
			out.writeShort(iSize);
			for(int i=0;i<iSize;i++)
				out.writeShort(((Integer)childbranches.elementAt(i)).intValue());        
	}
	/**
	 * Set the data grouped.
	 */
	private void prepareGroups(Vector roots){		
		eachLevelGroup = new Vector[ groupDeclCount];
		for(int i = 0; i < groupDeclCount; i++){
			eachLevelGroup[ i] = new Vector();
		}
		TreeIterater iterater = new TreeIterater();
		int size = roots.size();
		Group g = null, root, tmp;
		int inheriateLevel = 0;
		Vector inheriatedGroupNode;
		
		// Each root's ancestors come first: a root under parent P and grandparent G puts G at
		// level 0 and P at level 1, skipping any already listed.
		for(int i = 0; i < size; i++){  // traverse all root groups.
			inheriateLevel = 0;
			inheriatedGroupNode= new Vector(); 
			root = (Group)roots.elementAt(i);
			tmp = root;
			while(tmp.getParent()!=null)
			{
				inheriateLevel++;
				tmp = tmp.getParent();
				inheriatedGroupNode.addElement(tmp);			
			}
			if(inheriateLevel>0)
			{
				for(int inh=0;inh < inheriateLevel;inh++)
				{
					tmp = (Group)inheriatedGroupNode.get(inheriateLevel -inh -1);
					if(!eachLevelGroup[inh].contains(tmp))
					{
						eachLevelGroup[inh].addElement(tmp);
					}
				}
			}
			root.resetCursor();
			iterater.reset( root, false);
			Stack grpStack = new Stack();
			while(true){ // TreeIterater will be stopped after traversing a tree.
				if(g != null){
					int level;
					// A model index of -1 means the level is taken from the iterator depth, offset
					// by the number of ancestors above the root.
					if( ( level=g.getGroupModel().getGroupIndex())==-1 )
						level = iterater.getLevel()+inheriateLevel;
					eachLevelGroup[level].addElement( g);
					Vector siblings = g.getSiblings();
					int iSibSize=(siblings==null ? 0 : siblings.size());
					for(int l=0;l<iSibSize;l++)
					{
						
						// Each sibling is pushed for later traversal and recorded with the
						// position of the group just added at this level.
						grpStack.push(siblings.elementAt(l));
						if(sibling==null)
						{
							sibling = new Vector();
							levels = new Vector();
							nos = new Vector();
						}
						sibling.addElement(siblings.elementAt(l));
						levels.addElement(new Integer(level));
						nos.addElement(new Integer(eachLevelGroup[level].size()-1));
					}
				}
				// When the current tree is exhausted, the next pushed sibling becomes the new tree
				// to walk; the loop ends once the stack is empty.
				if( (g = (Group)iterater.next()) == null){
					if( grpStack.size() ==0 )
						break;
					else
					{
						g = (Group)grpStack.pop();
						iterater.reset( g, false,false);
						int level;
						if((level=g.getGroupModel().getGroupIndex())==-1)
							level = iterater.getLevel()+inheriateLevel;
					}				
					if(g==null)
						break;
				}
			}
		}
		// Count the group size of the parent group.
		eachGroupSize = new int[groupDeclCount - 1][];
		
		Group temp=null;
		for(int i = 0; i < groupDeclCount; i++){
			Vector groupset = eachLevelGroup[i];
			eachLevelCount[i] = groupset.size();
			// An empty level leaves temp holding the first group of the last non-empty level.
			if(eachLevelCount[i]>0)
				temp = (Group)groupset.firstElement();
			if(i != groupDeclCount - 1){
				int iSize = 0;
				// If that group's type is 1, the level gets an empty child-count array.
				if(temp!=null && temp.getGroupType() != 1)
					iSize = eachLevelCount[i];
				else
					iSize = 0;
				eachGroupSize[i] = new int[iSize];
				for(int j = 0; j < iSize; j++){
					eachGroupSize[ i][ j] = ((Group)groupset.elementAt( j)).getChildren().size();
				}
			}
		}
	}
	
	/**
	 * Writes levels in order, so each group's position matches the positions stored in nos.
	 */
	public void writeData(PJFDataOutput out) throws IOException{
		for(int i = 0; i < groupDeclCount; i++){
			writeGroupSet( i, out);
		}
	}
	 
	private void writeGroupSet(int level, PJFDataOutput out) throws IOException{
		Vector groupset = eachLevelGroup[level];
		int groupCount = groupset.size();

		for(int i = 0; i < groupCount; i++){
			writeGroup( (Group)groupset.elementAt( i), out);
		}
	}
	
	private void writeGroup(Group group, PJFDataOutput out) throws IOException{
			Vector allBranch = group.getBranchIdxes();
			// A group with no branch indexes is written as a single branch.
			int iSize = allBranch.size();
			if(iSize<1)
				iSize = 1;
			out.writeShort(iSize);
			// With one branch only the total record count is written; otherwise each branch writes
			// its index and its own record count.
			if(iSize==1)
				out.writeInt( group.sizeOfRecords());
		   else
		   {
		  		for(int i = 0; i < iSize;i++){
		  			int branchI = ((Integer)allBranch.elementAt(i)).intValue();
					out.writeShort(branchI);
					out.writeInt( group.sizeOfRecords(branchI));
		   		}
		   }
		    // The group value is written only when non-null, with no presence flag before it.
		    if(group.getGroupValue() != null)
				WriterTool.writeDbValue( group.getGroupValue(), out);
			DbValue groupName = group.getGroupName();
			if( groupName != null){
				out.writeBoolean( true);
				out.writeUTF( groupName.toString());
			}else{
				out.writeBoolean( false);				
			}
			DbValue[] groupLevelValues = group.getGroupLevelValues();
			if( groupLevelValues != null){
				int valueCount = groupLevelValues.length;
				for(int i = 0; i < valueCount; i++){
					WriterTool.writeDbValue( groupLevelValues[ i], out);
				}
			}
			DbValue[] dbValues=group.getDbFieldValues();
			if(dbValues!=null){
				int valueCount = dbValues.length;
				for(int i=0;i<valueCount;i++){
					WriterTool.writeDbValue( dbValues[ i], out);
				}
			}
			out.writeInt(group.getBranchIdx());
			
			// Groups found in the sibling list write their recorded level and position; all others
			// write -1 twice.
			int sibindex = sibling==null ? -1 : sibling.indexOf(group);
			if(sibindex==-1)
			{
				out.writeInt(-1);
				out.writeInt(-1);
			}
			else
			{
				out.writeInt(((Integer)levels.elementAt(sibindex)).intValue());
				out.writeInt(((Integer)nos.elementAt(sibindex)).intValue());
			}			
	}
	
	/**
	 * The offsets come from writeModel, so this must run on the same output after writeModel; the
	 * final seek returns to the end so writing can continue.
	 */
	public void fillBack( PJFDataOutput out) throws IOException{
		// Write back the eachLevelLength, eachLevelCount
		long currentPos = out.getPosition();
		out.seek( offEachLevelLength);
		for(int i = 0; i < eachLevelLength.length; i++)
			out.writeInt( eachLevelLength[ i]);
		out.seek( offEachLevelCount);
		for(int i = 0; i < eachLevelCount.length; i++)
			out.writeInt( eachLevelCount[ i]);
		out.seek( currentPos);
	}
}
