/*
 * Hosts the app's navigation drawer and swaps the main content to match the selected drawer
 * position. `onPositionSelected` puts the fragment for each position into `R.id.container` with
 * slide animations, and passes `position + 1` as the section number that `onSectionAttached` turns
 * into the title `restoreActionBar` shows. The archive and payout-calculator screens are added
 * with tags so a later selection can reuse their last arguments. A notification can start the
 * activity on a given position through an Intent extra. The activity also manages the ad view, the
 * orientation preference and analytics start/stop.
 */
package it.torbevik.lotto5minuti;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import it.torbevik.lotto5minuti.fragment.ArchivioFragment;
import it.torbevik.lotto5minuti.fragment.CalcolaVincitaFragment;
import it.torbevik.lotto5minuti.fragment.DirettaFragment;
import it.torbevik.lotto5minuti.fragment.FrequentiFragment;
import it.torbevik.lotto5minuti.fragment.GiocateListFragment;
import it.torbevik.lotto5minuti.fragment.HomeFragment;
import it.torbevik.lotto5minuti.fragment.InfoFragment;
import it.torbevik.lotto5minuti.fragment.RicevitorieMapFragment;
import it.torbevik.lotto5minuti.fragment.RitardatariFragment;
import it.torbevik.lotto5minuti.util.OrientationHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MainActivity extends AppCompatActivity implements
		NavigationCallbacks {
	/**
	 * Fragment used for managing interactions for and presentation of a
	 * navigation drawer.
	 */
	private NavigationDrawerFragment navigationDrawer;

	/**
	 * Used to store the last screen title. For use in
	 * {@link #restoreActionBar()}.
	 */
	private CharSequence title;

	private static final String logTag = MainActivity.class.getSimpleName();

	protected AdView adView;

	/**
	 * Static, so every instance shares it; `onCreate` sets its time zone to Rome each time before
	 * the archive date is parsed with it.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"dd/MM/yyyy", Locale.getDefault());

	/**
	 * Set to true by `showDialog`; nothing in this class sets it back to false.
	 */
	public boolean dialogShown = false;

	/**
	 * Metodo per impostare l'orientazione dello schermo in Portrait o
	 * landscape. Dalle preferenze utente setPortrait e' settato a true
	 */
	private void setupOrientation() {
		Log.d(logTag, "Setup orientation");
		boolean setPortrait = PreferenceManager.getDefaultSharedPreferences(
				this).getBoolean("blocca_rotazione_schermo", false);

		if (setPortrait) {
			OrientationHelper.setPortrait(this);
		} else {
			OrientationHelper.setUnspecifiedOrientation(this);
		}
	}

	/**
	 * Re-applies the standard navigation mode and the current section title; `onCreateOptionsMenu`
	 * calls it whenever the menu is inflated.
	 */
	public void restoreActionBar() {
		Log.d(logTag, "restoreActionBar");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(title);
	}

	@Override
	public void onPositionSelected(int position) {
		Log.d(logTag, "onNavigationDrawerItemSelected");
		// update the main content by replacing fragments
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction;
		Fragment newFragment;

		if (position == 0) {
			transaction = fragmentManager.beginTransaction()
					.setCustomAnimations(R.anim.frag_slide_in,
							R.anim.frag_slide_out);
			newFragment = HomeFragment.newInstance(position + 1);
			// Replace whatever is in the fragment_container view with this
			// fragment
			transaction.replace(R.id.container, newFragment);
			// Commit the transaction
			transaction.commit();

		} else if (position == 2) {
			Calendar c = Calendar.getInstance();
			int minuti = c.get(Calendar.MINUTE)
					+ (c.get(Calendar.HOUR_OF_DAY) * 60);
			// Defaults to the draw of the current five-minute slot. Example: at 14:07, 847 minutes
			// / 5 = 169.
			int calcNumero = minuti / 5;
			Date calcData = new Date();
			try {
				// Recupero l'estrazione dall'ArchivioFragment se questo è
				// presente
				if (fragmentManager.findFragmentByTag("archivioFrag") != null) {
					ArchivioFragment archivioFrag = (ArchivioFragment) fragmentManager
							.findFragmentByTag("archivioFrag");
					Bundle args = archivioFrag.getArguments();
					if (args != null) {
						calcData = dateFormat.parse(args
								.getString("ARCHIVIO.DATA"));
						calcNumero = args.getInt("ARCHIVIO.NUMERO");
					}
				}
			} catch (Exception e) {
			}
			transaction = fragmentManager
					.beginTransaction()
					.setCustomAnimations(R.anim.frag_slide_in,
							R.anim.frag_slide_out)
					.replace(
							R.id.container,
							ArchivioFragment.newInstance(position + 1,
									calcData, calcNumero), "archivioFrag");
			transaction.commit();
		} else if (position == 3) {
			fragmentManager
					.beginTransaction()
					.setCustomAnimations(R.anim.frag_slide_in,
							R.anim.frag_slide_out)
					.replace(R.id.container,
							GiocateListFragment.newInstance(position + 1))
					.commit();
		} else if (position == 4) {
			fragmentManager
					.beginTransaction()
					.setCustomAnimations(R.anim.frag_slide_in,
							R.anim.frag_slide_out)
					.replace(R.id.container,
							DirettaFragment.newInstance(position + 1))
					.commit();
		} else if (position == 5) {
			fragmentManager
					.beginTransaction()
					.setCustomAnimations(R.anim.frag_slide_in,
							R.anim.frag_slide_out)
					.replace(R.id.container,
							RicevitorieMapFragment.newInstance(position + 1))
					.commit();
		} else if (position == 6) {
			// Recupero gli ultimi parametri memorizzati nel
			// CalcolaVincitaFragment, se questo è presente

			int calcNumeri = 3;
			int calcImporto = 1;
			boolean calcNumOro = false;
			try {
				if (fragmentManager.findFragmentByTag("calcolaVincitaFrag") != null) {
					CalcolaVincitaFragment calcolaVincitaFrag = (CalcolaVincitaFragment) fragmentManager
							.findFragmentByTag("calcolaVincitaFrag");
					Bundle args = calcolaVincitaFrag.getArguments();
					if (args != null) {
						calcNumeri = args.getInt("CALCOLAVINCITA.NUMERI");
						calcImporto = args.getInt("CALCOLAVINCITA.IMPORTO");
						calcNumOro = args
								.getBoolean("CALCOLAVINCITA.NUMEROORO");
					}
				}
			} catch (Exception e) {
			}

			transaction = fragmentManager
					.beginTransaction()
					.setCustomAnimations(R.anim.frag_slide_in,
							R.anim.frag_slide_out)
					.replace(
							R.id.container,
							CalcolaVincitaFragment.newInstance(position + 1,
									calcNumeri, calcImporto, calcNumOro),
							"calcolaVincitaFrag");
			transaction.commit();
		} else if (position == 8) {
			fragmentManager
					.beginTransaction()
					.setCustomAnimations(R.anim.frag_slide_in,
							R.anim.frag_slide_out)
					.replace(R.id.container,
							FrequentiFragment.newInstance(position + 1))
					.commit();
		} else if (position == 9) {
			fragmentManager
					.beginTransaction()
					.setCustomAnimations(R.anim.frag_slide_in,
							R.anim.frag_slide_out)
					.replace(R.id.container,
							RitardatariFragment.newInstance(position + 1))
					.commit();
		} else if (position == 11) {
			// Settings open as a separate activity, so the current content stays in place.
			Intent intent = new Intent(this, PreferencesFromXml.class);
			startActivity(intent);
		} else if (position == 13) {
			fragmentManager
					.beginTransaction()
					.setCustomAnimations(R.anim.frag_slide_in,
							R.anim.frag_slide_out)
					.replace(R.id.container,
							InfoFragment.newInstance(position + 1)).commit();
		}

	}

	/**
	 * Wraps the dialog in a fragment so the fragment manager keeps it under the given tag; a null
	 * dialog is ignored and leaves `dialogShown` unchanged.
	 */
	public void showDialog(Dialog dialog, String tag) {
		if (dialog != null) {
			dialogShown = true;
			DialogHostFragment host = new DialogHostFragment();
			host.setDialog(dialog);
			host.show(getFragmentManager(), tag);
		}
	}

	/**
	 * Maps the 1-based section number, which is `position + 1` from `onPositionSelected`, to its
	 * title; numbers outside 1..14 keep the previous title.
	 */
	public void onSectionAttached(int number) {
		Log.d(logTag, "onSectionAttached: " + number);
		switch (number) {
		case 1:
			title = getString(R.string.title_section1);
			break;
		case 2:
			title = getString(R.string.title_section2);
			break;
		case 3:
			title = getString(R.string.title_section3);
			break;
		case 4:
			title = getString(R.string.title_section4);
			break;
		case 5:
			title = getString(R.string.title_section5);
			break;
		case 6:
			title = getString(R.string.title_section6);
			break;
		case 7:
			title = getString(R.string.title_section7);
			break;
		case 8:
			title = getString(R.string.title_section8);
			break;
		case 9:
			title = getString(R.string.title_section9);
			break;
		case 10:
			title = getString(R.string.title_section10);
			break;
		case 11:
			title = getString(R.string.title_section11);
			break;
		case 12:
			title = getString(R.string.title_section12);
			break;
		case 13:
			title = getString(R.string.title_section13);
			break;
		case 14:
			title = getString(R.string.title_section14);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(logTag, "OnCreate");

		dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));

		Intent intent = getIntent();
		// A position sent by a notification; 0, the default, opens no content here and leaves the
		// choice to the drawer.
		int selectedMenu = intent.getIntExtra(
				"selected_navigation_drawer_position_from_notify", 0);

		super.onCreate(savedInstanceState);
		// Keep the screen on
		this.getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_main);

		navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		title = getTitle();

		// Set up the drawer.
		navigationDrawer.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));

		// Runs after the drawer setup so the screen asked for by the notification is the last
		// content put in the container.
		if (selectedMenu > 0) {
			onPositionSelected(selectedMenu);
		}

		if (this.findViewById(R.id.adView) != null) {
			adView = (AdView) findViewById(R.id.adView);
			if (adView != null) {
				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
						.addTestDevice("8E7766CAA99B1C695541F86EB72D76D2")
						.build();
				adView.loadAd(adRequest);
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d(logTag, "onCreateOptionsMenu");
		// The menu is inflated and the title restored when the drawer is closed, or when it is
		// kept open.
		if (!navigationDrawer.isDrawerOpen() || navigationDrawer.isKeepDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.
			getMenuInflater().inflate(R.menu.main, menu);
			restoreActionBar();
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		Log.d(logTag, "onDestroy");
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(logTag, "onOptionsItemSelected");
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			Intent intent = new Intent(this, PreferencesFromXml.class);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	protected void onResume() {
		Log.d(logTag, "onResume");
		// Reads the rotation-lock preference on every resume, so a change made in the settings
		// activity applies when the user returns.
		setupOrientation();
		super.onResume();

		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onStart() {
		Log.d(logTag, "onStart");
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		Log.d(logTag, "onStop");
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
