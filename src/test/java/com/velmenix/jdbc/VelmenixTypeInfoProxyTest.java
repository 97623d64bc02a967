/*
 * Tests the TypeInfo of a connection, which answers VelmeNix type numbers and names itself and
 * passes PostgreSQL's own numbers on to a wrapped TypeInfo. The first test mixes both kinds of
 * number. The second feeds VelmeNix type names with prefixes and different spellings. The third
 * shows that an error from the wrapped object reaches the caller as the PSQLException itself.
 */
package com.velmenix.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.velmenix.TestServer;
import com.velmenix.core.BaseConnection;
import com.velmenix.core.TypeInfo;
import com.velmenix.util.PSQLException;

import java.sql.Connection;
import java.sql.Types;

import org.junit.Test;

public class VelmenixTypeInfoProxyTest {

  @Test
  public void answersFromVelmenixTypeMapBeforeTheWrappedTypeInfo() throws Exception {
    try (Connection conn = TestServer.connect()) {
      TypeInfo typeInfo = ((BaseConnection) conn).getTypeInfo();
      // 1000018 is answered from the VelmeNix type map, while 25 (text), 23 (int4) and 18 ("char")
      // are PostgreSQL numbers that the wrapped TypeInfo handles.
      assertEquals("uint8", typeInfo.getPGType(1000018));
      assertEquals("text", typeInfo.getPGType(25));
      // Array type 1040004 has element type 2000004 and uses a comma between elements.
      assertEquals(2000004, typeInfo.getPGArrayElement(1040004));
      assertEquals(',', typeInfo.getArrayDelimiter(1040004));
      assertFalse(typeInfo.requiresQuoting(23));
      assertTrue(typeInfo.requiresQuoting(25));
      // PostgreSQL's "char" (18) comes back as SMALLINT, which matches the int1 name the metadata
      // test sees for such a column.
      assertEquals(Types.SMALLINT, typeInfo.getSQLType(18));
      assertEquals(Types.INTEGER, typeInfo.getSQLType(2000004));
      assertEquals(Types.OTHER, typeInfo.getSQLType(1000018));
      assertEquals(Types.ARRAY, typeInfo.getSQLType(1040004));
    }
  }

  @Test
  public void getSQLTypeRewritesVelmenixTypeNames() throws Exception {
    try (Connection conn = TestServer.connect()) {
      TypeInfo typeInfo = ((BaseConnection) conn).getTypeInfo();
      // INT8 means VelmeNix's 8-bit type here, so it gives SMALLINT rather than PostgreSQL's
      // BIGINT, and int64 takes BIGINT instead. Both single_value and singlevalue prefixes give
      // OTHER, and multivalue gives ARRAY.
      assertEquals(Types.SMALLINT, typeInfo.getSQLType("INT8"));
      assertEquals(Types.BIGINT, typeInfo.getSQLType("int64"));
      assertEquals(Types.OTHER, typeInfo.getSQLType("single_valueuint8"));
      assertEquals(Types.OTHER, typeInfo.getSQLType("singlevalueuint16"));
      assertEquals(Types.ARRAY, typeInfo.getSQLType("multivalueBitVector8"));
      assertEquals(Types.VARCHAR, typeInfo.getSQLType("varstring"));
    }
  }

  @Test
  public void exceptionOfWrappedTypeInfoComesOutUnwrapped() throws Exception {
    // The connection is not in try-with-resources because it must be closed before the lookup so
    // that the wrapped TypeInfo fails.
    Connection conn = TestServer.connect();
    TypeInfo typeInfo = ((BaseConnection) conn).getTypeInfo();
    conn.close();
    // The type map does not know 123456, so the call reaches the wrapped TypeInfo, whose
    // closed-connection PSQLException must arrive as is rather than inside another exception.
    PSQLException e = assertThrows(PSQLException.class, () -> typeInfo.getPGType(123456));
    assertEquals("This connection has been closed.", e.getMessage());
  }
}
