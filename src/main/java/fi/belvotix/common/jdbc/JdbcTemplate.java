/*
 * Runs a SQL query on a connection taken from the DataSource and passes each row in turn to a
 * RowCallbackHandler. The connection is closed even when the query or the handler throws. A
 * DataSource must be set before query is called.
 */
package fi.belvotix.common.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

/**
 * A Simple query template class
 */
public class JdbcTemplate {
  protected DataSource source;
  /**
   * Applied only when positive; the default -1 and the value 0 both leave rows unlimited.
   */
  protected int maxrows = -1;

  public JdbcTemplate() {
  }

  public JdbcTemplate(DataSource source) {
    this.source = source;
  }

  public void setMaxrows(int rows) {
    maxrows = rows;
  }

  public void setDatasource(DataSource source) {
    this.source = source;
  }

  public void query(String sql, RowCallbackHandler handler)
          throws SQLException {
    Connection con = null;
    try {
      con = source.getConnection();
      Statement smnt = con.createStatement();
      if (maxrows > 0) {
        smnt.setMaxRows(maxrows);
      }
      ResultSet rs = smnt.executeQuery(sql);
      while (rs.next()) {
        handler.processRow(rs);
      }
      rs.close();
      smnt.close();
    } finally {
      if (con != null) {
        con.close();
      }
    }
  }

  /**
   * Called once per row with the cursor already on that row; advancing the cursor inside would
   * skip rows.
   */
  public interface RowCallbackHandler {
    void processRow(ResultSet rs) throws SQLException;
  }
}
