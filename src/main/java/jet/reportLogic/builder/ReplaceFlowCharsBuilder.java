package jet.reportLogic.builder;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetProperty;
import jet.ireport.IReport;
import jet.lc.LCBody;
import jet.lc.LCConfiguration;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPageBreaker;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPageStart;
import jet.report.paragraph.build.JetRptParagraph;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ParagraphAction;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ParagraphLogic;
import jet.util.IntVector;

/**
 * <b>Description: </b><br>
 * The Builder of replacing string to string in the given range scope.
 * <p>
 * <b>Design: </b><br>
 * Convert the replace operation to the combination of delete and insert operations, then apply
 * the styles found at the replaced position to the inserted text.<br>
 * <p>
 */

public class ReplaceFlowCharsBuilder extends EditingActionBuilder
{
   /**
    * The report may contains the paragraph that to be edited.
    */
   private IReport report;

   /**
    * All paragraphs that may contain in the given range.
    */
   private Vector paragraphs;

   /**
    * String to replace.
    */
   private String re;

   /**
    * Target String which replaces the re string.
    */
   private String to;

   /**
    * Replacing should obey the case sensitive or not.
    */
   private boolean isCaseSensitive;

   /**
    * Replacing condition, match whole word or not.
    */
   private boolean isMatchWholeWord;

   /**
    * Constructor of starting replacing, who should begin the replacing action.
    * 
    * @param report The JetReport
    * @param startObj The object whose paragraphs are searched for the string.
    * @param replacedChars String to be replaced.
    * @param toChars String as the target.
    * @param isCaseSensitive obey the case sensitivity
    * @param isMatchWholeWord replacing method.
    */
   public ReplaceFlowCharsBuilder(Object report, Object startObj, String replacedChars, String toChars,
         boolean isCaseSensitive, boolean isMatchWholeWord)
   {
      this.report = report == null ? null : (IReport) report;

      this.re = replacedChars;
      this.to = toChars;
      this.isCaseSensitive = isCaseSensitive;
      this.isMatchWholeWord = isMatchWholeWord;

      this.paragraphs = null;
      // startObj must be one of the four types handled below; only they provide a list to filter.
      if(startObj instanceof JetRptDataContainer)
      {
         // Cloned so that filtering out non-paragraphs does not alter the container's own
         // children.
         paragraphs = (Vector) ((JetRptDataContainer) startObj).getChildren().clone();
      }
      else if(startObj instanceof JetRptPageStart || startObj instanceof JetRptPageBreaker)
      {
         this.paragraphs = new Vector();
         Vector v = ((JetRptObject) startObj).getParent().getChildren();
         // Collects the siblings after the start up to the next page breaker or page end; one of
         // them must follow.
         for(int i = ((JetRptObject) startObj).getIndexInChildren() + 1; !(v.get(i) instanceof JetRptPageBreaker)
               && !(v.get(i) instanceof JetRptPageEnd); i++)
         {
            this.paragraphs.add(v.get(i));
         }
      }
      else if(startObj instanceof LCBody)
      {
         this.paragraphs = (Vector) ((LCBody) startObj).getChildren().clone();
      }
      else if(startObj instanceof LCConfiguration)
      {
         this.paragraphs = (Vector) ((LCConfiguration) startObj).getChildren().clone();
      }

      int l = paragraphs.size() - 1;
      // Filters from the back so removing an element does not shift the ones not yet checked.
      for(int i = l; i >= 0; i--)
      {
         if(!(paragraphs.get(i) instanceof JetRptParagraph))
         {
            paragraphs.remove(i);
         }
      }
   }

   /**
    * Make a action sequence to replace the given string to the given string.
    * 
    * @return action sequence to replace.
    */
   public Action build()
   {
      ParagraphLogic pL = ObjectLogicFactory.getParagraphLogic();

      int l = paragraphs.size();
      int sl = re.length();
      for(int i = 0; i < l; i++)
      {
         IntVector indexes = new IntVector();
         JetRptParagraph currentPara = (JetRptParagraph) paragraphs.get(i);

         // Matches at or past the paragraph size are not replaced.
         int pl = pL.getParagraphSize(currentPara);

         // Positions are found first and only then edited, so the search runs on unchanged text.
         int begin =
            pL.getCaretOfStringInParagraph(currentPara, 0, re, isCaseSensitive, isMatchWholeWord);
         while(begin >= 0 && begin < pl)
         {
            indexes.addElement(begin);

            // The next search starts after the match, so matches never overlap. Example: a 3-char
            // match at 4 resumes the search at 7.
            begin += sl;
            begin =
               pL.getCaretOfStringInParagraph(currentPara, begin, re, isCaseSensitive,
                  isMatchWholeWord);
            if(begin < 0)
               break;
         }

         // replace from the end so earlier positions stay valid
         for(int j = indexes.size() - 1; j >= 0; j--)
         {
            begin = indexes.elementAt(j);
            int end = begin + sl;
            // Styles are read before the delete, while the replaced text still sits at this
            // position.
            Hashtable props = pL.getStylesByPosition(currentPara, begin);

            ParagraphAction pAction = new ParagraphAction();
            // Example: replacing "cat" found at 4 with "dog" deletes 4..7, inserts at 4, then
            // styles 4..7.
            pAction.prepareToDeleteParagraphElements(currentPara, begin, end);
            getAction().addAtomicAction(pAction);

            pAction = new ParagraphAction();
            pAction.prepareToInsertText(currentPara, begin, to);
            getAction().addAtomicAction(pAction);

            // Each style found at the old position is reapplied to the whole inserted text.
            Enumeration e = props.keys();
            while(e.hasMoreElements())
            {
               String pname = (String) e.nextElement();
               pAction = new ParagraphAction();
               pAction.prepareToApplyTextStyle(currentPara, begin, begin + to.length(), pname,
                  ((JetProperty) props.get(pname)).toUnitString());
               getAction().addAtomicAction(pAction);
            }
         }
      }

      return (getAction());
   }
}
