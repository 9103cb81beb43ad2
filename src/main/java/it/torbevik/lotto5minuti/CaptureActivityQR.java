/*
 * Camera scanning activity. It inflates the layout, adds a toolbar with an up arrow, and wires the
 * scanner view into a CaptureManager that takes its options from the launching Intent and begins
 * decoding at once. The pause, resume, save-state and destroy callbacks each call super and then
 * the manager, keeping the camera in step with the screen.
 */
package it.torbevik.lotto5minuti;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class CaptureActivityQR extends AppCompatActivity {

	private CaptureManager captureManager;
	private DecoratedBarcodeView barcodeView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);

		// Set up the action bar.
		final Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("Scan Barcode");
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		MyApplication globalVariable = (MyApplication) getApplication();

		barcodeView = findViewById(R.id.zxing_barcode_scanner);
		barcodeView.setStatusText("Inquadra il qrCode della schedina");

		captureManager = new CaptureManager(this, barcodeView);
		// Must run before decode(), because it loads the Intent options and restores state when
		// the activity is recreated.
		captureManager.initializeFromIntent(getIntent(), savedInstanceState);
		captureManager.decode();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		captureManager.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Keys reach the scanner view first, and super handles them only if the view declines.
		return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		captureManager.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		captureManager.onResume();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		captureManager.onSaveInstanceState(outState);
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Up in the toolbar behaves like back and returns true to mark the event consumed.
		onBackPressed();
		return true;
	}

}
