package com.mirevo.web.modules.webreport.service;

import com.mirevo.web.beans.DoctagDef;
import com.mirevo.web.beans.LabelDef;
import com.mirevo.web.beans.PageSizeInfo;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.ID;

import jet.reportset.JetRptReportSet;

/**
 * DocumentTag holding a document tag definition and its report set.
 */
public final class DocumentTag
{
  private DoctagDef def;
  private JetRptReportSet rptset;

  /**
   * Construct DocumentTag.
   * @param id document tag ID.
   * @param realPath document real path.
   */
  public DocumentTag (ID id , String realPath)
  {
    // The name is the file name without its last extension. For example, "dir/sales.cls" gives
    // "sales". A file name with no dot is used whole.
    def = new DoctagDef (id);
    def.setRealPath (realPath);

    String tmp = FileUtil.getFileName (realPath);
    int p = tmp.lastIndexOf (".");

    def.setName (p < 0 ? tmp : tmp.substring (0 , p));
    // The thumbnail path is the full path plus ".png", for example "dir/sales.cls.png".
    def.setThumb (realPath + ".png");
  }

  /**
   * Construct DocumentTag.
   */
  private DocumentTag () {}

  /**
   * Get document tag definition.
   * @return document tag definition.
   */
  public DoctagDef getDoctagDef ()
  {
    return def;
  }

  /**
   * Set if the document tag is multi-panels.
   * @param isMultiPanels multi-panels flag.
   */
  public void setMultiPanels (boolean isMultiPanels)
  {
    def.setMultiPanels (isMultiPanels);
  }

  /**
   * Add cover page element.
   * @param e document element.
   */
  public void addCoverPageElement (LabelDef e)
  {
    def.addCoverPageElement (e);
  }

  /**
   * Add content page element.
   * @param e document element.
   */
  public void addContentPageElement (LabelDef e)
  {
    def.addContentPageElement (e);
  }

  /**
   * Add back page element.
   * @param e document element.
   */
  public void addBackPageElement (LabelDef e)
  {
    def.addBackPageElement (e);
  }

  public void setPageSizeInfo (PageSizeInfo pageSizeInfo)
  {
    def.setPageSizeInfo (pageSizeInfo);
  }

  public void setReportStyle (String style)
  {
    def.setReportStyle (style);
  }

  public JetRptReportSet getJetRptReportSet ()
  {
    return rptset;
  }

  public void setJetRptReportSet (JetRptReportSet rptObj)
  {
    rptset = rptObj;
  }

  /**
   * Get a clone instance of document tag.
   * @return a clone instance of document tag.
   */
  public DocumentTag cloneIt ()
  {
    // Uses the private constructor, so the clone's fields are set only by the copies below.
    DocumentTag clone = new DocumentTag ();

    clone.def = def.cloneIt ();

    // Requires a report set to be set. The deep copy gets its own naming system, so the clone does
    // not share the source's report set.
    JetRptReportSet _rptObj = (JetRptReportSet)rptset.deepDupWithName ();
    _rptObj.createNamingSystem ();

    clone.rptset = _rptObj;

    return clone;
  }

  /**
   * Release all resources.
   */
  public void destroy ()
  {
    def = null;
    // Requires a report set to be set. It is freed before its memory is cleared.
    rptset.free ();
    rptset.clearMem ();
    rptset = null;
  }
}
