/*
 * Abstract Blob layer that adds nothing of its own and hands the connection and oid to
 * AbstractJdbc2BlobClob.
 */
package com.velmenix.jdbc2;

import com.velmenix.core.BaseConnection;

import java.sql.SQLException;

public abstract class AbstractJdbc2Blob extends AbstractJdbc2BlobClob
{
    public AbstractJdbc2Blob(BaseConnection conn, long oid) throws SQLException
    {
        super(conn, oid);
    }

}
