/*
 * Presents XML data as a set of tables for the universe, with no live database behind it. The
 * connection holds an XML metadata container and a transform relation schema as child objects. It
 * shows the schema's relation models as tables, their data fields as column descriptors and the
 * schema's joins as prejoins. Each child is found by scanning getChildren() for its type, and each
 * setter removes the old child before adding the new one. InitAfterLoad() must run after loading,
 * so the field joins get loaded from the metadata into the schema before prejoins are read.
 */
package jet.universe;

import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.api.schema.relational.JFieldJoin;
import com.mirevo.dataservice.api.schema.relational.JRelationModel;
import com.mirevo.dataservice.schema.relational.TransformRelationModel;
import com.mirevo.dataservice.schema.relational.TransformRelationSchema;
import com.mirevo.dataservice.schema.relational.datasource.ITransformToRelationRule;
import com.mirevo.dataservice.schema.relational.datasource.xml.IXmlMappingRule;
import com.mirevo.dataservice.schema.relational.datasource.xml.XmlMappingRule;
import com.mirevo.dataservice.schema.relational.datasource.xml.XmlTransformToRelationRule;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import jet.JRException;
import jet.connect.DbColDesc;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.datasource.xml.FieldJoinLoader;
import jet.dataengine.xml.MetadataContainerImpl;
import jet.universe.exception.AddTableViewException;
import jet.util.HashVector;

import toolkit.db.TableInfo;

/**
 * JetUXMLConnection
 * 
 */
public class JetUXMLConnection extends JetUConnection
{
	/**
	 * default dateFormat
	 */
	public static final String defaultDateFormat = "yyyy-MM-dd";
	
	/**
	 * default timeFormat
	 */
	public static final String defaultTimeFormat = "hh:mm:ss";
	
	/**
	 * default timestampFormat
	 */
	public static final String defaultTimestampFormat = "yyyy-MM-dd hh:mm:ss";
	
	/**
	 * isUseLongName
	 */
	public JetNumber isUseLongName = new JetNumber(this, "isUseLongName", unknow);
	
	/**
	 * JetUXMLConnection
	 */
	public JetUXMLConnection()
	{
		// Replaces the inherited qualifiedNamePattern with an enumeration for this connection
		// before initialize() runs, because initialize() sets its value to 1.
		qualifiedNamePattern =
			new JetEnumeration(
				this,
				"QualifiedNamePattern",
				83);
		initialize();
	}
	
	/* (non-Javadoc)
	 * @see jet.universe.JetUConnection#createNew()
	 */
	public JetUConnection createNew()
	{
		// Properties are copied first. The metadata and schema are child objects, so each is
		// duplicated separately with deepDup and attached through its setter. A null child stays
		// absent on the copy.
		JetUXMLConnection conn = new JetUXMLConnection();
		copyProperties(conn, this);
		
		MetadataContainerImpl xmlMetadata = getXMLMetadata();
		if (xmlMetadata != null)
		{
			conn.setXMLMetadata((MetadataContainerImpl) xmlMetadata.deepDup());
		}
		
		JetUTransformRelationSchema schema = getTransformRelationSchema();
		if (schema != null)
		{
			conn.setTransformRelationSchema((JetUTransformRelationSchema) schema.deepDup());
		}
		
		return conn;
	}
	
	/**
	 * Sets the XML defaults: qualified-name pattern 1, the three format constants declared above,
	 * and encoding pattern 0.
	 */
	private void initialize()
	{
		qualifiedNamePattern.set(new Integer(1));
		dateFormat.set(defaultDateFormat);
		timeFormat.set(defaultTimeFormat);
		timestampFormat.set(defaultTimestampFormat);
		encodingPattern.set(new Integer(0));
	}
	
	/* (non-Javadoc)
	 * @see jet.universe.JetUDataObject#InitAfterLoad()
	 */
	public void InitAfterLoad()
	{
		// A value still at unknow (0) is turned into useLongName (1), so a loaded connection does
		// not keep the unknown state.
		if (isUseLongName.get() == unknow)
		{
			isUseLongName.set(useLongName);
		}
		
		try
		{
			JetUTransformRelationSchema jetuSchema = getTransformRelationSchema();
			if (jetuSchema == null)
				return;
			
			TransformRelationSchema schema = jetuSchema.getTransformRelationSchema();
			MetadataContainerImpl metadata = getXMLMetadata();
			
			// The field joins must be in the schema before getAllPrejoin reads schema.getJoin(). A
			// JRException from here is only logged, so loading the rest of the connection goes on.
			FieldJoinLoader.loadFieldJoin(metadata, schema);
			
			useMapRuleAccessTreeNodes(metadata);
		}
		catch (JRException e)
		{
			logger.error("load prejoin have error", e);
		}
	}
	
	/**
	 * For each relation model, only the first transform rule is read, so each model is expected to
	 * have at least one rule. Mapping rules of type 4 have their absolute XPath looked up in the
	 * metadata. The returned nodes are discarded, and an XPath the metadata cannot resolve is
	 * skipped.
	 */
	private void useMapRuleAccessTreeNodes(MetadataContainerImpl metadata) throws JRException
	{
		JetUTransformRelationSchema rSchema = getTransformRelationSchema();
		if (rSchema == null)
			return;
		
		JRelationModel[] rModels;
		try
		{
			rModels = rSchema.getTransformRelationSchema().getRelationModels();
		}
		catch (DSException e1)
		{
			// If the relation models cannot be read, the method returns quietly and no tree nodes
			// are looked up.
			return;
		}
		
		
		for (int i = 0; i < rModels.length; i++)
		{
			
			ITransformToRelationRule[] rules = ((TransformRelationModel) rModels[i]).getTransformToRelation().getTransformRules();
			
			XmlTransformToRelationRule firstRule = (XmlTransformToRelationRule) rules[0];
			
			IXmlMappingRule[] mappingRules = firstRule.getXmlMappingRules();
			for (int j = 0; j < mappingRules.length; j++)
			{
				if (mappingRules[j].getType() != 4)
					continue;
				
				String xPath = ((XmlMappingRule) mappingRules[j]).getXmlTransformSource().getAbsoluteXpath();
				try
				{
					metadata.getTreeNodes(xPath);
				}
				catch (DSException e)
				{
					continue;
				}
			}
		}
	}
	
	/**
	 * There is no live session, so connect and disconnect do nothing and isConnecting() reports
	 * false.
	 */
	public void connect() throws Exception
	{
	}
	
	public void disconnect() throws Exception
	{
	}
	
	/* (non-Javadoc)
	 * @see jet.universe.JetUConnection#getFieldsOfTable(java.lang.String, java.lang.String, java.lang.String)
	 */
	public java.util.Vector getFieldsOfTable(String qualifier, String owner, String tablname)
		throws SQLException
	{
		Vector columns = new Vector();
		// owner must equal the schema's resource name and tablname must name one of its models.
		// qualifier is ignored. Each data field becomes one DbColDesc, in field order.
		JetUTransformRelationSchema schema = getTransformRelationSchema(owner);
		JetUTransformRelationModel model = schema.getJetUTransformRelationModel(tablname);
		JetUTransformDataField[] fields = model.getJetUTransformDataFields();
		
		int len = fields.length;
		for (int i = 0; i < len; i++)
		{
			JetUTransformDataField field = fields[i];
			DbColDesc coldesc = createColDesc(field);
			columns.add(coldesc);
		}
		return columns;
	}
	
	/**
	 * Converts the field's data type with Types.typeToSQLType. For an array field, the array flag
	 * is set from that first conversion, and then the SQL type is replaced by the converted base
	 * element type. Case-insensitive comparison and encoding are turned off for every column.
	 */
	private DbColDesc createColDesc(JetUTransformDataField field)
	{
		int sqltype = Types.typeToSQLType(field.getDataType());
		
		DbColDesc ret =
			new DbColDesc(field.getFldName(), sqltype, field.getPrecision(), field.getScale(), field
				.getNullable());
		ret.setCurrency(field.isCurrency());
		ret.setArray(ret.getSqlType() == java.sql.Types.ARRAY);
		if (ret.isArray())
		{
			sqltype = Types.typeToSQLType(field.getBaseDataType());
			ret.setSqlType(sqltype);
		}
		
		ret.setIgnoreCase(false);
		ret.setEncode(false);
		
		return ret;
	}
	
	/* (non-Javadoc)
	 * @see jet.universe.JetUConnection#isConnecting()
	 */
	public boolean isConnecting()
	{
		return false;
	}
	
	/* (non-Javadoc)
	 * @see jet.universe.JetUConnection#cnntToSameDB(jet.universe.JetUConnection)
	 */
	public boolean cnntToSameDB(JetUConnection cnnt)
	{
		// Two connections count as the same source only when both are XML connections whose
		// metadata URI strings match, ignoring case. Both must have metadata with a non-null URI.
		if (cnnt == null || ! (cnnt instanceof JetUXMLConnection))
			return false;
		JetUXMLConnection cn = (JetUXMLConnection) cnnt;
		
		String thisURI = getXMLMetadata().uriStr.get();
		String thatURI = cn.getXMLMetadata().uriStr.get();
		
		return thisURI.equalsIgnoreCase(thatURI);
	}
	
	/**
	 * setTransformRelationSchema
	 * @param schema
	 */
	public void setTransformRelationSchema(JetUTransformRelationSchema schema)
	{
		// Clears any existing schema child before adding, so this setter leaves one schema on the
		// connection.
		removeTransformRelationSchema();
		super.add(schema);
	}
	
	/**
	 * getTransformRelationSchema
	 * @return JetUTransformRelationSchema
	 */
	public JetUTransformRelationSchema getTransformRelationSchema()
	{
		// Returns the first schema child in child order, or null when there is none.
		Vector vecChildren = getChildren();
		int iSize = vecChildren.size();
		for (int i = 0; i < iSize; i++)
		{
			JetObject jetChild = (JetObject) vecChildren.elementAt(i);
			if (jetChild instanceof JetUTransformRelationSchema)
				return (JetUTransformRelationSchema) jetChild;
		}
		
		return null;
	}
	
	/**
	 * get TransformRelationSchema by schemaName
	 * @param schemaName
	 * @return JetUTransformRelationSchema
	 */
	private JetUTransformRelationSchema getTransformRelationSchema(String schemaName)
	{
		JetUTransformRelationSchema schema = getTransformRelationSchema();
		if (schema == null)
			return null;
		// The name match is exact and case-sensitive. Any other name gives null, just as having no
		// schema does.
		if (schema.getResourceName().equals(schemaName))
			return schema;
		else
			return null;
	}
	
	/**
	 * removeTransformRelationSchema
	 */
	public void removeTransformRelationSchema()
	{
		Vector vecChildren = getChildren();
		int iSize = vecChildren.size();
		for (int i = 0; i < iSize; i++)
		{
			JetObject jetChild = (JetObject) vecChildren.elementAt(i);
			if (jetChild instanceof JetUTransformRelationSchema)
			{
				remove(jetChild);
			}
		}
	}
	
	/**
	 * getSchemaName
	 * @return String
	 */
	public String getSchemaName()
	{
		// Returns null when no schema is attached.
		JetUTransformRelationSchema schema = getTransformRelationSchema();
		if (schema == null)
			return null;
		
		return schema.getResourceName();
	}
	
	/**
	 * getAllTableNames
	 * @return String[]
	 * @throws JRException
	 */
	public String[] getAllTableNames(String schemaName) throws JRException
	{
		// An unknown schema name gives an empty array rather than null. Names come back in model
		// order.
		JetUTransformRelationSchema schema = getTransformRelationSchema(schemaName);
		if (schema == null)
			return new String[0];
		
		JetUTransformRelationModel[] rms = schema.getJetUTransformRelationModels();
		String[] ret = new String[rms.length];
		int len = rms.length;
		for (int i = 0; i < len; i++)
		{
			ret[i] = rms[i].getResourceName();
		}
		
		return ret;
	}
	
	public void setXMLMetadata(MetadataContainerImpl xmlMetadata)
	{
		// Replaces any earlier metadata child, just as setTransformRelationSchema does for the
		// schema.
		removeXMLMetadata();
		super.add(xmlMetadata);
	}
	
	public MetadataContainerImpl getXMLMetadata()
	{
		// Returns the first metadata child, or null.
		Vector vecChildren = getChildren();
		int iSize = vecChildren.size();
		for (int i = 0; i < iSize; i++)
		{
			JetObject jetChild = (JetObject) vecChildren.elementAt(i);
			if (jetChild instanceof MetadataContainerImpl)
			{
				return (MetadataContainerImpl) jetChild;
			}
		}
		
		return null;
	}
	
	public void removeXMLMetadata()
	{
		Vector vecChildren = getChildren();
		int iSize = vecChildren.size();
		for (int i = 0; i < iSize; i++)
		{
			JetObject jetChild = (JetObject) vecChildren.elementAt(i);
			if (jetChild instanceof MetadataContainerImpl)
			{
				remove(jetChild);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see jet.universe.JetUConnection#createTableInfo(java.lang.String, java.lang.String, java.lang.String, int)
	 */
	public TableInfo createTableInfo(
		String strQualifierName,
		String strOwnerName,
		String strTableName,
		int iType)
		throws SQLException
	{
		// The columns come from the transform model, not from a database catalog, so strOwnerName
		// must be the schema name.
		TableInfo tableInfo = new TableInfo(strQualifierName, strOwnerName, strTableName, iType);
		Vector fields = this.getFieldsOfTable(strQualifierName, strOwnerName, strTableName);
		tableInfo.setColumns(fields);
		return tableInfo;
	}
	
	/* (non-Javadoc)
	 * @see jet.universe.JetUConnection#getSupportInfo()
	 */
	public JetUSupportInfo getSupportInfo()
	{
		// Creates the support info on first use and attaches it as a child. Later calls find and
		// return that same child.
		Vector children = getChildren();
		
		int iSize = children.size();
		for (int i = 0; i < iSize; i++)
		{
			JetObject child = (JetObject) children.elementAt(i);
			if (child instanceof JetUXMLSupportInfo)
			{
				return (JetUXMLSupportInfo) child;
			}
		}
		
		JetUSupportInfo suppInfo = new JetUXMLSupportInfo();
		this.add(suppInfo);
		return suppInfo;
	}
	
	/* (non-Javadoc)
	 * @see jet.universe.JetUConnection#fetchSupportInfo()
	 */
	public void fetchSupportInfo() throws SQLException, ClassNotFoundException
	{
		// There is nothing to fetch from a server, so fetching and updating only make sure the
		// support info child exists.
		this.getSupportInfo();
	}
	
	/* (non-Javadoc)
	 * @see jet.universe.JetUConnection#updateSupportInfo()
	 */
	public void updateSupportInfo() throws SQLException, ClassNotFoundException
	{
		this.fetchSupportInfo();
	}
	
	/* (non-Javadoc)
	 * @see jet.universe.JetUConnection#addTableViews(java.lang.String, java.lang.String, java.lang.String, int)
	 */
	public java.util.Vector addTableViews(
		String strCatalogName,
		String schemaPattern,
		String tablePattern,
		int iType)
		throws ClassNotFoundException, SQLException, AddTableViewException
	{
		Vector tableNames = new Vector();
		if (iType == 2)
		{
			// 暂不支持同义词
			return tableNames;
		}
		StringBuffer bufError = new StringBuffer();
		
		// schemaPattern is used as an exact schema name, not as a pattern.
		JetUTransformRelationSchema schema = getTransformRelationSchema(schemaPattern);
		JetUTransformRelationModel[] models = schema.getJetUTransformRelationModels();
		int len = models.length;
		for (int i = 0; i < len; i++)
		{
			JetUTransformRelationModel model = models[i];
			String resourceName = model.getResourceName();
			int index = 0;
			// Digits are appended to the name, one after another, until it is free. For example,
			// "Order" taken gives "Order0". If that is also taken, the next try is "Order01", then
			// "Order012".
			while (isNameExist(resourceName))
			{
				resourceName += String.valueOf(index);
				index++;
			}
			// The TableInfo uses the model's original name, because getFieldsOfTable looks the
			// model up by that name. The view itself gets the de-duplicated name.
			TableInfo tableInfo =
				createTableInfo("", schema.getResourceName(), model
					.getResourceName(), iType);
			JetUTableView table = addTableView(resourceName, tableInfo);
			// A failed view only adds to the error text. The loop goes on and the name is still
			// recorded. After the loop, any error text is thrown as one AddTableViewException, so
			// the caller receives no name list in that case.
			if (table == null)
			{
				bufError.append("Catalog Name:  ").append("\n");
				bufError.append("Schema Name: ").append(schema.getResourceName()).append("\n");
				bufError.append("Table Name: ").append(model.getResourceName());
			}
			tableNames.add(resourceName);
		}
		
		if (bufError.length() > 0)
			throw new AddTableViewException(0, bufError.toString());
		
		return tableNames;
	}
	
	/* (non-Javadoc)
	 * @see jet.universe.JetUConnection#getTypeInfo()
	 */
	public java.util.Vector getTypeInfo()
	{
		JetUSupportInfo supportinfo = getSupportInfo();
		return supportinfo.getTypeInfo();
	}
	
	/* (non-Javadoc)
	 * @see jet.universe.JetUConnection#isSQLTypeCaseSensitive(int)
	 */
	protected boolean isSQLTypeCaseSensitive(int iSQLType)
	{
		// An SQL type with no type info is treated as case-sensitive.
		JetUJDBCTypeInfo typeInfo = getTypeInfo(iSQLType);
		return typeInfo == null ? true : typeInfo.CaseSensitive.get();
	}
	
	/**
	 * EmptyPrejoins
	 */
	private static final JetUPrejoin[] EmptyPrejoins = {
		
		};
	
	/**
	 * getAllPrejoin
	 * @return JetUPrejoin[]
	 * @throws JRException
	 */
	public JetUPrejoin[] getAllPrejoin()
		throws JRException
	{
		
		// Turns each schema join into a prejoin. A join is kept only when both of its relation
		// model names match resource names of table views on this connection.
		JetUTransformRelationSchema jetuSchema = getTransformRelationSchema();
		if (jetuSchema == null)
			return EmptyPrejoins;
		
		TransformRelationSchema schema = jetuSchema.getTransformRelationSchema();
		JFieldJoin[] nativeJoins = schema.getJoin();
		
		ArrayList preJoins = new ArrayList(nativeJoins.length);
		
		Set usingTableNames = getUsingTableNames();
		
		int len = nativeJoins.length;
		for (int i = 0; i < len; i++)
		{
			JFieldJoin nativejoin = nativeJoins[i];
			
			String fromTable = nativejoin.getFirstRelationModel().getName();
			String toTable = nativejoin.getSecondRelationModel().getName();
			// 将多余的实体去除
			if (!usingTableNames.contains(fromTable) || !usingTableNames.contains(toTable))
			{
				continue;
			}
			JetUPrejoin prejoin = new JetUPrejoin();
			
			prejoin.tableFrom.set(fromTable);
			prejoin.columnFrom.set(nativejoin.getFirstDataField().getName());
			prejoin.tableTo.set(toTable);
			prejoin.columnTo.set(nativejoin.getSecondDataField().getName());
			
			prejoin.operator.set(nativejoin.getOperator());
			
			// The join kinds are checked in a fixed order and the first one that matches wins:
			// inner 0, full outer 2, left outer 4, right outer 1, union 8. A join that matches
			// none keeps 0.
			int joinType = 0;
			if (nativejoin.isInnerJoin())
			{
				joinType = 0;
			}
			else if (nativejoin.isFullOuter())
			{
				joinType = 2;
			}
			else if (nativejoin.isLeftOuter())
			{
				joinType = 4;
			}
			else if (nativejoin.isRightOuter())
			{
				joinType = 1;
			}
			else if (nativejoin.isUnionJoin())
			{
				joinType = 8;
			}
			prejoin.outerJoin.set(joinType);
			
			preJoins.add(prejoin);
		}
		
		return (JetUPrejoin[]) preJoins.toArray(new JetUPrejoin[preJoins.size()]);
	}
	
	/**
	 * getUsingTableNames
	 * @return Set
	 */
	private Set getUsingTableNames()
	{
		// Collects the resource names of the JetUTableView children. These are the tables
		// getAllPrejoin keeps joins for.
		Vector vecChildren = getChildren();
		Set tableNames = new HashSet(vecChildren.size());
		int iSize = vecChildren.size();
		for (int i = 0; i < iSize; i++)
		{
			JetObject jetChild = (JetObject) vecChildren.elementAt(i);
			if (jetChild instanceof JetUTableView)
			{
				tableNames.add(((JetUTableView) jetChild).getResourceName());
			}
		}
		
		return tableNames;
	}
	
	public String getInstancePrefix()
	{
		return "XMLConnection";
	}
	
	/**
	 * The allowed values of isUseLongName. unknow is the starting value and is settled by
	 * InitAfterLoad.
	 */
	public final static int unknow = 0;
	
	public final static int useLongName = 1;
	
	public final static int useShortName = 2;
	
	/**
	 * Maps each property name to its index. EncodingPattern has an index here but is not listed in
	 * grpDesc's single "anonymous" group below.
	 */
	private static final HashMap nameIdx = new HashMap(8);
	
	private static final HashVector grpDesc;
	static
	{
		nameIdx.put("Name", new Integer(0));
		nameIdx.put("TimestampFormat", new Integer(1));
		nameIdx.put("EncodingPattern", new Integer(2));
		nameIdx.put("Description", new Integer(3));
		nameIdx.put("Pre-join", new Integer(4));
		nameIdx.put("TimeFormat", new Integer(5));
		nameIdx.put("QualifiedNamePattern", new Integer(6));
		nameIdx.put("DateFormat", new Integer(7));
		
		grpDesc = new HashVector(1);
		String grpName = "anonymous";
		Vector grpItems = new Vector(9);
		grpItems.add("Name");
		grpItems.add("TimestampFormat");
		grpItems.add("Description");
		grpItems.add("Pre-join");
		grpItems.add("TimeFormat");
		grpItems.add("QualifiedNamePattern");
		grpItems.add("DateFormat");
		grpDesc.put(grpName, grpItems);
	}
	
	public HashMap getIndecialMap()
	{
		return nameIdx;
	}
	
	/**
	 * The property group layout is given only while the object is editable; otherwise null.
	 */
	public HashVector getPropGrpsDesc()
	{
		if (bEditable)
			return grpDesc;
		else
			return null;
	}
	
	/**
	 * Returns the plain XPath of the first transform rule of the first relation model. If reading
	 * the models throws DSException or JRException, rms stays null and the method returns null.
	 */
	public String getStartPoint()
	{
		JRelationModel[] rms = null;
		try
		{
			rms = getTransformRelationSchema().getTransformRelationSchema().getRelationModels();
		}
		catch (DSException e)
		{
		}
		catch (JRException e)
		{
		}
		
		if (rms != null && rms.length > 0)
		{
			XmlTransformToRelationRule rule = (XmlTransformToRelationRule) ((TransformRelationModel) rms[0]).getTransformToRelation().getTransformRules()[0];
			return rule.getXmlTransformSource().getXpath();
		}
		
		return null;
	}
}
