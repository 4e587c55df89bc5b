/*
 * Stores a search result: a list, initially empty, that setTulokset can replace; a flag for an
 * exceeded row limit; and an error flag and an exception, which are set independently of each
 * other.
 */
package fi.belvotix.tietovarasto;

import java.util.LinkedList;
import java.util.List;

public class HakutulosImpl implements Hakutulos {
  private boolean maxrowsExceeded;
  private boolean isError;
  private List items = new LinkedList();
  private Exception ex;
  public String sqlQuery;

  /**
   * Haetaan tulosten määrä
   */
  public int getTulostenLkm() {
    // Counts the current list, so the count follows any list passed to setTulokset.
    return items.size();
  }

  public List getTulokset() {
    return items;
  }
  
  public void setTulokset(List results) {
      this.items = results;
  }

  public boolean isEmpty() {
    return items.isEmpty();
  }

  /**
   * Onko hakutulos virhetilassa
   */
  public boolean isError() {
    return isError;
  }

  public Exception getException() {
      return ex;
  }

  public void setException(Exception e) {
      ex = e;
  }

  public void setError(boolean notok) {
    isError = notok;
  }

  public void setMaxRowsExceeded(boolean b) {
    maxrowsExceeded = b;
  }

  /**
   * Kertoo, ylittikö tulosten määrä maksimirajan.
   */
  public boolean onkoLiikaaTuloksia() {
    return maxrowsExceeded;
  }
}
