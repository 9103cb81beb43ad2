/*
 * Fetches data from a remote lottery HTTP API and hashes strings. Each fetch builds its own Spring
 * RestTemplate with explicit timeouts and a Jackson JSON converter, requests a path under THE_API
 * and logs any failure instead of throwing. fetchEstrazione turns a date plus a draw code into an
 * id, then fills the draw's comma-joined numbers string from its number array.
 */
package it.torbevik.lotto5minuti.util;

import android.util.Log;

import it.torbevik.lotto5minuti.model.Estrazione;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class LottoApi {

	private static final String TAG = LottoApi.class.getSimpleName();
	
	private static final String THE_API = "https://lotto-server.example/10elotto";

	public static long fetchServerTime() {
		long t = -1;
		// Holds -1 until the response replaces the whole array, so a failed request returns -1.
		Long[] ta = new Long[]{t};
		if	(LottoHelper.isAmbienteTest()) {
			// the flag does not change the request
		}
		
		SimpleClientHttpRequestFactory rf = new SimpleClientHttpRequestFactory();
		// The read timeout is 5 seconds; no connect timeout is set here, unlike fetchEstrazione.
		rf.setReadTimeout(5000);
		RestTemplate template = new RestTemplate(rf);
		template.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
		
		try {
			ta = template.getForObject(THE_API+"/servertime", Long[].class);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}		
		
		// The server is expected to answer with a JSON array whose first element is the time.
		return ta[0];
	}


	public static Estrazione fetchEstrazione(Date d, int c) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		sdf.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));
		
		if	(LottoHelper.isAmbienteTest()) {
			// the flag does not change the request
		}
		
		// The id is the Rome-time date followed by the unpadded code, e.g. code 7 on day yyyyMMdd
		// gives "yyyyMMdd7".
		String url = THE_API+"/estrazione?v=12&id="+sdf.format(d)+c;
		SimpleClientHttpRequestFactory rf = new SimpleClientHttpRequestFactory();
		rf.setReadTimeout(5000);
		rf.setConnectTimeout(15000);
		RestTemplate template = new RestTemplate(rf);
		template.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

		try {
			Estrazione e = template.getForObject(url, Estrazione.class);
			// Only a non-empty number array rebuilds numeri, e.g. {4,17,80} becomes "4,17,80";
			// otherwise the draw is returned as received, possibly null.
			if (e != null && e.getArrayNumeri() != null && e.getArrayNumeri().length > 0) {	
				String sn = "";
				for	(int i=0;i<e.getArrayNumeri().length;i++) {
					if	(i==0)
						sn+=e.getArrayNumeri()[i];
					else
						sn+=","+e.getArrayNumeri()[i];
				}
				e.setNumeri(sn);
						
				return e;
			} else {
				return e;
			}
		} catch (Exception e) {
			Log.w(TAG, e.toString());
			return null;
		}		
		
	}

	
	public static final String md5Hex(String message) {
	    try {
	    	// The suffix is appended before hashing, so the digest differs from a plain MD5 of
	    	// message.
	    	String unique = message + "R";
	        MessageDigest md = MessageDigest.getInstance("MD5");
	        md.update(unique.getBytes());
	        byte[] digest = md.digest();
	        StringBuilder sb = new StringBuilder();
	        for (byte b : digest) {
	            // Masking with 0xFF keeps a negative byte from becoming a sign-extended
	            // eight-digit hex string, and the loop below pads single digits, so every byte
	            // adds two characters.
	            String h = Integer.toHexString(0xFF & b);
	            while (h.length() < 2)
	                h = "0" + h;
	            sb.append(h);
	        }
	        return sb.toString();
	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    return "";
	}
	

}
