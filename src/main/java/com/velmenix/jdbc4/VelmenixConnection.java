/*
 * Connection that swaps in the Velmenix statement, metadata and type-info classes over the
 * Jdbc4Connection defaults. At construction it registers the PGobject-based types listed by
 * VelmenixTypeMap. Every statement factory builds a timeout-enforcing Velmenix statement and
 * copies the connection's prepare threshold into it. Server version answers are fixed at 2.0, and
 * both minimum-version checks pass for any input.
 */
package com.velmenix.jdbc4;

import com.velmenix.core.TypeInfo;
import com.velmenix.jdbc.VelmenixTypeInfoProxy;
import com.velmenix.jdbc.VelmenixTypeMap;
import com.velmenix.util.HostSpec;
import com.velmenix.util.PGobject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class VelmenixConnection extends Jdbc4Connection
{
  @Override
  public DatabaseMetaData getMetaData() throws SQLException
  {
    // A new VelmenixMetaData is built on every call; none is cached on the connection.
    return new VelmenixMetaData(this);
  }

    public VelmenixConnection(HostSpec[] hostSpecs, String user, String database, Properties info, String url) throws SQLException {
        super(hostSpecs, user, database, info, url);

        // Runs after super() has set up the connection. Only entries whose class is non-null and a
        // PGobject subtype are registered; any other entry is skipped.
        for (VelmenixTypeMap.TypeDescription typeDescription : VelmenixTypeMap.getTypes()) {
            if (typeDescription.typeClass != null && PGobject.class.isAssignableFrom(typeDescription.typeClass)) {
                addDataType(typeDescription.name, typeDescription.typeClass);
            }
        }
    }

    @Override
  public TypeInfo getTypeInfo() {
    TypeInfo target = super.getTypeInfo();

    // Each call wraps the base TypeInfo in a new proxy, so callers see VelmenixTypeInfoProxy's
    // behaviour rather than the target's.
    InvocationHandler handler = new VelmenixTypeInfoProxy(target);

    return (TypeInfo) Proxy.newProxyInstance(
            this.getClass().getClassLoader(),
      new Class[]{TypeInfo.class},
      handler);
  }

    @Override
  public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
  {
    Jdbc4Statement s = new VelmenixJdbc4Statement(this, resultSetType, resultSetConcurrency, resultSetHoldability);
    // Copies the connection's prepare threshold, so statements from this factory follow the same
    // setting as the base connection's statements.
    s.setPrepareThreshold(getPrepareThreshold());
    return s;
  }

    @Override
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
  {
    Jdbc4PreparedStatement s = new VelmenixJdbc4PreparedStatement(this, sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    s.setPrepareThreshold(getPrepareThreshold());
    return s;
  }

    @Override
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
  {
    Jdbc4CallableStatement s = new VelmenixJdbc4CallableStatement(this, sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    s.setPrepareThreshold(getPrepareThreshold());
    return s;
  }
    @Override
    public String getDBVersionNumber()
    {
        // A fixed string that matches the major 2 and minor 0 returned below, whatever the server
        // reports.
        return "2.0.0";
    }

    @Override
    public int getServerMajorVersion() {
        return 2;
    }

    @Override
    public int getServerMinorVersion() {
        return 0;
    }

    @Override
    public boolean haveMinimumServerVersion(String ver)
    {
        // Ignores ver, so every version-gated check passes for any string, including null.
        return true;
    }

    @Override
    public boolean haveMinimumCompatibleVersion(String ver)
    {
         return true;
    }

}
