/*
 * Runs a refresh loop on the IntentService worker thread. Each round calls Utility.aggiorna with
 * the time of the previous round. The number of milliseconds it returns is how long the thread
 * then waits on this object's monitor. onDestroy clears continua, which ends the loop.
 */
package it.torbevik.lotto5minuti.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import it.torbevik.lotto5minuti.service.storage.EstrazioneService;
import it.torbevik.lotto5minuti.utility.Utility;

import java.util.Date;

public class UpdateService extends IntentService {
	
	private static final String TAG = UpdateService.class.getSimpleName();
	
	private EstrazioneService service;
	
	/**
	 * 0 means the first round passes the epoch as the last update time.
	 */
	private long lastUpdate = 0;
	private long nextWaitUpdate = 60000L;
	/**
	 * volatile so the worker thread sees the flag that onDestroy clears on another thread.
	 */
	private volatile boolean continua;

	public UpdateService() {
		super("UpdateService");
	}
	
	@Override
	public void onCreate() {
		Log.d(TAG,"onCreate");
		continua = true;
		super.onCreate();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		Log.d(TAG,"onHandleIntent");
		
		if (service == null) {
			service = new EstrazioneService(this);
		}
		
		while(continua) {
			
			synchronized(this){ 
				nextWaitUpdate = Utility.aggiorna(service, new Date(lastUpdate));
				
				lastUpdate = new Date().getTime();
				try {
					// Exceptions from the wait are ignored. The flag is checked again only after
					// the wait returns, so stopping can take up to nextWaitUpdate milliseconds.
					wait(nextWaitUpdate);
				}catch(Exception e){}				    
				
			}
		}
	}
	
	@Override
	public void onDestroy() {
		Log.d(TAG,"onDestroy");
		continua = false;
		super.onDestroy();
	}
	
}
