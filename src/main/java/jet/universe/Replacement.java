/*
 * Loads a report or report set file into an in-memory object tree, renames references matching an
 * old value to a new value across that tree, and writes the result out. The list-file path splits
 * each line with parse; the single-change path takes its values from the command line. Both paths
 * call the tree-level replace, back up the source when it is also the destination, and then call
 * save. The tree walk covers filter expressions, chart definitions, dataset source names and many
 * kinds of property, and ends by recompiling conditional formatting. Class filters come from
 * getClass, which accepts the abbreviations in the static mapping table.
 */
package jet.universe;

import chart.ChartDefinition;

import com.mirevo.util.JRLog;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.Env;
import jet.controls.JetColumnName;
import jet.controls.JetColumnable;
import jet.controls.JetMappingTable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.jetc.WriteFailureException;
import jet.report.ChartDefine;
import jet.report.JetChartProperty;
import jet.report.JetLink;
import jet.report.JetRptCTDBField;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSubLink;
import jet.report.SubReportLinks;
import jet.report.chart.JetRptChartPlatform;
import jet.report.conditionalFormatting.JetRptReportFormulaClassSet;
import jet.report.conditionalFormatting.JetRptReportUFormulaSet;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.variable.JetFormulaExpression;
import jet.report.filter.variable.JetParameterExpression;
import jet.report.filter.variable.JetReferenceExpression;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.util.LinkPar;
import jet.util.TreeIterater;

public class Replacement {

  /**
   * Abbreviation table read by getClass and listed in main's usage text. A Hashtable enumerates
   * its keys in no fixed order, so the printed list does not follow the order shown here. Keys are
   * case-sensitive: "label" is not found and is passed to Class.forName unchanged.
   */
  static final Hashtable<String, String> mapping = new Hashtable<String, String>();
  static {
    mapping.put("Report", "jet.report.JetRptReportPanel");
    mapping.put("SubReport", "jet.report.JetRptSubReport");
    mapping.put("ReportHeader", "jet.report.JetRptHeaderPanel");
    mapping.put("ReportFooter", "jet.report.JetRptFooterPanel");
    mapping.put("Page", "jet.report.JetRptPagePanel");
    mapping.put("PageHeader", "jet.report.JetRptPageHeaderPanel");
    mapping.put("PageFooter", "jet.report.JetRptPageFooterPanel");
    mapping.put("Group", "jet.report.JetRptGroupPanel");
    mapping.put("GroupHeader", "jet.report.JetRptGroupHeaderPanel");
    mapping.put("GroupFooter", "jet.report.JetRptGroupFooterPanel");
    mapping.put("Detail", "jet.report.JetRptDetailPanel");

    mapping.put("Arc", "jet.report.JetRptArcShape");
    mapping.put("Box", "jet.report.JetRptGTBox");
    mapping.put("Line", "jet.report.JetRptLine");
    mapping.put("Oval", "jet.report.JetRptOvalShape");
    mapping.put("RoundBox", "jet.report.JetRptRoundBoxShape");

    mapping.put("Label", "jet.report.JetRptTextField");
    mapping.put("DBField", "jet.report.JetRptDBField");
    mapping.put("MediaField", "jet.report.JetRptMediaField");
    mapping.put("SystemField", "jet.report.JetRptSystemField");
    mapping.put("Parameter", "jet.report.JetRptParameterField");

    mapping.put("Image", "jet.report.JetRptPicture");
    mapping.put("Text", "jet.report.JetRptTextObject");

    mapping.put("ChartPlatform", "jet.report.JetRptChartPlatform");
    mapping.put("ChartCoordinatepaper", "jet.report.JetRptChartCoordinatepaper");
    mapping.put("ChartLabel", "jet.report.JetRptChartLabel");
    mapping.put("ChartLegend", "jet.report.JetRptChartLegend");

    mapping.put("CrossTab", "jet.report.JetRptCTCrossTab");
    mapping.put("CTAggField", "jet.report.JetRptCTAggField");
    mapping.put("CTAggInfo", "jet.report.JetRptCTAggInfo");
    mapping.put("CTDBField", "jet.report.JetRptCTDBField");
    mapping.put("CTHdDBField", "jet.report.JetRptCTHdDBField");
    mapping.put("CTHdTextField", "jet.report.JetRptCTHdTextField");
  }

  /**
   * Enables editing and skips the loader's init step, then returns the root that the replace
   * overloads walk and save writes back.
   */
  private JetObject loadReportSetNoInit(String srcFileName) throws jet.jetc.ReadFailureException {
    ReportLoader loader = new ReportLoader(srcFileName);
    loader.setEditable(true);
    return loader.loadNoInit();
  }

  /**
   * Applies every line of the infos file to one loaded tree, in file order, so later lines see
   * earlier results: renaming A to B and then B to C leaves C. Nothing is written until every line
   * has been applied, so an exception on any line, such as an unknown class name, leaves both
   * files untouched. Lines always run in non-query mode.
   */
  public void replace(String src, String dest, String infos) throws jet.jetc.ReadFailureException,
      jet.jetc.WriteFailureException, IOException, ClassNotFoundException {
    JetObject root = loadReportSetNoInit(src);
    LineNumberReader reader = new LineNumberReader(new FileReader(new File(infos)));
    try {
    String line;
    while ((line = reader.readLine()) != null) {
      Vector<String> tokens = parse(line);
      int size = tokens.size();
      // Three tokens mean property, old value and new value with no class filter. Any other count
      // but none (a blank line) is read as class, property, old value and new value.
      if (size == 3) {
        replace(root, null, tokens.elementAt(0), tokens.elementAt(1), tokens.elementAt(2), false);
      } else if (size > 0) {
        replace(root, getClass(tokens.elementAt(0)), tokens.elementAt(1), tokens.elementAt(2),
            tokens.elementAt(3), false);
      }
    }
    } finally {
      reader.close();
    }

    // The tree is already in memory, so the source can be renamed to .bak and its path reused for
    // the output.
    if (src.equals(dest))
      saveToBack(src);

    save(root, dest);
  }

  /**
   * Single-change form used by main. isQueriable is unboxed, so it must not be null.
   */
  public void replace(String src, String dest, Class obj, String prop, String oldVal, String newVal,
      Boolean isQueriable) throws jet.jetc.ReadFailureException, jet.jetc.WriteFailureException {
    JetObject root = loadReportSetNoInit(src);
    replace(root, obj, prop, oldVal, newVal, isQueriable.booleanValue());

    if (src.equals(dest))
      saveToBack(src);

    save(root, dest);
  }

  /**
   * Walks every object that TreeIterater yields from root and changes matching values in place; a
   * null obj means no class filter. Most comparisons with oldVal ignore case, but the query-name
   * and dataset source checks are exact. In either mode the walk ends with the conditional
   * formatting pass for report sets.
   */
  public void replace(JetObject root, Class obj, String prop, String oldVal, String newVal,
      boolean isQueriable) {
    // Query mode touches only properties keyed QueryName (a report panel's data source: UQueryName),
    // ignoring case. The value must match oldVal exactly, case included.
    if (isQueriable) {
      TreeIterater iter = new TreeIterater(root, false, true);
      JetObject o;
      while ((o = (JetObject) iter.next()) != null) {
        if (obj == null || obj.isInstance(o)) {
          Hashtable properties = o.getProperties();
          for (java.util.Iterator<Map.Entry<?, ?>> it = properties.entrySet().iterator(); it
              .hasNext();) {
            Map.Entry<?, ?> entry = it.next();
            // matches requires the whole key to fit the pattern, so QueryName and uqueryname
            // qualify but QueryNameX does not.
            if (String.valueOf(entry.getKey()).matches("(?i)U?QueryName")) {
              JetProperty property = (JetProperty) entry.getValue();
              if (oldVal.equals(property.toUnitString())) {
                property.setUnitValue(newVal);
              }
            }
          }
        }
      }
    } else {
      TreeIterater iter = new TreeIterater(root, false, true);
      JetObject o;
      while ((o = (JetObject) iter.next()) != null) {
        // Objects that are not instances of obj are skipped entirely.
        if (obj != null && !obj.isInstance(o))
          continue;
        // Filter expressions get only the reference, formula and parameter rename and skip the
        // property scan below.
        if (o instanceof JetFilterExpression) {
          replaceRefNameInJetExpression(((JetFilterExpression) o), oldVal, newVal);
          continue;
        }
        // Chart platforms and datasets get extra handling but still go on to the property scan.
        if (o instanceof JetRptChartPlatform) {
          replaceChartDefinition(((JetRptChartPlatform) o), oldVal, newVal);
        } else if (o instanceof JetRptDataSet) {
          replaceDataSetDSName(((JetRptDataSet) o), oldVal, newVal);
        }

        Hashtable properties = o.getProperties();
        for (Enumeration propertyNames = properties.keys(); propertyNames.hasMoreElements();) {
          JetProperty property = (JetProperty) properties.get(propertyNames.nextElement());
          // Properties bound to another object compare that object's name, not their own value.
          if (property.isChangeByOther()) {
            String name = property.getChangeByObjectName();
            if (name.equalsIgnoreCase(oldVal)) {
              property.setChangeByObject(newVal);
            }
          } else if (!(property instanceof JetColumnable)
              && !property.getName().equals("additionalMappingNames")) {
            // This branch takes every property that is neither JetColumnable nor named
            // additionalMappingNames. The JetColumnName, JetVector, JetLink and JetChartProperty
            // branches below therefore see only the remaining ones. DetailJoin and DetailCols are
            // cast by name alone, to JetString and JetVector.
            if (property.getName().equals("DetailJoin")
                && oldVal.equalsIgnoreCase(((JetString) property).get()))
              property.set(newVal);
            if (property.getName().equals("DetailCols")) {
              java.util.Vector items = ((JetVector) property).get();
              for (int i = 0; i < items.size(); i++) {
                if (((String) items.get(i)).equalsIgnoreCase(oldVal))
                  items.set(i, newVal);
              }
            }
            // Compared through its unit string and stored upper-cased: with oldVal cust_id and
            // newVal order_id, the property becomes ORDER_ID.
            if (property.getName().equals("SubColumn")
                && oldVal.equalsIgnoreCase(property.toUnitString())) {
              property.set(newVal.toUpperCase());
            }
          } else if (property instanceof JetColumnName) {
            String name = property.toString();
            if (name.equalsIgnoreCase(oldVal)) {
              property.set(newVal);
            }

          } else if (property instanceof JetVector) {
            // Edits the live vector returned by get in place, comparing each element by its
            // toString form.
            Vector vct = ((JetVector) property).get();
            int iSize = vct.size();
            for (int i = 0; i < iSize; i++) {
              String cName = vct.elementAt(i).toString();
              if (cName != null && cName.equalsIgnoreCase(oldVal)) {
                vct.set(i, newVal);
              }
            }
          } else if (property instanceof JetLink) {
            // Link types other than 0 and 2 carry one column name. An empty name never matches,
            // and the new name is stored upper-cased.
            if (((JetLink) property).getLinkType() != 0
                && ((JetLink) property).getLinkType() != 2) {
              String name = ((JetLink) property).getColumnName();
              if (name.length() > 0 && name.equalsIgnoreCase(oldVal)) {
                ((JetLink) property).setURLColumnName(newVal.toUpperCase());
              }
            } else {
              // Each subreport link checks its main and sub columns separately, so both sides of
              // one pair can be renamed.
              SubReportLinks l = ((JetLink) property).getLink();
              if (l != null && l.links != null) {
                String name;
                for (int i = 0; i < l.links.size(); i++) {
                  JetRptSubLink sub = (JetRptSubLink) l.links.elementAt(i);
                  name = sub.mainColumn.get();
                  if (name.equalsIgnoreCase(oldVal)) {
                    sub.mainColumn.set(newVal);
                  }
                  name = sub.subColumn.get();
                  if (name.equalsIgnoreCase(oldVal)) {
                    sub.subColumn.set(newVal);
                  }
                }
              }

              // crosstab DB fields keep bracketed left-hand names unchanged
              boolean isSkip = o instanceof JetRptCTDBField;
              // The condition table is read from the owning object o, not from the property.
              JetMappingTable linkCondi = (JetMappingTable) o
                  .nameToProperty("LinkTargetCompCondition");
              if (linkCondi != null) {
                Map<String, List<String>> condiMap = linkCondi.getMappingHash();
                for (java.util.Iterator<Map.Entry<String, List<String>>> mapIt = condiMap.entrySet()
                    .iterator(); mapIt.hasNext();) {
                  Map.Entry<String, List<String>> entry = mapIt.next();
                  List<String> condiStrVec = entry.getValue();
                  for (int cI = 0; cI < condiStrVec.size(); cI++) {
                    String s = condiStrVec.get(cI);
                    if (s == null || s.trim().length() == 0) {
                      continue;
                    }

                    // LinkPar splits each non-blank condition into left and right, each side is
                    // renamed on its own, and the entry is rewritten through toString even when
                    // nothing changed. With oldVal "[ID]" on a crosstab DB field, a left "[ID]"
                    // stays while a right "[ID]" becomes newVal; on any other object both sides
                    // change.
                    LinkPar par = new LinkPar(s);
                    if (!isSkip || !par.left.startsWith("[")) {
                      if (par.left.equalsIgnoreCase(oldVal)) {
                        par.left = newVal;
                      }
                    }
                    if (par.right.equalsIgnoreCase(oldVal)) {
                      par.right = newVal;
                    }
                    condiStrVec.set(cI, par.toString());
                  }
                }
              }
            }
          } else if (property instanceof JetChartProperty) {
            // z is changed only when b3D is set; charts without it keep their z.
            ChartDefine c = (ChartDefine) ((JetChartProperty) property).getObject();
            if (c != null && c.x != null && c.x.equalsIgnoreCase(oldVal))
              c.x = newVal;
            if (c != null && c.y != null && c.y.equalsIgnoreCase(oldVal))
              c.y = newVal;
            if (c != null && c.b3D && c.z != null && c.z.equalsIgnoreCase(oldVal))
              c.z = newVal;
          }
        }
      }
    }

    // Runs after every tree-level call, including once per line of a list file, and only when root
    // is a report set; a report panel root gets no recompile.
    if (root instanceof JetRptReportSet) {
      JetRptReportSet rst = (JetRptReportSet) root;
      String[] rptNames = rst.getAllReportsName();
      for (int i = 0; i < rptNames.length; i++) {
        JetRptReport rpt = rst.getReport(rptNames[i]);
        if (rpt != null) {
          processConditionalFormatting(rpt);
        }
      }
    }
  }

  /**
   * Process conditional formatting.
   *
   * @param rpt
   *          The report
   */
  private void processConditionalFormatting(final JetRptReport rpt) {
    // If either the forced recompile or the compile throws, the exception is only logged. The
    // report's formula class sets and user formula sets are then removed through the component
    // logic, and the save still goes ahead.
    try {
      rpt.getConditionalFormattingManager().forceRecompile(true);
      rpt.getConditionalFormattingManager().compileCfFormula();
    } catch (Exception e) {
      JRLog.trace(6, e);

      Vector chd = rpt.getChildren();
      for (int i = 0; i < chd.size(); i++) {
        Object o = chd.get(i);
        if (o instanceof JetRptReportFormulaClassSet) {
          ObjectLogicFactory.getBasicComponentLogic().remove((JetObject) o);
        } else if (o instanceof JetRptReportUFormulaSet) {
          ObjectLogicFactory.getBasicComponentLogic().remove((JetObject) o);
        }
      }
    }
  }

  private void replaceChartDefinition(JetRptChartPlatform chart1, String oldVal, String newVal) {
    // The definition is edited by processReplaceChartDefinition and then handed back with
    // setDefinition.
    ChartDefinition def = chart1.getChartDefinition();
    def.processReplaceChartDefinition(oldVal, newVal);
    chart1.setDefinition(def);
  }

  private void replaceRefNameInJetExpression(JetFilterExpression jetFilter, String oldVal,
      String newVal) {
    // Dispatches on the expression's numeric type code, and each case casts to its matching
    // expression class. Names are compared ignoring case, and any other code leaves the expression
    // unchanged.
    switch (jetFilter.getType()) {
    case 32769:
      if (((JetReferenceExpression) jetFilter).getAtrributeName().equalsIgnoreCase(oldVal)) {
        ((JetReferenceExpression) jetFilter).setAttributeName(newVal);
      }
      break;
    case 32772:
      if (((JetFormulaExpression) jetFilter).getFormulaName().equalsIgnoreCase(oldVal)) {
        ((JetFormulaExpression) jetFilter).setFormulaName(newVal);
      }
      break;
    case 32776:
      Vector v = ((JetParameterExpression) jetFilter).getParaValue();
      boolean changed = false;
      // Walks parameter values from last to first and skips null entries. setParaValue is called
      // only if at least one value changed.
      int i = v.size();
      while (i-- > 0) {
        String value = (String) v.get(i);
        if (value != null && value.equalsIgnoreCase(oldVal)) {
          v.set(i, newVal);
          changed = true;
        }
      }
      if (changed) {
        ((JetParameterExpression) jetFilter).setParaValue(v);
      }

      break;
    }
  }

  private void replaceDataSetDSName(JetRptDataSet dataset, String oldVal, String newVal) {
    // Exact, case-sensitive match, unlike the column renames; a null source name is left as it is.
    String exist = dataset.getDataSourceName();
    if (exist != null && exist.equals(oldVal)) {
      dataset.setDataSourceName(newVal);
    }
  }

  /**
   * Looks the name up as an abbreviation first and otherwise treats it as a fully qualified class
   * name. Label gives jet.report.JetRptTextField, while jet.report.JetRptLine passes through
   * unchanged. Unknown names throw ClassNotFoundException.
   */
  public Class getClass(String name) throws ClassNotFoundException {
    String temp = mapping.get(name);
    return Class.forName(temp == null ? name : temp);
  }

  /**
   * Splits a line into space-separated tokens. A token that starts with a double quote runs to the
   * next unescaped quote, and backslash-quote yields a literal quote. Label Text "Customer List"
   * "a \"b\"" gives Label, Text, Customer List and a "b". An empty or all-space line gives no
   * tokens, and an unterminated quoted token is kept whole, opening quote included.
   */
  Vector<String> parse(String line) {
    char state = '\0';

    Vector<String> tokens = new Vector<String>();
    int index = line.length();
    while (index != -1 && index > 0) {
      // Strips leading spaces. state keeps the first remaining character, or the last space read
      // if the line is now empty.
      while (line.length() > 0 && (state = line.charAt(0)) == ' ') {
        line = line.substring(1);
      }
      if (state == '"') {
        // On an escaped quote the backslash is cut out, which shifts the quote one place left, so
        // the search resumes from the old index, just past that quote.
        for (index = 1; (index = line.indexOf('"', index)) != -1 && line.charAt(index - 1) == '\\';) {
          line = line.substring(0, index - 1) + line.substring(index);
        }

        if (index != -1) {
          tokens.addElement(line.substring(1, index));
          line = line.substring(index + 1);
        }
      } else {
        index = line.indexOf(' ', 1);
        if (index != -1) {
          tokens.addElement(line.substring(0, index));
          line = line.substring(index + 1);
        }
      }
      // A last unquoted token with no trailing space, or an unclosed quoted token, is taken whole
      // here; the loop then ends because index is -1.
      if (index == -1 && line.length() > 0)
        tokens.addElement(line);
    }

    return tokens;
  }

  /**
   * Deletes any older .bak first, then renames the source to src.bak. A failed rename throws
   * WriteFailureException, so save is never reached.
   */
  void saveToBack(String src) throws jet.jetc.WriteFailureException {
    File f = new File(src);
    File tmp = new File(src + ".bak");
    tmp.delete();
    if (!f.renameTo(tmp))
      throw new jet.jetc.WriteFailureException("Cannot rename " + src + " to " + tmp.getPath());
  }

  /**
   * The instance name comes from the destination file name, passed through Env.getFileName when it
   * has an extension. It is set on the root before beforeSave and ReportLoader.save run.
   */
  void save(JetObject root, String dest) throws jet.jetc.ReadFailureException,
      jet.jetc.WriteFailureException {
    String instName = new File(dest).getName();
    int index = instName.lastIndexOf('.');
    if (index != -1)
      instName = Env.getFileName(instName, 6);
    root.setInstName(instName);

    if (root instanceof JetRptReportSet)
      ((JetRptReportSet) root).beforeSave();
    else if (root instanceof JetRptReportPanel)
      ((JetRptReportPanel) root).beforeSave();

    ReportLoader.save(root, instName, dest);
  }

  public static void main(String arg[]) {
    Replacement replacer = new Replacement();
    // Three arguments name a list file; five apply one change with no class filter; six add a
    // class name or abbreviation. A failure prints its stack trace and exits with status 1.
    switch (arg.length) {
    case 3:
      try {
        replacer.replace(arg[0], arg[1], arg[2]);
      } catch (Exception e) {
        e.printStackTrace();
        System.exit(1);
      }
      break;
    case 5:
      try {
        // Command-line changes never use query mode.
        replacer.replace(arg[0], arg[1], null, arg[2], arg[3], arg[4], Boolean.valueOf(false));
      } catch (Exception e) {
        e.printStackTrace();
        System.exit(1);
      }
      break;
    case 6:
      try {
        replacer.replace(arg[0], arg[1], replacer.getClass(arg[2]), arg[3], arg[4], arg[5],
            Boolean.valueOf(false));
      } catch (Exception e) {
        e.printStackTrace();
        System.exit(1);
      }
      break;
    default:
      System.out.println("\nYou must provide correct parameters.");
      System.out.println("The parameter formats should be:");
      System.out.println("  -- source file name, destination file name,");
      System.out.println("     property name, old value, new value");
      System.out.println("  -- source file name, destination file name, class name,");
      System.out.println("     property name, old value, new value");
      System.out.println("  -- source file name, destination file name,");
      System.out.println("     parameter list file name");

      System.out
          .println("\nThe source file name indicates a report that you want to modify");
      System.out
          .println("The destination file name indicates a report including your effect");
      System.out.println("If you only modify source report you can provide the ");
      System.out.println("same destination file name as source one.");
      System.out
          .println("If the sourece report and destination report have the same file name");
      System.out.println("the old report is saved in a .bak file");

      System.out.println("\nThe format of parameter list file should:");

      System.out
          .println("  Label Text \"Customer List\" \"new value \\\"Customer\\\" List\"");
      System.out.println("  Label Foreground 0x900000 0xff0000 ");

      System.out.println("or");

      System.out.println("  Text \"Customer List\" \"new value \\\"Customer\\\" List\"");
      System.out.println("  Foreground 0x900000 0xff0000 ");

      System.out
          .println("\nYou can use an abbreviation to define the calss name, but only ");
      System.out.println("the following items are available:");
      Enumeration<String> e = mapping.keys();
      while (e.hasMoreElements())
        System.out.println("  " + e.nextElement());
      break;
    }
    // Reached after a successful change and after the usage text alike, so both exit with status
    // 0.
    System.exit(0);
  }
}
