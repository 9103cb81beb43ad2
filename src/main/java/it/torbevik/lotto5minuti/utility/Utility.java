/*
 * Static helpers for checking draws. isOnline reports connectivity, and aggiorna downloads recent
 * draws as JSON and passes each one to an EstrazioneService. controlla scores one Giocata against
 * one Estrazione and marks it verified, and pianificaVerifica sets an alarm that starts
 * VerificaService. aggiorna returns a wait in milliseconds, the same unit pianificaVerifica takes
 * as its delay. The methods share no state, but controlla mutates the Giocata it receives.
 */
package it.torbevik.lotto5minuti.utility;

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
import it.torbevik.lotto5minuti.service.storage.EstrazioneService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class Utility {

    private static final String TAG = "Utility";

    /**
     * Returns true only when the ConnectivityManager reports an active network that is connected.
     * No active network (null info) or one that is not yet connected gives false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    public static boolean isAmbienteTest() {
        return false;
    }

    /**
     * Fetches the latest draws and stores them, then returns how long to wait before the next
     * call. A null lastUpdateDate requests a fixed 10 draws; otherwise the request size comes from
     * the elapsed time at one draw per five minutes. Network, parsing and store failures are
     * caught and logged, so the caller gets the wait value and no Exception from this method.
     */
    public static long aggiorna(EstrazioneService service,Date lastUpdateDate) {
        // 0 stands for "no previous update" and selects the fixed request size below.
        long last = 0;
        if (lastUpdateDate != null) last = lastUpdateDate.getTime();
        Log.d(TAG, "Importo...");
        long nextWaitUpdate=60*1000;

        String urlEstrazioni = "http://estrazioni.example/10elotto/estrazioni?v=10";
        if (isAmbienteTest()) {
            urlEstrazioni = "http://estrazioni.example/10elotto/estrazioni?v=10";
        }
        Log.d(TAG, "cosrtuisco url");

        // A read timeout of 10000 ms bounds how long a stalled response can block this call. The
        // connect timeout keeps the factory default.
        SimpleClientHttpRequestFactory rf = new SimpleClientHttpRequestFactory();
        rf.setReadTimeout(10000);
        // The query already carries a parameter, so the count is appended with '&'.
        urlEstrazioni = urlEstrazioni + "&last=";

        if (last == 0) {
            urlEstrazioni = urlEstrazioni + "10";
        } else {
            long currentTime = new Date().getTime();

            // Integer division counts whole five-minute intervals since the last update. Example:
            // 17 minutes elapsed is 1,020,000 ms / 300,000 = 3.
            int est = (int) ((currentTime - last) / (5*60*1000));

            // Caps the count so a long gap never asks for more than 11 draws once the 1 below is
            // added.
            if (est > 10) est = 10;

            // Adding 1 means a gap shorter than five minutes still requests one draw. For the
            // 17-minute example the query ends in last=4.
            urlEstrazioni = urlEstrazioni + (est + 1);
        }
        nextWaitUpdate=1000*60;

        Log.d(TAG, "url "+urlEstrazioni);
        try {

            // A fresh RestTemplate is built per call on the factory that carries the read timeout.
            RestTemplate restTemplate = new RestTemplate(rf);
            // The Jackson converter is added so the JSON array body can be mapped into
            // Estrazione[].
            restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
            // This is a blocking network call, so callers must run aggiorna off the UI thread,
            // where Android rejects network access.
            Estrazione[] estrazioni = restTemplate.getForObject(urlEstrazioni, Estrazione[].class);

            // A null body or an empty array stores nothing. Entries are stored one by one in
            // response order. Because the catch sits outside the loop, an exception from store
            // skips the remaining entries.
            if (estrazioni != null) {
                if (estrazioni.length > 0) {
                    for (Estrazione e : estrazioni) {
                        Log.d(TAG, "Estrazione: " + e);
                        service.store(e);
                    }
                }
            }
        } catch (Exception e) {
            // Only the exception's string form is logged, without the stack trace.
            Log.e(TAG, e.toString());
        }
        // The same 60,000 ms is returned whether or not the fetch and storing succeeded.
        return nextWaitUpdate;
    }


    /**
     * Scores one play against one draw. It first collects the played numbers that appear among the
     * drawn ones and notes whether one of those matches equals the draw's oro number. Then the
     * count of played numbers (1 to 10) picks a payout table, the oro flag picks its column, and
     * the match count picks a multiplier applied to the stake from getImporto. Any combination
     * without an entry pays 0. Side effect: g is updated and wrapped in the returned
     * GiocataVincente.
     */
    public static GiocataVincente controlla(Giocata g, Estrazione e) {


        // Stays 0 unless one of the table entries below matches.
        int vincita = 0;
        // Selects the payout table. A count outside 1..10 matches no branch, so vincita stays 0
        // but the play is still marked verified below.
        int numeriGiocati = g.getArrayNumeri().length;
        boolean numeroOroEstratto = false;
        // Filled in drawn-number order, because the outer loop walks the draw.
        List<Integer> numeriEsatti = new ArrayList<Integer>();

        // Compares every drawn number with every played number. A value repeated in either array
        // is added once per matching pair, so it counts more than once toward the match total.
        for (int numeroEstratto : e.getArrayNumeri()) {
            for (int numeroGiocato : g.getArrayNumeri()) {
                if (numeroEstratto == numeroGiocato) {
                    numeriEsatti.add(numeroGiocato);
                    //Se ho il numero oro estratto insieme al numero iterato
                    if (numeroGiocato == e.getOro()) {
                        // The flag needs the oro number to be both played and present in the drawn
                        // array. An oro value absent from e.getArrayNumeri() never sets it.
                        numeroOroEstratto = true;
                    }
                }
            }
        }



        //Ho gicato 1 numero
        if (numeriGiocati == 1) {
            // Example with one number played and a stake of 2: a match that is the oro number pays
            // 65 × 2 = 130, and a plain match pays 3 × 2 = 6.
            if (numeroOroEstratto) {
                //Numero oro estratto uguale numero giocato
                if (numeriEsatti.size() == 1) {
                    vincita = 65 * g.getImporto();
                }
            } else {
                //Giocato 1 numero. e non estratto il numero oro
                if (numeriEsatti.size() == 1) {
                    vincita = 3 * g.getImporto();
                }
            }
        } else

            //Ho gicato 2 numeri
            if (numeriGiocati == 2) {
                // The ifs inside each column test the same size against different values, so at
                // most one fires and their order does not matter.
                if (numeroOroEstratto) {

                    //Cerco 1 numero
                    if (numeriEsatti.size() == 1) {
                        vincita = 25 * g.getImporto();
                    }

                    //Cerco 2 numeri
                    if (numeriEsatti.size() == 2) {
                        vincita = 70 * g.getImporto();
                    }
                } else {
                    //Cerco 1 numero
                    if (numeriEsatti.size() == 1) {
                        vincita = 1 * g.getImporto();
                    }

                    //Cerco 2 numeri
                    if (numeriEsatti.size() == 2) {
                        vincita = 7 * g.getImporto();
                    }
                }
            } else

                //Ho gicato 3 numeri
                if (numeriGiocati == 3) {
                    // Example with 3 played and a stake of 1: matches that include oro, two in
                    // all, pay 25, three plain matches pay 50, and a single plain match has no
                    // entry and pays 0.
                    if (numeroOroEstratto) {
                        //Cerco 1 numero
                        if (numeriEsatti.size() == 1) {
                            vincita = 15 * g.getImporto();
                        }

                        //Cerco 2 numeri
                        if (numeriEsatti.size() == 2) {
                            vincita = 25 * g.getImporto();
                        }

                        //Cerco 3 numeri
                        if (numeriEsatti.size() == 3) {
                            vincita = 150 * g.getImporto();
                        }
                    } else {
                        //Cerco 2 numeri
                        if (numeriEsatti.size() == 2) {
                            vincita = 2 * g.getImporto();
                        }

                        //Cerco 3 numeri
                        if (numeriEsatti.size() == 3) {
                            vincita = 50 * g.getImporto();
                        }
                    }
                } else


                    //Ho gicato 4 numeri
                    if (numeriGiocati == 4) {
                        // With oro, a single match already pays 10×. Without oro, this table
                        // starts at two matches.
                        if (numeroOroEstratto) {
                            //Cerco 4 numeri
                            if (numeriEsatti.size() == 4) {
                                vincita = 400 * g.getImporto();
                            }

                            //Cerco 3 numeri
                            if (numeriEsatti.size() == 3) {
                                vincita = 40 * g.getImporto();
                            }

                            //Cerco 2 numeri
                            if (numeriEsatti.size() == 2) {
                                vincita = 15 * g.getImporto();
                            }

                            //Cerco 1 numero
                            if (numeriEsatti.size() == 1) {
                                vincita = 10 * g.getImporto();
                            }
                        } else {
                            //Cerco 4 numeri
                            if (numeriEsatti.size() == 4) {
                                vincita = 100 * g.getImporto();
                            }

                            //Cerco 3 numeri
                            if (numeriEsatti.size() == 3) {
                                vincita = 10 * g.getImporto();
                            }

                            //Cerco 2 numeri
                            if (numeriEsatti.size() == 2) {
                                vincita = 1 * g.getImporto();
                            }
                        }
                    } else


                        //Ho gicato 5 numeri
                        if (numeriGiocati == 5) {
                            // Same layout as the four-number table: the oro column pays for every
                            // count from 1 to 5, and the plain column starts at 2.
                            if (numeroOroEstratto) {
                                //Cerco 5 numeri
                                if (numeriEsatti.size() == 5) {
                                    vincita = 500 * g.getImporto();
                                }

                                //Cerco 4 numeri
                                if (numeriEsatti.size() == 4) {
                                    vincita = 40 * g.getImporto();
                                }

                                //Cerco 3 numeri
                                if (numeriEsatti.size() == 3) {
                                    vincita = 20 * g.getImporto();
                                }

                                //Cerco 2 numeri
                                if (numeriEsatti.size() == 2) {
                                    vincita = 15 * g.getImporto();
                                }

                                //Cerco 1 numero
                                if (numeriEsatti.size() == 1) {
                                    vincita = 10 * g.getImporto();
                                }
                            } else {
                                //Cerco 5 numeri
                                if (numeriEsatti.size() == 5) {
                                    vincita = 200 * g.getImporto();
                                }

                                //Cerco 4 numeri
                                if (numeriEsatti.size() == 4) {
                                    vincita = 15 * g.getImporto();
                                }

                                //Cerco 3 numeri
                                if (numeriEsatti.size() == 3) {
                                    vincita = 4 * g.getImporto();
                                }

                                //Cerco 2 numeri
                                if (numeriEsatti.size() == 2) {
                                    vincita = 1 * g.getImporto();
                                }
                            }
                        } else


                            //Ho gicato 6 numeri
                            if (numeriGiocati == 6) {
                                // Without oro, the six-number table pays nothing below three
                                // matches.
                                if (numeroOroEstratto) {
                                    //Cerco 6 numeri
                                    if (numeriEsatti.size() == 6) {
                                        vincita = 5000 * g.getImporto();
                                    }

                                    //Cerco 5 numeri
                                    if (numeriEsatti.size() == 5) {
                                        vincita = 250 * g.getImporto();
                                    }

                                    //Cerco 4 numeri
                                    if (numeriEsatti.size() == 4) {
                                        vincita = 30 * g.getImporto();
                                    }

                                    //Cerco 3 numeri
                                    if (numeriEsatti.size() == 3) {
                                        vincita = 10 * g.getImporto();
                                    }

                                    //Cerco 2 numeri
                                    if (numeriEsatti.size() == 2) {
                                        vincita = 10 * g.getImporto();
                                    }

                                    //Cerco 1 numero
                                    if (numeriEsatti.size() == 1) {
                                        vincita = 8 * g.getImporto();
                                    }
                                } else {
                                    //Cerco 6 numeri
                                    if (numeriEsatti.size() == 6) {
                                        vincita = 2000 * g.getImporto();
                                    }

                                    //Cerco 5 numeri
                                    if (numeriEsatti.size() == 5) {
                                        vincita = 100 * g.getImporto();
                                    }

                                    //Cerco 4 numeri
                                    if (numeriEsatti.size() == 4) {
                                        vincita = 10 * g.getImporto();
                                    }

                                    //Cerco 3 numeri
                                    if (numeriEsatti.size() == 3) {
                                        vincita = 2 * g.getImporto();
                                    }
                                }
                            } else


                                //Ho gicato 7 numeri
                                if (numeriGiocati == 7) {
                                    // In this oro column a single match pays 10×, more than the 7×
                                    // paid for two or three matches.
                                    if (numeroOroEstratto) {
                                        //Cerco 7 numeri
                                        if (numeriEsatti.size() == 7) {
                                            vincita = 10000 * g.getImporto();
                                        }

                                        //Cerco 6 numeri
                                        if (numeriEsatti.size() == 6) {
                                            vincita = 1000 * g.getImporto();
                                        }

                                        //Cerco 5 numeri
                                        if (numeriEsatti.size() == 5) {
                                            vincita = 100 * g.getImporto();
                                        }

                                        //Cerco 4 numeri
                                        if (numeriEsatti.size() == 4) {
                                            vincita = 10 * g.getImporto();
                                        }

                                        //Cerco 3 numeri
                                        if (numeriEsatti.size() == 3) {
                                            vincita = 7 * g.getImporto();
                                        }

                                        //Cerco 2 numeri
                                        if (numeriEsatti.size() == 2) {
                                            vincita = 7 * g.getImporto();
                                        }

                                        //Cerco 1 numero
                                        if (numeriEsatti.size() == 1) {
                                            vincita = 10 * g.getImporto();
                                        }
                                    } else {
                                        //Cerco 7 numeri
                                        if (numeriEsatti.size() == 7) {
                                            vincita = 4000 * g.getImporto();
                                        }

                                        //Cerco 6 numeri
                                        if (numeriEsatti.size() == 6) {
                                            vincita = 400 * g.getImporto();
                                        }

                                        //Cerco 5 numeri
                                        if (numeriEsatti.size() == 5) {
                                            vincita = 40 * g.getImporto();
                                        }

                                        //Cerco 4 numeri
                                        if (numeriEsatti.size() == 4) {
                                            vincita = 4 * g.getImporto();
                                        }

                                        //Nessun numero indovinato
                                        if (numeriEsatti.size() == 0) {
                                            // Zero matches also pays in the plain column, so
                                            // drawing none of the seven played numbers returns 1 ×
                                            // stake. Zero matches can only reach the plain column,
                                            // because the oro flag needs at least one match.
                                            vincita = 1 * g.getImporto();
                                        }
                                    }
                                } else


                                    //Ho gicato 8 numeri
                                    if (numeriGiocati == 8) {
                                        if (numeroOroEstratto) {
                                            //Cerco 8 numeri
                                            if (numeriEsatti.size() == 8) {
                                                // Every match count from 1 to 8 has an oro entry; 2
                                                // and 3 matches both pay 4×.
                                                vincita = 50000 * g.getImporto();
                                            }

                                            //Cerco 7 numeri
                                            if (numeriEsatti.size() == 7) {
                                                vincita = 2500 * g.getImporto();
                                            }

                                            //Cerco 6 numeri
                                            if (numeriEsatti.size() == 6) {
                                                vincita = 500 * g.getImporto();
                                            }

                                            //Cerco 5 numeri
                                            if (numeriEsatti.size() == 5) {
                                                vincita = 50 * g.getImporto();
                                            }

                                            //Cerco 4 numeri
                                            if (numeriEsatti.size() == 4) {
                                                vincita = 10 * g.getImporto();
                                            }

                                            //Cerco 3 numeri
                                            if (numeriEsatti.size() == 3) {
                                                vincita = 4 * g.getImporto();
                                            }

                                            //Cerco 2 numeri
                                            if (numeriEsatti.size() == 2) {
                                                vincita = 4 * g.getImporto();
                                            }

                                            //Cerco 1 numero
                                            if (numeriEsatti.size() == 1) {
                                                vincita = 8 * g.getImporto();
                                            }
                                        } else {
                                            //Cerco 8 numeri
                                            if (numeriEsatti.size() == 8) {
                                                // Without oro, eight played numbers pay for 5 to 8
                                                // matches and for none; 1 to 4 matches pay 0.
                                                vincita = 20000 * g.getImporto();
                                            }

                                            //Cerco 7 numeri
                                            if (numeriEsatti.size() == 7) {
                                                vincita = 1000 * g.getImporto();
                                            }

                                            //Cerco 6 numeri
                                            if (numeriEsatti.size() == 6) {
                                                vincita = 200 * g.getImporto();
                                            }

                                            //Cerco 5 numeri
                                            if (numeriEsatti.size() == 5) {
                                                vincita = 20 * g.getImporto();
                                            }

                                            //Nessun numero indovinato
                                            if (numeriEsatti.size() == 0) {
                                                // As with seven numbers, zero matches pays 1 × stake
                                                // and marks the play as winning.
                                                vincita = 1 * g.getImporto();
                                            }
                                        }
                                    } else


                                        //Ho gicato 9 numeri
                                        if (numeriGiocati == 9) {
                                            // Without oro, this table pays for 0 and for 5 to 9
                                            // matches only; counts 1 to 4 pay nothing.
                                            if (numeroOroEstratto) {
                                                //Cerco 9 numeri
                                                if (numeriEsatti.size() == 9) {
                                                    vincita = 250000 * g.getImporto();
                                                }

                                                //Cerco 8 numeri
                                                if (numeriEsatti.size() == 8) {
                                                    vincita = 10000 * g.getImporto();
                                                }

                                                //Cerco 7 numeri
                                                if (numeriEsatti.size() == 7) {
                                                    vincita = 1000 * g.getImporto();
                                                }

                                                //Cerco 6 numeri
                                                if (numeriEsatti.size() == 6) {
                                                    vincita = 100 * g.getImporto();
                                                }

                                                //Cerco 5 numeri
                                                if (numeriEsatti.size() == 5) {
                                                    vincita = 25 * g.getImporto();
                                                }

                                                //Cerco 4 numeri
                                                if (numeriEsatti.size() == 4) {
                                                    vincita = 10 * g.getImporto();
                                                }

                                                //Cerco 3 numeri
                                                if (numeriEsatti.size() == 3) {
                                                    vincita = 4 * g.getImporto();
                                                }

                                                //Cerco 2 numeri
                                                if (numeriEsatti.size() == 2) {
                                                    vincita = 4 * g.getImporto();
                                                }

                                                //Cerco 1 numero
                                                if (numeriEsatti.size() == 1) {
                                                    vincita = 4 * g.getImporto();
                                                }
                                            } else {
                                                //Cerco 9 numeri
                                                if (numeriEsatti.size() == 9) {
                                                    vincita = 100000 * g.getImporto();
                                                }

                                                //Cerco 8 numeri
                                                if (numeriEsatti.size() == 8) {
                                                    vincita = 4000 * g.getImporto();
                                                }

                                                //Cerco 7 numeri
                                                if (numeriEsatti.size() == 7) {
                                                    vincita = 400 * g.getImporto();
                                                }

                                                //Cerco 6 numeri
                                                if (numeriEsatti.size() == 6) {
                                                    vincita = 40 * g.getImporto();
                                                }

                                                //Cerco 5 numeri
                                                if (numeriEsatti.size() == 5) {
                                                    vincita = 10 * g.getImporto();
                                                }

                                                //Nessun numero indovinato
                                                if (numeriEsatti.size() == 0) {
                                                    // Zero matches pays 2 × stake here.
                                                    vincita = 2 * g.getImporto();
                                                }
                                            }
                                        } else


                                            //Ho gicato 10 numeri
                                            if (numeriGiocati == 10) {
                                                // Last link of the else-if chain, with no final
                                                // else, so more than ten played numbers fall through
                                                // with vincita 0. All ten matched pay 2,500,000×
                                                // with oro and 1,000,000× without.
                                                if (numeroOroEstratto) {
                                                    //Cerco 10 numeri
                                                    if (numeriEsatti.size() == 10) {
                                                        vincita = 2500000 * g.getImporto();
                                                    }

                                                    //Cerco 9 numeri
                                                    if (numeriEsatti.size() == 9) {
                                                        vincita = 75000 * g.getImporto();
                                                    }

                                                    //Cerco 8 numeri
                                                    if (numeriEsatti.size() == 8) {
                                                        vincita = 4000 * g.getImporto();
                                                    }

                                                    //Cerco 7 numeri
                                                    if (numeriEsatti.size() == 7) {
                                                        vincita = 400 * g.getImporto();
                                                    }

                                                    //Cerco 6 numeri
                                                    if (numeriEsatti.size() == 6) {
                                                        vincita = 40 * g.getImporto();
                                                    }

                                                    //Cerco 5 numeri
                                                    if (numeriEsatti.size() == 5) {
                                                        vincita = 20 * g.getImporto();
                                                    }

                                                    //Cerco 4 numeri
                                                    if (numeriEsatti.size() == 4) {
                                                        vincita = 4 * g.getImporto();
                                                    }

                                                    //Cerco 3 numeri
                                                    if (numeriEsatti.size() == 3) {
                                                        vincita = 4 * g.getImporto();
                                                    }

                                                    //Cerco 2 numeri
                                                    if (numeriEsatti.size() == 2) {
                                                        vincita = 4 * g.getImporto();
                                                    }

                                                    //Cerco 1 numero
                                                    if (numeriEsatti.size() == 1) {
                                                        vincita = 8 * g.getImporto();
                                                    }
                                                } else {
                                                    //Cerco 10 numeri
                                                    if (numeriEsatti.size() == 10) {
                                                        vincita = 1000000 * g.getImporto();
                                                    }

                                                    //Cerco 9 numeri
                                                    if (numeriEsatti.size() == 9) {
                                                        vincita = 30000 * g.getImporto();
                                                    }

                                                    //Cerco 8 numeri
                                                    if (numeriEsatti.size() == 8) {
                                                        vincita = 1500 * g.getImporto();
                                                    }

                                                    //Cerco 7 numeri
                                                    if (numeriEsatti.size() == 7) {
                                                        vincita = 150 * g.getImporto();
                                                    }

                                                    //Cerco 6 numeri
                                                    if (numeriEsatti.size() == 6) {
                                                        vincita = 15 * g.getImporto();
                                                    }

                                                    //Cerco 5 numeri
                                                    if (numeriEsatti.size() == 5) {
                                                        vincita = 5 * g.getImporto();
                                                    }

                                                    //Nessun numero indovinato
                                                    if (numeriEsatti.size() == 0) {
                                                        // Example: ten played, none drawn, stake 1 gives
                                                        // vincita 2, and the play counts as winning.
                                                        vincita = 2 * g.getImporto();
                                                    }
                                                }
                                            }

        // Builds a comma-separated list of the matches. For example, matches 5, 12 and 40 become
        // "5,12,40"; with no matches the string stays empty.
        String numeriEsattiStr = "";
        for (int i = 0; i < numeriEsatti.size(); i++) {
            // The first element gets no leading comma.
            if (i == 0) {
                numeriEsattiStr = String.valueOf(numeriEsatti.get(i));
            } else {
                numeriEsattiStr += "," + numeriEsatti.get(i);
            }
        }

        // Mutates the caller's Giocata. After this call it is marked verified, and vincente
        // follows vincita > 0, so a zero-match payout also counts as winning.
        g.setVerificata(true);
        g.setVincente(vincita > 0);
        g.setVincita(vincita);

        // Copies the draw's numbers and oro onto the play, so the play carries the draw it was
        // checked against.
        g.setNumeriEstrazione(e.getNumeri());
        g.setNumeroOroEstratto(e.getOro());
        g.setNumeriEsatti(numeriEsattiStr);

        // The result wraps the same mutated g, not a copy, plus the matches as an Integer array in
        // the same order as the string.
        GiocataVincente result = new GiocataVincente();
        result.setGiocata(g);
        result.setNumeriEsatti(numeriEsatti.toArray(new Integer[numeriEsatti.size()]));

        return result;
    }

    /**
     * Schedules VerificaService to start delayMillis from now on the wall clock, waking the device
     * if it is asleep. Example: a delayMillis of 60000, as returned by aggiorna, starts the
     * service one minute after this call.
     */
    public static void pianificaVerifica(Context context, long delayMillis) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, VerificaService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT yields an equal PendingIntent on every call.
        // AlarmManager therefore replaces the alarm set earlier instead of adding another, and
        // only the latest delay applies.
        PendingIntent pi = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        long now=System.currentTimeMillis();
        long startAt= now+delayMillis;
        Log.d("UTILITY", "Pianifico fra "+delayMillis+ " a "+new Date(startAt));
        // On newer Android versions the system may defer alarms set with set() to save battery, so
        // the start time is not exact.
        am.set(AlarmManager.RTC_WAKEUP, startAt, pi);
    }
}
