/*
 * Shared base for edit actions on a report object tree, with each subclass supplying
 * doAtomicAction and a type code. The helpers come in three groups. checkPos turns an object's
 * place in the tree into a path of child indexes (cell ids inside tabulars), and getObjAtPos walks
 * that path back down from the same root. The style helpers read CSS properties and either write
 * them into object properties or return them as a property-to-value table. The data helpers find
 * the filter controls and datasets tied to a component and build ActionResultInfo records, some
 * stored in rstInfo and some returned to the caller.
 */
package jet.reportLogic.action;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.controls.JetColor;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetRootable;
import jet.controls.JetVector;
import jet.css.JCSSException;
import jet.ireport.IReport;
import jet.ireport.IRptBody;
import jet.lc.LCObject;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.JetRptParameterField;
import jet.report.JetRptRectangle;
import jet.report.JetRptSectionObject;
import jet.report.OnScreenFilter;
import jet.report.chart.JetRptChartPlatform;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.ActionTool;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptDataSets;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.util.ImageLoader;
import jet.util.IntVector;
import jet.util.JStringToolKit;
import jet.util.TreeIterater;

/**
 * A  atomic action
 */
public abstract class AtomicAction {

    /**
     * Action type codes passed to the constructor and kept in actionType.
     */
    public static final int CREATEOBJECT = 1;
    public static final int INSERTOBJECT = 2;
    public static final int REMOVEOBJECT = 3;
    public static final int EDITOBJECT = 4;
    public static final int EDITPROPERTIES = 5;

    /**
     * Set once by the constructor to one of the type codes above.
     */
    protected int actionType;
    /**
     * Created empty by the constructor; nothing in this class reads or writes it after that.
     */
    protected Vector exportInfo;

    /**
     * Collects the ActionResultInfo records built by addFCActionResultInfos; getActionResultInfo
     * hands back this same Vector, not a copy.
     */
    protected Vector rstInfo = new Vector();


    /**
     * Only subclasses can construct an action, and they must pick its type code here.
     */
    protected AtomicAction(int actionType) {
        this.actionType = actionType;
        exportInfo = new Vector();
    }


    /**
     * Returns true only when the concrete subclass also implements UndoRedoable.
     */
    protected boolean isUndoRedoImplement() {
        if (this instanceof UndoRedoable)
            return true;
        else
            return false;
    }


    /**
     * Each subclass performs its edit here; the meaning of the returned object is up to the
     * subclass.
     */
    protected abstract Object doAtomicAction();


    protected Vector getActionResultInfo() {
        return rstInfo;
    }


    /*
     * get object's index in parent
     */
    protected int getChildrenIndex(JetObject parent /*children's parent */, JetObject child) {
        // Returns -1 for a null argument or a parent that cannot hold children; otherwise it scans
        // the children by identity, not equals.
        if (parent != null && child != null && parent instanceof JetContainable) {
            Vector children = ((JetContainable)parent).getChildren();
            int i = 0;
            for ( ; i < children.size(); i++) {
                if (children.get(i) == child)
                    break;
            }
            return i;
        }
        return -1;
    }

    /*
     * get the object's root
     */
    protected JetObject getRoot(JetObject obj) {
        // Climbs until the parent is null or a JetRootable, so the result is the ancestor sitting
        // directly under the rootable.
        while (obj.getParent() != null && !(obj.getParent() instanceof JetRootable)) {
            obj = (JetObject)obj.getParent();
        }
        // A chain that reaches the top without meeting a JetRootable gives null rather than the
        // topmost object.
        return (obj.getParent() == null) ? null : obj;
    }


    /**
     * Maps a run-time object back to the object with the same instance name in the original tree's
     * root; with no original tree, or no match by that name, the run-time object itself is
     * returned.
     */
    protected Object getOriginalObject(Object originalReportTree, Object runTimeObj) {
        if (originalReportTree == null) return runTimeObj;
        JetRootable root = (JetRootable)JetObject.getRoot((JetObject)originalReportTree);
        JetObject obj = ((JetObject)root).nameToObject(((JetObject)runTimeObj).getInstName());

        return (obj == null) ? runTimeObj : obj;
    }


    protected void applyStyle(Object object, String styleName, boolean isURL, boolean includeChildren) {

        // Styles the object first, then, if asked, recurses depth-first into each JetRptObject
        // child with the same style and flag.
        applyStyle(object, styleName, isURL);

        if (includeChildren && object instanceof JetRptObject) {
            // A null child list is treated as empty so leaf objects end the recursion.
            Vector v = ((JetRptObject) object).getChildren() == null ? new Vector() : ((JetRptObject) object).getChildren();
            for (int i = 0; i < v.size(); i++) {
                if (v.elementAt(i) instanceof JetRptObject)
                    applyStyle((JetRptObject) v.elementAt(i), styleName, isURL, includeChildren);
            }
        }
    }


  protected void applyStyle(Object object, String styleName, boolean isURL) {

          Hashtable props;
          try {
              // The table maps each JetProperty to its string value from the style, inherited
              // attributes included; a CSS error leaves the object untouched.
              props = ObjectLogicFactory.getViewLogic().getModifingProperty((JetRptObject) object,
                styleName, isURL, true/*we consider the inherit*/);
          } catch (JCSSException e) {
             return;
          }

          Enumeration e = props.keys();

          while (e.hasMoreElements()) {
              JetProperty prop = (JetProperty) e.nextElement();

              String name = prop.getName();
              String value = (String) props.get(prop);

              // For vector-valued properties, text up to and including the first quote after
              // position 0 is dropped, and the remaining quotes become the char 7 separator that
              // getNewStyleListStr also uses between list entries.
              if (prop instanceof JetVector && value.length() > 1) {
                  int start = value.indexOf('\'', 1);
                  value = value.substring(start + 1);
                  value = JStringToolKit.replaceAll(value, "\'", String.valueOf((char)7));
              }

	      // CSS hex colours are rewritten to the 0x form, e.g. "#ff0000" becomes "0xff0000".
	      if (prop instanceof JetColor && value.startsWith("#"))
		  value = "0x" + value.substring(1);

              // A value wrapped in '@' on both ends, such as "@abc@", is unwrapped to "abc" and
              // stored through setChangeByObject instead of as a unit value; the length check
              // keeps a lone "@" or "@@" out of this path.
              if (value.length() > 2 && value.startsWith("@") && value.endsWith("@")) {
                 value = value.substring(1, value.length() - 1);
                 // The property is looked up again by name on its owner, so the write reaches the
                 // owner's own property instance.
                 prop = prop.getParent().nameToProperty(name);
                 prop.setChangeByObject(value);
                 continue;
              }

              // On rectangles a general border width or colour also fans out to all four sides, so
              // a style setting "2" for borderWidth sets top, bottom, left and right to "2" as
              // well.
              if (object instanceof JetRptRectangle ) {
                 if (name.equals(((JetRptRectangle)object).borderWidth.getName())) {
                      JetObject obj = prop.getParent();
                      prop = obj.nameToProperty(name);
                      setProp(prop, value);
                      prop = obj.nameToProperty(((JetRptRectangle)object).topBorderWidth.getName());
                      setProp(prop, value);
                      prop = obj.nameToProperty(((JetRptRectangle)object).bottomBorderWidth.getName());
                      setProp(prop, value);
                      prop = obj.nameToProperty(((JetRptRectangle)object).leftBorderWidth.getName());
                      setProp(prop, value);
                      prop = obj.nameToProperty(((JetRptRectangle)object).rightBorderWidth.getName());
                      setProp(prop, value);
                 }
                 else if (name.equals(((JetRptRectangle)object).borderColor.getName())) {
                      JetObject obj = prop.getParent();
                      prop = obj.nameToProperty(name);
                      setProp(prop, value);
                      prop = obj.nameToProperty(((JetRptRectangle)object).topBorderColor.getName());
                      setProp(prop, value);
                      prop = obj.nameToProperty(((JetRptRectangle)object).bottomBorderColor.getName());
                      setProp(prop, value);
                      prop = obj.nameToProperty(((JetRptRectangle)object).leftBorderColor.getName());
                      setProp(prop, value);
                      prop = obj.nameToProperty(((JetRptRectangle)object).rightBorderColor.getName());
                      setProp(prop, value);
                 }
                 else {
                      setProp(prop.getParent().nameToProperty(name), value);
                 }
              }
              else {

                setProp(prop.getParent().nameToProperty(name), value);
              }
          }

      }


    /**
     * Null property or value is ignored; otherwise any change-by-object link is cleared before the
     * unit value is set, so the plain value takes over.
     */
    private void setProp(JetProperty prop, String value) {
          if (prop == null || value == null) return;
          prop.setChangeByObject(null);
          prop.setUnitValue(value);
    }


    /**
     * The base action reports false; being public and non-final, it can be overridden.
     */
    public boolean formulaCompile() {
        return false;
    }


    /**
     * Records each step's child index (or cell id under a tabular) while climbing up to the
     * JetRptReport. For example, the third child of a section that is the first child of the
     * report collects [2, 0], which is reversed to [0, 2].
     */
    protected int[] checkPos(JetRptObject obj) {

        JetRptObject p = (JetRptObject)obj.getParent();
        IntVector id = new IntVector();
        while (p != null && !(obj instanceof JetRptReport)) {
            if (obj instanceof JetRptTabularCell)
                id.addElement(((JetRptTabularCell) obj).cellId.get());
            else
                id.addElement(obj.getIndexInChildren());

            obj = p;
            p = (JetRptObject)obj.getParent();
        }

        /*
         *  reverse the collected indices so that they run from the root down to the object.
         */
        int[] idarray = new int[id.size()];
        // Swaps from both ends toward the middle; when the length is odd the middle slot is simply
        // written onto itself.
        int l = idarray.length - 1;

        for (int i = 0; i <= l; i++, l--) {
            idarray[i] = id.elementAt(l);
            idarray[l] = id.elementAt(i);
        }
        return idarray;
    }


    /**
     * Same path encoding as the one-argument form, but relative to root. The loop stops once obj
     * reaches root (its parent equals root's parent), so root's own index is not included and
     * getObjAtPos(root, path) finds obj again.
     */
    protected int[] checkPos(JetObject root, JetObject obj) {

        JetObject p = (JetObject)obj.getParent();
        JetObject rootP = (JetObject)root.getParent();
        IntVector id = new IntVector();

        while (p != null && (p != rootP) && !(obj instanceof JetRptReport)) {
            if (obj instanceof JetRptTabularCell)
                id.addElement(((JetRptTabularCell)obj).cellId.get());
            else
                id.addElement(getIndexOfChildInParent(obj));

            obj = p;
            p = (JetObject)obj.getParent();
        }

        /*
         *  reverse the collected indices so that they run from the root down to the object.
         */
        int[] idarray = new int[id.size()];
        int l = idarray.length - 1;

        for (int i = 0; i <= l; i++, l--) {
            idarray[i] = id.elementAt(l);
            idarray[l] = id.elementAt(i);
        }
        return idarray;
    }


    /**
     * Uses Vector.indexOf, which compares with equals, and gives -1 when the object has no parent,
     * the parent has no child list, or the object is not among the children.
     */
    private int getIndexOfChildInParent(JetObject obj) {
        int result = -1;

        JetContainable parent = obj.getParent();
        if (parent != null) {
            Vector children = parent.getChildren();
            if (children != null) {
                result = children.indexOf(obj);
            }
        }
        return result;
    }


    /**
     * Reverses checkPos: each index picks a tabular cell by cell id or otherwise a child by
     * position, so a path built against a different tree shape can point to the wrong object or
     * throw.
     */
    protected JetObject getObjAtPos(JetObject root, int[] id) {
        JetObject obj = root;
        int l = id.length;

        for (int i = 0; i < l; i++) {
            if (obj instanceof JetRptTabular)
                obj = ((JetRptTabular)obj).getTabularCell(id[i]);
            else
                obj = (JetObject)obj.getChildren().get(id[i]);
        }
        return obj;
    }



    /**
     * Walks up from o and returns the first JetRptReport met, or the topmost ancestor when there
     * is none; this is the root that the one-argument checkPos measures its path from.
     */
    protected JetObject getCheckPosRoot(JetObject o) {

        JetObject obj = o;
        while (obj != null && !(o instanceof JetRptReport)) {
            o = obj;
            obj = (JetObject)obj.getParent();
        }

        return o;
    }


    protected Hashtable getStyleProps(Object report, JetRptObject object, String cssName,
                                         boolean inheritStyle, boolean replaceCurrentStyle) throws JCSSException {
          // A null name or one containing the "nullStyle*.css" marker yields an empty table
          // without any further lookups.
          if (cssName == null || cssName.indexOf("nullStyle*.css") != -1) {
              return new Hashtable(0);
          }

          // The name counts as a URL whenever ImageLoader.isFileFormat does not accept it.
          boolean isURL = checkIsURL(cssName);
          return getStyleProps(report, object, cssName, isURL, inheritStyle, replaceCurrentStyle);
    }


    private boolean checkIsURL(String propertyString) {
          // Judge for URL or FullFileName
          return !ImageLoader.isFileFormat(propertyString);
    }

    private Hashtable getStyleProps(Object report, JetRptObject object, String cssName,
                                           boolean isURL, boolean inheritStyle, boolean replaceCurrentStyle) throws JCSSException {

      JRLog.trace(6, "ApplyCSSStyleActionBuilder: cssName " + cssName + " inheritStyle: " + inheritStyle + " replace:" + replaceCurrentStyle);

      if (cssName.indexOf("nullStyle*.css") != -1) {
          return new Hashtable(0);
      }

      // File styles are kept under their relative name, which is the form written into StyleList
      // below; URLs are kept as given.
      String relativeCssname = isURL ? cssName : ObjectLogicFactory.getViewLogic().getRelativeStyleName(cssName);

        Hashtable props = new Hashtable();
        Hashtable initProps = new Hashtable();
        Vector styleList = null;
        Hashtable properties = new Hashtable(0);

      properties = new Hashtable();

      // Inheriting takes the styles from the parent's style list instead of cssName; the object's
      // initial properties are loaded only when the current style is to be replaced.
      if (inheritStyle) {
          if (replaceCurrentStyle) {
              initProps = ObjectLogicFactory.getViewLogic().getInitialProps(object);
          }

          styleList = ObjectLogicFactory.getViewLogic().getStyleNameList((JetRptObject) object.getParent());

          for (int i = 0; i <  styleList.size(); i++) {
              Hashtable tpropes = new Hashtable();
              try {
                  // only names containing "//" are treated as URLs; for all others
                  // getFullFileName is called to resolve the style file.
                  boolean tIsURL = false;
                  String tstlName = (String)styleList.get(i);
                  // Only a name containing "//" is treated as a URL here, unlike the ImageLoader
                  // test used for cssName.
                  if (tstlName.indexOf("//") != -1)
                      tIsURL = true;
                  String fullFileName = tIsURL ? tstlName : ObjectLogicFactory.getViewLogic().getFullFileName(tstlName);
                  tpropes = ObjectLogicFactory.getViewLogic().getModifingProperty(object,  fullFileName,
                      tIsURL, true);
              } catch (JCSSException ee) {
                  // A style file that fails to parse is skipped, so one bad entry does not drop
                  // the others.
                  continue;
              }
              Enumeration e = tpropes.keys();
	      while (e.hasMoreElements()) {
		  JetProperty p = (JetProperty)e.nextElement();
		  // Later styles in the list overwrite earlier ones for the same property, so the last
		  // style wins.
		  props.put(p, tpropes.get(p));
	      }
          }
      } else {
          // A custom style contributes no properties, and initProps stays empty on this branch.
          if (cssName.indexOf("<Custom>.css") != -1) {
              props = new Hashtable(0);
          } else {
              // These relative names, or a name that cannot be made relative, end the call with an
              // empty table before any object property is touched.
              if ((relativeCssname != null &&
		  (relativeCssname.equals("<Customize*>.css") || relativeCssname.equals("nullStyle*.css")))
		  || relativeCssname == null) {
		  return new Hashtable(0);
	      }
              // Choosing "None*.css" or replacing resets the object to its initial properties
              // before the new style is laid on top.
              if ((relativeCssname != null && relativeCssname.equals("None*.css")) || replaceCurrentStyle) {
                  initProps = ObjectLogicFactory.getViewLogic().getInitialProps(object);
              }
              props = ObjectLogicFactory.getViewLogic().getModifingProperty(object,
                      isURL ? cssName : ObjectLogicFactory.getViewLogic().getFullFileName(cssName), isURL, true); //we consider the inherit attributes
          }
      }

      // Initial values go in first so that the style's own values, copied next, override them key
      // by key.
      Enumeration e = initProps.keys();
      while (e.hasMoreElements()) {
          JetProperty p = (JetProperty)e.nextElement();
          properties.put(p, initProps.get(p));
      }

      e = props.keys();
      while (e.hasMoreElements()) {
          JetProperty p = (JetProperty) e.nextElement();
          properties.put(p, props.get(p));
      }

      // The table now also gains bookkeeping properties for each object the style reaches; nothing
      // is written to the objects here, only collected into the returned table.
      Vector objs = ObjectLogicFactory.getViewLogic().getApplyStyleObject(object, true);

      for (int j = 0; j < objs.size(); j++) {
	  JetObject o = (JetObject)objs.get(j);

	  // Report objects pass the test whether or not they inherit; other objects qualify only if
	  // they are the styled object itself or are set to inherit style.
	  boolean isRptReport = o instanceof JetRptReport;

	  // object itself also need to add StyleInherit
	  if (o == object || (o != null && o != object && (ObjectLogicFactory.getViewLogic().isStyleInherit(o) ||
				(isRptReport && ! ObjectLogicFactory.getViewLogic().isStyleInherit(o))))) {

	      // Only the styled object records whether it now inherits, as the string "true" or
	      // "false".
	      if (!isRptReport && o.equals(object)) {
		  String vv = "false";
		  if (inheritStyle) {
		      vv = "true";
		  }
		  properties.put(o.nameToProperty("StyleInherit"), vv);
	      }

	      if (!inheritStyle) {
		  JetProperty  prop;
		  if (isRptReport) {
		      // A report keeps its StyleList and CSSFileName on its current view object, not on
		      // itself.
		      prop = ((JetRptReport)o).getCurrentViewObject().nameToProperty("StyleList");
		  } else {
		      prop = o.nameToProperty("StyleList");
		  }
		  // The current list is cloned so editing it cannot change the property's live value
		  // before the table is applied.
		  Vector newStyle = (Vector)((Vector)prop.getValue()).clone();
		  // Replacing, a blank name or "None*.css" empties the list; any other name is then
		  // appended, e.g. ["a.css"] plus "b.css" becomes ["a.css", "b.css"] when not replacing.
		  if (replaceCurrentStyle || cssName == null || cssName.trim().length() == 0 || cssName.equals("None*.css")) {
		      // clean the old style if it need to replace style
		      newStyle.clear();
		  }
		  if (cssName != null && !cssName.equals("None*.css")) {
		      newStyle.add(isURL ? cssName : relativeCssname);
		  }
		  properties.put(prop, getNewStyleListStr(newStyle));

		  // The single-style properties get the same name as the list entry, falling back to
		  // "None*.css" when it is blank.
		  String stlName = isURL ? cssName : relativeCssname;
		  if (stlName == null || stlName.trim().length() == 0)
		      stlName = "None*.css";

		  // compatibility for table, newTable, chartplatform
		  if (o instanceof JetRptSectionObject ||
		      o instanceof JetRptCTCrossTab ||
		      o instanceof JetRptNewTable) {
		      // These containers also keep the style in a StyleFile property, which is set
		      // alongside StyleList.
		      properties.put(o.nameToProperty("StyleFile"), stlName);
		  }

		  if (o instanceof JetRptChartPlatform) {
		      properties.put(o.nameToProperty("StyleName"), stlName);
		  }

		  if (isRptReport) {
		      prop = ((JetRptReport)o).getCurrentViewObject().nameToProperty("CSSFileName");
		      properties.put(prop, stlName);
		  }
	      } else {
		  // Inheriting objects copy the parent's whole style list, and their single-style property
		  // gets its last entry, or "" if the list is empty.
		  if (!isRptReport) {
		      String lastStyle = null;

		      if (styleList != null) {
			  JetProperty prop = o.nameToProperty("StyleList");
			  properties.put(prop, getNewStyleListStr(styleList));

			  if (styleList.size () > 0) {
			      lastStyle = (String)styleList.get(styleList.size() - 1);
			  }
		      }

		      JetProperty prop = o.nameToProperty("StyleFile");

		      //the chartplatform use the non-file's style is different from other property, we need to compatible this.
		      if (o instanceof JetRptChartPlatform)
			  prop = o.nameToProperty("StyleName");
		      if (lastStyle == null)
			  properties.put(prop, "");
		      else
			  properties.put(prop, lastStyle);
		  }
	      }
	  }
      }
      return properties;
  }


    /**
     * Joins entries with the char 7 separator and no trailing separator: ["a.css", "b.css"] gives
     * "a.css", char 7, "b.css"; an empty list gives "".
     */
    private String getNewStyleListStr(Vector styleList) {
      Vector v = styleList;
      String s = "";
      for (int i = 0, size = v.size(); i < size ; i++) {
          s += v.elementAt(i);
          if (i != size - 1) {
              s += (char)7;
          }
      }
      return s;
    }

    /**
     * Unions the data containers each filter control applies to, keeping first-seen order and no
     * duplicates; a null list or null entries add nothing.
     */
    List<JetRptDataContainer> getAppliedDCs(IReport report, List<JetRptFilterControl> fcs) {
        List<JetRptDataContainer> ret = new ArrayList<JetRptDataContainer>();
        if (fcs != null) {

            for (JetRptFilterControl fc : fcs) {
                if (fc == null) continue;
                List<JetRptDataContainer> dcs = ObjectLogicFactory.getControlObjectLogic().getOnScreenFilterAppliedTo(fc, report, true);
                for (JetRptDataContainer dc : dcs) {
                    if (!ret.contains(dc))
                        ret.add(dc);
                }
            }
        }
        return ret;
    }


    /**
     * Bound data containers count as data-related except paragraphs; DB fields and parameter
     * fields always count, and everything else does not.
     */
    boolean isDataRelative(JetObject o) {
        if (o instanceof JetRptDataContainer) {
            if (ObjectLogicFactory.getDataContainerLogic().isBindDataContainer(
                (JetRptDataContainer) o)) {
                if (o instanceof JetRptParagraph)
                    return false;
                else
                    return true;
            }
            return false;
        } else if (o instanceof JetRptDBField || o instanceof JetRptParameterField) {
            return true;
        }
        return false;
    }


    /**
     * Only data containers can have related filter controls; the result can be null when the
     * report body, instance name or dataset cannot be found.
     */
    List<JetRptFilterControl> getRelatedFCs(JetObject o) {

        if (o instanceof JetRptDataContainer) {
            IReport report = ObjectLogicFactory.getBasicComponentLogic().getIReportOf(o);
            return getUsedFilterControl(report, (JetRptDataContainer) o, true, true);
        }
        return new ArrayList<JetRptFilterControl>();

    }



    /**
     * return a list of the filter controls which effected the specified data container.
     */
    private List<JetRptFilterControl> getUsedFilterControl(
            final IReport report,
            final JetRptDataContainer object,
        final boolean alsoAll, // if true, also the 'All' filter effected to the datacontainer add to return object
        final boolean alsoBuildin // if true, also the buildin filter effected to the datacontainer add to return object
            ) {

        // Only sections, new tables, chart platforms and crosstabs can be filtered; any other
        // container gets an empty list, while missing report data below yields null instead.
        if ((!(object instanceof JetRptSectionObject))
            && (!(object instanceof JetRptNewTable))
            && (!(object instanceof JetRptChartPlatform))
            && !(object instanceof JetRptCTCrossTab))  {
            return new ArrayList<JetRptFilterControl>();
        }

        IRptBody bodyObj = (report == null) ? null
                : report.getIRptBody();
        if (bodyObj == null) {
            return null;
        }
        String objInst = object.getInstNameDirectly();
        if (objInst == null) {
            return null;
        }

        DataContainerLogic dclogic = ObjectLogicFactory.getDataContainerLogic();
        DataSet dataset = dclogic.getUsedDataSet(object);
        if(dataset == null) {
            return null;
        }
        // A filter matches the container only if one of its entries uses the same data source and
        // query, compared as "source+query", e.g. "ds1+q1".
        String curKey = genFilterDsKey(dataset.getDataSourceName(), dataset.getQueryName());


        List<JetRptFilterControl> retList = new Vector<JetRptFilterControl>();

        // get user defined fileter.
        BasicComponentLogic bcLogic = ObjectLogicFactory.getBasicComponentLogic();
        List<JetRptFilterControl> result = new Vector<JetRptFilterControl>();
        // Gathers every filter control anywhere below the report body into result.
        bcLogic.getAllPosterityComponentByClass((JetObject)bodyObj, JetRptFilterControl.class, result);
        for (Iterator<JetRptFilterControl> rIt = result.listIterator(); rIt.hasNext();) {
            JetRptFilterControl filterCtrl = rIt.next();

            List<String> set = getFCDSKeySet(filterCtrl);

            if(!set.contains(curKey)) {
                continue;
            }

            // With alsoAll set, a filter that applies to all data containers is taken without
            // checking its target names.
            if (alsoAll && filterCtrl.isApplyToAllDataContainer()) {
                retList.add(filterCtrl);
                continue;
            }

            // Otherwise the filter must list this container's instance name among its targets.
            List<String> vec = filterCtrl.getApplyToInstNames("~@IDCURRENT@~");
            if (vec.contains(objInst))
                retList.add(filterCtrl);
        }

        // also add the built-in filter controls of the report.
        if (report instanceof JetRptReport && alsoAll && alsoBuildin) {
            // Built-in filters are added only when both flags are set and the report is a
            // JetRptReport; for them a matching data key is enough.
            result = ((JetRptReport) report).getBuildInFilterControls();

            for (Iterator<JetRptFilterControl> rIt = result.listIterator(); rIt.hasNext();) {
                JetRptFilterControl filterCtrl = rIt.next();

                List<String> set = getFCDSKeySet(filterCtrl);

                if(!set.contains(curKey))
                    continue;

                retList.add(filterCtrl);
            }
        }
        return retList;
    }

    private String genFilterDsKey(String dsName, String queryName) {
        return dsName + "+" + queryName;
    }

    /**
     * Gives the distinct source+query keys of the filter's entries, in entry order.
     */
    private List<String> getFCDSKeySet(JetRptFilterControl fc) {
        List<String> ret = new ArrayList<String>();

        List<OnScreenFilter.OSFEntry> entries = fc.getFilterEntries();
        for (OnScreenFilter.OSFEntry en : entries) {
            String key = genFilterDsKey(en.getDataSourceName(), en.getQueryName());
            if (!ret.contains(key)) {
                ret.add(key);
            }
        }
        return ret;
    }

    /**
     * Adds one result record per non-null filter control to rstInfo, with action type 3 and the
     * control's parent as the parent component.
     */
    void addFCActionResultInfos(List<JetRptFilterControl> fcs) {
        ActionResultInfo info = null;
        if (fcs != null) {
            for (JetRptFilterControl fc : fcs) {
                if (fc == null)
                    continue;

                info = new ActionResultInfo(fc);
                info.setActionType(3);
                info.setParentcomponent((JetObject) fc.getParent());
                rstInfo.add(info);
            }
        }
    }

    /*
     * after removing a compoent, process the DataSets used by the component and its postgeneration; if a Dataset is
     * not used by any databindable componet any more, remove it.
     *
     * Parameters:
     * objparent  the parent the component was removed from
     * object   the removed compoent
     */
    protected List<ActionResultInfo> processUsedDataSetAfterRemove(JetObject objparent, JetObject object) {

        // datasets used by obj's postgeneration and object self.
        List<ActionResultInfo> ret = new ArrayList<ActionResultInfo>();
        // The removed object is already detached, so the dataset owner is found from the old
        // parent's root instead.
        Vector<DataSet> datasets = getUsedDataSets(object);
        if(datasets.size() == 0)
            return ret;
        JetObject datasetroot = JetObject.getRoot(objparent);
        JetObject datasetParent = null;

        // Datasets live under the report set's dataset list or under a LC object's data source;
        // for any other root the parent stays null.
        if (datasetroot instanceof JetRptReportSet) {
            datasetParent = (JetObject)((JetRptReportSet) datasetroot).getDataSets();
        } else if (datasetroot instanceof LCObject) {
            datasetParent = (JetObject)((LCObject)datasetroot).getContent().getDataSource();
        }
        // for each dataset is not used by any compoent, remove it
        for (DataSet dataset : datasets) {
            Vector v = ObjectLogicFactory.getDataSetLogic().getDataContainers(dataset);
            // A dataset still used by some data container is kept.
            if (v != null && v.size() > 0)
                continue;

            Object o = ((JetObject)dataset).getParent();
            // A dataset that already has no parent has nothing to detach and gets no record.
            if (o == null)
                continue;

            ObjectLogicFactory.getBasicComponentLogic().remove((JetRptDataSet)dataset);
            ActionResultInfo info = new ActionResultInfo((JetRptDataSet)dataset);
            info.setActionType(3);
            // Each removed dataset gets a record with operation 2 and the dataset owner as parent;
            // the records are returned, not added to rstInfo.
            info.setOperation(2);
            info.setParentcomponent(datasetParent);

            ret.add(info);
        }

        return ret;
    }

    /*
     * after add object to its parent,
     * process the datasets used by the object and its postgeneration, if the DataSet is
     * not exist, add it.
     *
     * Parameters:
     * object   the added compoent
     */
    protected List<ActionResultInfo> processUsedDataSetAfterAdd(JetObject object) {

        List<ActionResultInfo> ret = new ArrayList<ActionResultInfo>();
        // datasets used by obj's postgeneration and object self.
        Vector<DataSet> datasets = getUsedDataSets(object);
        if(datasets.size() == 0)
            return ret;
        // The object is attached by now, so its own root decides where missing datasets go.
        JetObject datasetroot = JetObject.getRoot(object);
        JetObject datasetParent = null;

        if (datasetroot instanceof JetRptReportSet) {
            datasetParent = (JetObject)((JetRptReportSet) datasetroot).getDataSets();
        } else if (datasetroot instanceof LCObject) {
            datasetParent = (JetObject)((LCObject)datasetroot).getContent().getDataSource();
        }

        // for each dataset, if it is not belong to anyone, add it
        for (DataSet dataset : datasets) {
            Object o = ((JetObject)dataset).getParent();
            if (o != null) {
                // A dataset already under this root's dataset list, or already under the LC data
                // source, is skipped; any other dataset, including one with another owner, is
                // added here.
                if (o instanceof JetRptDataSets) {
                    o = ((JetRptDataSets) o).getParent();
                    if (o == datasetroot)
                        continue;
                } else {
                    if (o == datasetParent)
                        continue;
                }
            }

            if (datasetroot instanceof JetRptReportSet) {
                ObjectLogicFactory.getReportSetLogic().addDataSet((JetRptReportSet) datasetroot,
                (JetRptDataSet)dataset);
            } else if (datasetroot instanceof LCObject) {
                LCObject lc = (LCObject)datasetroot;
                ObjectLogicFactory.getBasicComponentLogic().add(lc.getContent().getDataSource(), (JetRptDataSet)dataset);
            }

            ActionResultInfo info = new ActionResultInfo((JetRptDataSet)dataset);
            info.setActionType(3);
            // Added datasets are recorded with operation 1, the counterpart of operation 2 on
            // removal.
            info.setOperation(1);
            info.setParentcomponent(datasetParent);

            ret.add(info);
        }

        return ret;
    }

    /*
     * return the datasets used by the obj and the postgeneration.
     *
     * Parameters:
     * obj  the compoent be checked.
     */
    private Vector<DataSet> getUsedDataSets(JetObject obj) {

        Vector<DataSet> ret = new Vector<DataSet>();
        // Walks obj and the objects below it until next() returns null.
        TreeIterater it = new TreeIterater(obj, false /*posterityFirst*/);
        Object o;

        for (; (o = it.next()) != null; ) {
            if (o instanceof JetRptObject &&
                ObjectLogicFactory.getDataContainerLogic().isBindDataContainer((JetRptObject) o) &&
                ! ((JetRptDataContainer) o).dataInherit.get()) {
                DataSet dataset = (DataSet) ((JetRptDataContainer) o).dataSet.getObject();
                if (dataset != null && !ret.contains(dataset))
                    ret.add(dataset);
            }
        }

        return ret;
    }


    /*
     * add the current action result info in the current rst collaction after execute
     * an atom action.
     *
     * Parameter:
     * rtnRst  the return result info
     * curActionRst  current atom action result info.
     */
    protected List<ActionResultInfo> mergeActionResult(List<ActionResultInfo> rtnRst, List<ActionResultInfo> curActionRst) {

         // A null target starts a new list; a null or empty current result returns the target
         // unchanged.
         if (rtnRst == null) rtnRst = new Vector<ActionResultInfo>();

         if (curActionRst != null && curActionRst.size() != 0) {
             // Into an empty target the new records are copied as they are; otherwise each one
             // goes through ActionTool.mergeResultInfo so it is merged against the records already
             // there.
             if (rtnRst.size() == 0) {
                 rtnRst.addAll(curActionRst);
             } else {
                 for (int j = 0 ; j < curActionRst.size(); j++) {
                     ActionTool.mergeResultInfo(rtnRst, curActionRst.get(j));
                 }
             }
             return rtnRst;
         }

         return rtnRst;
    }
}
