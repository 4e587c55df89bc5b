/*
 * Defines a search service: it receives a DataSource, then hae runs the search described by
 * HakuParametrit and returns a Hakutulos.
 */
package fi.belvotix.tietovarasto;

import javax.sql.DataSource;

/**
 * NLS paikkatietovarasto hakupalvelu.
 */
public interface AittaHakuPalvelu {

  public void setDataSource(DataSource source);

  public Hakutulos hae(HakuParametrit param);
}
