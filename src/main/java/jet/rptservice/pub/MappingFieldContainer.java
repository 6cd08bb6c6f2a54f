/*
 * Collects, for one query data component, the distinct database field names, a parameter table and
 * a formula queue, and answers name lists drawn from them. addDbField grows the field list,
 * setParamBuff and setFormulaQueue replace the table and queue, and the name getters read from
 * whatever is held at call time. clearMem empties and drops the field list and parameter table and
 * drops the queue, after which getDbFieldNames returns null and the formula name getters return
 * empty vectors.
 */
package jet.rptservice.pub;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.formula.FormulaQueue;
import jet.formula.JetRptFormula;


public class MappingFieldContainer
{
    /**
     * all database field names from report design information
     */
    private Vector dbFields;

    /**
     * parameters buff
     */
    private Hashtable paramBuff;

    /**
     * designed formulas for a query DC
     */
    private FormulaQueue formulaQueue;
    
    public MappingFieldContainer()
    {
        dbFields = new Vector();
        paramBuff = new Hashtable();
    }

    public Vector getDbFieldNames()
    {
        // A shallow copy, so a caller adding or removing names does not change this container's
        // list or its duplicate check.
        return dbFields == null ? null : (Vector)dbFields.clone();
    }

    public Vector getDbFields()
    {
        // Returns the live list: edits by the caller change what addDbField later treats as
        // already present.
        return dbFields;
    }

    public Hashtable getParamBuff()
    {
        return paramBuff;
    }

    public Vector getParamNames()
    {
        Vector ret = new Vector();
        // Names come out in Hashtable key order, not the order they were put in.
        Enumeration e = paramBuff.keys();
        while( e != null && e.hasMoreElements() )
        {
            ret.addElement(e.nextElement());
        }
        return ret;
    }

    public FormulaQueue getFormulaQueue()
    {
        return formulaQueue;
    }
        
    /**
     * The pass selects which by-record queue of the formula queue is read; an empty vector means
     * no queue is set or that pass has none.
     */
    public Vector getFormulaNames( int pass )
    {
        Vector ret = new Vector();
        if( formulaQueue == null )
        {
            return ret; // null formulaQueue
        }
        Vector v = formulaQueue.getByRecordQueue(pass);
        if( v == null )
        {
            return ret; // null Vector v
        }
        for( int i=0; i<v.size(); i++ )
        {
            JetRptFormula formula = (JetRptFormula)v.elementAt(i);
            ret.addElement(formula.getName());
        }
        return ret;
    }
    
    public Vector getConstantFormulaNames()
    {
        Vector ret = new Vector();
        if( formulaQueue == null )
        {
            return ret; // null formulaQueue
        }
        Vector v = formulaQueue.getConstFmlQueue();
        if( v == null )
        {
            return ret; // null constant formula queue
        }
        for( int i=0; i<v.size(); i++ )
        {
            JetRptFormula formula = (JetRptFormula)v.elementAt(i);
            ret.addElement(formula.getName());
        }
        return ret;
    }
    
    /**
     * Names are appended from the H, F and D sum queues in that order, with level 0 for the first
     * two; a name found in more than one queue appears more than once.
     */
    public Vector getGlobalFormulaNames()
    {
        Vector ret = new Vector();
        if( formulaQueue == null )
        {
            return ret; // null formulaQueue
        }
        Vector v = formulaQueue.getGlobalHSumQueue(0);
        if( v != null )
        {
            for( int i=0; i<v.size(); i++ )
            {
                JetRptFormula formula = (JetRptFormula)v.elementAt(i);
                ret.addElement(formula.getName());
            }
        }
        v = formulaQueue.getGlobalFSumQueue(0);
        if( v != null )
        {
            for( int i=0; i<v.size(); i++ )
            {
                JetRptFormula formula = (JetRptFormula)v.elementAt(i);
                ret.addElement(formula.getName());
            }
        }
        v = formulaQueue.getGlobalDSumQueue();
        if( v != null )
        {
            for( int i=0; i<v.size(); i++ )
            {
                JetRptFormula formula = (JetRptFormula)v.elementAt(i);
                ret.addElement(formula.getName());
            }
        }
        return ret;
    }
    
    public void addDbField( String dbFieldName )
    {
        if( JRLog.isTrace(6) )
        {
            JRLog.trace(6, "MappingFieldContainer.addDbField()..., dbFieldName="
                +dbFieldName);
        }
        // contains compares with equals, so adding "ID" twice keeps one entry while "id" and "ID"
        // are both kept.
        if( !dbFields.contains ( dbFieldName ) )
        {
            dbFields.addElement(dbFieldName);
        }
    }
    
    public void setParamBuff( Hashtable paramBuff )
    {
        if( JRLog.isTrace(6) )
        {
            JRLog.trace(6, "MappingFieldContainer.setParamBuff()..., paramBuff: "+paramBuff);
        }
        this.paramBuff = paramBuff;
    }

    public void setFormulaQueue(FormulaQueue formulaQueue)
    {
        if( JRLog.isTrace(6) )
        {
            JRLog.trace(6, "MappingFieldContainer.setFormulaQueue()..., formulaQueue: "+formulaQueue);
        }
        // The queue is dereferenced here, so the argument must not be null; v is read only for the
        // trace output.
        Vector v = formulaQueue.getByRecordQueue(0);
        if( (JRLog.isTrace(6)) )
        {
            if( (v==null) )
            {
                JRLog.trace(6, "v is null");
            }
            else
            {
                for( int i=0; i<v.size(); i++ )
                {
                    JRLog.trace(6, "formula="+v.elementAt(i));
                }
            }
        }
        
        this.formulaQueue = formulaQueue;
    }
    
    public void clearMem()
    {
        if( dbFields != null )
        {
            // Contents are cleared before the reference is dropped, so any caller still holding
            // the vector from getDbFields or getParamBuff sees it empty.
            dbFields.clear();
            dbFields = null;
        }
        if( paramBuff != null )
        {
            paramBuff.clear();
            paramBuff = null;
        }
        formulaQueue = null;
    }
}
