package jet.rptservice.pub;

import com.mirevo.util.JRLog;

import java.util.Vector;

import jet.controls.JetBoolean;
import jet.report.JetRptArea;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptPicture;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.Tools;

/**
 * Master detail independent driving information
 */
public class MasterDetailInfo
{

    /** The following constants are auxiliary value for join operation*/
    public static final int OP_INVALID_VALUE = -1;
    /**
     * ops holds these codes as decimal strings ("0" to "5"), while joinOp holds the int itself.
     */
    public static final int OP_MORE_THAN = 0;
    public static final int OP_MORE_EQUAL = 1;
    public static final int OP_LESS_THAN = 2;
    public static final int OP_LESS_EQUAL = 3;
    public static final int OP_NOT_EQUAL = 4;
    public static final int OP_EQUAL = 5;


    /** The following constants are auxiliary value for logic operation */
    public static final int LOGIC_INVALID_VALUE = -1;
    /**
     * logics holds these codes as decimal strings ("0" to "2").
     */
    public static final int LOGIC_AND = 0;
    public static final int LOGIC_OR = 1;
    public static final int LOGIC_END = 2;
  
    /** full inst name of parent component */
    private String parentComponentName = null;

	/** dataset instance name of the DC with have detail report */
	private String parentQueryDCName = null;
    
    /** full name of detail report set */
    private String detailRptSetName;

    /** full name of detail report */
    private String detailRptName;

    /** full name of detal view */
    private String detailViewName;
    
    /** master join column name */
    private String masterJoin;
    
    /** master join operation */
    private int joinOp;
    
    /** detail join column name */
    private String detailJoin;
  
    /** master cross columns */
    private Vector masterCols;
    
    /** cross operations */
    private Vector ops;
    
    /** detail cross columns */
    private Vector detailCols;
    
    /** cross logics */
    private Vector logics;
    
    /** parameters from master report */
    private Vector paraInMaster;
  
    /** parameters from driving detail report */
    private Vector paraInDetail;

	/** inst names of the target components for the alone subreport */
	private Vector vTargetCompName; 

	/** whether the master and the detail report has the same encoding */
	boolean sameEncoding;
    
    /**
     * constructor
     */
    public MasterDetailInfo( JetRptObject obj ) throws JRScheduleException
    {
        // All properties are read from obj here, once. obj itself is not kept, so later edits to
        // it are not picked up.
        parentComponentName = obj.getInstName();
       
        String str = getDetailRpt(obj);
        // names[0], names[1] and names[2] hold the set, report and view names, in that order.
        String[] names = JetRptField.parseRptName(str);
        this.detailRptSetName = names[0];
        this.detailRptName = names[1];
        this.detailViewName = names[2];
    
        this.masterJoin = getMasterJoin(obj);
      
        // A missing join op leaves joinOp at OP_INVALID_VALUE (-1). An unknown one is reported as
        // 220003 whatever the inner exception was.
        str = getJoinOp(obj);
        try
        {
            this.joinOp = str == null ? OP_INVALID_VALUE : getOpIntValue( str );
        }
        catch( JRScheduleException e )
        {
            throw new JRScheduleException( 220003 );
        }
        
        this.detailJoin = getDetailJoin(obj);
    
        this.masterCols = getMasterCols(obj);
    
        Vector v = getOps(obj);
        try
        {
            this.ops = changeOpValues(v);
       
        }
        catch( JRScheduleException e )
        {
            throw new JRScheduleException( 220003 );
        }
        
        this.detailCols = getDetailCols(obj);
        
        v = getLogics(obj);
        // The 220017 that changeLogics throws for a bad token is replaced here by 220003, so the
        // offending token does not reach the caller.
        try
        {  
            this.logics = changeLogics(v);
        }
        catch( JRScheduleException e )
        {
            throw new JRScheduleException( 220003 );
        }
  
        this.paraInMaster = getParaInMaster(obj);
        
        this.paraInDetail = getParaInDetail(obj);
        
		this.vTargetCompName = getDetailTargetCompInst(obj);

		sameEncoding = isSameEnc(obj);
    }

	
    /**
     * Return the based area if the area uses default, otherwise the area itself
     */
    private JetRptArea getActualArea( JetRptArea area )
    {
        // With UseDefault true, the area takes its settings from its based area, so every
        // master-detail property of an area is read from there. The cast assumes the property is
        // always a JetBoolean.
        JetBoolean jb = (JetBoolean)area.getPropertyByName("UseDefault");
        return jb.booleanValue() ? (JetRptArea)area.getBasedArea() : area;
    }


    /** 
    * Get the full name of detail report.
    * @return full name, return null if not set
    */
    private String getDetailRpt(JetRptObject obj)
    {
        // Anything that is neither a field nor an area is taken to be a JetRptPicture, so any
        // other JetRptObject type fails the cast. The getters below follow the same rule.
        if( obj instanceof JetRptField )
        {
            return ((JetRptField)obj).detailRpt.get();
        }
        else if( obj instanceof JetRptArea )
        {
            return getActualArea((JetRptArea)obj).detailRpt.get();
        }

        return ((JetRptPicture)obj).detailRpt.get();
    }
    
    /**
     * Get master join column name
     * @return master join column name, return null if not set
     */
    private String getMasterJoin(JetRptObject obj)
    {
        if( obj instanceof JetRptField )
        {
            return ((JetRptField)obj).masterJoin.get();
        }
        else if( obj instanceof JetRptArea )
        {
            return getActualArea((JetRptArea)obj).masterJoin.get();
        }

        return ((JetRptPicture)obj).masterJoin.get();
    }

    /**
     * Get master join operations
     * @return master join operations, return null if not set
     */
    private String getJoinOp(JetRptObject obj)
    {
        if( obj instanceof JetRptField )
        {
            return ((JetRptField)obj).joinOp.get();
        }
        else if( obj instanceof JetRptArea )
        {
            return getActualArea((JetRptArea)obj).joinOp.get();
        }
            
        return ((JetRptPicture)obj).joinOp.get();
    }
            
    /**
    * Get detail join column name
    * @return detail join column name, return null if not set
    */
    private String getDetailJoin(JetRptObject obj)
    {
        if( obj instanceof JetRptField )
        {
            return ((JetRptField)obj).detailJoin.get();
        }
        else if( obj instanceof JetRptArea )
        {
            return getActualArea((JetRptArea)obj).detailJoin.get();
        }

        return ((JetRptPicture)obj).detailJoin.get();
    }

    /**
     * Master join columns
     */
    private Vector getMasterCols(JetRptObject obj)
    {
        if( obj instanceof JetRptField )
            return ((JetRptField)obj).masterCols.get();
        else if( obj instanceof JetRptArea )
            return getActualArea((JetRptArea)obj).masterCols.get();

        return ((JetRptPicture)obj).masterCols.get();
    }

    /**
     * Master join operations
     */
    private Vector getOps(JetRptObject obj)
    {
        if( obj instanceof JetRptField )
            return ((JetRptField)obj).ops.get();
        else if( obj instanceof JetRptArea )
            return getActualArea((JetRptArea)obj).ops.get();

        return ((JetRptPicture)obj).ops.get();
    }

    /**
     * Detail join columns
     */
    private Vector getDetailCols(JetRptObject obj)
    {    
        if( obj instanceof JetRptField )
            return ((JetRptField)obj).detailCols.get();
        else if( obj instanceof JetRptArea )
            return getActualArea((JetRptArea)obj).detailCols.get();

        return ((JetRptPicture)obj).detailCols.get();
    }

    /**
     * Logics
     */
    private Vector getLogics(JetRptObject obj)
    {           
        if( obj instanceof JetRptField )
            return ((JetRptField)obj).logics.get();
        else if( obj instanceof JetRptArea )
            return getActualArea((JetRptArea)obj).logics.get();

        return ((JetRptPicture)obj).logics.get();
    }

	
	private Vector getDetailTargetCompInst(JetRptObject obj)
	{
        if( obj instanceof JetRptField )
		    return ((JetRptField)obj).detailTargetCompInst.get();
        else if( obj instanceof JetRptArea )
            return getActualArea((JetRptArea)obj).detailTargetCompInst.get();

        return ((JetRptPicture)obj).detailTargetCompInst.get();
	}


	private boolean isSameEnc(JetRptObject obj)
	{
		if( obj instanceof JetRptField )
			return ((JetRptField)obj).sameEnc.get();
		else if( obj instanceof JetRptArea )
			return getActualArea((JetRptArea)obj).sameEnc.get();

		return ((JetRptPicture)obj).sameEnc.get();
	}


    private Vector getParaInMaster(JetRptObject obj)
    {
        if( obj instanceof JetRptField )
            return ((JetRptField)obj).paraValInMaster.get();
        else if( obj instanceof JetRptArea )
            return getActualArea((JetRptArea)obj).paraValInMaster.get();

        return ((JetRptPicture)obj).paraValInMaster.get();
    }

    private Vector getParaInDetail(JetRptObject obj)
    {
        if( obj instanceof JetRptField )
            return ((JetRptField)obj).paraInDetail.get();
        else if( obj instanceof JetRptArea )
            return getActualArea((JetRptArea)obj).paraInDetail.get();

        return ((JetRptPicture)obj).paraInDetail.get();
    }

    /**
     * Oeration
     * @return int value of an operation
     */
    private int getOpIntValue(String op) throws JRScheduleException
    {
        int ret = OP_INVALID_VALUE;

        // Each operator maps to its mirror constant: ">=" gives OP_LESS_EQUAL (3) and "<" gives
        // OP_MORE_THAN (0). Only "=" and "<>" keep their sense. Matching is exact, so " >="
        // throws, and a null op fails with a NullPointerException rather than a
        // JRScheduleException.
        if ( op.equals (">="))
            ret = OP_LESS_EQUAL;
        else if ( op.equals (">"))
            ret = OP_LESS_THAN;
        else if ( op.equals("<="))
            ret = OP_MORE_EQUAL;
        else if ( op.equals("<"))
            ret = OP_MORE_THAN;
        else if ( op.equals("<>"))
            ret = OP_NOT_EQUAL;
        else if ( op.equals("="))
            ret = OP_EQUAL;
        else
        {
            // The raw op is logged here because the exception thrown carries no code or text; the
            // constructor supplies 220003.
            JRLog.error( 1, "trace master detail op: "+op);
            throw new JRScheduleException( );
        }
    
        return ret;
    }

    private String getOpStringValue(String op) throws JRScheduleException
    {
        // Returns the decimal string of the constant, e.g. "<=" becomes "1".
        return String.valueOf(getOpIntValue( op ));
    }

    private Vector changeOpValues( Vector v ) throws JRScheduleException
    {
        // A null list stays null rather than becoming empty, so getOps and getLogics can return
        // null.
        if( v == null )
            return null;

        Vector ret = new Vector( );
        for( int i=0; i<v.size(); i++ )
        {
            String op = (String)v.elementAt(i);
            // Every element must be a String, and one unknown operator aborts the whole list.
            ret.addElement(getOpStringValue( op ));
        }

        return ret;
    }

    private Vector changeLogics( Vector v ) throws JRScheduleException
    {
        if( v == null )
            return null;
        
        Vector ret = new Vector( );
        for( int i=0; i<v.size(); i++ )
        {
            String str = (String)v.elementAt(i);
            // This initial -1 is never stored, since each token either matches or throws.
            String logic = String.valueOf( LOGIC_INVALID_VALUE );
            
            // Matching ignores case: "and", "Or" and "END" give "0", "1" and "2". Any other token,
            // including an empty one, throws with the token attached.
            if ( str.equalsIgnoreCase("AND"))
                logic = String.valueOf( LOGIC_AND );
            else if ( str.equalsIgnoreCase("OR"))
                logic = String.valueOf( LOGIC_OR );
            else if ( str.equalsIgnoreCase("END"))
                logic = String.valueOf( LOGIC_END );
            else {
                throw new JRScheduleException( 220017, new String[]{ str }, null );
            }
            ret.addElement(logic);
        }

        return ret;
    }
    
	
	/**
	 * Get parent component inst name
	 *
	 * @return parent component inst name
	 */
    public String getParentComponentName( )
    {
        return parentComponentName;
    }
	
	/**
	 * Get full name of detail report set
	 *
	 * @return full name of detail report set
	 */
    public String getDetailRptSetName( )
    {
        return detailRptSetName;
    }
	
	/**
	 * Set full name of detail report
	 *
	 * @param rptName full name of detail report
	 */
    public void setDetailRptName( String rptName )
    {
        // Replaces the report name parsed from detailRpt in the constructor; the set name has no
        // setter.
        detailRptName = rptName;
    }

	/**
	 * Get full name of detail report
	 *
	 * @return full name of detail report
	 */    
    public String getDetailRptName( )
    {
        return detailRptName;
    }
	
	/**
	 * Set full name of detail view
	 *
	 * @param viewName view name of detail report/view
	 */
    public void setDetailViewName( String viewName )
    {
        detailViewName = viewName;
    }

	/**
	 * Get full name of detail view
	 *
	 * @return full view name of detail report/view
	 */
    public String getDetailViewName( )
    {
        return detailViewName;
    }
	
	/**
	 * Get master join column name
	 *
	 * @return master join column name
	 */
    public String getMasterJoin( )
    {
        return masterJoin;
    }
	
	/**
	 * Get master join operations 
	 *
	 * @return join operation
	 */
    public int getJoinOp( )
    {
        return joinOp;
    }
    
	/**
	 * Get detail join column name
	 *
	 * @return detail join column name 
	 */
    public String getDetailJoin( )
    {
        return detailJoin;
    }

	/**
	 * Get master join cross columns' names 
	 *
	 * @return master join cross columns' names
	 */
    public Vector getMasterCols( )
    {
        return masterCols;
    }
	
	/**
	 * Get master join cross operations
	 *
	 * @return oeprations for master join cross columns
	 */
    public Vector getOps( )
    {
        return ops;
    }

	/**
	 * Get detail join cross columns' names
	 *
	 * @return detail join cross columns' names
	 */
    public Vector getDetailCols( )
    {
        return detailCols;
    }

	/** 
	 * Get logic operations between cross conditions
	 *
	 * @return logic operations
	 */
    public Vector getLogics( )
    {
         return logics;
    }


    public Vector getParaInMaster( )
    {
        return paraInMaster;
    }

    public Vector getParaInDetail( )
    {
        return paraInDetail;
    }

	public Vector getTargetCompName( )
	{
		return vTargetCompName;
	}
	

	public boolean isSameEncoding( )
	{
		return sameEncoding;
	}


	/**
	 * Set datasource instance inst name which hold with detail report
	 */
    public void setParentQueryDCName( String name )
	{
		// This value is not read from obj, so it stays null until this setter is called.
		parentQueryDCName = name;
	}

    public String getParentQueryDCName( )
	{
		return parentQueryDCName;
	}


	@Override
	public String toString( )
	{
		// Entries are appended with no separator between them.
		return new StringBuffer()
			   .append("parentComponentName: "+parentComponentName)
			   .append("parentQueryDCName: "+parentQueryDCName)
			   .append("rptSetName: "+detailRptSetName)
			   .append("rptName: "+detailRptName)
			   .append("viewName: "+detailViewName)
			   .append("masterJoin: "+masterJoin)
			   .append("joinOp: "+joinOp)
			   .append("detailJoin: "+detailJoin)
			   .append("masterCols: "+Tools.toString(masterCols))
			   .append("ops: "+Tools.toString(ops))
			   .append("detailCols: "+Tools.toString(detailCols))
			   .append("logics: "+Tools.toString(logics))
               .append("paraInMaster: "+Tools.toString(paraInMaster))
               .append("paraInDetail: "+Tools.toString(paraInDetail))
			   .append("targetComponentName: "+Tools.toString(vTargetCompName))
			   .append("sameEncoding: " + sameEncoding )
			   .toString();
	}
}
