/*
 * Starts VerificaService on every broadcast it receives, without reading the intent's action or
 * extras.
 */
package it.torbevik.lotto5minuti.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import it.torbevik.lotto5minuti.service.VerificaService;

public class BootStartUpReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		//Lancia il servizio di verifica giocate
		Intent svc = new Intent(context, VerificaService.class);
		context.startService(svc);

	}

}
