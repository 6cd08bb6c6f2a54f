/*
 * Holds the per-data-container action results for one report view, together with the view center
 * that supplies the report and view names. The original report view and data container root node
 * are set separately through setters. merge folds another result into this one by matching data
 * container results on object name, and the filter methods pick results by operation code or data
 * level. The constructor keeps the array it is given, and the getter hands that same array back.
 */
package jet.reportLogic.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jet.reportset.JetRptReport;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.engine.infocenter.DataContainerNode;

public class ReportActionResult
{
	/**
	 * Original report view; the constructor leaves it null, so it is set only by setOriView or by
	 * merge while it is still null.
	 */
	private JetRptReport					oriView;
	private DataContainerNode				oriDCRootNode;
	private DataContainerActionResult[]		dcActionRsts;
	private IReportViewCenter				viewCenter;

	/**
	 * report action result object initilize, the reportname and view name are 
	 * come from the viewcenter
	 * @param dcActionRsts
	 * @param viewCenter
	 */
	public ReportActionResult(DataContainerActionResult[] dcActionRsts, IReportViewCenter viewCenter)
	{
		this.dcActionRsts = dcActionRsts;
		this.viewCenter = viewCenter;
	}

	public String getReportName()
	{
		return viewCenter.getRptName();
	}

	public String getViewName()
	{
		return viewCenter.getViewName();
	}

	public DataContainerActionResult[] getDataContainerActionResults()
	{
		return dcActionRsts;
	}

	public IReportViewCenter getReportViewCenter()
	{
		return viewCenter;
	}

	/**
	 * set the ContainerActionResult orginal information.
	 * @param oriView
	 */
	public void setOriView(JetRptReport oriView)
	{
		this.oriView = oriView;
	}

	public JetRptReport getOriView()
	{
		return oriView;
	}

	public void setOriDCRootNode(DataContainerNode oriDCRootNode)
	{
		this.oriDCRootNode = oriDCRootNode;
	}

	public DataContainerNode getOriDCRootNode()
	{
		return oriDCRootNode;
	}
	
	/**
	 * Combines rptRst into this result. For example, with [A, B] here and [B2, C] in rptRst, where
	 * B2 has B's object name, B.merge(B2) runs in place and C is appended, giving [A, B, C]. A
	 * null or empty array in rptRst leaves this array untouched. A null or empty array here is
	 * replaced by rptRst's array itself, so both results then share that array and its elements.
	 * The three single references are copied from rptRst only where this side is still null, so
	 * values already set here win.
	 */
	public void merge(ReportActionResult rptRst)
	{
		if( rptRst.dcActionRsts != null )
		{
			if( rptRst.dcActionRsts.length != 0 )
			{
				if( dcActionRsts == null || dcActionRsts.length == 0 )
				{
					dcActionRsts = rptRst.dcActionRsts;
				}
				else
				{
					// Both arrays are copied into new lists, so matched entries can be removed
					// from the other side without changing either original array.
					ArrayList alSelf = new ArrayList( Arrays.asList(this.dcActionRsts));
					ArrayList al = new ArrayList( Arrays.asList(rptRst.dcActionRsts));
					
					// merge the same dc result
					for( int i = 0; i < alSelf.size(); i++ )
					{
						DataContainerActionResult dcRst1 = (DataContainerActionResult) alSelf.get( i );
						// Each entry here removes at most one match from al. If rptRst holds two
						// entries with the same object name, the first is merged and the second is
						// appended below.
						int index = indexOf( al, dcRst1 );
						if (index != -1)
						{
							DataContainerActionResult dcRst2 = (DataContainerActionResult) al.remove( index );
							dcRst1.merge(dcRst2);
						}
					}
					
					if( !al.isEmpty() )
					{
						// add left dc result
						alSelf.addAll(al);
					}
						
					dcActionRsts = (DataContainerActionResult[])alSelf.toArray( new DataContainerActionResult[alSelf.size()]);
				}
			}
		}
		
		if( oriView == null )
		{
			oriView = rptRst.oriView;
		}
		if( oriDCRootNode == null )
		{
			oriDCRootNode = rptRst.oriDCRootNode;
		}
		if( viewCenter == null )
		{
			viewCenter = rptRst.viewCenter;
		}
	}
	
	/**
	 * Linear search by object name that returns the position of the first match, or -1.
	 */
	private int indexOf(List list, DataContainerActionResult dcRst )
	{
		for( int i = 0; i < list.size(); i++ )
		{
			DataContainerActionResult dcar = (DataContainerActionResult)list.get(i);
			if( dcRst.getObjectName().equals( dcar.getObjectName()) )
			{
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * A null array and an empty array both count as empty.
	 */
	public boolean isEmpty()
	{
		return dcActionRsts == null || dcActionRsts.length == 0;
	}

	// return null if none
	public String[] getActionDataContainerNamesWithOp(int operation)
	{
		if( dcActionRsts == null )
		{
			return null;
		}
		
		ArrayList al = new ArrayList();
		for( int i = 0; i < dcActionRsts.length; i++ )
		{
			if( dcActionRsts[i].getOperation() == operation )
			{
				al.add( dcActionRsts[i].getObjectName());
			}
		}
		
		return al.isEmpty() ? null : (String[]) al.toArray( new String[al.size()] );
	}

	// return null if none
	public String[] getActionDataContainerNamesWithDataLevel(int dataLevel)
	{
		if( dcActionRsts == null )
		{
			return null;
		}
		
		ArrayList al = new ArrayList();
		for( int i = 0; i < dcActionRsts.length; i++ )
		{
			if( dcActionRsts[i].getDataLevel() == dataLevel )
			{
				al.add( dcActionRsts[i].getObjectName());
			}
		}
		
		return al.isEmpty() ? null : (String[]) al.toArray( new String[al.size()] );
	}
	
	/**
	 * Returns the matching result objects themselves, in array order, and returns null both when
	 * the array is null and when nothing matches.
	 */
	public DataContainerActionResult[] getModifyKeepDataContainerActionResults()
	{
		if( dcActionRsts == null )
		{
			return null;
		}
		
		ArrayList al = new ArrayList();
		for( int i = 0; i < dcActionRsts.length; i++ )
		{
			// modify (3) or keep (4) operations
			if( dcActionRsts[i].getOperation() == 3 ||
				dcActionRsts[i].getOperation() == 4 )
			{
				al.add(dcActionRsts[i]);
			}
		}
		
		return al.isEmpty() ? null : (DataContainerActionResult[])al.toArray( new DataContainerActionResult[al.size()]) ;
	}
	
	/**
	 * Report and view names are read from the view center. A null array prints as null and an
	 * empty one as none; otherwise each result goes on its own line.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "rptName: " + getReportName())
			.append( " viewName: " + getViewName())
			.append(" oriView: " + oriView).append(" oriDCRootNode" + oriDCRootNode)
			.append(" viewCenter: " + viewCenter).append("\nDataContainerActionResults: ");
		
		if (dcActionRsts == null)
		{
			sb.append("null");
		}
		else if ( dcActionRsts.length == 0)
		{
			sb.append("none");
		}
		else
		{
			for( int i = 0; i < dcActionRsts.length; i++ )
			{
				if( i != 0 )
				{
					sb.append("\n");
				}
				sb.append(dcActionRsts[i].toString());
			}
		}
		
		return sb.toString();
	}
}
