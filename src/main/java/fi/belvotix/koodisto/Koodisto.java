/*
 * Groups explanations by code: addSelitys makes a KoodiArvo the first time a code is seen and adds
 * each later language to that same object.
 */
package fi.belvotix.koodisto;

import java.util.HashMap;
import java.util.Map;

/**
 * Nimetty koodisto: koodien arvot selityksineen.
 */
public class Koodisto {

  private Map<String, KoodiArvo> arvot = new HashMap<String, KoodiArvo>();

  void addSelitys(String koodi, String kieli, String selitys) {
    KoodiArvo arvo = arvot.get(koodi);
    if (arvo == null) {
      arvo = new KoodiArvo();
      arvot.put(koodi, arvo);
    }
    arvo.addSelitys(kieli, selitys);
  }

  /**
   * Null for a code that was never added.
   */
  public KoodiArvo getKoodiArvo(String koodi) {
    return arvot.get(koodi);
  }
}
