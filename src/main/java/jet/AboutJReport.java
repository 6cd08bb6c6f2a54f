package jet;

import guitools.MsgBox;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import jet.util.SystemTools;

public class AboutJReport extends Dialog implements ActionListener, MouseListener {
   /**
    * Cursor in effect before the pointer entered the company label; `mouseExited` puts it back.
    */
   Cursor savedCursor;
   /**
    * Last URL-opening process launched, or null; it is destroyed before the next launch and when
    * the dialog closes.
    */
   Process process = null;
   Button okButton = new Button("OK");
   Label companyLabel = new Label(JResource.getMessage("company"));

   public AboutJReport(Frame frame) {
      super(frame);

      initialize();

      // Enabling window events lets `processWindowEvent` see the close request without a
      // registered `WindowListener`.
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);
   }

   private void initialize() {
      // Fixed capacity of 30 slots: five fixed lines plus the license lines, where a split
      // `RestrictID` line takes two slots.
      int nLabelCount = 30;
      Label[] labels = new Label[nLabelCount];
      int nLabelIndex = 0;

      StringBuffer sVendor = new StringBuffer();
      switch(ReportEnv.productid) {
         case 7:
         case 8:
         case 9:
            sVendor.append("2000,2006 ");
            break;
         default:
            sVendor.append("1998,2006 ");
      }

      StringBuffer sVersion = new StringBuffer(ReportEnv.getProductionName());
      // Appends the literal parts, giving "<production name> 11.0.1".
      sVersion.append(" ").append(11).append(".").append(0).append(".").append(1);
      labels[nLabelIndex++] = new Label(sVersion.toString(), Label.LEFT);
      labels[nLabelIndex++] = new Label("Build 1101", Label.LEFT);

      StringBuffer sCopyright = new StringBuffer("Copyright");
      sCopyright.append("©");
      sCopyright.append( " ").append(sVendor).append(companyLabel.getText());

      labels[nLabelIndex++] = new Label(sCopyright.toString(), Label.LEFT);
      labels[nLabelIndex++] = new Label("All Rights Reserved.", Label.LEFT);

      // Indices 0 to 4 are always these fixed lines; index 4 gets an extra blank row above it in
      // the layout loop.
      labels[nLabelIndex++] = new Label("This product is licensed to:", Label.LEFT);

      String separator = "\n\r";
      String sProductName = ReportEnv.getProductLicense(separator);
      // `StringTokenizer` treats each character of the separator as a delimiter, so "\r\n" or
      // blank lines produce no empty tokens.
      StringTokenizer stk = new StringTokenizer(sProductName, separator);
      while(stk.hasMoreTokens()) {
         String str = stk.nextToken();

         // A `RestrictID` line containing "Server" becomes two labels; for example "RestrictID A
         // Server B" gives a left-aligned "RestrictID A" and a right-aligned "Server B". A
         // `RestrictID` line without "Server" adds no label.
         if(str.startsWith("RestrictID")) {
            int pos = str.indexOf("Server");
            if(pos != -1) {
               // `pos - 1` drops the one character just before "Server".
               String sName = str.substring(0, pos - 1);
               labels[nLabelIndex++] = new Label(sName, Label.LEFT);

               String sServer = str.substring(pos);
               labels[nLabelIndex++] = new Label(sServer, Label.RIGHT);
            }
         }
         else {
            labels[nLabelIndex++] = new Label(str, Label.LEFT);
         }
      }

      // From here on the count is the number of slots actually filled.
      nLabelCount = nLabelIndex;

      setTitle("About " + ReportEnv.getProductionName());
      // With no layout manager, every component must get explicit bounds, as done below.
      setLayout(null);
      setVisible(true);
      add(companyLabel);

      Font font = new java.awt.Font("Dialog", Font.PLAIN, Env.isSolaris ? 13 : 11);
      setFont(font);

      FontMetrics fontMetrics = getFontMetrics(font);
      int nHeight = fontMetrics.getHeight();
      // The width of label 6, the second license line, sets the width of every label and of the
      // dialog, so at least seven labels must exist.
      int nTextWidth = fontMetrics.stringWidth(labels[6].getText());
      int xBase = 24;
      int yBase = xBase + nHeight;

      int dialogWidth = nTextWidth + 54;
      int dialogHeight = yBase;

      // Height is the top offset plus extra rows for the gap and button area. For example, with
      // `nHeight` 15, ten labels and the six-row branch: 24+15 + 15*16 = 279.
      if(ReportEnv.productid == 2 || ReportEnv.productid == 7) {
         dialogHeight += nHeight * (nLabelCount + 8);
      }
      else {
         dialogHeight += nHeight * (nLabelCount + 6);
      }

      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      int x = (screenSize.width - dialogWidth) / 2;
      int y = (screenSize.height - dialogHeight) / 2;
      setBounds(x, y, dialogWidth, dialogHeight);

      for(int i = 0; i < nLabelCount; i++) {
         if(labels[i] != null) {
            if(i == 4) {
               yBase += nHeight;
            }

            labels[i].setBounds(xBase, yBase, nTextWidth + 14, nHeight);
            // Every label gets the listener, but the mouse handlers act only when the source is
            // `companyLabel`.
            labels[i].addMouseListener(this);

            add(labels[i]);
            yBase += nHeight;
         }
      }

      // Centres the 96-pixel button horizontally, with its top four text rows above the dialog's
      // bottom edge.
      x = dialogWidth / 2 - 48;
      y = dialogHeight - (nHeight * 4);

      okButton.setBounds(x, y, 96, 20);
      okButton.addActionListener(this);

      add(okButton);
      companyLabel.setForeground(Color.blue);

      // place the company label over the company name in the copyright line
      Rectangle rect = labels[2].getBounds();
      companyLabel.setBounds(rect.x + fontMetrics.stringWidth("Copyright© " + sVendor), rect.y, fontMetrics.stringWidth(companyLabel.getText()), nHeight);
      companyLabel.addMouseListener(this);

      setResizable(false);
   }

   /**
    * Only `WINDOW_CLOSING` is handled; other window events are not passed to the superclass.
    */
   public void processWindowEvent(WindowEvent e) {
      if(e.getID() == WindowEvent.WINDOW_CLOSING) {
         closeDialog();
      }
   }

   /**
    * Only the OK button registers this listener, so any action closes the dialog.
    */
   public void actionPerformed(ActionEvent e) {
      closeDialog();
   }

   public void mouseClicked(MouseEvent e) { }

   public void mousePressed(MouseEvent e) { }

   public void mouseReleased(MouseEvent e) {
      String sCompanyURL = JResource.getMessage("companyURL");
      // Only a release on the company label launches anything; releases on other labels are
      // ignored.
      if(e.getSource() == companyLabel) {
         try	{
            if (process != null)	{
               process.destroy();
            }
            // On NT the URL goes through "cmd /k start"; otherwise "start" itself is executed.
            if(SystemTools.isWinNT)
               process = Runtime.getRuntime().exec("cmd /k start " + sCompanyURL);
            else
               process = Runtime.getRuntime().exec("start " + sCompanyURL);
         }
         catch (Exception ex) {
            // Climbs the parent chain to the nearest `Frame` to own the error box; if none is
            // found, `frame` is null.
            Container cont = getParent();
            while(cont != null && !(cont instanceof Frame)) {
               cont = cont.getParent();
            }
            Frame frame = (Frame)cont;
            MsgBox.promptError(frame, JResource.getMessage("DLG_8"));
         }
      }
   }

   public void mouseEntered(MouseEvent e) {
      if(e.getSource() == companyLabel) {
         // Saved on each entry, so the exit handler restores whatever cursor was showing just
         // before.
         savedCursor = getCursor();
         setCursor(new Cursor(Cursor.HAND_CURSOR));
      }
   }

   public void mouseExited(MouseEvent e) {
      if(e.getSource() == companyLabel) {
         setCursor(savedCursor);
      }
   }

   /**
    * Destroys any launched process before disposing, so it does not outlive the dialog.
    */
   private void closeDialog() {
      if (process != null)	{
         process.destroy();
      }

      dispose();
   }

   /**
    * Runs `Env.checkEnv` first, then shows the dialog with a new, never-shown `Frame` as its
    * owner.
    */
   public static void main(String[] args) {
      Env.checkEnv(null);

      new AboutJReport(new Frame()).show();
   }
}
