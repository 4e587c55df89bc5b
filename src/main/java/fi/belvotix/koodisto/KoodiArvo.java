/*
 * Holds one code's explanations keyed by language; the map keeps insertion order, so the languages
 * come back in the order they were added.
 */
package fi.belvotix.koodisto;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Koodiston yksi koodi selityksineen kielittäin.
 */
public class KoodiArvo {

  private Map<String, String> selitykset = new LinkedHashMap<String, String>();

  void addSelitys(String kieli, String selitys) {
    selitykset.put(kieli, selitys);
  }

  public String[] getSelityksenKielet() {
    return selitykset.keySet().toArray(new String[0]);
  }

  public String getSelitys(String kieli) {
    return selitykset.get(kieli);
  }
}
