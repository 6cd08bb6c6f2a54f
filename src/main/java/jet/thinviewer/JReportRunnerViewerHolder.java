/*
 * Hosts one JReportViewer inside a large padding container and forwards page navigation calls to
 * it. addViewer creates the pad on first use, swaps out any previous viewer along with its resize
 * listener, and keeps the pad sized to the viewer through that listener. The navigation wrappers
 * need a viewer added first. clearMem detaches and clears the viewer and drops the pad and the
 * listener.
 */
package jet.thinviewer;

import guitools.UIResource;
import guitools.toolkit.TContainer;
import guitools.toolkit.TPaintBoard;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import jet.JRStopEngineException;

/**
 * This class is a container of JReportViewer.
 *
 */
public class JReportRunnerViewerHolder extends TPaintBoard
{
	JReportViewer viewer = null;
	
	TContainer tcPad = null;
	
	public JReportRunnerViewerHolder(){
	 super(); 
	 	setBackground(Color.lightGray);	
	}
	/**
	 * The title argument is ignored.
	 */
	public JReportRunnerViewerHolder(String title)
	{
		this();
	}

	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
	}
	
	/**
	 * Resizes tcPad to match the viewer on every resize, replacing the initial 10000 by 10000
	 * size.
	 */
	private ComponentAdapter viewerAdapter = new ComponentAdapter(){
		
		public void componentResized(ComponentEvent e)
		{
			tcPad.setSize(e.getComponent().getSize());
		}
	};
	
	public void addViewer(JReportViewer viewer){
		// Pairs with unlockUpdate at the end; the pad setup and the viewer swap happen between the
		// two calls.
		lockUpdate();
		if (tcPad == null){
			tcPad = new TContainer(){
				public void paint(Graphics g){
					// The pad fills only its current clip rectangle with its background before
					// painting its children.
					Rectangle clipArea= g.getClipBounds();					
					g.setColor(getBackground());
					g.fillRect(clipArea.x, clipArea.y, clipArea.width, clipArea.height);
					super.paint(g);
				}
			};				
			tcPad.setBackground(UIResource.getColor("Window Background"));
			tcPad.setSize(10000,10000);
			add("Center", tcPad);	
		}				
		// The old viewer's listener is removed first so that it can no longer resize the pad.
		if (this.viewer != null){
			this.viewer.removeComponentListener(viewerAdapter);
			tcPad.remove(this.viewer);
		}
		this.viewer = viewer;
		viewer.addComponentListener(viewerAdapter);
		tcPad.add("Center", viewer);
		viewer.requestFocus();
		unlockUpdate();
	}	 
	
	public JReportViewer getViewer()
	{
		return viewer;
	}

	public void scrolls(int x, int y)
	{
		super.scrolls(x, y);
	}

	/////////////////////////
	//wrap method calls for viewer
	/////////////////////////
	
	public String firstPage() throws JRStopEngineException
	{
		// Each wrapper calls the viewer directly and throws NullPointerException if no viewer was
		// added or clearMem has run.
		return viewer.firstPage();
	}

	public String prevPage() throws JRStopEngineException
	{
		return viewer.prevPage();
	}

	public String nextPage() throws JRStopEngineException
	{
		return viewer.nextPage();
	}

	public String lastPage() throws JRStopEngineException
	{
		return viewer.lastPage();
	}

	public int toPage(int pageNum) throws JRStopEngineException
	{
		return viewer.toPage(pageNum);
	}

	public void back() throws JRStopEngineException
	{
		// back maps to the viewer's undo, and forward to its redo.
		viewer.undo();
	}

	public void forward() throws JRStopEngineException
	{
		viewer.redo();
	}
	
	public boolean reportEnd()
	{
		return viewer.reportEnd();
	}

	public int getCurrentPageNumber()
	{
		return viewer.getCurrentPageNumber();
	}
	
	public int getTotalPageNumber()
	{
		return viewer.getTotalPageNumber();
	}
	
	public void reload()
	{
		viewer.reload();
	}
	
	/**
	 * Release memory used by this component.
	 */
	public void clearMem()
	{
		if (viewer != null){
			// The listener is detached before the viewer is cleared, so the viewer no longer holds
			// a reference back to this holder's adapter.
			viewer.removeComponentListener(viewerAdapter);
			viewer.clearMem();
			viewer = null;
		}
		tcPad = null;
		viewerAdapter = null;
		try{
			// finalize is called directly, and any Throwable it raises is swallowed.
			finalize();
		}catch (Throwable e){}
	}
}
