// Server sostitutivo del server del 10eLotto (irraggiungibile da qui): genera da se' le estrazioni,
// una ogni 5 minuti, e risponde a tutte le chiamate dell'app (../shared/server-contract.md) su http (porta 80)
// e su https (porta 443, certificato creato all'avvio con keytool per lotto-server.example).
// Impostazioni (proprieta' di sistema, solo per prove e test): lotto.adesso (ora fissa, "yyyy-MM-ddTHH:mm:ss"
// di Roma), lotto.versione (ultima versione pubblicata, 0 se assente).
package lottoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ServerLotto {

	static final ZoneId ROMA = ZoneId.of("Europe/Rome");
	static final int AL_GIORNO = 288;
	static final int STORICO = 7 * AL_GIORNO;
	static final String PASSWORD = "lotto5minuti";

	/** Un'estrazione: giorno, numero (1..288) e i 20 numeri nell'ordine di uscita. */
	public static final class Estrazione {
		final LocalDate giorno;
		final int codice;
		public final int[] numeri = new int[20];

		Estrazione(LocalDate giorno, int codice) {
			this.giorno = giorno;
			this.codice = codice;
			List<Integer> urna = new ArrayList<Integer>();
			for (int i = 1; i <= 90; i++) {
				urna.add(i);
			}
			Collections.shuffle(urna, new Random(id().hashCode()));
			for (int i = 0; i < 20; i++) {
				numeri[i] = urna.get(i);
			}
		}

		String id() {
			return giorno.format(DateTimeFormatter.BASIC_ISO_DATE) + codice;
		}

		int oro() {
			return numeri[0];
		}

		ZonedDateTime quando() {
			return giorno.atStartOfDay(ROMA).plusMinutes(5L * codice);
		}

		Estrazione precedente() {
			return codice > 1 ? estrazione(giorno, codice - 1) : estrazione(giorno.minusDays(1), AL_GIORNO);
		}

		String json() {
			StringBuilder s = new StringBuilder();
			StringBuilder elenco = new StringBuilder();
			for (int n : numeri) {
				elenco.append(elenco.length() > 0 ? "," : "").append(n);
			}
			s.append("{\"id\":").append(id()).append(",\"data\":").append(giorno.atStartOfDay(ROMA).toInstant().toEpochMilli())
					.append(",\"codice\":").append(codice).append(",\"ora\":\"")
					.append(LocalTime.MIDNIGHT.plusMinutes(5L * codice).format(DateTimeFormatter.ofPattern("HH:mm")))
					.append("\",\"arrayNumeri\":[").append(elenco).append("],\"oro\":").append(oro())
					.append(",\"numeri\":\"").append(elenco).append("\"}");
			return s.toString();
		}
	}

	private static final Map<String, Estrazione> archivio = new ConcurrentHashMap<String, Estrazione>();

	public static Estrazione estrazione(LocalDate giorno, int codice) {
		String id = giorno.format(DateTimeFormatter.BASIC_ISO_DATE) + codice;
		Estrazione e = archivio.get(id);
		if (e == null) {
			e = new Estrazione(giorno, codice);
			archivio.put(id, e);
		}
		return e;
	}

	static ZonedDateTime adesso() {
		String fissa = System.getProperty("lotto.adesso");
		return fissa == null ? ZonedDateTime.now(ROMA) : LocalDateTime.parse(fissa).atZone(ROMA);
	}

	/** L'ultima estrazione pubblicata: la n-esima del giorno avviene alle 00:00 + 5n minuti. */
	static Estrazione ultima(ZonedDateTime ora) {
		int n = (ora.getHour() * 60 + ora.getMinute()) / 5;
		return n == 0 ? estrazione(ora.toLocalDate().minusDays(1), AL_GIORNO) : estrazione(ora.toLocalDate(), n);
	}

	static boolean pubblicata(Estrazione e, ZonedDateTime ora) {
		return !e.quando().isAfter(ora);
	}

	/** L'estrazione dal suo id (yyyyMMdd seguito dal numero), null se l'id non e' valido. */
	static Estrazione daId(String id) {
		try {
			int codice = Integer.parseInt(id.substring(8));
			if (codice < 1 || codice > AL_GIORNO) {
				return null;
			}
			return estrazione(LocalDate.parse(id.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE), codice);
		} catch (Exception e) {
			return null;
		}
	}

	static List<Estrazione> ultime(ZonedDateTime ora, int quante) {
		List<Estrazione> lista = new ArrayList<Estrazione>();
		for (Estrazione e = ultima(ora); lista.size() < quante; e = e.precedente()) {
			lista.add(e);
		}
		return lista;
	}

	static String frequenza(ZonedDateTime ora, int campione) {
		Estrazione ultima = ultima(ora);
		List<Estrazione> lista = campione == 999 ? ultime(ora, ultima.codice) : ultime(ora, campione);
		final int[] f = new int[91];
		for (Estrazione e : lista) {
			for (int n : e.numeri) {
				f[n]++;
			}
		}
		List<Integer> numeri = new ArrayList<Integer>();
		for (int n = 1; n <= 90; n++) {
			numeri.add(n);
		}
		Collections.sort(numeri, (a, b) -> f[b] != f[a] ? f[b] - f[a] : a - b);
		StringBuilder s = new StringBuilder("{\"campione\":" + campione + riferimento(ora, ultima)
				+ ",\"secondToNextUpdate\":" + secondi(ora) + ",\"frequenze\":[");
		for (int i = 0; i < numeri.size(); i++) {
			s.append(i > 0 ? "," : "").append("{\"n\":").append(numeri.get(i)).append(",\"f\":").append(f[numeri.get(i)]).append("}");
		}
		return s.append("]}").toString();
	}

	/** Per ogni numero, le estrazioni passate dall'ultima uscita (solo come oro, se soloOro). */
	static String ritardi(ZonedDateTime ora, boolean soloOro) {
		Estrazione ultima = ultima(ora);
		final int[] ritardo = new int[91];
		Estrazione[] quando = new Estrazione[91];
		Estrazione e = ultima;
		for (int r = 0; r < STORICO; r++, e = e.precedente()) {
			for (int n : soloOro ? new int[] { e.oro() } : e.numeri) {
				if (quando[n] == null) {
					quando[n] = e;
					ritardo[n] = r;
				}
			}
		}
		List<Integer> numeri = new ArrayList<Integer>();
		for (int n = 1; n <= 90; n++) {
			if (quando[n] == null) {
				ritardo[n] = STORICO;
			}
			numeri.add(n);
		}
		Collections.sort(numeri, (a, b) -> ritardo[b] != ritardo[a] ? ritardo[b] - ritardo[a] : a - b);
		StringBuilder s = new StringBuilder("{" + riferimento(ora, ultima).substring(1) + ",\"ritardi\":[");
		for (int i = 0; i < numeri.size(); i++) {
			int n = numeri.get(i);
			s.append(i > 0 ? "," : "").append("{\"numero\":").append(n).append(",\"ritardo\":").append(ritardo[n]);
			if (quando[n] != null) {
				s.append(",\"dataUltima\":").append(quando[n].giorno.atStartOfDay(ROMA).toInstant().toEpochMilli())
						.append(",\"numeroUltima\":").append(quando[n].codice);
			}
			s.append("}");
		}
		return s.append("]}").toString();
	}

	private static String riferimento(ZonedDateTime ora, Estrazione ultima) {
		return ",\"dataEstrazioneRiferimento\":" + ultima.giorno.atStartOfDay(ROMA).toInstant().toEpochMilli()
				+ ",\"numeroEstrazioneRiferimento\":" + ultima.codice;
	}

	/** Secondi alla prossima estrazione (1..300). */
	static int secondi(ZonedDateTime ora) {
		int trascorsi = ora.toLocalTime().toSecondOfDay();
		return (trascorsi / 300 + 1) * 300 - trascorsi;
	}

	static String ricevitorie(Map<String, String> q) throws IOException {
		double lat1 = Double.parseDouble(q.get("lat1"));
		double lat2 = Double.parseDouble(q.get("lat2"));
		double lon1 = Double.parseDouble(q.get("lon1"));
		double lon2 = Double.parseDouble(q.get("lon2"));
		int massimo = q.containsKey("m") ? Integer.parseInt(q.get("m")) : 500;
		List<String> righe = Files.readAllLines(Paths.get(cartella(), "ricevitorie.csv"), StandardCharsets.UTF_8);
		StringBuilder s = new StringBuilder("[");
		int trovate = 0;
		for (String riga : righe.subList(1, righe.size())) {
			String[] c = riga.split(";", -1);
			double lat = Double.parseDouble(c[1]);
			double lon = Double.parseDouble(c[2]);
			if (trovate < massimo && lat >= lat1 && lat <= lat2 && lon >= lon1 && lon <= lon2) {
				s.append(trovate++ > 0 ? "," : "").append("{\"id\":").append(c[0]).append(",\"lat\":").append(c[1])
						.append(",\"lon\":").append(c[2]).append(",\"indirizzo\":\"").append(c[3])
						.append("\",\"civico\":\"").append(c[4]).append("\",\"citta\":\"").append(c[5]).append("\"}");
			}
		}
		return s.append("]").toString();
	}

	/** La risposta a una chiamata, null se non c'e' (404). */
	static String rispondi(String percorso, Map<String, String> q) throws IOException {
		ZonedDateTime ora = adesso();
		switch (percorso) {
		case "/10elotto/prossima": {
			Estrazione ultima = ultima(ora);
			return "{\"now\":" + ora.toInstant().toEpochMilli() + ",\"second\":" + secondi(ora) + ",\"numero\":"
					+ (ultima.codice % AL_GIORNO + 1) + ",\"precedente\":" + ultima.json() + "}";
		}
		case "/10elotto/estrazioni/list": {
			StringBuilder s = new StringBuilder();
			for (String id : q.getOrDefault("ids", "").split(",")) {
				Estrazione e = daId(id.trim());
				if (e != null && pubblicata(e, ora)) {
					s.append(s.length() > 0 ? "," : "").append(e.json());
				}
			}
			return s.length() > 0 ? "[" + s + "]" : null;
		}
		case "/10elotto/estrazione": {
			Estrazione e = daId(q.getOrDefault("id", ""));
			return e != null && pubblicata(e, ora) ? e.json() : null;
		}
		case "/10elotto/estrazioni": {
			StringBuilder s = new StringBuilder();
			for (Estrazione e : ultime(ora, Integer.parseInt(q.getOrDefault("last", "1")))) {
				s.append(s.length() > 0 ? "," : "").append(e.json());
			}
			return "[" + s + "]";
		}
		case "/10elotto/stats/frequenza":
			return frequenza(ora, Integer.parseInt(q.getOrDefault("n", "50")));
		case "/10elotto/stats/ritardi":
			return ritardi(ora, false);
		case "/10elotto/stats/ritardioro":
			return ritardi(ora, true);
		case "/10elotto/ricevitorie":
			return ricevitorie(q);
		case "/10elotto/apps/ultimoRilascio":
			return "{\"n\":" + System.getProperty("lotto.versione", "0") + ",\"buona\":1,\"data\":"
					+ ora.toInstant().toEpochMilli() + ",\"note\":\"\",\"ns\":\"\"}";
		case "/10elotto/servertime":
			return "[" + ora.toInstant().toEpochMilli() + "]";
		default:
			return null;
		}
	}

	static void gestisci(HttpExchange scambio) throws IOException {
		// le prove fanno tacere un indirizzo ("host/percorso") con lotto.muto: non risponde finche' c'e'
		while ((scambio.getRequestHeaders().getFirst("Host") + scambio.getRequestURI().getPath())
				.equals(System.getProperty("lotto.muto"))) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
		Map<String, String> q = new HashMap<String, String>();
		String query = scambio.getRequestURI().getRawQuery();
		if (query != null) {
			for (String coppia : query.split("&")) {
				String[] kv = coppia.split("=", 2);
				q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		String risposta;
		try {
			risposta = rispondi(scambio.getRequestURI().getPath(), q);
		} catch (RuntimeException e) {
			risposta = null;
		}
		byte[] corpo = (risposta == null ? "{\"errore\":\"non trovata\"}" : risposta).getBytes(StandardCharsets.UTF_8);
		scambio.getResponseHeaders().set("Content-Type", "application/json");
		scambio.sendResponseHeaders(risposta == null ? 404 : 200, corpo.length);
		try (OutputStream out = scambio.getResponseBody()) {
			out.write(corpo);
		}
	}

	static String cartella() {
		return new File(System.getProperty("user.dir"), "stubs").getPath();
	}

	/** Crea con keytool il certificato di lotto-server.example e l'archivio che lo considera fidato. */
	static void creaCertificato(File chiavi, File fidati) throws IOException, InterruptedException {
		chiavi.getParentFile().mkdirs();
		chiavi.delete();
		fidati.delete();
		File certificato = new File(chiavi.getParentFile(), "lotto-server.cer");
		String keytool = System.getProperty("java.home") + "/bin/keytool";
		String[][] comandi = {
				{ keytool, "-genkeypair", "-alias", "lotto", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
						"-dname", "CN=lotto-server.example", "-ext", "SAN=dns:lotto-server.example", "-keystore",
						chiavi.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD },
				{ keytool, "-exportcert", "-alias", "lotto", "-keystore", chiavi.getPath(), "-storepass", PASSWORD,
						"-file", certificato.getPath() },
				{ keytool, "-importcert", "-noprompt", "-alias", "lotto", "-file", certificato.getPath(), "-keystore",
						fidati.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD } };
		for (String[] comando : comandi) {
			Process p = new ProcessBuilder(comando).redirectErrorStream(true).redirectOutput(new File(chiavi.getParentFile(), "keytool.log")).start();
			if (p.waitFor() != 0) {
				throw new IOException("keytool non riuscito: " + String.join(" ", comando));
			}
		}
	}

	/** Avvia il server una sola volta per JVM: http su 80, https su 443. */
	public static synchronized void avvia() throws Exception {
		if (System.getProperty("lotto.server.avviato") != null) {
			return;
		}
		File chiavi = new File(System.getProperty("user.dir"), "target/lotto-server.p12");
		File fidati = new File(System.getProperty("javax.net.ssl.trustStore", "target/lotto-fidati.p12"));
		if (!chiavi.exists() || !fidati.exists()) {
			creaCertificato(chiavi, fidati);
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", ServerLotto::gestisci);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.start();

		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(chiavi)) {
			ks.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", ServerLotto::gestisci);
		https.setExecutor(Executors.newFixedThreadPool(2));
		https.start();
		System.setProperty("lotto.server.avviato", "si");
	}

	public static void main(String[] args) throws Exception {
		avvia();
		System.out.println("Server del 10eLotto in ascolto su 127.0.0.1:80 (http) e :443 (https)");
	}
}
