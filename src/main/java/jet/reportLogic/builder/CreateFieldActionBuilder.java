/*
 * Queues the creation of one field or label object of one of seven type codes, with a name, a
 * mapped field name and a render type. The constructor validates the code, and build() appends one
 * FieldAction for it.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.FieldAction;

public class CreateFieldActionBuilder extends CreatingActionBuilder
{
	/**
	 * The allowed field type codes; the constructor and build() both switch on them.
	 */
	public static final int OBJECT_TYPE_DBFIELD         = 26;
	public static final int OBJECT_TYPE_SYSFIELD        = 30;
	public static final int OBJECT_TYPE_PARAMFIELD      = 31;
	public static final int OBJECT_TYPE_LABEL           = 37;
	public static final int OBJECT_TYPE_MAPDBFIELD      = 28;
	public static final int OBJECT_TYPE_MAPTEXTFIELD    = 29;
	public static final int OBJECT_TYPE_MAPADDTEXTFIELD = 71;

	private String blName;
	/**
	 * Holds the realField constructor argument.
	 */
	private String mappingName;
	private int fieldType;
	private int renderType;

	public CreateFieldActionBuilder(int fieldType, String blName, String realField, int renderType) throws ActionBuilderException
	{
		// Codes outside the seven constants throw ActionBuilderException wrapping
		// ClassCastException.
		switch (fieldType)
		{
			case OBJECT_TYPE_DBFIELD:
			case OBJECT_TYPE_SYSFIELD:
			case OBJECT_TYPE_LABEL:
			case OBJECT_TYPE_MAPDBFIELD:
			case OBJECT_TYPE_MAPTEXTFIELD:
			case OBJECT_TYPE_MAPADDTEXTFIELD:
			case OBJECT_TYPE_PARAMFIELD:
				break;
			default: throw new ActionBuilderException( new ClassCastException() );
		}
		this.fieldType = fieldType;
		this.blName = blName;
		this.mappingName = realField;
		this.renderType = renderType;
	}

	/**
	 * Adds a check for summaries: when isSummary is true, smrGroupNum must be 0 or less. For
	 * example, smrGroupNum 1 throws, while 0 passes. When isSummary is false, the number is
	 * ignored.
	 */
	public CreateFieldActionBuilder(int fieldType, String blName, String realField, int renderType, boolean isSummary, int smrGroupNum) throws ActionBuilderException
	{
		this(fieldType,blName,realField,renderType);
		if (isSummary && smrGroupNum > 0)
			throw new ActionBuilderException("The value of group by in dynamic summary must be <=0");
	}

	@Override
	public Action build()
	{
		FieldAction fAction = null;
		// Each case passes the same constant it matched, so every case makes the same call with
		// fieldType. Because the constructor limits fieldType to these seven codes, fAction is set
		// before it is appended.
		switch (fieldType)
		{
			case OBJECT_TYPE_DBFIELD :
				fAction = new FieldAction();
				fAction.prepareToCreate(OBJECT_TYPE_DBFIELD, blName, mappingName, renderType);
				break;
			case OBJECT_TYPE_MAPDBFIELD :
				fAction = new FieldAction();
				fAction.prepareToCreate(OBJECT_TYPE_MAPDBFIELD, blName, mappingName, renderType);
				break;
			case OBJECT_TYPE_MAPTEXTFIELD :
				fAction = new FieldAction();
				fAction.prepareToCreate(OBJECT_TYPE_MAPTEXTFIELD, blName, mappingName, renderType);
				break;
			case OBJECT_TYPE_SYSFIELD :
				fAction = new FieldAction();
				fAction.prepareToCreate(OBJECT_TYPE_SYSFIELD, blName, mappingName, renderType);
				break;
			case OBJECT_TYPE_PARAMFIELD :
				fAction = new FieldAction();
				fAction.prepareToCreate(OBJECT_TYPE_PARAMFIELD, blName, mappingName, renderType);
				break;
			case OBJECT_TYPE_LABEL :
				fAction = new FieldAction();
				fAction.prepareToCreate(OBJECT_TYPE_LABEL, blName, mappingName, renderType);
				break;
			case OBJECT_TYPE_MAPADDTEXTFIELD :
				fAction = new FieldAction();
				fAction.prepareToCreate(OBJECT_TYPE_MAPADDTEXTFIELD, blName, mappingName, renderType);
				break;
		}
		getAction().addAtomicAction(fAction);
		return getAction();
	}
}
