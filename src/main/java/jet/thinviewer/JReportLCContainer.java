package jet.thinviewer;

import guitools.toolkit.Unit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import jet.JRStopEngineException;
import jet.datastream.DSBody;
import jet.datastream.DSPage;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextBox;
import jet.export.util.ResourceTool;
import jet.rptengine.JCommunicator;

public class JReportLCContainer extends JPanel implements Runnable {

    private JReportViewer _ViewerContent = null;
    private JCommunicator _curCom = null;
    private int _viwerWidth = 0;
    private int _viwerHeight = 0;
    /**
     * Starting title height in pixels; create replaces it with the title panel's height in the
     * title modes, but it stays 22 in thin-viewer mode.
     */
    private int _titleHeight = 22;
    private int _configHeight = 0;
    /**
     * Layout modes passed to create: 0 shows the report body only, while 1 and 2 take the same
     * branch with a title bar and an optional configuration panel.
     */
    public static final int statues_TITLETHINVIEWER = 2;
    public static final int statues_ALL = 1;
    public static final int statues_THINVIEWER = 0;
    private JButton _button = null;
    /**
     * Resolution used for every unit-to-pixel conversion; the constructor replaces -1 with the
     * communicator's value.
     */
    private int _resolution = -1;

    private ImageIcon iconDown = ResourceTool.getIcon("down");
    private ImageIcon iconup = ResourceTool.getIcon("up");
    private JReportSubContainer thinviewerContainer;
    private JReportLCTtile titlePanel;
    private JPanel controlPanel;
    private JReportLCConfigPanel configurationPanel;
    /**
     * Height reported by getViewHeight: the viewer height, or the larger of viewer and
     * configuration heights while the configuration panel is shown.
     */
    private int _bodyHeight;
    public ILCViewerListener listener;

    public JReportLCContainer(JReportViewer cont) {
        _ViewerContent = cont;
        _curCom = (JCommunicator) cont.getCommunicator();
        _resolution = _curCom.getResolution();
    }

    public void create(int statues) throws JRStopEngineException {
        // flag the viewer as an LC view
        _ViewerContent.setIsLCView(true);
        // Only the first page is used; without it create returns before any border, size or
        // children are set.
        DSPage dsPage = _curCom.getPage(1);
        if (dsPage == null) {
            return;
        }
        LineBorder border = new LineBorder(Color.gray);
        setBorder(border);
        Vector children = dsPage.getChildren();
        // Falls back to an empty DSBody when page 1 has no DSBody child; otherwise the first one
        // found is used.
        DSBody dsBody = new DSBody();
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) instanceof DSBody) {
                dsBody = (DSBody) children.get(i);
                break;
            }
        }
        int pageWidth = ((Number) dsBody.getTemplate().getPropertyByName("Width").getObject()).intValue();
        int pageHeight = ((Number) dsBody.getTemplate().getPropertyByName("Height").getObject()).intValue();
        int topPadding = ((Number) dsBody.getTemplate().getPropertyByName("padding-top").getObject()).intValue();
        int buttomPadding = ((Number) dsBody.getTemplate().getPropertyByName("padding-bottom").getObject()).intValue();
        int leftPadding = ((Number) dsBody.getTemplate().getPropertyByName("padding-left").getObject()).intValue();
        int rightPadding = ((Number) dsBody.getTemplate().getPropertyByName("padding-right").getObject()).intValue();
        int topMargin = ((Number) dsBody.getTemplate().getPropertyByName("margin-top").getObject()).intValue();
        int buttomMargin = ((Number) dsBody.getTemplate().getPropertyByName("margin-bottom").getObject()).intValue();
        int leftMargin = ((Number) dsBody.getTemplate().getPropertyByName("margin-left").getObject()).intValue();
        int rightMargin = ((Number) dsBody.getTemplate().getPropertyByName("margin-right").getObject()).intValue();
        int rightborderWidth = ((Number) dsBody.getTemplate().getPropertyByName("border-right-width").getObject()).intValue();
        int leftborderWidth = ((Number) dsBody.getTemplate().getPropertyByName("border-left-width").getObject()).intValue();
        int topborderWidth = ((Number) dsBody.getTemplate().getPropertyByName("border-top-width").getObject()).intValue();
        int buttomborderWidth = ((Number) dsBody.getTemplate().getPropertyByName("border-bottom-width").getObject()).intValue();
        // Total page extent in report units adds body size, both paddings, margins and border
        // widths; for example width 500 with paddings 10+10, margins 20+20 and borders 1+1 gives
        // 562.
        pageWidth = pageWidth + leftPadding + rightPadding + leftMargin + rightMargin + leftborderWidth + rightborderWidth;
        pageHeight = pageHeight + topMargin + buttomMargin + topPadding + buttomPadding + topborderWidth + buttomborderWidth;

        // The pixel size adds 4 to the converted extent; paint reserves the rightmost and bottom 3
        // pixels of this panel for the shadow.
        _viwerWidth = Unit.convertUnitToPixel(pageWidth, _resolution) + 4;
        _viwerHeight = Unit.convertUnitToPixel(pageHeight, _resolution) + 4;
        setBounds(0, 0, _viwerWidth, _viwerHeight);
        setPreferredSize(new Dimension(_viwerWidth, _viwerHeight));
        switch (statues) {
            case statues_THINVIEWER:
                setbodyHeight(_viwerHeight);
                thinviewerContainer = createthinviewerContainer(dsBody, pageWidth, pageHeight, topPadding, buttomPadding, leftPadding,
                    rightPadding, topMargin, buttomMargin, leftMargin, rightMargin);
                setLayout(new BorderLayout());
                add(thinviewerContainer, BorderLayout.CENTER);
                break;
            case statues_ALL:
            case statues_TITLETHINVIEWER: {
                DSTemplatible lcTitleBar = _curCom.getLC_TitleBar();
                DSTextBox lcConfig = _curCom.getLC_Config();
                // hasConfig is passed to the title panel and decides whether a configuration panel
                // and the toggle listener are built.
                boolean hasConfig = true;
                if (lcConfig == null) {
                    hasConfig = false;
                } else {
                    lcConfig.setComm(_curCom);
                }
                // title
                titlePanel = new JReportLCTtile();
                titlePanel.setIsShowButton(hasConfig);
                titlePanel.setRes(_resolution);
                titlePanel.setWidth(_viwerWidth);
                titlePanel.create(lcTitleBar);
                // The title panel's real height is needed because the configuration panel and the
                // report body are both placed directly below it.
                _titleHeight = titlePanel.getHeight();
                _button = titlePanel.getButton();
                _button.setIcon(iconDown);
                controlPanel = new JPanel();
                controlPanel.setLayout(null);
                titlePanel.setBounds(0, 0, _viwerWidth, _titleHeight);
                if (hasConfig) { // configuration
                    // DefaultShow sets the initial state: shown means the up icon, a strip as tall
                    // as title plus configuration and a body height of at least the configuration
                    // height; hidden means a zero-height panel and a strip only as tall as the
                    // title.
                    boolean isShowConfig = (Boolean) lcConfig.getTemplate().getPropertyByName("DefaultShow").getObject();
                    _configHeight = Unit
                        .convertUnitToPixel(((Number) lcConfig.getTemplate().getPropertyByName("Height").getObject()).intValue(), _resolution);
                    configurationPanel = new JReportLCConfigPanel(_viwerWidth, _configHeight);
                    configurationPanel.create(lcConfig, true);
                    if (isShowConfig) {
                        // For example, a viewer 300 pixels high with a 400-pixel configuration
                        // panel reports a body height of 400.
                        setbodyHeight(_viwerHeight > _configHeight ? _viwerHeight : _configHeight);
                        _button.setIcon(iconup);
                        configurationPanel.setVisible(true);
                        configurationPanel.setBounds(0, _titleHeight, _viwerWidth, _configHeight);
                        controlPanel.setBounds(0, 0, _viwerWidth, _titleHeight + _configHeight);
                    } else {
                        setbodyHeight(_viwerHeight);
                        configurationPanel.setVisible(false);
                        configurationPanel.setBounds(0, _titleHeight, _viwerWidth, 0);
                        controlPanel.setBounds(0, 0, _viwerWidth, _titleHeight);
                    }
                    ActionListener al = new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            Object o = e.getSource();
                            // Only events from _button toggle the panel; an event from any other
                            // source always shows it.
                            if (o.equals(_button)) {
                                if (configurationPanel.isVisible()) {
                                    configurationPanel.setVisible(false);
                                    // Besides hiding, the panel is shrunk to zero size and the
                                    // strip cut back to the title height, so the layered strip
                                    // covers only the title; body height drops back to the viewer
                                    // height.
                                    configurationPanel.setSize(new Dimension(0, 0));
                                    configurationPanel.validate();
                                    controlPanel.setBounds(0, 0, _viwerWidth, _titleHeight);
                                    setbodyHeight(_viwerHeight);
                                    _button.setIcon(iconDown);
                                    // The listener receives false after collapsing and true after
                                    // expanding, matching the new visibility.
                                    if (listener != null)
                                        listener.refresh(false);
                                } else {
                                    configurationPanel.setVisible(true);
                                    configurationPanel.setBounds(0, _titleHeight, _viwerWidth, _configHeight);
                                    configurationPanel.validate();
                                    controlPanel.setBounds(0, 0, _viwerWidth, _titleHeight + _configHeight);
                                    _button.setIcon(iconup);
                                    setbodyHeight(_viwerHeight > _configHeight ? _viwerHeight : _configHeight);
                                    if (listener != null)
                                        listener.refresh(true);
                                }

                            } else {
                                configurationPanel.setVisible(true);
                                configurationPanel.setBounds(0, _titleHeight, _viwerWidth, _configHeight);
                                configurationPanel.validate();
                                controlPanel.setBounds(0, 0, _viwerWidth, _titleHeight + _configHeight);
                                _button.setIcon(iconup);
                                setbodyHeight(_viwerHeight > _configHeight ? _viwerHeight : _configHeight);
                                if (listener != null)
                                    listener.refresh(true);
                            }
                            // Both the strip and this panel are revalidated after either branch so
                            // the new bounds take effect.
                            controlPanel.validate();
                            validate();
                        }
                    };
                    _button.addActionListener(al);
                    controlPanel.add(configurationPanel);
                } else {
                    setbodyHeight(_viwerHeight);
                    controlPanel.setBounds(0, 0, _viwerWidth, _titleHeight);
                }
                controlPanel.add(titlePanel);
                controlPanel.setBorder(new LineBorder(Color.red, 1));

                thinviewerContainer = createthinviewerContainer(dsBody, pageWidth, pageHeight, topPadding, buttomPadding, leftPadding,
                    rightPadding, topMargin, buttomMargin, leftMargin, rightMargin);
                // With a null layout the layered pane and its children are placed only by the
                // explicit bounds set here.
                setLayout(null);
                // The report body starts below the title, so title height plus viewer height gives
                // the layered pane's height.
                thinviewerContainer.setBounds(0, _titleHeight, _viwerWidth, _viwerHeight);

                JLayeredPane lpane = new JLayeredPane();
                // Layer 1 paints above layer 0, so an expanded configuration panel overlays the
                // report body instead of pushing it down.
                lpane.add(controlPanel, new java.lang.Integer(1), 0);
                lpane.add(thinviewerContainer, new java.lang.Integer(0), 0);
                lpane.setBounds(0, 0, _viwerWidth, _titleHeight + _viwerHeight);
                add(lpane);
                break;
            }
            default:
                break;
        }
        validate();
    }

    public JReportLCConfigPanel getConfigPanel() {
        return configurationPanel;
    }

    /**
     * Resets to the collapsed geometry, with body height back to the viewer height and the strip
     * cut to the title height, without changing the configuration panel's visibility or icon. It
     * needs title mode with a configuration panel, since controlPanel and configurationPanel are
     * only created there.
     */
    public void validateComponent() {
        setbodyHeight(_viwerHeight);
        controlPanel.setBounds(0, 0, _viwerWidth, _titleHeight);
        configurationPanel.validate();
        controlPanel.validate();
        validate();
    }

    /**
     * Builds three nested areas from page measurements in report units: the outer container
     * covering the whole viewer, a margin panel offset by the left and top margins, and the report
     * viewer offset by the paddings inside that panel.
     */
    private JReportSubContainer createthinviewerContainer(DSBody dsBody, int pagewidth, int pageHeight, int topPadding, int buttomPadding,
        int leftPadding, int rightPadding, int topMargin, int buttomMargin, int leftMargin, int rightMargin) {

        JReportSubContainer thinviewerContainer = new JReportSubContainer();
        thinviewerContainer.setLayout(null);
        Rectangle bounds = new Rectangle(0, 0, _viwerWidth, _viwerHeight);
        thinviewerContainer.setshowBounds(bounds);
        thinviewerContainer.setBackground(Color.white);
        thinviewerContainer.setMarginColor(Color.gray);
        thinviewerContainer.showMargin(_ViewerContent.isShowingMargin());

        int viewX = Unit.convertUnitToPixel(leftMargin, _resolution);
        int viewY = Unit.convertUnitToPixel(topMargin, _resolution);
        // The margin panel spans the page minus both margins, so it still includes paddings and
        // border widths.
        int viewWidth = Unit.convertUnitToPixel(pagewidth - leftMargin - rightMargin, _resolution);
        int viewHeight = Unit.convertUnitToPixel(pageHeight - topMargin - buttomMargin, _resolution);
        thinviewerContainer.setViewerBounds(new Rectangle(viewX, viewY, viewWidth, viewHeight));

        int viewBoundsX = Unit.convertUnitToPixel(leftPadding, _resolution);
        int viewBoundsY = Unit.convertUnitToPixel(topPadding, _resolution);
        // The viewer's own size removes margins and paddings but not border widths; with a total
        // width of 562, margins 20+20 and paddings 10+10, the converted width is that of 502
        // units.
        int viewBoundsW = Unit.convertUnitToPixel(pagewidth - leftMargin - leftPadding - rightMargin - rightPadding, _resolution);
        int viewBoundsH = Unit.convertUnitToPixel(pageHeight - topMargin - buttomMargin - topPadding - buttomPadding, _resolution);

        JPanel panelMargin = new JPanel();
        panelMargin.setLayout(null);

        // A missing body background falls back to white for the margin panel.
        Color bgColor = (Color) dsBody.getTemplate().getPropertyByName("Background").getObject();
        if (bgColor != null) {
            panelMargin.setBackground(bgColor);
        } else {
            panelMargin.setBackground(Color.white);
        }

        panelMargin.setBounds(new Rectangle(viewX, viewY, viewWidth, viewHeight));
        // These bounds are relative to the margin panel the viewer is added to, so its offset is
        // only the padding.
        _ViewerContent.setBounds(viewBoundsX, viewBoundsY, viewBoundsW, viewBoundsH);
        panelMargin.add(_ViewerContent);
        thinviewerContainer.add(panelMargin);
        return thinviewerContainer;
    }

    public int getViewWidth() {
        return _viwerWidth;
    }

    public int getTitleHeight() {
        return _titleHeight;
    }

    public int getConfigHeight() {
        return 0;
    }

    public void setbodyHeight(int height) {
        _bodyHeight = height;
    }

    /**
     * Returns the height last recorded by setbodyHeight, which create and the toggle keep in step
     * with the configuration panel's visibility.
     */
    public int getViewHeight() {
        return _bodyHeight;
    }

    /**
     * Needs a configuration panel; picks the up icon while it is visible and the down icon
     * otherwise, the same pairing create and the toggle use.
     */
    public void changeIcon() {
        if (configurationPanel.isVisible()) {
            _button.setIcon(iconup);
        } else {
            _button.setIcon(iconDown);
        }
    }

    public void setILCViewerListener(ILCViewerListener listener) {
        this.listener = listener;
    }

    /**
     * Paint geometry in pixels: a one-pixel border and a 3-pixel shadow whose strips start 4
     * pixels in from the corner.
     */
    private final int BORDERWIDTH = 1;
    private final int SHADOWINDENT = 4;
    private int SHADOWWIDTH = 3;

    public void paint(Graphics g) {

        // Drawing after super.paint puts the border and shadow above all child components.
        super.paint(g);
        Dimension d = getSize();
        // draw shadow corners
        g.setColor(Color.gray);

        // Gray squares fill the top-right and bottom-left corners, where the dark-gray shadow
        // strips do not reach.
        g.fillRect(d.width - SHADOWWIDTH, 0, SHADOWWIDTH, SHADOWWIDTH); // top right
        g.fillRect(0, d.height - SHADOWWIDTH, SHADOWWIDTH, SHADOWWIDTH); // bottom left
        // draw content border
        g.setColor(Color.black);
        for (int i = 0; i < BORDERWIDTH; i++) {
            // The border stops 3 pixels short of the right and bottom edges, leaving that band for
            // the shadow; for a 200 by 100 panel it spans x 0 to 196 and y 0 to 96.
            g.drawRect(i, i, d.width - SHADOWWIDTH - 1 - i * 2, d.height - SHADOWWIDTH - 1 - i * 2);
        }
        /*draw shadow border*/
        g.setColor(Color.darkGray);

        // For a 200 by 100 panel the bottom strip fills x 4 to 199 at y 97 to 99, and the right
        // strip fills x 197 to 199 from y 4 down to 99.
        g.fillRect(SHADOWINDENT, d.height - SHADOWWIDTH, d.width - SHADOWINDENT, SHADOWWIDTH); // bottom edge
        g.fillRect(d.width - SHADOWWIDTH, SHADOWINDENT, SHADOWWIDTH, d.height - SHADOWINDENT); // right edge
    }

    public void run() {
    }
}
