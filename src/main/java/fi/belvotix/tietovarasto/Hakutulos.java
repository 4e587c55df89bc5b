/*
 * Describes a search result: the result list and its count, a flag for results beyond the limit,
 * and an error flag with its exception.
 */
package fi.belvotix.tietovarasto;

import java.util.List;

/**
 * Hakutulos
 */
public interface Hakutulos {
  public List getTulokset();
  public boolean onkoLiikaaTuloksia();
  public boolean isError();
  public int getTulostenLkm();
  public Exception getException();
}
