package jet.util.nls;

import java.io.File;
import java.util.Locale;

import jet.util.NLSBundleInfo;
import jet.util.NLSResourceBundleManager;

/**
 * Holds the NLS settings passed to the engine. For report usage the bundle can be loaded lazily
 * from the file set by setNLSBundleFile.
 */
public class NLSApplyParam {
	/**
	 * usage for report
	 */
	public static final int APPLYPARAM_REPORT = 1;
	/**
	 * usage for data mapping
	 */
	public static final int APPLYPARAM_DATAMAPPING = 2;
	/**
	 * force use nls in engine
	 */
	public static final int NLSAPPLY_ENABLE = 1;
	/**
	 * force do not use nls in engine
	 */
	public static final int NLSAPPLY_DISABLE = 2;
	/**
	 * auto judge whether use nls in engine
	 */
	public static final int NLSAPPLY_AUTO = 3;

	private NLSBundleInfo bundInfo;
	private NLSDictionary dictionary;
	private NLSFontMap fontmap;
	private NLSBundle bundle;
	private Locale locale;
	private int nlsModel = NLSAPPLY_AUTO;

	private File nlsFile;

	private int usage = APPLYPARAM_REPORT;

	/**
	 * set nlsbundle info relative file
	 * 
	 * @param bundInfo NLS Bundleinfo object
	 */
	public void setNLSBoundleInfo(NLSBundleInfo bundInfo) {
		this.bundInfo = bundInfo;
	}

	/**
	 * set dictionary object
	 * 
	 * @param dictionary NLSDictionary object
	 */
	public void setDictionary(NLSDictionary dictionary) {
		this.dictionary = dictionary;
	}

	/**
	 * set fontMap object
	 * 
	 * @param fontmap NLSFontMap object
	 */
	public void setFontMap(NLSFontMap fontmap) {
		this.fontmap = fontmap;
	}

	/**
	 * set NLSResource object for current locale language (NLSBundle is different NLSResource)
	 * 
	 * @param bundle NLSBundle object for current locale language
	 */
	public void setNLSBundle(NLSBundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * set Locale object
	 * 
	 * @param locale Locale object
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/**
	 * set nls apply model
	 * 
	 * @param nlsModel NLS Model
	 */
	public void setNLSModel(int nlsModel) {
		this.nlsModel = nlsModel;
	}

	// common get method for interface ------------------------------------

	/**
	 * get NLS Bundleinfo object
	 * 
	 * @return NLS Bundleinfo object. null if not defined
	 */
	public NLSBundleInfo getBundInfo() {
		return bundInfo;
	}

	/**
	 * get NLS dictionary object
	 * 
	 * @return NLS dictionary object. null if not defined
	 */
	public NLSDictionary getDictionary() {
		return dictionary;
	}

	/**
	 * get NLS font map object
	 * 
	 * @return NLS font map object. null if not defined
	 */
	public NLSFontMap getFontmap() {
		return fontmap;
	}

	/**
	 * get locale object
	 * 
	 * @return Locale object
	 */
	public Locale getLocale() {
		return locale;
	}

	/**
	 * get nls model
	 * 
	 * @return {@link #NLSAPPLY_ENABLE}, {@link #NLSAPPLY_DISABLE} or {@link #NLSAPPLY_AUTO}
	 */
	public int getNLSModel() {
		return nlsModel;
	}

	// for report usage get method -------------------------------

	/**
	 * get NLSBundle object for current locale language. NLSBundle is a
	 * NLSResource instance for report or Excel file
	 * 
	 * @return NLSBundle object for current locale language
	 */
	public NLSBundle getNLSBundle() {
		// Loads only when no bundle is held and usage is report, with a null encoding. The file
		// and locale in effect at the first load stay; later setLocale or setNLSBundleFile calls
		// do not reload.
		if (bundle == null && usage == APPLYPARAM_REPORT) {
			bundle = NLSResourceBundleManager.loadNLSResourceBundle(nlsFile, locale, null);
		}
		return bundle;
	}

	/**
	 * set the NLSBundle file
	 * 
	 * @param fullPathName FullPathName
	 * @param orignalFileEncoding original file encoding
	 */
	public void setNLSBundleFile(String fullPathName,
			String orignalFileEncoding) {
		setNLSBundleFile(new File(fullPathName), orignalFileEncoding);
	}

	/**
	 * set the NLSBundle file
	 * 
	 * @param fullPathName FullPathName
	 * @param orignalFileEncoding original file encoding
	 */
	public void setNLSBundleFile(File fullPathName,
			String orignalFileEncoding) {
		nlsFile = fullPathName;
	}

	/**
	 * <p>
	 * return true only for set NLSBundle
	 * </p>
	 * 
	 * @return true if current bundle has been set, false if not
	 */
	public boolean isSetNLSBundle() {
		// Reads the field directly, so it never triggers the lazy load. It is false when the held
		// bundle's locale differs from the one set by setLocale.
		return bundle != null && locale != null && locale.equals(bundle.getLocale());
	}

	/**
	 * initialize NLSResourceBundle file
	 */
	public void setNLSBundleFile(File fullPathName, Locale locale, String orignalFileEncoding) {
		// Loads at once and replaces any held bundle. It does not record the file or set
		// this.locale, so isSetNLSBundle still compares against setLocale's value.
		this.bundle = NLSResourceBundleManager.loadNLSResourceBundle(fullPathName, locale, orignalFileEncoding);
	}

}
