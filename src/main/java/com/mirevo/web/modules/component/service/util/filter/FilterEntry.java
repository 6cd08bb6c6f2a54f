/*
 * Holds one filter's configuration as a mutable bean implementing OnScreenFilter.OSFEntry. It
 * locates the filtered column through its catalog, data source, query and business-object names,
 * and holds its physical and runtime column names and SQL type. It also keeps the data containers
 * the filter may affect, its FilterCtrl, the current values, the universe and the owning component
 * ID. Callers fill every field through setters, and nothing is validated. Only two getters derive
 * values: getRuntimeColumnName falls back to the physical name, and getApplyDCs combines
 * canApplyDCs with the FilterCtrl's applyAll flag and applied list.
 */
package com.mirevo.web.modules.component.service.util.filter;

import com.mirevo.web.modules.component.service.ComponentKey;

import java.util.ArrayList;
import java.util.List;

import jet.report.OnScreenFilter;
import jet.universe.JetUUniverse;

/**
 * 过滤器的配置信息
 */
public class FilterEntry implements OnScreenFilter.OSFEntry
{
    private String catalogName; //JetUUniverse中元数据的catalog名称
    private String dataSourceName; //数据源的名称
    private String queryName; //业务对象所关联的数据查询的名称，如果存在
    private String blName; //业务对象名称
    private String blColumnName; //业务对象列名
    private String columnName; //数据库中的物理列名
    private String runtimeColumnName; //唯一名称,可在软件中分析到
    private int dataResourceType; //业务对象所关联的数据查询的类型，如果存在
    private int sqlType; //列的数据类型
    /**
     * Raw list whose elements getApplyDCs casts to ComponentKey, so it must hold only ComponentKey
     * objects.
     */
    private List canApplyDCs = null; //可以应用的数据容器

    private FilterCtrl fc = null; //过滤器控制对象
    private String currentValue[] = null; //当前值
    private JetUUniverse universe = null; //JetUUniverse对象
    private String lcID = null; //LocalComponentBean的ID

    /**
     * Defaults to false and is read and written only through isF and setF.
     */
    private boolean flagged = false;

    /**
     * 获取dataSource的catalogName
     *
     * @return catalogName An <code>String</code>
     */
    public String getCatalogName()
    {
        return (catalogName);
    }

    /**
     * 设置dataSource的catalogName
     *
     * @param catalogName
     */
    public void setCatalogName( String catalogName )
    {
        this.catalogName = catalogName;
    }

    /**
     * 返回DataSource的值
     *
     * @return dataSourceName    DataSource的值
     */
    public String getDataSourceName()
    {
        return (dataSourceName);
    }

    /**
     * 设置dataSourceName的值
     *
     * @param dsName DataSource的名称。
     */
    public void setDataSourceName( String dsName )
    {
        this.dataSourceName = dsName;
    }

    /**
     * 返回查询名称的值
     *
     * @return queryName  查询名称的值
     */
    public String getQueryName()
    {
        return (queryName);
    }

    /**
     * 设置查询名称的值
     *
     * @param name
     */
    public void setQueryName( String name )
    {
        queryName = name;
    }

    /**
     * 返回与查询对象所映射的业务层对象名称
     */
    public String getBLName()
    {
        return blName;
    }

    /**
     * 设置与查询对象所映射的业务层对象名称
     */
    public void setBLName( String name )
    {
        blName = name;
    }

    /**
     * 获取业务对象关联的数据资源类型
     *
     * @return 数据资源类型
     */
    public int getDataResourceType()
    {
        return dataResourceType;
    }

    /**
     * 设置业务对象关联的数据资源类型
     *
     * @param type 数据资源类型
     */
    public void setDataResourceType( int type )
    {
        dataResourceType = type;
    }

    /**
     * 获取映射的数据库表并存中对应的字段名
     */
    public String getColumnName()
    {
        return columnName;
    }

    /**
     * 设置映射的数据库表并存中对应的字段名
     */
    public void setColumnName( String colName )
    {
        this.columnName = colName;
    }

    /**
     * 获取查询对象与业务层对象间映射的查询对象字段名
     */
    public String getBLColumnName()
    {
        return blColumnName;
    }

    /**
     * 设置查询对象与业务层对象间映射的查询对象字段名
     */
    public void setBLColumnName( String colName )
    {
        this.blColumnName = colName;
    }

    /**
     * 返回运行时的列名的全路径
     */
    public String getRuntimeColumnName()
    {
        // A null, empty or all-whitespace runtime name falls back to columnName. For example,
        // runtimeColumnName " " with columnName "AMOUNT" returns "AMOUNT". A non-blank value is
        // returned untrimmed.
        if ( runtimeColumnName==null || runtimeColumnName.trim().length()==0)
            return columnName;
        return runtimeColumnName;
    }

    /**
     * 设置运行时的列名的全路径
     */
    public void setRuntimeColumnName( String name )
    {
        this.runtimeColumnName = name;
    }

    /**
     * 获取FilterControl对象
     */
    public FilterCtrl getFc()
    {
        return fc;
    }

    /**
     * 设置FilterControl对象
     */
    public void setFc( FilterCtrl fc )
    {
        this.fc = fc;
    }

    /**
     * 获取当前默认值
     */
    public String[] getCurrentValue()
    {
        return currentValue;
    }

    /**
     * 设置当前默认值
     */
    public void setCurrentValue( String[] values )
    {
        // The array is kept by reference, so later changes the caller makes to it show through
        // getCurrentValue.
        currentValue = values;
    }

    /**
     * 获取JetUUniverse对象
     */
    public JetUUniverse getUniverse()
    {
        return universe;
    }

    /**
     * 设置JetUUniverse对象
     */
    public void setUniverse( JetUUniverse universe )
    {
        this.universe = universe;
    }

    /**
     * 获取可以被过滤器影响的数据容器
     */
    public java.util.List getCanApplyDCs()
    {
        return canApplyDCs;
    }

    /**
     * 设置可以被过滤器影响的数据容器
     */
    public void setCanApplyDCs( List dcs )
    {
        canApplyDCs = dcs;
    }

    /**
     * 获取已经被过滤器影响的数据容器
     */
    public List getApplyDCs()
    {
        // fc must be set before this call, and canApplyDCs too once applyAll is false, or a
        // NullPointerException follows. With applyAll the stored list object itself is returned,
        // so changes to the result also change this entry.
        if ( fc.isApplyAll()) //当applyAll==true的时候，所有的都需要更新
            return canApplyDCs;

        // Otherwise a new list keeps the order of canApplyDCs and holds only the keys that
        // List.contains, and thus equals, finds in the control's applied list. For example,
        // [A,B,C] with applied [C,A] gives [A,C].
        List list = new ArrayList();
        List appliedDcs = fc.getAppliedDcs();
        int size = canApplyDCs.size();
        for ( int i = 0; i < size; i++ )
        {
            ComponentKey key = ( ComponentKey ) canApplyDCs.get( i );
            if ( appliedDcs.contains( key )) //意味着目前要判断的这个key，是要应用过滤器的。
                list.add( key );
        }
        return list;
    }

    /**
     * 获取filter Entry对应的LocalComponentBean的ID
     */
    public String getLcID()
    {
        return lcID;
    }

    /**
     * 设置filter Entry对应的LocalComponentBean的ID
     */
    public void setLcID( String id )
    {
        lcID = id;
    }

    public boolean isF()
    {
        return flagged;
    }

    public void setF( boolean flag )
    {
        this.flagged = flag;
    }

    public int getSqlType()
    {
        return sqlType;
    }

    public void setSqlType( int type )
    {
        sqlType = type;
    }
}
