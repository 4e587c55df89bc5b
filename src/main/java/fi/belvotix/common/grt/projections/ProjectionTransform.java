package fi.belvotix.common.grt.projections;

import java.util.HashMap;
import java.util.Map;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

/**
 * Koordinaattimuunnos kahden nimetyn projektion välillä.
 * NLSFI:ykj on yhtenäiskoordinaatisto (EPSG:2393), NLSFI:euref ETRS-TM35FIN (EPSG:3067).
 */
public class ProjectionTransform {

  private static final Map<String, String> EPSG = new HashMap<String, String>();
  static {
    EPSG.put("NLSFI:ykj", "EPSG:2393");
    EPSG.put("NLSFI:euref", "EPSG:3067");
  }

  private static final CRSFactory CRS_FACTORY = new CRSFactory();

  private CoordinateTransform transform;

  public ProjectionTransform(String from, String to) {
    transform = new CoordinateTransformFactory().createTransform(
        CRS_FACTORY.createFromName(EPSG.get(from)), CRS_FACTORY.createFromName(EPSG.get(to)));
  }

  /**
   * Muuntaa src:n x, y -koordinaatit kohdeprojektioon ja kirjoittaa ne dst:hen.
   */
  public void transform(double[] src, double[] dst) {
    ProjCoordinate result = transform.transform(new ProjCoordinate(src[0], src[1]), new ProjCoordinate());
    dst[0] = result.x;
    dst[1] = result.y;
  }
}
