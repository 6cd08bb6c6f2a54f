package jet.export.html;

import com.mirevo.util.JRLog;
import guitools.toolkit.Unit;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.datastream.Communicator;
import jet.datastream.DSField;
import jet.datastream.DSMap;
import jet.datastream.DSPicture;
import jet.datastream.DSSubReport;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderImageButton;
import jet.datastream.render.RenderRank;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.ExpLine;
import jet.export.util.ExpLineStyle;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.export.util.ImageTool;
import jet.rptengine.JCommunicator;
import jet.util.FontSets;
import jet.util.ImageLoader;
import jet.util.JRInterruptedException;
import jet.util.MessageDigestMaker;

public class HtmlExporter extends AbstractExporter {

	int I = HtmlConstant.NavigatorBarHeight;
	protected List _rstFileList =  new ArrayList();
	protected Map _idToStyleTable =  new HashMap();
	protected Map _imgPool =  new HashMap();
	protected HtmlParameter _params;
	protected int _resolution = -1;
	protected int _currentProcessPageCount = 0;
	protected MessageDigestMaker imgKeyMaker = new MessageDigestMaker();
	
	private int C = 0;
	
	HtmlDrillPageExporter Z = null; // 用来生成Drillkey对应的page
	HashMap CYAN = new HashMap(); 			// 保存图片的Key
	File B;
	ImageEngine F;

	private Communicator[] convertUnitToPixel = new JCommunicator[3];
	private JRVisiableResult drawPageNavigator;
	private Render error;
	
	//判断图形是否被客户指定的图形样式扭曲变形
	private boolean fillPattern() {
		// Returns true when the image fits its box unrotated, or when there is no image. Any
		// nonzero rotation gives false. For example, a 120x80 view in a 100x100 box gives false
		// because the width overflows.
		Dimension viewSize = new Dimension();//图片的大小。伸缩
		Dimension packSort = new Dimension();//决定图片的框框，需要多大。
		double degree = 0;
		if(drawPageNavigator instanceof DSPicture) {
			DSPicture pictureResult = (DSPicture)drawPageNavigator;
			Image img = CCUtil.getImagePropertyByName(pictureResult, "PictureName");
			if(img == null)
				return true;
			degree = CCUtil.getIntPropertyByName(pictureResult, "Rotation");
			int scalingMode = CCUtil.getIntPropertyByName(drawPageNavigator, "ScalingMode");
	    	
			float maxScalingRatio = CCUtil.getFloatPropertyByName(drawPageNavigator, "MaxScalingRatio");
			int parentW = drawPageNavigator.getWidth();
			int parentH = drawPageNavigator.getHeight();
			float refFactor = ImageTool.getResolutionRatio(_resolution);
			viewSize = getScaledSize(
				new Dimension(img.getWidth(null), img.getHeight(null)), 
				scalingMode, maxScalingRatio, parentW, parentH, refFactor);
			int w = 0;
	        int h = 0;
	        if (degree == 0)
	        {
	            // Unrotated, the box is clamped to the parent. Rotated, the box is the whole
	            // parent, so rotation alone decides the result.
	            w = (viewSize.width > parentW) ? parentW : viewSize.width;
	            h = (viewSize.height > parentH) ? parentH : viewSize.height;
	        }
	        else
	        {
	            w = parentW;
	            h = parentH;
	        }
	        packSort = new Dimension(w, h);
		}
		else if(drawPageNavigator instanceof DSField) {
			Image img = error.getImage();
			if(img == null)
				return true;
			packSort = new Dimension(error.getWidth(),error.getHeight());
			if(this.error instanceof RenderImage) {
				viewSize = ((RenderImage)this.error).getdrawSize();
				degree = ((RenderImage)this.error).getRotation();
			}
			else if(this.error instanceof RenderImageButton) {
				viewSize = ((RenderImageButton)this.error).getdrawSize();
			}
			else if(this.error instanceof RenderRank) {
				viewSize = new Dimension(Unit.convertPixelToUnit(img.getWidth(null)),Unit.convertPixelToUnit(img.getHeight(null)));
				degree = ((RenderRank)this.error).getRotation();
			}
		}
		if(viewSize.width <= packSort.width &&
		   viewSize.height <= packSort.height &&
		   degree == 0)
			return true;
		return false;
	}

	/**
	 * Sets drawPageNavigator, and for a DSField also error, before fillPattern runs, because
	 * fillPattern reads only those fields. Any other result type returns -1 without touching
	 * error.
	 */
	public int getImageType(JRVisiableResult result, boolean imageTypeFixed) {
		drawPageNavigator = result;
		drawPageNavigator.getTemplate();
		int imageType = -1;
		if(! (result instanceof DSPicture )  && !(result instanceof DSMap) && !(result instanceof DSField)) {
			return imageType;
		}
		Image img = null;
		if(drawPageNavigator instanceof DSPicture) {
			 img = CCUtil.getImagePropertyByName((DSPicture)drawPageNavigator, "PictureName");
		}else if(drawPageNavigator instanceof DSField) {
			error = ((DSField)drawPageNavigator).getRender(null);
			img = error.getImage();
		}
		
		// With imageTypeFixed, a result whose image is scaled past its box or rotated is forced to
		// type 3 and its original type is ignored. A DSMap matches neither branch of fillPattern,
		// so it sees 0x0 against 0x0 with no rotation, returns true and keeps its own type.
		if (imageTypeFixed && (!fillPattern()))
        { 
			imageType = 3;
        }else if (drawPageNavigator instanceof DSPicture) { 
        	imageType = ImageLoader.getImageType(img);
        } else if (result instanceof DSMap) {
        	imageType = getOriginalImageType(drawPageNavigator);
        }else if (drawPageNavigator instanceof DSField) {
           imageType = getOriginalImageType(this.error);  
        }
		return imageType;
	}
	public int getOriginalImageType(Object obj) {
		int imageType = -1;
		if(obj instanceof RenderImage) {
			imageType = ((RenderImage)obj).getImageType();
		}
		else if(obj instanceof RenderImageButton) {
			imageType = ((RenderImageButton)obj).getImageType();
		}
		else if(obj instanceof RenderRank) {
			imageType = ((RenderRank)obj).getImageType();
		}
		else if(obj instanceof DSPicture) {
			imageType = ImageLoader.getImageType(CCUtil.getImagePropertyByName((DSPicture)obj, "PictureName"));
		}
		else if(obj instanceof DSMap) {
			imageType = ((DSMap)obj).getImageType();
		}
        return imageType;
	}
	private void fillRect(Render render,JRVisiableResult result, int x, int y) throws IOException, JRStopEngineException {
		ImageInfo ii = F.getImage(true, true, render);
		Image img = ii.getImage();
		
		// -100 from the image engine is treated as type 3.
		if(ii.getType() == -100)
			ii.setType(3);
		// Zero-sized or missing images write nothing, not even the link that closes at the end.
		if(img == null || img.getWidth(null)<=0 || img.getHeight(null)<=0) return;
		
		boolean linkURL = false;
		
		if(result instanceof DSField ) {
			linkURL = exportFieldLink((DSField)result);
		}
		if(img == null) return;
		
		String imgClass = "";
		String imgAttrs = C(result);
		
		if(render instanceof RenderRank) {
			String temp = render.getAlt();
			if(temp != null  && !temp.equalsIgnoreCase(""))
				imgAttrs += " alt=\"" + encodeAttribute(temp) + "\"";
			//Adding the title attribute to the HTML image tag
			String rTitle = ((RenderRank)render).getImageRankTitle();
			if(rTitle != null && !rTitle.equalsIgnoreCase("")){
				imgAttrs += " title=\"" + encodeAttribute(rTitle) + "\"";
			}
		}
		else
			imgAttrs += I(result, "Alt");
		if( _params.isSect508Html()) {
			imgAttrs += I(result, "LongDesc");

		}
			

		String curStyle = imgClass+ I(CCUtil.getStringPropertyByName(result, "ExternalStyle"));
		if(render instanceof RenderImage || render instanceof RenderImageButton || render instanceof RenderRank)
		{
			
			// Image-like renders get a clipped div sized to the render, and the image is placed
			// inside it at the offset from ImageInfo. Border widths of the parent are subtracted
			// so the image sits inside the border.
			int renderX = x + convertUnitToPixel(render.getX()) - getLeftBorderWidth(render.getParent());
			int renderY = y + convertUnitToPixel(render.getY()) - getTopBorderWidth(render.getParent());
			int renderW = convertUnitToPixel(render.getWidth());
			int renderH = convertUnitToPixel(render.getHeight());
			
			C("\n");
			C("<div style=\"position:absolute;overflow:hidden;"+
					"top:"+renderY+"px;" +
					"left:"+renderX+"px;" +
					"width:"+renderW+"px;" +
					"height:"+renderH+"px;" +
					"z-index:2;\">");//px
			C("\n");
			
			// The argument order maps curStyle to clzAttrs, which is always written inside
			// style="...". imgAttrs maps to the last parameter, which is written after src.
			format(img, convertUnitToPixel(ii.getX()), convertUnitToPixel(ii.getY()),
					convertUnitToPixel(ii.getWidth()), convertUnitToPixel(ii.getHeight()), ii.getType(),null, curStyle, null, imgAttrs);//px
			C("\n</div>");		
			
		}else {		
			
			// Other renders place the image directly at the area origin, with no clipping div.
			Rectangle areaRect = render.getBounds();
			
			format(img, x+(int)areaRect.getX() - getLeftBorderWidth(render.getParent()), y+(int)areaRect.getY() - getTopBorderWidth(render.getParent()), ii.getWidth(), ii.getHeight(), ii.getType(),null, curStyle, null, imgAttrs);

		}
		
		// Closes the anchor that exportFieldLink opened above.
		if(linkURL) {
			C("</a>");
		}
	}
	
	
	private void flush(String title, String alt, String className,
			boolean linkURL, int ox, int oy) throws IOException {
	}
	
	private void format(Image img, int x, int y, int w, int h, int type, String key,
			String clzAttrs, String attrs, String style) throws IOException {
		if(img == null) return;
		try {
			if(key == null) {
				// The key is the absolute digest value. Math.abs(Integer.MIN_VALUE) stays
				// negative, so a key can carry a minus sign.
				key = "" + Math.abs( imgKeyMaker.generate(img).intValue() );
			}
		} catch(JRInterruptedException ex) {
	        if(JRLog.isError(2)) {
	        	JRLog.error(2, "html JRInterruptedException", ex);
	        }
		    // Interruption is rethrown so cancelling stops the export. Other failures go to the
		    // listeners and drop only this image, with no tag written.
		    throw ex;
		} catch(Exception ex) {
	        if(JRLog.isTrace(2)) {
	    		JRLog.error(2, 2400105 , img);
	        }
	        if(this.listeners != null)
			for(int i=0; i< this.listeners.length ;i++ )
				this.listeners[i].noteError(Thread.currentThread(), ex, 1, "") ;
			return;
		}
		// Each key's image file is written once per exporter. A later identical image reuses that
		// filename, even on another page, because the name carries the page count from the first
		// write.
		if(!_imgPool.containsKey(key)) {
			String url = HtmlUtil.I(
				getFilenameHead(_currentProcessPageCount) + '_' + key, img, type);
			if(url != null) {
				_rstFileList.add(url);
				_imgPool.put(key, HtmlUtil.getFilename(url));
			}
		}
		C("<img border=\"0\" " + "style=\"position:absolute;" + "top:"  + y + "px;" + "left:"  + x + "px;" );//px
		if(clzAttrs != null) { C(clzAttrs); }
		if(attrs != null) {
			if(_params.isWriteCSSInline()) {
				C(attrs);
			}
		}
		C("\" ");
		C("width=\"" + w + "px\" " + "height=\"" + h + "px\" ");//px
		
		String file = (String)_imgPool.get(key);
		C(" src=\"");
		
		if(_params.isForHtmlMail()){
			// HTML mail refers to the image by content id instead of a path.
			C("cid:"+file+".mail@mirevo.com\"");
		}else{			
			String sStr = _params.getURI();
			// A non-empty URI is prefixed to the file name. A null or empty URI leaves the path
			// relative.
			if(sStr != null && sStr.length() != 0) C(sStr);
			C(file+"\" ");
		}

		if(style != null) { C(style);  }
		C(" />");
	}
 
	 /**
	  * Same output as format, but always wrapped in a clipped, z-index 2 div. imgAttrs is always
	  * written, and curStyle is written only with inline CSS.
	  */
	 private void generate(Render render,ImageInfo ii, String key,
				 	String imgAttrs, String curStyle,String style) throws IOException {

			Image img = ii.getImage();		
			int ix_ = convertUnitToPixel(ii.getX());
			int iy_ = convertUnitToPixel(ii.getY());
			int w = convertUnitToPixel(ii.getWidth());
			int h = convertUnitToPixel(ii.getHeight());
			
			int renderX = convertUnitToPixel(render.getX()) - getLeftBorderWidth(render.getParent());
			int renderY =  convertUnitToPixel(render.getY()) - getTopBorderWidth(render.getParent());
			int renderW = convertUnitToPixel(render.getWidth());
			int renderH = convertUnitToPixel(render.getHeight());
			
	if(img == null) return;
	try {
		if(key == null) {
			key = "" + Math.abs( imgKeyMaker.generate(img).intValue() );
		}
	} catch(JRInterruptedException ex) {
        if(JRLog.isError(2)) {
        	JRLog.error(2, "html JRInterruptedException", ex);
        }
	    throw ex;
	} catch(Exception ex) {
        if(JRLog.isTrace(2)) {
    		JRLog.error(2, 2400105 , img);
        }
        if(this.listeners != null)
		for(int i=0; i< this.listeners.length ;i++ )
			this.listeners[i].noteError(Thread.currentThread(), ex, 1, "") ;
		return;
	}
	if(!_imgPool.containsKey(key)) {
		String url = HtmlUtil.I(
				getFilenameHead(_currentProcessPageCount) + '_' + key, img, ii.getType());
		if(url != null) {
			_rstFileList.add(url);
			_imgPool.put(key, HtmlUtil.getFilename(url));
		}
	}
	
	C("\n");
	C("<div style=\"position:absolute;overflow:hidden;"+
			"top:"+renderY+"px;" +
			"left:"+renderX+"px;" +
			"width:"+renderW+"px;" +
			"height:"+renderH+"px;" +
			"z-index:2;\">");//px
	C("\n");	

	C("<img border=\"0\" " + "style=\"position:absolute;" + "top:"  + iy_ + "px;" + "left:"  +ix_ + "px;" );//px
	if(imgAttrs != null) { C(imgAttrs); }
	if(curStyle != null) {
		if(_params.isWriteCSSInline()) {
			C(curStyle);
		}
	}
	C("\" ");
	C("width=\"" + w + "px\" " + "height=\"" + h + "px\" ");//px
	
	String file = (String)_imgPool.get(key);
	C(" src=\"");
	
	if(_params.isForHtmlMail()){
		C("cid:"+file+".mail@mirevo.com\"");
	}else{
		
		String sStr = _params.getURI();
		if(sStr != null && sStr.length() != 0) C(sStr);
		C(file+"\" ");
	}

	if(style != null) { C(style);  }
	C(" />");
	
	C("\n</div>");
	
}
	
	/**
	 * Caches the key per Image instance, so repeat calls skip the digest. A null image returns
	 * null unless a null key was stored.
	 */
	private String get(Image img) {
		Object key = CYAN.get(img);
		if(key != null) return key.toString() + "";
		if(img == null) return null;
		
		int keyValue = Math.abs(imgKeyMaker.generate(img).intValue());
		CYAN.put(img, new Integer(keyValue));
		
		return keyValue + "";
	}
	private void getAccesskeys(String key, String imgClass, String curStyle, String style, ExpLine line) throws IOException{
		int x1 = line.getStartX();
		int y1 = line.getStartY();
		int x2 = line.getEndX();
		int y2 = line.getEndY();

		
		// Only horizontal or vertical lines are drawn; diagonal lines are dropped.
		if(x1 != x2 && y1 != y2)
			return;
		
		ExpLineStyle  expLineStyle = line.getLineStyle();
		// Lines with no style, no width or style "none" produce no output.
		if(expLineStyle == null || expLineStyle.getLineWidth() <= 0 || expLineStyle.getLineStyle().equalsIgnoreCase("none"))
			return;
		
		StringBuffer curValue = new StringBuffer();
		
		// The CSS class for a key is written once, and later lines reuse the stored style text for
		// inline CSS.
		if(!_idToStyleTable.containsKey(key) ){
			Z("\t." + key + "{");
			if(curStyle != null)
				Z(curStyle);
	        if(x1 == x2)
	        	curValue.append(" border-left:");
	        else if(y1 ==y2)
	        	curValue.append(" border-top:");
	        
	        curValue.append(getBgColor(expLineStyle));
	        
	        this.getBottomBorderStyle(curValue);	        
	        
	        Z("}\n");
	        _idToStyleTable.put(key, curValue.toString());
		}else
			curValue.append((String)_idToStyleTable.get(key));
		
        
        C("<div" + style + " class=\"" + key + "\" " +
        		"style=\"position:absolute;overflow:hidden;" + "left:" + line.getStartX() + "px; top:" + line.getStartY() +  "px;" );//px
        		
        if(imgClass != null)
        	C(imgClass);
        if(_params.isWriteCSSInline()){
        	I(curValue);
        }
        
        // When x1 == x2, including a single point, the line is vertical. For example,
        // (10,5)-(10,45) at width 2 gives width:2px and height:40px.
        if(x1 == x2 )
        	C(" width:" + expLineStyle.getLineWidth() + "px; height:" + (line.getEndY() - line.getStartY()) +"px;\">");
        else if(y1 == y2)
        	C(" width:" + (line.getEndX() - line.getStartX()) + "px; height:" + expLineStyle.getLineWidth() +"px;\">");
       
        
        I();
	}
	private void getAlt() throws IOException{
		I();
	}
	HashMap escapeFileName = new HashMap();
	/**
	 * Returns {inline style, pre style}. Formula-driven properties go to the pre style because
	 * they vary per record. The pair is cached by template only when no property was
	 * formula-driven.
	 */
	protected String[] getTextStyle(JRVisiableResult result)
	{
	        
	        StringBuffer curStyle = new StringBuffer(); // 0
	        StringBuffer preStyle = new StringBuffer(); // 1
	        DSTemplatible templet = result.getTemplate();
	        Object value = escapeFileName.get(templet);
	        if(value != null)
	        	return (String[])value;
	        boolean deleteTemplet = true;
	        Object ttf = null;
	       
	        boolean imageFont = false;	      
	 	            
	        String formalProperty = "FontFace";
	        String fontFace = getStringPropertyByName(result, formalProperty);
	        // imageFont only ever turns on. Once FontFace is formula-driven, the bold, italic and
	        // font-family output all move to the pre style.
	        if (imageFont || CCUtil.isChangeByFormularProperty(result,
	                formalProperty))
	        {
	            imageFont = true;
	        }

	        int trueTypeFontStyle = 0;
	        formalProperty = "Bold";
	        if (Z(result, formalProperty))
	            trueTypeFontStyle |= 1;
	        if (imageFont || CCUtil.isChangeByFormularProperty(result,
	                formalProperty))
	            imageFont = true;

	        formalProperty = "Italic";
	        if (Z(result, formalProperty))
	            trueTypeFontStyle |= 2;
	        if (imageFont || CCUtil.isChangeByFormularProperty(result,
	                formalProperty))
	            imageFont = true;

	        int fontSize = B(result, "FontSize");

	        String fontFaceValue = HtmlUtil.getFontName(fontFace, trueTypeFontStyle,
	                fontSize);
	        String strValue = "font-family:" + fontFaceValue + ";";

	        if (imageFont)
	        {
	            preStyle.append(strValue);
	            deleteTemplet = false;
	        }
	        else
	            curStyle.append(strValue);

	        formalProperty = "Foreground";
	        strValue = HtmlUtil.getColorString(C(result, formalProperty));
	        if (strValue != null)
	        {
	            strValue = "color:#" + strValue + ";";

	            if (getBackground(result, curStyle, preStyle, strValue,
	                    formalProperty))
	            {
	                deleteTemplet = false;
	            }
	        }
	        if (getAppletChartHtmlCodes(result, curStyle, preStyle))
	            deleteTemplet = false;

	        getAnchor( preStyle,curStyle, FontSets
	                    .getTrueFontStyleForUser(fontFace, trueTypeFontStyle), imageFont);

	        curStyle.append("font-size:" + I(fontSize));

	        String[]  values = new String[]{curStyle.toString(), preStyle.toString()}; 
	        if(deleteTemplet)
	        	escapeFileName.put(templet,values);

	        return values;	   
	}
	
	private void getAnchor(StringBuffer preStyle,StringBuffer curStyle, int trueTypeFontStyle, boolean imageFont){
		// Bit 1 is bold and bit 2 is italic, the same bits getTextStyle sets.
		if ((trueTypeFontStyle & 1) == 1)
            {
                if (imageFont)
                    preStyle.append("font-weight:bold;");
                else
                    curStyle.append("font-weight:bold;");
            }
            if ((trueTypeFontStyle & 2) == 2)
            { 
                if (imageFont)
                    preStyle.append("font-style:italic;");
                else
                    curStyle.append("font-style:italic;");
            }
	}
	
	private int getAnchorNameOfPage(String name){
		// Only names starting with "*" carry a style. Any other name returns -1.
		if(name.startsWith("*"))
			return FontSets.getTrueTypeFontStyle(name);
		return -1;
	}
	private boolean getAppletChartHtmlCodes(JRVisiableResult result, StringBuffer curStyle, StringBuffer preStyle)  {
		   boolean imageFont = false;
	        String formalProperty = "StrikeOut";

	        if (!imageFont)
	        {
	            if (CCUtil.isChangeByFormularProperty(result, formalProperty))
	                imageFont = true;
	        }

	        boolean strike = Z(result, formalProperty);

	        formalProperty = "Underline";
	        boolean underline = Z(result, formalProperty);

	        if (!imageFont)
	        {
	            if (CCUtil.isChangeByFormularProperty(result, formalProperty))
	                imageFont = true;
	        }

	        String strValue = "";
	        if (strike)
	            strValue += "line-through";
	        if (underline)
	            strValue += " underline";

	        // Strike and underline combine to "line-through underline". Underline alone gives "
	        // underline", and CSS ignores the leading space.
	        if (!strValue.equals(""))
	        {
	            strValue = "text-decoration:" + strValue + ";"; 
	            if(imageFont)               
	                preStyle.append(strValue);    
	            else
	                curStyle.append(strValue);        
	        }

	        // Returns true when either StrikeOut or Underline is formula-driven, which stops the
	        // style pair from being cached.
	        return imageFont;
	}
	
	private int getAppletProperties(int unit) {
		return Unit.convertUnitToPixel(unit, _resolution);
	}
	String I(int size) {
	    double res;
	    if(this._params.isAbsoluteFontSize()) {
	        // Absolute sizes are pixels at the export resolution.
	        return getAppletProperties(size) + "px;"  ;
	    }
	    // Converts units to inches, then to points, then to em against a 12pt base. For example, a
	    // quarter inch is 18pt, which gives 1.5em. Browser types outside 0 to 2 always get 12pt
	    // whatever the size.
	    res = (Unit.convertUnitToInch(size) * 72); // unit --> inch --> pt
	    switch(_params.getBrowserType()){
	    case 0: 
	        res /= 12;	        
	        return res + "em;";
	    case 1: 
	    	res /= 12;	        
        	return res + "em;";
	    case 2: 
	        res /= 12;
	        return res + "em;";
	    }
	    return "12pt;";
	}
	protected boolean isInvisibleSubReport(DSSubReport subReport) {
		return CCUtil.getSubReportInvisible(subReport, "Invisible");
	}
	private boolean getBackground(JRVisiableResult templet,
            StringBuffer curStyle, StringBuffer preStyle,  String id,
            String formalProperty)
	{

        boolean imageFont = false;
        if(CCUtil.isChangeByFormularProperty(templet, formalProperty))
        	imageFont = true;
        
        // A formula-driven property goes to the pre style. The return value tells the caller not
        // to cache.
        if(imageFont)
            preStyle.append(id);        
        else
            curStyle.append(id);      

        return imageFont;
	}
	StringBuffer getBgColor(ExpLineStyle  expLineStyle){        
	    StringBuffer temp  = new StringBuffer();
	    if(expLineStyle.getLineStyle().equalsIgnoreCase(ExpLineStyle.borderStyle[0]))
	        return null ;
	 
	    // Builds "<width>px <style>" plus " #" and the color when a color string exists.
	    // borderStyle[0] yields null.
	    temp.append(expLineStyle.getLineWidth() + "px "  + expLineStyle.getLineStyle());
	    String clr = HtmlUtil.getColorString(expLineStyle.getColor()); 
	    if( clr != null){
	        return temp.append(" #" + clr + ";");
	    }
	    else{
	        return temp.append(";" );
	    }        
	    
	}
	String I(JRObjectResult template, String name) {
	    String key = name;
	    
	    String value = "";
	    // Tab indexes are emitted only when greater than zero, so 0 and negative values leave the
	    // attribute out.
	    if(name.equals("ExternalTabIndex") || name.equals("TabIndex")) {
	    	int intValue = CCUtil.getIntPropertyByName(template, name);
	    	if(intValue > 0)
	    	value += intValue;
	    }else
	    	value = CCUtil.getStringPropertyByName(template, name);
	    	
		// Scope "none" becomes empty and is then omitted, and "column" becomes "col".
		if(key.equalsIgnoreCase("scope") && value != null){
			if(value.equalsIgnoreCase("none"))
				value = "";
			else if(value.equalsIgnoreCase("column"))
				value = "col";
		}
	    if(value == null || value.equals(""))
	        return "";
	    if(name.equalsIgnoreCase("ExternalID")){
	    	key = "id";	    			    	
	    }
	    else if(name.equalsIgnoreCase("rtitle")){	    	
	    	key = "title";
	    }         
	    else if(name.equalsIgnoreCase("ExternalTabIndex")){
	    	key = "tabindex";
	    }
	    else if(name.equalsIgnoreCase("ExternalDir")){
	    	key = "dir";
	    }
	    else if(name.equalsIgnoreCase("ExternalAccessKey")){
	    	key = "accesskey";
	    }
	    else if(name.equalsIgnoreCase("ExternalTitle")){
	    	key = "title";
	    }
	    // Unmapped names are used as the attribute name in lower case. For example,
	    // ExternalTabIndex 3 gives tabindex="3".
	    key = key.toLowerCase();

	    return  " " + key + "=\"" + encodeAttribute(value) + "\"";
	}
	/**
	 * Escapes &, <, > and both quote characters, so a value cannot end the quoted attribute it is
	 * placed in. The value must not be null.
	 */
	private static String encodeAttribute(String value) {
		StringBuffer sb = new StringBuffer(value.length());
		for(int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch(c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	String I(String str) {
		return str != null ? str : "";
	}
    
	
}
