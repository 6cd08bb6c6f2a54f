/*
 * Per-container runtime state used while a report runs, such as formulas, group models, inherited
 * columns, query ids and cache flags. clearMem drops most of it to free memory, while
 * clearJavaFormula drops only the four formula references.
 */
package jet.rptengine;

import java.util.Hashtable;
import java.util.Vector;

import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupList;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.formula.JavaFormulaContainer;
import jet.util.HashVector;
import jet.util.IntVector;

public class ContainerRuntimeInfo
{
	/**
	 * clearMem empties this table but never replaces it, so it stays non-null.
	 */
	public Hashtable usedColDescs = new Hashtable();

	protected LeafGroupList groupable = null;
	protected JavaFormulaContainer javaFormula = null;
	// for cat java formula;
	protected JavaFormula catJavaFormula = null;
	protected JavaFormula rptJavaFormula = null;
	protected JavaFormulaContainer javaFormula_raw = null;
	protected FormulaQueue fQueue = null;
	RecordModelInfo recordModelInfo = null;

	protected Vector specFormulas = new Vector();

	protected Vector specFormulasGName = new Vector();
	protected GroupModel groupModel = null;

	protected Vector inheritColDescs = null;
	protected int inheritGroupIdx = -1;

	protected HashVector frmlsBuff;
	protected Hashtable groupables = null;
	
	protected Hashtable fmlToBranch;
	
	protected Vector branchNames = null;
	
	protected Hashtable dbFields_self = null;
	
	protected IExpression ie = null;
	
	boolean bGetQuery = false;
	boolean bCacheTempl = false;
	
	Vector vecDataSetP = null;
	boolean bCacheGroupP = false;
	
    int currQid = -1;
    int currPQid = -1;
    String strSubLinkKey = null;
    
    int maxRSize = -1;
    int maxGSize = -1;
    
    IntVector rptSetRQueryIds = null;
    
    /**
     * Releases cached state. usedColDescs, specFormulas, specFormulasGName and frmlsBuff are
     * emptied but kept, while the other collections are emptied and set to null. The flags, query
     * ids, size limits, strSubLinkKey and inheritGroupIdx keep their values.
     */
    public void clearMem()
    {
    	groupModel = null;
    	if( frmlsBuff != null )
    	{
    		frmlsBuff.clear();
    	}
    	if( inheritColDescs != null )
    	{
    		inheritColDescs.clear();
    		inheritColDescs = null;
    	}
    	
    	if( fmlToBranch != null )
    	{
    		fmlToBranch.clear();
    		fmlToBranch = null;
    	}
    	
    	groupable = null;
    	groupables = null;
    	recordModelInfo = null;
    	specFormulas.removeAllElements();
    	usedColDescs.clear();
    	javaFormula = null;
    	
    	if( dbFields_self != null )
    	{
        	dbFields_self.clear();
        	dbFields_self = null;
        }
    	
    	if( rptSetRQueryIds != null )
    	{
    		rptSetRQueryIds.removeAllElements();
    		rptSetRQueryIds = null;
    	}
    	javaFormula_raw = null;
    	catJavaFormula = null;
    	rptJavaFormula = null;
    	fQueue = null;
    	specFormulasGName.removeAllElements();
    	
    	if( branchNames != null )
    	{
    		branchNames.clear();
    		branchNames = null;
    	}
    	
    	ie = null;
    	
    	if( vecDataSetP != null )
    	{
    		vecDataSetP.clear();
    		vecDataSetP = null;
    	}
    }
    
    /**
     * Drops the four formula references, a subset of what clearMem drops, and leaves all other
     * state unchanged.
     */
    public void clearJavaFormula()
    {
    	javaFormula = null;
    	javaFormula_raw = null;
    	catJavaFormula = null;
    	rptJavaFormula = null;
    }
}
