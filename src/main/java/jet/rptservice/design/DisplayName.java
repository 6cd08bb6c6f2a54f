/*
 * Describes one resource a report can show. It records the mapping, display and business-logic
 * names, SQL types, sort, filter, search and goto flags, and a type code from the constants below.
 * It can also hold formula, aggregation, data-source and node details. Most setters are protected,
 * so this package or a subclass fills the object in, while readers use the public getters.
 * Resource properties are looked up by name in a table handed over through putResourceProperties.
 */
package jet.rptservice.design;

import com.mirevo.util.JRLog;

import java.util.Hashtable;
import java.util.List;

import jet.controls.JetProperty;
import jet.universe.businesslogic.BLNode;

public class DisplayName {
		//以下是nameType所取的值对应的常量
        public static int NAME_TYPE_DBFIELD = 0;

        public static int NAME_TYPE_SUMMARY = 1;

        public static int NAME_TYPE_FORMULA = 2;

        public static int NAME_TYPE_PARAMETER = 8;
        
        public static int NAME_TYPE_SPECIALFIELD = 9;
        
        //维度，明细属性，度量
        public static int NAME_TYPE_DIMENSION = 3;
        public static int NAME_TYPE_DETAILINFO = 4;
        public static int NAME_TYPE_MEASURE = 5;
        public static int NAME_TYPE_DYNAMIC_FORMULA = 6;
        public static int NAME_TYPE_DYNAMIC_MEASURE = 7;

        private String mappingName; //对应的表名或视图名

        private String displayName; //显示名称

        private String blColumnName; //对应的字段名称

        private String blDisplayName;

        private String blQualifiedDispName;

        private boolean canSort; //是否可以进行排序

        private boolean canFilter; //是否可以过滤

        private boolean canSearch; //是否可以检索

        private boolean canGoto; //是否可以Goto

        /**
         * sqlType and baseSqlType are set independently; nothing here keeps them in step.
         */
        private int sqlType;

        private List dataFormat; //其中包含的格式列表

        private Hashtable baseRscProps; //资源的所有属性

        private int baseSqlType; //该属性对应的列的数据类型

        private int nameType; //该属性类型，可能是单一字段，汇总值，或是公式

        private boolean fromBl; //是否来自于bl设置
        //记录聚集函数名，如sum,avg
        private String aggFunc;
        //记录基于函数can所对应的after resource名。
        private String basedQualifiedDispName;
        //记录公式
        private String fmlExp;
        //记录度量的blName, 该名不包含roll-na/roll-ca
        private String blName;
        /**
         * Stays -1 until setSpecialFieldType is called.
         */
        private int specialFieldType = -1;

        private String datasourceName;
        private String queryName;
        
        private String CFStr;
        
        //whether this resource can be used in a dynamic measure
        private boolean canBeUsedInDynamicMeasure = true;
        
        private BLNode node = null;
        
        /**
         * Starts true, as does canBeUsedInDynamicMeasure, while canSort, canFilter, canSearch,
         * canGoto and fromBl start false.
         */
        private boolean isDataContainerResource = true;
        
        public String getBlColumnName() {
                return blColumnName;
        }

        /**
         * The setters for the names, types and capability flags are protected, so only this
         * package or a subclass can change them.
         */
        protected void setBlColumnName(String blColumnName) {
                this.blColumnName = blColumnName;
        }

        public String getBlDisplayName() {
                return blDisplayName;
        }

        protected void setBlDisplayName(String blDisplayName) {
                this.blDisplayName = blDisplayName;
        }

        public boolean isCanFilter() {
                return canFilter;
        }

        protected void setCanFilter(boolean canFilter) {
                this.canFilter = canFilter;
        }

        public boolean isCanSearch() {
                return canSearch;
        }

        protected void setCanSearch(boolean canSearch) {
                this.canSearch = canSearch;
        }

        public boolean isCanSort() {
                return canSort;
        }

        protected void setCanSort(boolean canSort) {
                this.canSort = canSort;
        }

        public boolean isCanGoto() {
        		// The trace-level check means the message string is built only when level 6
        		// tracing is on; the returned value is the same either way.
        		if (JRLog.isTrace(6)) {
        			JRLog.trace(6, "DisplayName.isCanGoto()..., displayName: " + displayName +
                            " return: " + canGoto);
        		}
                return canGoto;
        }

        protected void setCanGoto(boolean canGoto) {
                this.canGoto = canGoto;
        }

        public List getDataFormat() {
                return dataFormat;
        }

        /**
         * Public, unlike most setters here; setAggFunc, setBasedQualifiedDispName, setFmlExp,
         * setSpecialFieldType, setNode and setCanBeUsedInDynamicMeasure are public too.
         */
        public void setDataFormat(List dataFormat) {
                this.dataFormat = dataFormat;
        }

        public String getDisplayName() {
                return displayName;
        }

        protected void setDisplayName(String displayName) {
                this.displayName = displayName;
        }

        public String getMappingName() {
                return mappingName;
        }

        protected void setMappingName(String mappingName) {
                this.mappingName = mappingName;
        }

        public int getSqlType() {
                return sqlType;
        }

        protected void setSqlType(int sqlType) {
                this.sqlType = sqlType;
        }

        public int getBaseSqlType() {
                return baseSqlType;
        }

        protected void setBaseSqlType(int baseSqlType) {
                this.baseSqlType = baseSqlType;
        }

        public int getNameType() {
                return nameType;
        }

        protected void setNameType(int nameType) {
                this.nameType = nameType;
        }


        public String getBlQualifiedDispName() {
                return blQualifiedDispName;
        }

        protected void setBlQualifiedDispName(String blQualifiedDispName) {
                this.blQualifiedDispName = blQualifiedDispName;
        }

        public boolean isFromBl() {
                return fromBl;
        }

        protected void setFromBl(boolean fromBl) {
                this.fromBl = fromBl;
        }

        public String getAggFunc() {
                return aggFunc;
        }
        public void setAggFunc( String aggFunc ) {
                this.aggFunc = aggFunc;
        }
        public String getBasedQualifiedDispName() {
                return basedQualifiedDispName;
        }
        public void setBasedQualifiedDispName( String basedQualifiedDispName ) {
                this.basedQualifiedDispName = basedQualifiedDispName;
        }
        public String getFmlExp() {
                return fmlExp;
        }
        public void setFmlExp( String fmlExp ) {
                this.fmlExp = fmlExp;
        }
        /**
         * blName, datasourceName and queryName have protected getters as well as protected
         * setters, so code outside the package and its subclasses cannot read them.
         */
        protected String getBlName() {
                return blName;
        }
        protected void setBlName( String blName ) {
                this.blName = blName;
        }
        protected String getDatasourceName() {
                return datasourceName;
        }
        protected void setDatasourceName(String datasourceName) {
                this.datasourceName = datasourceName;
        }
        protected String getQueryName() {
                return queryName;
        }
        protected void setQueryName(String queryName) {
                this.queryName = queryName;
        }
        
		public String getCFStr() {
            return CFStr;
        }

		protected void setCFStr(String str) {
            CFStr = str;
        }

		public int getSpecialFieldType() {
            return specialFieldType;
        }

		public void setSpecialFieldType(int specialFieldType) {
            this.specialFieldType = specialFieldType;
        }

		/**
		 * Stores the caller's table itself, so later changes to that table show up in getProperty.
		 */
		protected void putResourceProperties(Hashtable props ) {
                baseRscProps = props;
        }

        /**
         * Looks the name up in the table from putResourceProperties and returns null when the name
         * is absent. Before that call the table is null and this throws NullPointerException. A
         * null name also throws, since Hashtable rejects null keys, and a stored value that is not
         * a JetProperty fails the cast.
         */
        public JetProperty getProperty(String propertyName) {
                return (JetProperty) baseRscProps.get(propertyName);
        }

        public void setCanBeUsedInDynamicMeasure (boolean can) {
        	canBeUsedInDynamicMeasure = can;
        }
        
        public boolean canBeUsedInDynamicMeasure () {
        	return canBeUsedInDynamicMeasure;
        }
        
        public BLNode getNode() {
        	return node;
        }
        
        public void setNode(BLNode node) {
        	this.node = node;
        }
        
        protected void setIsDataContainerResource(boolean isDCResource) {
        	this.isDataContainerResource = isDCResource;
        }
        
        public boolean isDataContainerResource() {
        	return this.isDataContainerResource;
        }
        
}
