package jet.server.jrc.resource.nls;

import java.util.Locale;

import jet.server.api.nls.FontNLSEntry;
import jet.server.api.nls.TextNLSEntry;
import jet.server.intf.resource.NLSManager;
import jet.util.nls.NLSDictionary;
import jet.util.nls.NLSFontValue;
import jet.util.nls.NLSFontValueImpl;
import jet.util.nls.NLSValue;
import jet.util.nls.NLSValueImpl;

/**
 * Looks up global NLS by walking a locale chain. Each lookup stops when it finds a match or when
 * NLSUtil.getParentLocale returns null.
 */
public class GlobalNLSDictionary implements NLSDictionary
{
	private NLSManager nlsManager;
	
	private GlobalNLSDictionary(NLSManager nls)
	{
		this.nlsManager = nls;
	}
	
	static GlobalNLSDictionary create(NLSManager nls)
	{
		return new GlobalNLSDictionary(nls);
	}
		
	/**
	 * Get localized font value of a resource
	 * 
	 * @param locale
	 * @param orfinalFace
	 * @param originalSize
	 */
	public NLSFontValue getFont(Locale locale, String orfinalFace, double originalSize)
	{
		GlobalNLSRecord nls = null;
		FontNLSEntry fNLS = null;
		Locale resultLocale = locale;
		while(true){
			// The exact size is tried first, then size 0 for the same locale, before moving to the
			// next locale. The double is truncated, so 10.5 is looked up as 10.
			fNLS = this.nlsManager.getGlobalNLS(resultLocale,orfinalFace,(int)originalSize);
			if (fNLS == null){
				fNLS = this.nlsManager.getGlobalNLS(resultLocale, orfinalFace, 0);
			}
			if (fNLS != null){
				break;
			}else{
				resultLocale = NLSUtil.getParentLocale(resultLocale);
			}
			if (resultLocale == null){
				break;
			}
		}
		if(fNLS != null){
			nls =new GlobalNLSRecord(fNLS.getOrginalFace(),fNLS.getOrginalSize()
					,fNLS.getTargetFace(),fNLS.getTargetSize(),fNLS.isRelative());
			if(nls != null){
				return new NLSFontValueImpl(nls.getTargetFontFace(),nls.getAbsoluteTargetFontSize(),resultLocale);
			}
		}			
		// With no match, the face is null and the size is -1.0. The locale is the one requested,
		// not the last one tried.
		return new NLSFontValueImpl(null,-1.0,locale);
	}
	
	/**
	 * Get localized text of an element, falling back through parent locales.
	 * 
	 * @param locale
	 * @param elementType
	 * @param key
	 */
	public NLSValue getText(Locale locale, int elementType, String key)
	{
		Locale resultLocale = locale;
		// map the element type to the NLS entry type
		switch (elementType)
		{
		// Only 5 and 6 are renumbered, to 2 and 3. Any value other than 0, 1, 5 or 6 reaches the
		// lookup unchanged.
		case 0:
			elementType = 0;
			break;
		case 1:
			elementType = 1;
			break;
		case 5:
			elementType = 2;
			break;
		case 6:
			elementType = 3;
			break;
		}
		TextNLSEntry entry = null;
		while(true){
			entry = this.nlsManager.getGlobalNLS(resultLocale,elementType,key);
			if(entry != null){
				break;
			}else{
				resultLocale = NLSUtil.getParentLocale(resultLocale);
			}
			if (resultLocale == null){
				break;
			}
		}
		if (entry!=null){
			// Reports the locale where the entry was found, which may differ from the one
			// requested.
			return new NLSValueImpl(entry.getValueText(),resultLocale);
		}else{
			return new NLSValueImpl(null,locale);
		}
	}	
	
	/**
	 * Checks whether neither the locale nor any of its parents has global NLS.
	 * 
	 * @param locale
	 */
	public boolean isEmpty(Locale locale)
	{
		// If the requested locale has NLS, the loop never runs and the result is false.
		Locale resultLocale = locale;
		boolean hasNLS = this.nlsManager.hasGlobalNLS(resultLocale);
		while(!hasNLS){
			resultLocale = NLSUtil.getParentLocale(resultLocale);
			if (resultLocale == null){
				break;
			}else{
				hasNLS = this.nlsManager.hasGlobalNLS(resultLocale);
			}
		}
		
		return !hasNLS;
	}
	
}
