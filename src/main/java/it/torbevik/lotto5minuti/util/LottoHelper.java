/*
 * Holds the game logic and platform helpers used around bets and draws. verifyGiocata parses a
 * bet's numbers, counts matches against a draw, prices the result with getWinAmount and writes the
 * outcome back into the bet. Other methods validate a bet's limits, build lists of past draw ids
 * that wrap back to the previous day, join and parse comma-separated numbers, and compute the
 * numbers not in a set. The Android helpers schedule the verification service through AlarmManager
 * and report whether a network is connected.
 */
package it.torbevik.lotto5minuti.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import it.torbevik.lotto5minuti.model.Estrazione;
import it.torbevik.lotto5minuti.model.Giocata;
import it.torbevik.lotto5minuti.model.GiocataVincente;
import it.torbevik.lotto5minuti.service.VerificaService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class LottoHelper {

	private static final String TAG = LottoHelper.class.getSimpleName();

	/**
	 * Returns importo times a multiplier chosen by how many numbers were played (1 to 10) and how
	 * many matched; the higher gold table applies only when the gold number was both played and
	 * matched. Any count with no entry, including a played count outside 1 to 10, pays 0. Example:
	 * 3 played, 3 matched, no gold, importo 2 gives 2*50 = 100. With 7 to 10 numbers played, the
	 * plain table also pays for 0 matches.
	 */
	public static int getWinAmount(int numeroNumeriGiocati, boolean numeroOro, int importo, int numeroNumeriIndovinati,
			boolean numeroOroIndovinato) {
		int importoVincita = 0;
		// 1 Numero

		if	(numeroNumeriGiocati==1) {
			// With one number and gold, only a single match pays, at 65 times the stake.
			if	(numeroOroIndovinato && numeroOro) {
				if	(numeroNumeriIndovinati== 1)
					importoVincita= importo*65;
			} else {
				if	(numeroNumeriIndovinati== 1)
					importoVincita= importo*3;
			}

		}
		// 2 Numeri

		else if	(numeroNumeriGiocati==2) {
			if	(numeroOroIndovinato && numeroOro) {
				if	(numeroNumeriIndovinati== 1)
					importoVincita= importo*25;

				if	(numeroNumeriIndovinati== 2)
					importoVincita = importo*70;
			} else {
				if	(numeroNumeriIndovinati== 1)
					importoVincita= importo*1;

				if	(numeroNumeriIndovinati== 2)
					importoVincita = importo*7;
			}

		}

		// 3 Numeri

		else if	(numeroNumeriGiocati==3) {
			if	(numeroOroIndovinato && numeroOro) {
				if	(numeroNumeriIndovinati== 1)
					importoVincita= importo*15;

				if	(numeroNumeriIndovinati== 2)
					importoVincita = importo*25;

				if	(numeroNumeriIndovinati== 3)
					importoVincita = importo*150;
			} else {
				if	(numeroNumeriIndovinati== 2)
					importoVincita = importo*2;

				if	(numeroNumeriIndovinati== 3)
					importoVincita = importo*50;
			}

		}

		// 4 Numeri

		else if	(numeroNumeriGiocati==4) {
			if	(numeroOroIndovinato && numeroOro) {

				if	(numeroNumeriIndovinati== 4)
					importoVincita = importo*400;

				if	(numeroNumeriIndovinati== 3)
					importoVincita = importo*40;

				if	(numeroNumeriIndovinati== 2)
					importoVincita = importo*15;

				if	(numeroNumeriIndovinati== 1)
					importoVincita= importo*10;
			} else {
				if	(numeroNumeriIndovinati== 4)
					importoVincita = importo*100;

				if	(numeroNumeriIndovinati== 3)
					importoVincita = importo*10;

				if	(numeroNumeriIndovinati== 2)
					importoVincita = importo*1;
			}

		}
		// 5 Numeri
		else if	(numeroNumeriGiocati==5) {
			if	(numeroOroIndovinato && numeroOro) {
				if	(numeroNumeriIndovinati== 5)
					importoVincita = importo*500;

				if	(numeroNumeriIndovinati== 4)
					importoVincita = importo*40;

				if	(numeroNumeriIndovinati== 3)
					importoVincita = importo*20;

				if	(numeroNumeriIndovinati== 2)
					importoVincita = importo*15;

				if	(numeroNumeriIndovinati== 1)
					importoVincita= importo*10;
			} else {
				if	(numeroNumeriIndovinati== 5)
					importoVincita = importo*200;

				if	(numeroNumeriIndovinati== 4)
					importoVincita = importo*15;

				if	(numeroNumeriIndovinati== 3)
					importoVincita = importo*4;

				if	(numeroNumeriIndovinati== 2)
					importoVincita = importo*1;
			}

		}
		// 6 Numeri

		else if	(numeroNumeriGiocati==6) {
			if	(numeroOroIndovinato && numeroOro) {
				if	(numeroNumeriIndovinati== 6)
					importoVincita = importo*5000;

				if	(numeroNumeriIndovinati== 5)
					importoVincita = importo*250;

				if	(numeroNumeriIndovinati== 4)
					importoVincita = importo*30;

				if	(numeroNumeriIndovinati== 3)
					importoVincita = importo*10;

				if	(numeroNumeriIndovinati== 2)
					importoVincita = importo*10;

				if	(numeroNumeriIndovinati== 1)
					importoVincita= importo*8;
			} else {
				if	(numeroNumeriIndovinati== 6)
					importoVincita = importo*2000;

				if	(numeroNumeriIndovinati== 5)
					importoVincita = importo*100;

				if	(numeroNumeriIndovinati== 4)
					importoVincita = importo*10;

				if	(numeroNumeriIndovinati== 3)
					importoVincita = importo*2;
			}

		}

		// 7 Numeri

		else if	(numeroNumeriGiocati==7) {
			if	(numeroOroIndovinato && numeroOro) {
				if	(numeroNumeriIndovinati== 7)
					importoVincita = importo*10000;

				if	(numeroNumeriIndovinati== 6)
					importoVincita = importo*1000;

				if	(numeroNumeriIndovinati== 5)
					importoVincita = importo*100;

				if	(numeroNumeriIndovinati== 4)
					importoVincita = importo*10;

				if	(numeroNumeriIndovinati== 3)
					importoVincita = importo*7;

				if	(numeroNumeriIndovinati== 2)
					importoVincita = importo*7;

				if	(numeroNumeriIndovinati== 1)
					importoVincita= importo*10;
			} else {
				if	(numeroNumeriIndovinati== 7)
					importoVincita = importo*4000;

				if	(numeroNumeriIndovinati== 6)
					importoVincita = importo*400;

				if	(numeroNumeriIndovinati== 5)
					importoVincita = importo*40;

				if	(numeroNumeriIndovinati== 4)
					importoVincita = importo*4;

				if	(numeroNumeriIndovinati== 0)
					importoVincita = importo*1;
			}

		}

		// 8 Numeri

		else if	(numeroNumeriGiocati==8) {
			if	(numeroOroIndovinato && numeroOro) {
				if	(numeroNumeriIndovinati== 8)
					importoVincita = importo*50000;

				if	(numeroNumeriIndovinati== 7)
					importoVincita = importo*2500;

				if	(numeroNumeriIndovinati== 6)
					importoVincita = importo*500;

				if	(numeroNumeriIndovinati== 5)
					importoVincita = importo*50;

				if	(numeroNumeriIndovinati== 4)
					importoVincita = importo*10;

				if	(numeroNumeriIndovinati== 3)
					importoVincita = importo*4;

				if	(numeroNumeriIndovinati== 2)
					importoVincita = importo*4;

				if	(numeroNumeriIndovinati== 1)
					importoVincita= importo*8;
			} else {
				if	(numeroNumeriIndovinati== 8)
					importoVincita = importo*20000;

				if	(numeroNumeriIndovinati== 7)
					importoVincita = importo*1000;

				if	(numeroNumeriIndovinati== 6)
					importoVincita = importo*200;

				if	(numeroNumeriIndovinati== 5)
					importoVincita = importo*20;

				if	(numeroNumeriIndovinati== 0)
					importoVincita = importo*1;
			}

		}

		// 9 Numeri

		else if	(numeroNumeriGiocati==9) {
			if	(numeroOroIndovinato && numeroOro) {
				if	(numeroNumeriIndovinati== 9)
					importoVincita = importo*250000;

				if	(numeroNumeriIndovinati== 8)
					importoVincita = importo*10000;

				if	(numeroNumeriIndovinati== 7)
					importoVincita = importo*1000;

				if	(numeroNumeriIndovinati== 6)
					importoVincita = importo*100;

				if	(numeroNumeriIndovinati== 5)
					importoVincita = importo*25;

				if	(numeroNumeriIndovinati== 4)
					importoVincita = importo*10;

				if	(numeroNumeriIndovinati== 3)
					importoVincita = importo*4;

				if	(numeroNumeriIndovinati== 2)
					importoVincita = importo*4;

				if	(numeroNumeriIndovinati== 1)
					importoVincita= importo*4;
			} else {
				if	(numeroNumeriIndovinati== 9)
					importoVincita = importo*100000;

				if	(numeroNumeriIndovinati== 8)
					importoVincita = importo*4000;

				if	(numeroNumeriIndovinati== 7)
					importoVincita = importo*400;

				if	(numeroNumeriIndovinati== 6)
					importoVincita = importo*40;

				if	(numeroNumeriIndovinati== 5)
					importoVincita = importo*10;

				if	(numeroNumeriIndovinati== 0)
					importoVincita = importo*2;
			}

		}

		// 10 Numeri

		else if	(numeroNumeriGiocati==10) {
			if	(numeroOroIndovinato && numeroOro) {
				if	(numeroNumeriIndovinati== 10)
					importoVincita = importo*2500000;

				if	(numeroNumeriIndovinati== 9)
					importoVincita = importo*75000;

				if	(numeroNumeriIndovinati== 8)
					importoVincita = importo*4000;

				if	(numeroNumeriIndovinati== 7)
					importoVincita = importo*400;

				if	(numeroNumeriIndovinati== 6)
					importoVincita = importo*40;

				if	(numeroNumeriIndovinati== 5)
					importoVincita = importo*20;

				if	(numeroNumeriIndovinati== 4)
					importoVincita = importo*4;

				if	(numeroNumeriIndovinati== 3)
					importoVincita = importo*4;

				if	(numeroNumeriIndovinati== 2)
					importoVincita = importo*4;

				if	(numeroNumeriIndovinati== 1)
					importoVincita= importo*8;
			} else {
				if	(numeroNumeriIndovinati== 10)
					importoVincita = importo*1000000;

				if	(numeroNumeriIndovinati== 9)
					importoVincita = importo*30000;

				if	(numeroNumeriIndovinati== 8)
					importoVincita = importo*1500;

				if	(numeroNumeriIndovinati== 7)
					importoVincita = importo*150;

				if	(numeroNumeriIndovinati== 6)
					importoVincita = importo*15;

				if	(numeroNumeriIndovinati== 5)
					importoVincita = importo*5;

				if	(numeroNumeriIndovinati== 0)
					importoVincita = importo*2;
			}

		}

		return importoVincita;
	}


	/**
	 * Matches are collected in draw order by comparing each drawn number with each played number,
	 * so a number repeated in either list counts once per pair. Gold counts as guessed only when a
	 * matched number equals the drawn gold and the bet plays gold. The bet g is mutated with the
	 * result and also wrapped in the returned GiocataVincente. g.getNumeri() must parse as
	 * comma-separated integers.
	 */
	public static GiocataVincente verifyGiocata(Giocata g, Estrazione e) {
		boolean oroIndovinato = false;
		boolean giocoOro = g.isOro();
		int[] numeriGiocati = parseNumbers(g.getNumeri());
		int numeroNumeriGiocati = numeriGiocati.length;
		List<Integer> listaNumeriIndovinati = new ArrayList<Integer>();
		for (int n : e.getArrayNumeri()) {
			for (int h : numeriGiocati) {
				if (n == h) {
					listaNumeriIndovinati.add(h);
					if (n == e.getOro() && giocoOro) {
						oroIndovinato = true;
					}
				}
			}
		}

		// calcola vincita
		int vincita = getWinAmount(numeroNumeriGiocati, giocoOro, g.getImporto(), listaNumeriIndovinati.size(),
				oroIndovinato);

		String numeriCorrettiString = "";

		for (int c=0; c<listaNumeriIndovinati.size(); c++) {
			if	(c==0)
				numeriCorrettiString += listaNumeriIndovinati.get(c);
			else
				numeriCorrettiString += "," + listaNumeriIndovinati.get(c);
		}

		// These setters run on every call, so a losing bet is still marked verified, with vincita
		// 0 and vincente false.
		g.setVerificata(true);
		g.setVincente(vincita > 0);
		g.setVincita(vincita);
		g.setNumeriEstrazione(e.getNumeri());
		g.setNumeroOroEstratto(e.getOro());
		g.setNumeriEsatti(numeriCorrettiString);

		GiocataVincente gv = new GiocataVincente();
		gv.setGiocata(g);
		// Passes the matched numbers as an array sized exactly to the list.
		gv.setNumeriEsatti(listaNumeriIndovinati.toArray(new Integer[listaNumeriIndovinati.size()]));

		return gv;
	}

	/**
	 * Both bounds are inclusive: min 1, max 90 gives nextInt(90) + 1, so 1 to 90.
	 */
	public static Integer randomInt(int min, int max) {
		Random rand = new Random();
		int randomNum = rand.nextInt((max - min) + 1) + min;
		return randomNum;
	}

	/**
	 * Returns all failed checks as newline-terminated messages in one string; an empty string
	 * means the bet passed. Stake caps apply only to 8, 9 or 10 numbers with gold and to 9 or 10
	 * without gold, e.g. 10 numbers with gold and importo 3 exceeds the 2 cap.
	 */
	public static String validateBet(int numeriGiocati, boolean oroGiocato, int importo, int codice) {
		String s = "";
		if (numeriGiocati <= 0) {
			s += "Bisogna selezionare almento un numero\n";
		}

		if (oroGiocato) {
			if (numeriGiocati == 10)
				if (importo > 2) {
					s += "Con 10 numeri ed il numero oro l'importo massimo della giocata \u00e8 di 2 Euro\n";
				}
			if (numeriGiocati == 9)
				if (importo > 20) {
					s += "Con 9 numeri ed il numero oro l'importo massimo della giocata \u00e8 di 20 Euro\n";
				}
			if (numeriGiocati == 8)
				if (importo > 100) {
					s += "Con 8 numeri ed il numero oro l'importo massimo della giocata \u00e8 di 100 Euro\n";
				}
		} else {
			if (numeriGiocati == 10)
				if (importo > 5) {
					s += "Con 10 numeri l'importo massimo della giocata \u00e8 di 5 Euro\n";
				}
			if (numeriGiocati == 9)
				if (importo > 50) {
					s += "Con 9 numeri l'importo massimo della giocata \u00e8" + "di 50 Euro\n";
				}
		}

		// Valid draw codes run from 1 to 288, the same range getCodiciEstrazioni wraps on.
		if (codice < 1 || codice > 288) {
			s += "La giocata numero " + codice + " non esiste\n";
		}

		return s;

	}

	/**
	 * Builds numeroCodiciDaGenerare comma-separated draw ids counting back from e's code, each
	 * written as the Rome-time date followed by the code. Example: code 2 and 4 ids give day D
	 * codes 2 and 1, then the previous day's codes 288 and 287. The wrap moves back by one day
	 * only.
	 */
	public static String getCodiciEstrazioni(Estrazione e, int numeroCodiciDaGenerare) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		sdf.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));
		StringBuilder b = new StringBuilder();
		for (int pos = 0; pos < numeroCodiciDaGenerare; pos++) {
			int c = e.getCodice() - pos;
			Date d = e.getData();
			if (c <= 0) {
				// wrap around to the previous day's draws
				c = 288 + c;
				Calendar cal = Calendar.getInstance();
				cal.setTime(d);
				cal.add(Calendar.DAY_OF_MONTH, -1);
				d = cal.getTime();
			}
			// The first id gets no comma, so zero ids yields an empty string.
			if (pos == 0) {
				b.append(sdf.format(d) + c);				
			} else {
				b.append("," + sdf.format(d) + c);
			}
		}
		return b.toString();
	}


	/**
	 * Returns "" for null or empty input; otherwise e.g. [3,7] gives "3,7".
	 */
	public static String joinIntegers(List<Integer> a) {
		String s = "";
		if (a != null && !a.isEmpty()) {
			Integer[] ai = new Integer[a.size()];
			a.toArray(ai);
			s += ai[0];
			for (int i = 1; i < ai.length; i++) {
				s += "," + ai[i];
			}
		}
		return s;
	}
	

	/**
	 * Reads a[0] before looping, so the array must have at least one element.
	 */
	public static String joinInts(int[] a) {
		String s = "";		
		s += a[0];
		for (int i = 1; i < a.length; i++) {
			s += "," + a[i];
		}		
		return s;
	}


	/**
	 * Uses request code 0 with FLAG_UPDATE_CURRENT, so repeated calls reuse one PendingIntent and
	 * the new alarm replaces any earlier one. RTC_WAKEUP fires at wall-clock time millis from now
	 * and wakes the device.
	 */
	public static void scheduleVerifica(Context c, long millis) {
		// schedula service di verifica 
		final AlarmManager mgr = (AlarmManager)c.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(c, VerificaService.class);
		PendingIntent pi = PendingIntent.getService(c, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		long triggerTime = System.currentTimeMillis() + millis;
		Log.d(TAG, "Pianifico Verifica fra "+millis+" a "+new Date(triggerTime));
		mgr.set(AlarmManager.RTC_WAKEUP, triggerTime, pi);
	}

	/**
	 * Always false, so the test-environment branches in LottoApi never run.
	 */
	public static boolean isAmbienteTest() {
		return false;
	}

	public static boolean isNetworkAvailable(Context c) {
		if (c == null) {
			return false;
		} else {
			final ConnectivityManager manager = (ConnectivityManager) c
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo networkInfo = manager
					.getActiveNetworkInfo();
			// True only when an active network exists and reports connected; a null context gives
			// false.
			return (networkInfo != null && networkInfo.isConnected());
		}
	}

	
    /**
     * Linear scan that stops at the first match; a null array gives false.
     */
    public static boolean contains(final int[] array, final int v) {
        boolean result = false;
        if (array != null) {
            for (int i: array) {
                if (v == i) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }


    /**
     * Splits on commas and parses each piece, so "5,12" gives {5,12}. Any failure, such as null
     * input, spaces around numbers, or "" splitting into one empty piece, returns null instead of
     * throwing.
     */
    public static int[] parseNumbers(String str) {
    	int[] numbers;
    	try {
    		String[] strNumbers = str.split(",");
    		numbers = new int[strNumbers.length];
    		for (int idx=0;idx<strNumbers.length;idx++) {
    			numbers[idx] = Integer.parseInt(strNumbers[idx]);
    		}
    	} catch (Exception e) {
    		return null;
    	}
    	return numbers;
	}


	/**
	 * Returns the values 0 to 89 not in array, in ascending order; {3,5} gives 88 values starting
	 * 0,1,2,4. The result is sized 90 minus array.length, so array must hold distinct values
	 * within 0 to 89 or the count will not match the slots.
	 */
	public static int[] complement(int[] array) {    	
    	int[] complement = new int[90-array.length];
    	int ctr = 0;
    	for (int i=0;i<90;i++) {
    		if	(!contains(array, i)) {
    			complement[ctr] = i;
    			ctr++;
    		}
    	}    	
    	return complement;    	
    }  

	
}
