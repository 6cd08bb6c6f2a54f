/*
 * Builds the viewer's title bar panel with absolute positioning: a title label on the left and,
 * when enabled, a button on the right. setRes, setWidth and setIsShowButton must be called before
 * create, because create reads the resolution, viewer width and button flag at that moment. Fixed
 * pixel offsets are turned into units at the screen resolution and then back into pixels at the
 * report resolution, so they scale with that resolution.
 */
package jet.thinviewer;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import jet.datastream.DSTemplatible;
import jet.util.Propertiable;

class JReportLCTtile extends JPanel
{
    private int _resolution=96;
    private int _viwerWidth;	
    private int _titleHeight;    
    JButton _button = new JButton(); 
    /**
     * Screen resolution of the default toolkit, used to turn the fixed pixel offsets into units.
     */
    private int _Ores = Toolkit.getDefaultToolkit().getScreenResolution(); 
    private boolean isShowButton = true;

    
    public void setRes(int res)
    {
    	_resolution=res;
    }
    
    public void setWidth(int width)
    {
    	_viwerWidth=width;
    }
    public void setIsShowButton(boolean isS){
    	isShowButton = isS;
    }
    public void create(DSTemplatible lcTitleBar)
    {
    	setLayout(null);
    	Color lineColor=new Color(192,192,192);
    
    	LineBorder titelborder=new LineBorder(lineColor,1);
    	
    	setBorder(titelborder);
        Object obj=lcTitleBar.getPropertyByName("Foreground").getObject();
        
    	// Gray is used when the title bar defines no foreground colour.
    	Color TitleFgColor=Color.gray;
    	if(obj!=null)
    		 TitleFgColor=(Color) obj;
    	
    	// The height is stored in units and converted at the report resolution; getHeight returns
    	// this value.
    	_titleHeight=Unit.convertUnitToPixel(((Number)lcTitleBar.getPropertyByName("Height").getObject()).intValue(),_resolution);
    	
    	int defaultX = Unit.convertPixelToUnit(5,_Ores);//5px
    	int defaultY = Unit.convertPixelToUnit(3,_Ores); //3px
    	int defaultSize = Unit.convertPixelToUnit(12,_Ores);//12px
    	int defaultWH= Unit.convertPixelToUnit(16,_Ores);//16px
    	
    	double _titleX = Unit.convertUnitToPixel(defaultX,_resolution);
    	double _titleY = Unit.convertUnitToPixel(defaultY,_resolution);
    	setPreferredSize(new Dimension(_viwerWidth,_titleHeight));

    	Propertiable title=lcTitleBar.getPropertyByName("Title");
    	JLabel tileLabel=new JLabel(title.toString());
        
    	String fontName="Arial";
    	int fontStyle=Font.PLAIN;
    	int fontsize=Unit.convertUnitToPixel(defaultSize,_resolution);

    	tileLabel.setFont(new Font(fontName,fontStyle,fontsize));
    	// label sits at the top edge and takes half of the viewer width
    	tileLabel.setBounds((int)_titleX,0,_viwerWidth/2,_titleHeight);
    	add(tileLabel);
    	if(this.isShowButton){
    	   double buttonWidth =Unit.convertUnitToPixel(defaultWH,_resolution);
    	   double buttonHeight=Unit.convertUnitToPixel(defaultWH,_resolution);
    	   double buttonX =  Unit.convertUnitToPixel(defaultX,_resolution);
    	   double buttonY =  Unit.convertUnitToPixel(defaultY,_resolution);
    	   
    	   _button.setBorder(BorderFactory.createEmptyBorder());
    	   _button.setHorizontalAlignment(SwingConstants.CENTER);
    	   _button.setVerticalAlignment(SwingConstants.CENTER);
    	   
    	   // Right-aligns the button: its x is the viewer width minus the button width, the button
    	   // margin and the label margin.
    	   _button.setBounds((int)(_viwerWidth -buttonWidth-buttonX-_titleX), (int)buttonY,(int)buttonWidth, (int)buttonHeight);  	
    	   add(_button);
 
    	}
    	
    }
    /**
     * Returns the title bar height computed in create rather than the component's own height; it
     * stays zero until create runs.
     */
    public int getHeight()
    {
     return _titleHeight;   	
    }

    public JButton getButton()
    {
    	
    	return _button;
    }
    
    
    
    
}
