/*
 * Holds an id, a spatial reference name, a location and names per language. getName falls back to
 * the name in the official language, which defaults to fi, when the requested language is null or
 * has no name.
 */
package fi.belvotix.mapplet;

import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Rendering hint with id and optional name information.
 */
public class RenderingHint implements Serializable {

  public static final String ATTR_NAME = "fi.belvotix.mapplet.hint";

  private Map<String, String> names;
  private String id;
  private String srs;
  private Point2D location;

  private String officialLang = "fi";

  public RenderingHint() {
    names = new HashMap<>();
  }
  
  public String getId() {
    return id;
  }

  public Point2D getLocation() {
    return location;
  }

  public void addName(String lang, String name) {
    names.put(lang, name);
  }

 public void setOfficialLang(String lang) {
    this.officialLang = lang;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setLocation(Point2D location) {
    this.location = location;
  }

  public void setSrs(String srs) {
    this.srs = srs;
  }

  /**
   * Returns null when neither the requested language nor the official language has a name; with
   * names only for fi and sv, getName("en") returns the fi name.
   */
  public String getName(String lang) {
    String name = null;
    if (lang != null) {
      name = names.get(lang);
    }

    // no name for the current language
    // use the official language
    if (name == null) {
      name = names.get(officialLang);
    }
    return name;
  }

  public String getSrs() {
    return srs;
  }

}
