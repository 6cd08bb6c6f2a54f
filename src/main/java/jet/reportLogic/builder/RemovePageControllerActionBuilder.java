/*
 * Builds a removing action for a page controller: a page breaker, a page start or a page end. The
 * constructor stores the object in the field for its class. build removes a breaker directly. For
 * a start or end, build scans the sibling list to find the matching end or start, then calls
 * removePageStartToEnd. That method queues PageContorllerAction removals depending on what
 * precedes the start: it joins with a preceding page end, or removes the breakers between the
 * pair, or, when the start is the first child, removes just the pair.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.report.JetRptPageBreaker;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PageContorllerAction;
import jet.reportset.JetRptReport;

public class RemovePageControllerActionBuilder extends RemovingActionBuilder
{
	private JetRptReport report;
	private JetRptPagePanel pagePanel;
	private JetRptPageStart pageStart;
	private JetRptPageEnd pageEnd;
	private JetRptPageBreaker pageBreaker;

	public RemovePageControllerActionBuilder(Object report, Object pageObj)
	{
		// A null report stays null with no check; a non-null value of another type throws
		// ClassCastException.
		this.report = (JetRptReport)report;
		// Only one of the three controller fields is set; build's branches depend on which one is
		// non-null.
		if (pageObj instanceof JetRptPageStart)
		{
			this.pageStart = (JetRptPageStart) pageObj;
		}
		else if (pageObj instanceof JetRptPageEnd)
		{
            this.pageEnd = (JetRptPageEnd) pageObj;
		}
		else if (pageObj instanceof JetRptPageBreaker)
		{
			this.pageBreaker = (JetRptPageBreaker) pageObj;
		}
		else
		{
			throw new ActionBuilderException(new ClassCastException());
		}
	}

	public Action build()
	{
		if (this.pageBreaker != null)
		{
			PageContorllerAction pcAction = new PageContorllerAction();
			pcAction.prepareToRemove(pageBreaker);
			getAction().addAtomicAction(pcAction);
		}
		else
		{
			Object obj = null;			
			int start;
			Vector children;
			// Scans forward from the start to the first following JetRptPageEnd. This needs such
			// an end to exist, because running past the last child makes Vector.get throw
			// ArrayIndexOutOfBoundsException.
			if(this.pageStart != null)
			{
				obj = this.pageStart;				
				children = this.pageStart.getParent().getChildren();
				start = this.pageStart.getIndexInChildren();
				while(!(obj instanceof JetRptPageEnd))
				{
					start ++;
					obj =children.get(start);
				}
				this.pageEnd = (JetRptPageEnd)obj;
				removePageStartToEnd();
			}	
			else if(this.pageEnd != null)
			{
				obj = this.pageEnd;				
				children = this.pageEnd.getParent().getChildren();
				start = this.pageEnd.getIndexInChildren();
				while(!(obj instanceof JetRptPageStart))
				{
					start --;
					obj =children.get(start);
				}
				this.pageStart = (JetRptPageStart)obj;
				removePageStartToEnd();
			}				
		}
		
		return getAction();

	}

	/**
	 * Needs both pageStart and pageEnd set, as build's scans do. The child just before pageStart
	 * decides which controllers are removed.
	 */
	private void removePageStartToEnd()
	{
      	Vector children = this.pageStart.getParent().getChildren();
		int start = this.pageStart.getIndexInChildren();
		int i = start;
		// Index 0 means the start is the first child, so there is no preceding sibling to inspect.
		if(i != 0)
		{
			Object obj = children.get(i-1);
			// A page end right before this start: this pair's end takes over that end's page panel
			// reference, then that earlier end and this start are removed. The two ranges become
			// one closed by this pageEnd, which stays.
			if(obj instanceof JetRptPageEnd)
			{
				this.pagePanel = ((( JetRptPageEnd)obj).getPagePanel());
				PageContorllerAction pcAction = new PageContorllerAction();
				pcAction.prepareToSetPageReference(this.pageEnd, this.pagePanel);
				getAction().addAtomicAction(pcAction);
				
			    pcAction = new PageContorllerAction();
				pcAction.prepareToRemove(obj);
				getAction().addAtomicAction(pcAction);

				pcAction = new PageContorllerAction();
				pcAction.prepareToRemove(pageStart);
				getAction().addAtomicAction(pcAction);				
			}
			else
			{
				// Otherwise the start, every page breaker up to the end, and the end itself are
				// removed.
				PageContorllerAction pcAction = new PageContorllerAction();
				pcAction.prepareToRemove(pageStart);
				getAction().addAtomicAction(pcAction);
			   
				i = start;
				// obj still holds the preceding sibling, which is not a page end, so the loop
				// always runs at least once, starting from the child after pageStart.
				while(!(obj instanceof JetRptPageEnd))
				{
					i ++ ;
					obj = children.get(i);
					if(obj instanceof JetRptPageBreaker)
					{
						pcAction = new PageContorllerAction();
						pcAction.prepareToRemove(obj);
						getAction().addAtomicAction(pcAction);
					}
				}	
			    pcAction = new PageContorllerAction();
				pcAction.prepareToRemove(pageEnd);
				getAction().addAtomicAction(pcAction);			   
			}
			
		}
		else
		{
			// With the start as the first child, only the end and the start are removed; breakers
			// between them are left in place.
			PageContorllerAction pcAction = new PageContorllerAction();
			pcAction.prepareToRemove(this.pageEnd);
			getAction().addAtomicAction(pcAction);
			
			pcAction = new PageContorllerAction();
			pcAction.prepareToRemove(this.pageStart);
			getAction().addAtomicAction(pcAction);			

		}
	}
}
