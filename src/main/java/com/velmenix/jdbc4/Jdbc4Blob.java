/*
 * Concrete java.sql.Blob whose whole behaviour comes from AbstractJdbc4Blob; the constructor only
 * passes the connection and oid up.
 */
package com.velmenix.jdbc4;

import com.velmenix.core.BaseConnection;

import java.sql.Blob;
import java.sql.SQLException;

/**
 * An implementation of java.sql.Blob.
 */
public class Jdbc4Blob extends AbstractJdbc4Blob implements Blob
{
    public Jdbc4Blob (BaseConnection conn, long oid) throws SQLException
    {
        super(conn, oid);
    }
}
