/*
 * Tests the parameter page's controller through dynamic proxies: param builds a ParamInfo
 * answering from a name-to-value table, and server builds an HttpRptServer whose preference
 * manager hands back one Properties object. Each controller test passes these, a request
 * Properties and a mode to ParamsController.make, then checks the UI component and prompt of each
 * resulting ParamModel. Because server returns the very Properties it was given, a test can change
 * preferences after make and see the controller's answers change. The last two tests drive
 * SimpleCombobox directly.
 */
package jet.server.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.server.api.ParamInfo;
import jet.server.api.UserPreferenceManager;
import jet.server.api.http.HttpRptServer;

import org.junit.jupiter.api.Test;

/**
 * The parameter page's controller: each report parameter gets the input its type asks for, under
 * the request-key prefix of the page's mode, with the values the request holds; prompts and the
 * save-values switches follow the user's preferences.
 */
class ParamsControllerTest {

	/** A parameter answering from a table of its properties (unset: false, null or empty). */
	private static ParamInfo param(Object... nameValues) {
		// Keys are method names and values their results, taken in pairs: param("getName",
		// "region", "isMultiple", true) gives {getName=region, isMultiple=true}; an odd count of
		// arguments throws on nameValues[i + 1].
		Map<String, Object> props = new HashMap<>();
		for (int i = 0; i < nameValues.length; i += 2)
			props.put((String) nameValues[i], nameValues[i + 1]);
		// The handler checks the table first, so an explicit entry wins even if its value is null;
		// only boolean is covered among primitive return types, so a method returning another
		// primitive needs an entry, as a proxy returning null for a primitive throws
		// NullPointerException.
		return (ParamInfo) Proxy.newProxyInstance(ParamInfo.class.getClassLoader(), new Class[] { ParamInfo.class },
				(p, m, args) -> {
					if (props.containsKey(m.getName()))
						return props.get(m.getName());
					if (m.getReturnType() == boolean.class)
						return false;
					if (m.getReturnType() == Vector.class)
						return new Vector<>();
					// A parameter with no getType entry is a String parameter; this check sits
					// after the boolean and Vector ones, which a String-returning method never
					// meets.
					if (m.getName().equals("getType"))
						return "String";
					return null;
				});
	}

	/**
	 * The preference proxy answers getUserPreference with the given Properties whatever its
	 * arguments, and the server proxy answers only getUserPreferenceManager; every other call
	 * returns null.
	 */
	private static HttpRptServer server(Properties preferences) {
		UserPreferenceManager prefs = (UserPreferenceManager) Proxy.newProxyInstance(
				UserPreferenceManager.class.getClassLoader(), new Class[] { UserPreferenceManager.class },
				(p, m, args) -> m.getName().equals("getUserPreference") ? preferences : null);
		return (HttpRptServer) Proxy.newProxyInstance(HttpRptServer.class.getClassLoader(),
				new Class[] { HttpRptServer.class },
				(p, m, args) -> m.getName().equals("getUserPreferenceManager") ? prefs : null);
	}

	/**
	 * List.of rejects null elements, so options and display values built here never hold null.
	 */
	private static Vector<String> vec(String... s) {
		return new Vector<>(List.of(s));
	}

	@Test
	void eachParameterGetsTheInputItsTypeAsksFor() throws Exception {
		Properties request = new Properties();
		// Request keys are the direct mode's prefix "jrs.param$" followed by the parameter name; a
		// multiple selection is held as a String[].
		request.put("jrs.param$region", "W");
		request.put("jrs.param$ids", new String[] { "1", "3" });
		// Six parameters cover the component kinds: a type-in list, a Boolean, a multiple Integer,
		// a multiple Date, a DateTime and a column with a single option.
		List<ParamInfo> infos = List.of(
				param("getName", "region", "isAllowTypeIn", true, "isParameters", true, "getValueOptions", vec("E", "W"),
						"getDisplayValues", vec("East"), "getDefaultValue", "E"),
				param("getName", "flag", "getType", "Boolean", "getPrompt", "Show all", "getDefaultValue", "false"),
				param("getName", "ids", "getType", "Integer", "isMultiple", true, "getValueOptions", vec("1", "2", "3"),
						"getDisplayValues", vec("one", "two", "three")),
				param("getName", "days", "getType", "Date", "isMultiple", true, "isAllowAll", true,
						"getDefaultDateFormat", "yyyy-MM-dd"),
				param("getName", "at", "getType", "DateTime", "getDefaultValue", "2020-01-01 00:00:00"),
				param("getName", "only", "isColumn", true, "isHideParameterWhenSingleValueReturn", true,
						"getValueOptions", vec("x"), "getDefaultValue", "x"));
		ParamsController c = ParamsController.make(server(new Properties()), infos, Locale.ENGLISH, "/r/a.cls", request,
				0L, ParamsController.MODE_DIRECT);
		// All six get a model, but only five are shown: "only" asks to be hidden when a single
		// value returns, and has just "x", so its box has mode 'H'.
		assertEquals(6, c.getParamSize());
		assertEquals(5, c.getShownParamSize());
		List<ParamModel> models = c.getParamModels();

		// isAllowTypeIn gives an editable SimpleCombobox (mode 'E'), and its onchange reloads
		// getRptParam.jsp naming the parameter.
		SimpleCombobox region = (SimpleCombobox) models.get(0).getUiComponent();
		assertEquals("jrs.param$region", region.getName());
		assertEquals('E', region.getMode());
		assertEquals("getRptParam.jsp?change_value=region", region.getOnchange());
		// The request's "W" overrides the default "E".
		assertEquals("W", region.getValue());
		assertArrayEquals(new String[] { "E", "East" }, region.getDropDownList().get(0));
		// Display values pair with options by position; "W" has no second display value, so its
		// own value is its text.
		assertArrayEquals(new String[] { "W", "W" }, region.getDropDownList().get(1));
		assertEquals("W", region.getDisplayValue());

		// A Boolean parameter gets a Checkbox whose value is the default, since the request has
		// none, and whose display value is the prompt.
		Checkbox flag = (Checkbox) models.get(1).getUiComponent();
		assertEquals("false", flag.getValue());
		assertEquals("Show all", flag.getDisplayValue());
		assertEquals('C', flag.getMode());
		assertEquals("", flag.getOnchange());

		MultiCombobox ids = (MultiCombobox) models.get(2).getUiComponent();
		assertFalse(ids instanceof MultiDateCombobox);
		// The request's array {"1", "3"} is encoded as "[1][3]", and the matching texts are joined
		// with commas.
		assertEquals("[1][3]", ids.getValue());
		assertEquals("one,three", ids.getDisplayValue());

		MultiDateCombobox days = (MultiDateCombobox) models.get(3).getUiComponent();
		// With no default and no request value the multiple date box holds no values, and its
		// pattern is the parameter's default date format.
		assertNull(days.getValues());
		assertTrue(days.isAllowAll());
		assertEquals("yyyy-MM-dd", days.getPattern());
		assertFalse(days.isDateTime());

		DateExprCombobox at = (DateExprCombobox) models.get(4).getUiComponent();
		assertTrue(at.isDateTime());
		assertEquals("2020-01-01 00:00:00", at.getValue());

		assertEquals('H', ((Combobox) models.get(5).getUiComponent()).getMode());
	}

	@Test
	void theModeChoosesPrefixAndFollowUpPage() throws Exception {
		List<ParamInfo> infos = List.of(param("getName", "region", "isReferedBy", true));
		Properties none = new Properties();
		// In schedule mode the extra argument "_2" is appended to the prefix, and the box's name
		// is that prefix plus the parameter name.
		ParamsController schedule = ParamsController.make(server(none), infos, Locale.ENGLISH, "/r/a.cls", new Properties(),
				0L, ParamsController.MODE_SCHEDULE, "_2");
		assertEquals("jrs.param$_2", schedule.getParamPrefix());
		Combobox box = (Combobox) schedule.getParamModels().get(0).getUiComponent();
		assertEquals("jrs.param$_2region", box.getName());
		// isReferedBy gives the box an onchange, which in schedule mode reloads schedulePage.jsp.
		assertEquals("schedulePage.jsp?change_value=region", box.getOnchange());

		ParamsController bursting = ParamsController.make(server(none), infos, Locale.ENGLISH, "/r/a.cls",
				new Properties(), 0L, ParamsController.MODE_SCHEDULE_BURSTING, "_2");
		// Bursting uses the recipient prefix and ignores the "_2" suffix.
		assertEquals("jrs.recipient_param$", bursting.getParamPrefix());
		// The CRD schedule mode, here with no suffix, reloads scheduleCRDPage.jsp.
		ParamsController crd = ParamsController.make(server(none), infos, Locale.ENGLISH, "/r/a.cls", new Properties(),
				0L, ParamsController.MODE_SCHEDULE_CRD);
		assertEquals("scheduleCRDPage.jsp?change_value=region",
				((Combobox) crd.getParamModels().get(0).getUiComponent()).getOnchange());
	}

	@Test
	void promptsOfPlainAndCascadingParameters() throws Exception {
		ParamInfo amount = param("getName", "amount", "getType", "Number", "getPrompt", "Amount",
				"getUserFormat", "#,##0.00");
		// A prompt of only a space counts as none, so the name "code" is used.
		ParamInfo blank = param("getName", "code", "getPrompt", " ");
		// A, B and C form one cascade, linked by getNextLevel and getPreviousLevel.
		ParamInfo a = param("getName", "A", "isCascading", true, "isSetAsParameter", true, "getNextLevel", "B",
				"getPrompt", "Country");
		ParamInfo b = param("getName", "B", "isCascading", true, "isSetAsParameter", true, "getPreviousLevel", "A",
				"getNextLevel", "C");
		ParamInfo cc = param("getName", "C", "isCascading", true, "isSetAsParameter", true, "getPreviousLevel", "B",
				"getPrompt", "City");
		ParamsController c = ParamsController.make(server(new Properties()), List.of(amount, blank, a, b, cc),
				Locale.ENGLISH, "/r/a.cls", new Properties(), 0L, ParamsController.MODE_ADVANCED);
		List<ParamModel> models = c.getParamModels();
		assertEquals("Amount (#,##0.00)", models.get(0).getPromptText());
		assertEquals("code", c.getPromptText(blank));
		// a level of the chain has no prompt: the first level speaks for the whole chain
		assertEquals("A/B/C", c.getPromptText(a));
		// The later levels of the chain have no prompt text of their own.
		assertNull(c.getPromptText(b));
		assertNull(c.getPromptText(cc));
	}

	@Test
	void savingUsedValuesFollowsThePreferences() throws Exception {
		List<ParamInfo> infos = List.of(param("getName", "region"));
		// The preferences start empty, so neither switch is on.
		Properties prefs = new Properties();
		ParamsController c = ParamsController.make(server(prefs), infos, Locale.ENGLISH, "/r/a.cls", new Properties(), 0L,
				ParamsController.MODE_DIRECT);
		assertFalse(c.isAutoSaveParameter() || c.isManualSaveParameter());
		prefs.setProperty("jrs.enable_save_used_parameter_values", "true");
		// Enabling saving alone gives manual saving.
		assertTrue(c.isManualSaveParameter());
		assertFalse(c.isAutoSaveParameter());
		prefs.setProperty("jrs.isAuto_save_used_parameter_values", "true");
		// Once auto saving is also set, auto is on and manual off: the two never hold together.
		assertTrue(c.isAutoSaveParameter());
		assertFalse(c.isManualSaveParameter());
		ParamsController crd = ParamsController.make(server(prefs), infos, Locale.ENGLISH, "/r/a.cls", new Properties(),
				0L, ParamsController.MODE_SCHEDULE_CRD);
		// The CRD schedule mode turns both off even with both preferences set.
		assertFalse(crd.isAutoSaveParameter() || crd.isManualSaveParameter());
	}

	@Test
	void aMultipleDateParameterWithoutDefaultShowsNoValue() throws Exception {
		List<ParamInfo> infos = List.of(param("getName", "days", "getType", "Date", "isMultiple", true,
				"getValueOptions", vec("2020-01-01"), "getDefaultDateFormat", "yyyy-MM-dd"));
		ParamsController c = ParamsController.make(server(new Properties()), infos, Locale.ENGLISH, "/r/a.cls",
				new Properties(), 0L, ParamsController.MODE_DIRECT);
		MultiDateCombobox days = (MultiDateCombobox) c.getParamModels().get(0).getUiComponent();
		// Its one option is not taken as a value: with no default and no request value both the
		// value and the encoded display value are empty.
		assertEquals("", days.getValue());
		assertEquals("", days.encodeDisplayValue());
	}

	@Test
	void aBoxShowsTheTextOfTheValueItHolds() {
		// The constructor takes the box's name and value.
		SimpleCombobox box = new SimpleCombobox("jrs.param$region", "E");
		box.addDropDownItem("E", "East");
		box.addDropDownItem("W", "West");
		assertEquals("East", box.getDisplayValue());
		box.setValue("W");
		assertEquals("West", box.getDisplayValue());
		// A value not in the drop-down list is shown as itself.
		assertEquals("N", box.getDisplayValue("N"));
		box.addCssClass("wide");
		assertEquals("wide", box.getCssClass());
	}

	/** A saved selection without a value for the box's parameter is not offered by the box; the others are, with their values. */
	@Test
	void aBoxOffersOnlyTheSavedSelectionsThatHoldItsParameter() {
		SimpleCombobox box = new SimpleCombobox("region", "E");
		box.setSavedDropDownList(List.of(
				new jet.server.util.SavedParamValues("east", List.of(new String[] { "region", "E", "East" }, new String[] { "year", "2020", "2020" })),
				new jet.server.util.SavedParamValues("years", List.<String[]> of(new String[] { "year", "2021", "2021" }))));
		// Each selection kept gives a String[][] of rows {selection name, parameter, value, text};
		// the row for the box's own parameter has null in the parameter column, while "year" keeps
		// its name, and "years" is dropped.
		List<String[][]> saved = box.encodeSavedDropDownList();
		assertEquals(1, saved.size());
		assertArrayEquals(new String[] { "east", null, "E", "East" }, saved.get(0)[0]);
		assertArrayEquals(new String[] { "east", "year", "2020", "2020" }, saved.get(0)[1]);
	}
}
