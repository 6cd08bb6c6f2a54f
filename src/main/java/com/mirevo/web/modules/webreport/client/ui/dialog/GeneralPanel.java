package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.json.JSONObject;

/**
 * UIModel of General panel
 */
public final class GeneralPanel extends AbstractDialogPanel {

    //~ Static fields/initializers -------------------------------------------------------------------------------------

    private static final String ID_PREFIX = "general_";
    /**
     * Set once initUI has built the elements, so later refreshes skip the build.
     */
    private boolean init = false;
    //~ Constructors ---------------------------------------------------------------------------------------------------

    public GeneralPanel() throws WRException {
        super("general", GeneralPanel.class.getName());
    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    private void initUI() {
        // The elements are built only on the first call; every later call returns here.
        if(init) return;

        buildUIElements(ID_PREFIX, null);
        init = true;
    }

    public void refresh() throws WRException {
        initUI();
        // Binding runs on every refresh, always after initUI has ensured the elements exist.
        bindsUIElements();
    }

    /**
     * return null since it doesn't need any parameter
     *
     * @return null
     */
    public JSONObject getJSONData() {
        return null;
    }

    //~ Fields ---------------------------------------------------------------------------------------------------------

    /**
     * The element name in General Panel
     */
    public Label name;
    /**
     * The element leftPadd in General Panel
     */
    public Label leftPadd;
    /**
     * The element height in General Panel
     */
    public Label height;
    /**
     * The element bottomPadd in General Panel
     */
    public Label bottomPadd;
    /**
     * The element rightPadd in General Panel
     */
    public Label rightPadd;
    /**
     * The element topPadd in General Panel
     */
    public Label topPadd;
    /**
     * The element width in General Panel
     */
    public Label width;
    /**
     * The element foreground in General Panel
     */
    public Label foreground;
    /**
     * The element background in General Panel
     */
    public Label background;
    /**
     * The element text in General Panel
     */
    public Label text;
}
