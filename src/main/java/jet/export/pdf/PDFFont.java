/*
 * Describes a font for PDF output and works out, once at construction, which font file and style
 * to use. Fonts that FontSets does not report as TrueType get no font path and keep a plain
 * trueStyle. A TrueType font with a non-plain style is looked up in FontSets for a mapped name. A
 * mapped name starting with "*" replaces the actual name and gives the path. Otherwise the base
 * font's path is kept, needChangeStyle is set and trueStyle holds the style to add.
 */
package jet.export.pdf;

import java.awt.Font;

import jet.util.FontSets;

public class PDFFont {
    
    public static int NONEEDMAPPING = 0;
    public static int MAPNOFONT = 1;//the mapped name is * font
    public static int MAPFONT = 2; //the mapped name is common font
    
    private String basedName = null;
    //the mapped font name, 1.MAPFONT, the mapped name is the common font name 
    //2.MAPNOFONT, the mapped name is "*" 3. if it is NULL, the font is not mapping 
    private String mappedName = null;
    private String actureName = null;
    private float size = 0;
    private int trueStyle = Font.PLAIN;
    private int style = Font.PLAIN;
    private boolean needChangeStyle = false;
    private boolean isJFont = true;
    private Font awtFont;
    private String fontPath = null;
    
    protected PDFFont(String name, int style, float size){
        this.basedName = name;
        this.actureName = basedName;
        this.style = style;
        this.size = size;
        this.awtFont = FontSets.getFont(name, style, size);
        // mapTTFFont reads basedName and style, so both must be assigned before it runs.
        mapTTFFont();
    }
    
    private void mapTTFFont(){
        isJFont = FontSets.isTrueType(basedName);
        if(isJFont){
            if(style!=Font.PLAIN){
                mappedName = FontSets.getMapFontNameForUser(basedName, style);
                // A leading "*" marks a separate font file for this style. A null or other mapped
                // name falls through to style changing on the base font.
                if(mappedName != null && mappedName.indexOf("*")==0){           
                    fontPath = FontSets.getFontPath(mappedName);
                    actureName = mappedName;
                    return;
                }
                needChangeStyle = true;
                trueStyle = FontSets.getAddedFontStyleForUser(basedName, style);
            }
            // Plain styles and styles without a "*" mapping both take the base font's path.
            fontPath = FontSets.getFontPath(basedName);
        }  
    }
        
    public String getActureName(){
        return this.actureName;
    }
    
    public String getBasedName(){
        return this.basedName;
    }
    
    public int getTrueStyle(){
        return this.trueStyle;
    }
    
    public float getSize(){
        return this.size;
    }
    
    public boolean isNeedChangeStyle(){
        return this.needChangeStyle;
    }
    
    public boolean isJFont(){
        return this.isJFont;
    }
    
    public Font getAwtFont(){
        return this.awtFont;
    }
    
    public String getFontPath(){
        return this.fontPath;
    }      
}
