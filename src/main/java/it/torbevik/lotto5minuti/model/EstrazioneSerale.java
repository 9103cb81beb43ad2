/*
 * JSON-mapped record of a draw. It holds a BigInteger id, main and extra numbers kept both as int
 * arrays and as strings, a contest code, gong, oro and oroDoppio values, and a separate long
 * idInDatabase. Instances sort by their contest code read as a yyyyMMdd date.
 */
package it.torbevik.lotto5minuti.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

@JsonIgnoreProperties(ignoreUnknown = true )
@Keep
public class EstrazioneSerale implements Comparable<EstrazioneSerale> {

	private BigInteger id;
	private int[] arrayNumeri;
    private String codiceConcorso;
    private int[] arrayNumeriExtra;
    private int numeroGong;
    private int oro;
    private int oroDoppio;
    private String numeri;
    private String numeriExtra;
    private long idInDatabase;

	public int getNumeroGong() {
		return numeroGong;
	}

	public int[] getArrayNumeri() {
		return arrayNumeri;
	}

	public int[] getArrayNumeriExtra() {
		return arrayNumeriExtra;
	}

	public String getCodiceConcorso() {
		return codiceConcorso;
	}

	public BigInteger getId() {
		return id;
	}

	public long getIdInDatabase() {
		return idInDatabase;
	}

	public String getNumeri() {
		return numeri;
	}

	public String getNumeriExtra() {
		return numeriExtra;
	}

	public int getOro() {
		return oro;
	}

	public int getOroDoppio() {
		return oroDoppio;
	}

	public void setArrayNumeri(int[] arrayNumeri) {
		this.arrayNumeri = arrayNumeri;
	}

	public void setArrayNumeriExtra(int[] arrayNumeriExtra) {
		this.arrayNumeriExtra = arrayNumeriExtra;
	}

	/**
	 * The lower-case c makes a bean-property mapper see this setter as codiceconcorso, a different
	 * name from the getter's codiceConcorso.
	 */
	public void setCodiceconcorso(String codiceconcorso) {
		this.codiceConcorso = codiceconcorso;
	}

	public void setId(BigInteger id) {
		this.id = id;
	}

	public void setIdInDatabase(long idInDatabase) {
		this.idInDatabase = idInDatabase;
	}

	public void setNumeri(String numeri) {
		this.numeri = numeri;
	}
	public void setNumeriExtra(String numeriExtra) {
		this.numeriExtra = numeriExtra;
	}

	public void setNumeroGong(int numeroGong) {
		this.numeroGong = numeroGong;
	}

	public void setOro(int oro) {
		this.oro = oro;
	}

	public void setOroDoppio(int oroDoppio) {
		this.oroDoppio = oroDoppio;
	}

	@Override
	public String toString() {
		// Leaves out arrayNumeriExtra and numeriExtra.
		return "EstrazioneSerale [id=" + id + ", arrayNumeri="
				+ Arrays.toString(arrayNumeri) + ", gong=" + numeroGong + ", numeri=" + numeri + ", codiceconcorso=" + codiceConcorso + ", oro=" + oro + ", oroDoppio=" + oroDoppio + ", idInDatabase=" + idInDatabase + "]";
	}

	@Override
	public int compareTo(@NonNull EstrazioneSerale estrazioneSerale) {
		Date date1 = null, date2;
		// A fresh formatter on each call. Both codes parse as year, month and day digits, so
		// "20200101" sorts before "20200102".
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		try {
			date1 = sdfDate.parse(this.codiceConcorso);
			date2 = sdfDate.parse(estrazioneSerale.getCodiceConcorso());

			return date1.compareTo(date2);
		} catch (Exception e) {
			return 0;
		}
	}
}
