/*
 * Holds the fill pattern and the palette colour indexes that an XF record needs, turning Colors
 * into indexes through GlobalWorksheet.getColorIndex. A value of -1 marks a colour that is not
 * set.
 */
package jet.export.excel.imp.xls;

import java.awt.Color;

import jet.export.excel.api.CellPattern;

/**
 * 填充模式
 */
class CellPatternImp implements CellPattern{
    //XF record
    private short fillStyle;
    private short fc = -1;// fore color
    private short bc = -1;// back color
    private boolean reuse = false;


    public boolean canBeReuse(){
        return reuse;
    }

    /**
     * Marking the object reusable also resets it to no fill and unset colours.
     */
    public void setCanBeReuse(boolean reuse){
        this.reuse = reuse;
        if(reuse)
            setAsDefault();
    }

    private void setAsDefault(){
        fillStyle = 0;
        fc = -1;
        bc = -1;
    }

	void setColorFill(GlobalWorksheet gws, Color fillColor){
		// A null colour turns the fill off but keeps any fc set earlier.
		if(fillColor == null)
			fillStyle = 0;
		else {
			fillStyle = 1;
			fc = gws.getColorIndex(fillColor);
		}
	}
	
	short getFillPattern(){
		return fillStyle;	
	}

	short getForeColor(){
		return fc;	
	}
	
	short getBackColor(){
		return bc;	
	}

	void setStyleFill(GlobalWorksheet gws, short style, Color foreColor, Color backColor){
		if(foreColor == null && backColor == null)
			fillStyle = 0;
		else {
			fillStyle = style;
			// For pattern 1 the colours swap: backColor goes to fc and foreColor goes to bc, and
			// without a backColor the fill falls back to 0. For example, style 1 with only a red
			// foreColor gives fillStyle 0 and bc set to red's index.
			if(fillStyle == 1){
				if(backColor != null)
					fc = gws.getColorIndex(backColor);	
				else fillStyle = 0; 				
				
				if(foreColor != null) 					
					bc = gws.getColorIndex(foreColor);								 				
			}else{
				if(foreColor != null) 					
					fc = gws.getColorIndex(foreColor);								 				

				if(backColor != null)
					bc = gws.getColorIndex(backColor);
			}
		}
 	}

}
