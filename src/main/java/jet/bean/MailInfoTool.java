package jet.bean;

/**
 * Mail settings for exporting one report to several mails.
 */
public class MailInfoTool {
}
