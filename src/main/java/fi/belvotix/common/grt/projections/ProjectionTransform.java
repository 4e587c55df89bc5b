package fi.belvotix.common.grt.projections;

import java.util.HashMap;
import java.util.Map;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

/**
 * Koordinaattimuunnos kahden nimetyn projektion välillä.
 * NLSFI:ykj on yhtenäiskoordinaatisto (EPSG:2393), NLSFI:euref ETRS-TM35FIN (EPSG:3067).
 */
public class ProjectionTransform {

  // Read once: the row handlers make a transform for every row
  private static final Map<String, CoordinateReferenceSystem> CRS = new HashMap<String, CoordinateReferenceSystem>();
  static {
    CRSFactory factory = new CRSFactory();
    CRS.put("NLSFI:ykj", factory.createFromName("EPSG:2393"));
    CRS.put("NLSFI:euref", factory.createFromName("EPSG:3067"));
  }

  private CoordinateTransform transform;

  public ProjectionTransform(String from, String to) {
    transform = new CoordinateTransformFactory().createTransform(CRS.get(from), CRS.get(to));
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
