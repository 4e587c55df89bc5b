/*
 * Holds a kuntanro and two names, nimi1 and nimi2, set through the constructor or the setters; the
 * row handlers fill them from the columns with the same names.
 */
package fi.belvotix.tietovarasto;

public class Kunta {
  private String kuntanro;
  private String nimi1;
  private String nimi2;

  public Kunta() {
  }

  public Kunta(String kuntanro, String nimi1, String nimi2) {
    this.kuntanro = kuntanro;
    this.nimi1 = nimi1;
    this.nimi2 = nimi2;
  }

  public void setKuntanro(String kuntanro) {
    this.kuntanro = kuntanro;
  }

  public void setNimi1(String nimi) {
    this.nimi1 = nimi;
  }

  public void setNimi2(String nimi) {
    this.nimi2 = nimi;
  }

  public String getKuntanro() {
    return kuntanro;
  }

  public String getNimi1() {
    return nimi1;
  }

  public String getNimi2() {
    return nimi2;
  }

}
