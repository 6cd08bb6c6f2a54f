package jet.report.navigation;

import jet.report.JRObjectTemplate;

public class JetRptNavigation extends JRObjectTemplate {
}
