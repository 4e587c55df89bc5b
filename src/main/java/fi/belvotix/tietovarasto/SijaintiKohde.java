/*
 * Mutable holder for a located object: its id, name, municipality and point. There is no
 * validation, so every field is null until it is set. getUINimi returns the plain name.
 */
package fi.belvotix.tietovarasto;

import java.awt.geom.Point2D;

/**
 * Yleinen sijaintikohde.
 *
 */
public class SijaintiKohde {
	
	private String id;
	private String nimi;
	private Kunta kunta;
	private Point2D sijainti;
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getId() {
		return id;
	}
	
	public void setNimi(String nimi) {
		this.nimi = nimi;
	}
	
	public void setKunta(Kunta k) {
		this.kunta = k;
	}
	
	public String getNimi() {
		return this.nimi;
	}
	
	public Kunta getKunta() {
		return this.kunta;
	}
	
	public Point2D getSijainti() {
		return sijainti;	
	}
	
	public void setSijainti(Point2D p) {
		this.sijainti = p;
	}
	
	public String getUINimi() {
		return this.nimi;
    }	
}
