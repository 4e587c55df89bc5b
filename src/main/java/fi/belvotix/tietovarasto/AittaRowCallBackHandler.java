/*
 * Extends the row callback so that it also gathers the built results and reports through
 * hasMoreResults whether rows remained.
 */
package fi.belvotix.tietovarasto;

import fi.belvotix.common.jdbc.JdbcTemplate;

import java.util.List;

public interface AittaRowCallBackHandler extends JdbcTemplate.RowCallbackHandler {
  public boolean hasMoreResults();
  public List getResults();
}
