import com.velmenix.jdbc.datatypes.BitField;
import com.velmenix.jdbc.datatypes.UInt8;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Writes a UInt8 and a BitField to a VelmeNix server and reads them back.
 *
 * Run with: java -cp target/velmenix-jdbc-1.0.jar examples/VelmenixExample.java [url]
 */
public class VelmenixExample {

  public static void main(String[] args) throws SQLException {
    String url = args.length > 0 ? args[0] : "jdbc:postgresql://localhost:55432/postgres?user=postgres";
    try (Connection conn = DriverManager.getConnection(url)) {
      conn.createStatement().execute("CREATE TEMP TABLE example (small uint8, flags bit(8))");

      BitField flags = new BitField(8, 5);
      // The BitField constructors leave the type unset.
      flags.setType("bitfield");
      try (PreparedStatement insert = conn.prepareStatement("INSERT INTO example VALUES (?, ?)")) {
        insert.setObject(1, new UInt8(200));
        insert.setObject(2, flags);
        insert.executeUpdate();
      }

      try (ResultSet rs = conn.createStatement().executeQuery("SELECT small, flags FROM example")) {
        while (rs.next()) {
          for (int i = 1; i <= 2; i++) {
            Object value = rs.getObject(i);
            System.out.println(value + " (" + value.getClass().getName() + ", column type "
                + rs.getMetaData().getColumnTypeName(i) + ")");
          }
        }
      }
    }
  }
}
