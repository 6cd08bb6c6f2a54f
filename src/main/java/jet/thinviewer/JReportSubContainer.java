/*
 * Panel that, after normal painting, draws dashed margin guides around a viewer's rectangle when
 * margins are shown and a color is set. Callers supply viewerBounds as the viewer's area and bound
 * as the whole area. Guides appear only on sides where the viewer does not reach the inset edge.
 */
package jet.thinviewer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

class JReportSubContainer extends JPanel
{
    private boolean showMargin = false;
    private Color marginLineColor  = null;
    private Rectangle viewerBounds = new Rectangle();
    private Rectangle bound        = new Rectangle();
        
    public void showMargin( boolean show)
    {
        showMargin = show;
    }
    
     public void setMarginColor( Color color)
     {
         marginLineColor = color;
     }
	 
     public void setViewerBounds( Rectangle bounds)
     {
         viewerBounds = bounds;
     }
	 
	 public void setshowBounds(Rectangle bounds)
	 {
	    bound=bounds;
	 }
    
    public void paint( Graphics g)
    {
        super.paint( g);
        Insets inset = this.getInsets();
        if( showMargin && marginLineColor != null)
        {
            // Horizontal guides are needed when the viewer starts below the top inset or is
            // shorter than the inner height.
            boolean hasLine = viewerBounds.y > inset.top
                || viewerBounds.height < bound.height - inset.top - inset.bottom;
            
            g.setColor( marginLineColor);
            // Each dash is 4 pixels long and repeats every 8, starting at the left inset; a left
            // inset of 2 gives dashes at 2–6, 10–14 and so on.
            if( hasLine)
            for( int i = inset.left; i < bound.width - 1 -inset.left - inset.right; i += 8)
            {
                if( viewerBounds.y > inset.top)
                {
                    // The top guide sits one row above the viewer and the bottom guide on the row
                    // just below it.
                    g.drawLine( i, viewerBounds.y - 1, i + 4, viewerBounds.y - 1);
                }
                
                if( viewerBounds.height < bound.height - inset.top - inset.bottom)
                {
                    g.drawLine( i, viewerBounds.y + viewerBounds.height, i + 4, viewerBounds.y
                                    + viewerBounds.height);
                }
            }
            
            // The same test on the horizontal axis decides whether vertical guides are drawn.
            hasLine = viewerBounds.x > inset.left 
                || viewerBounds.width < bound.width - inset.left - inset.right;

            if( hasLine)
            for( int i = inset.top; i < bound.height - 1 - inset.top - inset.bottom; i += 8)
            {
                if( viewerBounds.x > inset.left)
                {
                    // The left guide sits one column left of the viewer and the right guide on the
                    // column just past its right edge.
                    g.drawLine( viewerBounds.x - 1, i, viewerBounds.x - 1, i + 4);
                }
                
                if( viewerBounds.width < bound.width - inset.left - inset.right)
                {
                    g.drawLine( viewerBounds.x + viewerBounds.width, i, viewerBounds.x + viewerBounds.width, i + 4);
                }
            }
            }

        
    }
}
