/*
 * Stand-in for Oracle's JDBC driver, for running and testing without an Oracle server.
 * It accepts jdbc:oracle: URLs, but never calls the host they name: it connects to the local
 * PostgreSQL database that the system property aittahaku.db.url names, through the PostgreSQL
 * driver. A composite column's value comes out as a java.sql.Struct of BigDecimal attributes,
 * as Oracle's driver gives an object type; all else passes through as PostgreSQL gives it.
 */
package oracle.jdbc.driver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import org.postgresql.util.PGobject;

public class OracleDriver implements Driver {

  public static final String URL_PROPERTY = "aittahaku.db.url";
  public static final String DEFAULT_URL =
      "jdbc:postgresql://localhost:5432/aittahaku?user=aittahaku&password=aittahaku";

  static {
    try {
      DriverManager.registerDriver(new OracleDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  public boolean acceptsURL(String url) {
    return url != null && url.startsWith("jdbc:oracle:");
  }

  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) {
      return null;
    }
    Properties props = new Properties();
    // Oracle converts a string parameter to the type of the column it is compared with
    props.setProperty("stringtype", "unspecified");
    Connection con = new org.postgresql.Driver().connect(System.getProperty(URL_PROPERTY, DEFAULT_URL), props);
    return (Connection) wrap(con, Connection.class);
  }

  private static Object wrap(final Object target, Class<?> type) {
    return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] {type},
        new InvocationHandler() {
          public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Object result;
            try {
              result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
              throw e.getCause();
            }
            Class<?> returns = method.getReturnType();
            if (result != null && (returns == Statement.class || returns == PreparedStatement.class
                || returns == ResultSet.class)) {
              return wrap(result, returns);
            }
            if (result instanceof PGobject && ((PGobject) result).getValue().startsWith("(")) {
              return struct((PGobject) result);
            }
            return result;
          }
        });
  }

  // A composite value reads "(a,b,...)"
  private static Struct struct(final PGobject value) {
    String text = value.getValue();
    String[] parts = text.substring(1, text.length() - 1).split(",");
    final Object[] attributes = new Object[parts.length];
    for (int i = 0; i < parts.length; i++) {
      attributes[i] = new BigDecimal(parts[i]);
    }
    return new Struct() {
      public String getSQLTypeName() {
        return value.getType();
      }

      public Object[] getAttributes() {
        return attributes;
      }

      public Object[] getAttributes(Map<String, Class<?>> map) {
        return attributes;
      }
    };
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion() {
    return 1;
  }

  public int getMinorVersion() {
    return 0;
  }

  public boolean jdbcCompliant() {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}
