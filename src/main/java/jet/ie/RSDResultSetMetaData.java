/*
 * Adapts a JRelationMetaData so it can be read through the JDBC ResultSetMetaData interface. Most
 * per-column methods first check the index against 1 to getColumnCount() and then delegate to the
 * wrapped metadata. Any DSException is rethrown as an SQLException that carries only its message.
 * Some methods return fixed answers (false or empty strings), and several throw
 * UnsupportedOperationException.
 */
package jet.ie;

import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import jet.dataengine.api.DSException;

public class RSDResultSetMetaData
        implements ResultSetMetaData
{

    /**
     * The wrapped relation metadata is set once in the constructor and never checked for null, so
     * every call depends on it being present.
     */
    private JRelationMetaData metaData;

    public RSDResultSetMetaData(JRelationMetaData metaData)
    {
        this.metaData = metaData;
    }

    public int getColumnCount()
            throws SQLException
    {
        try
        {
            // Every bounds check calls this method, so each column lookup queries the wrapped
            // metadata twice, and a failure to count surfaces as an SQLException before the index
            // is checked.
            int columnCount = metaData.getColumnCount();
            return columnCount;
        }
        catch (DSException e)
        {
            // Only the message text is carried over, and the DSException is not attached as the
            // cause of the new exception.
            throw new SQLException(e.getMessage());
        }
    }

    public int getColumnDisplaySize(int column)
            throws SQLException
    {
        // JDBC columns are 1-based: with 3 columns, indexes 1 to 3 pass and 0 or 4 reach the
        // out-of-bound exception below.
        if (column > 0 && column <= getColumnCount())
        {
            try
            {
                int columnDisplaySize = metaData.getColumnDisplaySize(column);
                return columnDisplaySize;
            }
            catch (DSException e)
            {
                throw new SQLException(e.getMessage());
            }
        }
        // The same message is used by every bounds-checked method, so it does not say which column
        // or method failed.
        throw new SQLException("The index is out of bound");
    }

    public int getColumnType(int column)
            throws SQLException
    {
        if (column > 0 && column <= getColumnCount())
        {
            try
            {
                // Translates the data-service type code into a JDBC type code with
                // Types.typeToSQLType, rather than passing through the raw value.
                int columnType = Types.typeToSQLType(metaData.getColumnType(column));
                return columnType;
            }
            catch (DSException e)
            {
                throw new SQLException(e.getMessage());
            }
        }
        throw new SQLException("The index is out of bound");
    }

    public int getPrecision(int column)
            throws SQLException
    {
        if (column > 0 && column <= getColumnCount())
        {
            try
            {
                int precision = metaData.getPrecision(column);
                return precision;
            }
            catch (DSException e)
            {
                throw new SQLException(e.getMessage());
            }
        }
        throw new SQLException("The index is out of bound");
    }

    public int getScale(int column)
            throws SQLException
    {
        if (column > 0 && column <= getColumnCount())
        {
            try
            {
                int scale = metaData.getScale(column);
                return scale;
            }
            catch (DSException e)
            {
                throw new SQLException(e.getMessage());
            }
        }
        throw new SQLException("The index is out of bound");
    }

    public int isNullable(int column)
            throws SQLException
    {
        if (column > 0 && column <= getColumnCount())
        {
            try
            {
                int nullAble = metaData.isNullable(column);
                return nullAble;
            }
            catch (DSException e)
            {
                throw new SQLException(e.getMessage());
            }
        }
        throw new SQLException("The index is out of bound");
    }

    public boolean isAutoIncrement(int column)
            throws SQLException
    {
        // Returns false for any index, including ones out of range, with no bounds check.
        return false;
    }

    public boolean isCaseSensitive(int column)
            throws SQLException
    {
        if (column > 0 && column <= getColumnCount())
        {
            try
            {
                boolean caseSensitive = metaData.isCaseSensitive(column);
                return caseSensitive;
            }
            catch (DSException e)
            {
                throw new SQLException(e.getMessage());
            }
        }
        throw new SQLException("The index is out of bound");
    }

    public boolean isCurrency(int column)
            throws SQLException
    {
        if (column > 0 && column <= getColumnCount())
        {
            try
            {
                boolean currency = metaData.isCurrency(column);
                return currency;
            }
            catch (DSException e)
            {
                throw new SQLException(e.getMessage());
            }
        }
        throw new SQLException("The index is out of bound");
    }

    public boolean isDefinitelyWritable(int column)
            throws SQLException
    {
        // Throws an unchecked exception rather than an SQLException, so a caller that only catches
        // SQLException will not catch it.
        throw new UnsupportedOperationException();
    }

    public boolean isReadOnly(int column)
            throws SQLException
    {
        if (column > 0 && column <= getColumnCount())
        {
            // The read-only flag belongs to the whole relation, so every valid column gets the
            // same answer and no DSException handling is needed.
            return metaData.isReadOnly();
        }
        throw new SQLException("The index is out of bound");
    }

    public boolean isSearchable(int column)
            throws SQLException
    {
        throw new UnsupportedOperationException();
    }

    public boolean isSigned(int column)
            throws SQLException
    {
        if (column > 0 && column <= getColumnCount())
        {
            try
            {
                boolean signed = metaData.isSigned(column);
                return signed;
            }
            catch (DSException e)
            {
                throw new SQLException(e.getMessage());
            }
        }
        throw new SQLException("The index is out of bound");
    }

    public boolean isWritable(int column)
            throws SQLException
    {
        throw new UnsupportedOperationException();
    }

    public String getCatalogName(int column)
            throws SQLException
    {
        // Catalog, schema and table names are always empty strings, whatever the index.
        return "";
    }

    public String getColumnClassName(int column)
            throws SQLException
    {
        if (column > 0 && column <= getColumnCount())
        {
            try
            {
                String columnClassName = metaData.getColumnClassName(column);
                return columnClassName;
            }
            catch (DSException e)
            {
                throw new SQLException(e.getMessage());
            }
        }
        throw new SQLException("The index is out of bound");
    }

    public String getColumnLabel(int column)
            throws SQLException
    {
        if (column > 0 && column <= getColumnCount())
        {
            try
            {
                String columnLabel = metaData.getColumnLabel(column);
                return columnLabel;
            }
            catch (DSException e)
            {
                throw new SQLException(e.getMessage());
            }
        }
        throw new SQLException("The index is out of bound");
    }

    public String getColumnName(int column)
            throws SQLException
    {
        if (column > 0 && column <= getColumnCount())
        {
            try
            {
                String columnName = metaData.getColumnName(column);
                return columnName;
            }
            catch (DSException e)
            {
                throw new SQLException(e.getMessage());
            }
        }
        throw new SQLException("The index is out of bound");
    }

    public String getColumnTypeName(int column)
            throws SQLException
    {
        if (column > 0 && column <= getColumnCount())
        {
            try
            {
                String columnTypeName = metaData.getColumnTypeName(column);
                return columnTypeName;
            }
            catch (DSException e)
            {
                throw new SQLException(e.getMessage());
            }
        }
        throw new SQLException("The index is out of bound");
    }

    public String getSchemaName(int column)
            throws SQLException
    {
        return "";
    }

    public String getTableName(int column)
            throws SQLException
    {
        return "";
    }

    public <T> T unwrap(Class<T> iface)
            throws SQLException
    {
        // Neither unwrap nor isWrapperFor is supported, so even a JDBC client that only probes
        // with isWrapperFor gets a runtime exception instead of false.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isWrapperFor(Class<?> iface)
            throws SQLException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
