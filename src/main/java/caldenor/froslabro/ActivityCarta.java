/*
 * Deals cards at random from a 40-card deck held in mazo. For each card it speaks a rule title
 * through text-to-speech, shows that title and the card's image, and keeps the rule's description
 * for a dialog. Tapping the card calls sacarCarta, then cantarCarta and mostrarCarta. An empty
 * deck instead shows dialog 2, which can refill the deck through iniciarMazo or close the screen.
 * Tapping the title rebuilds and shows dialog 3 from the current title and descripcionTexto. The
 * speech language comes from the static idioma chosen in ActivityMenuIdioma, and a banner ad is
 * loaded into the layout's ad container.
 */
package caldenor.froslabro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ActivityCarta extends Activity implements OnInitListener
{
	/**
	 * Cards not yet dealt in this round; iniciarMazo refills it with values 1 to 40, and each draw
	 * removes one, so 40 draws empty it.
	 */
	private List<Carta> mazo;
	private ImageView imgCarta;
	/**
	 * Last card drawn, or null once a tap finds the deck empty.
	 */
	private Carta cartaActual;
	private TextView texto;
	/**
	 * Message body for dialog 3; cantarCarta sets it to the drawn card's rule description, and
	 * iniciarMazo resets it.
	 */
	private String descripcionTexto;
	/**
	 * Created in onCreate with this activity as its init listener, and shut down in onDestroy.
	 */
	TextToSpeech tts;
	private AdView ad;
	private Location lugar;
	/**
	 * Ad unit id passed to the AdView constructor for the banner.
	 */
	private String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	/**
	 * Releases each sound's player once it has played.
	 */
	private MediaPlayer.OnCompletionListener liberarSonido = new MediaPlayer.OnCompletionListener()
	{
		public void onCompletion(MediaPlayer mp)
		{
			mp.release();
		}
	};


	/**
	 * Sets up the view references, speech engine, first deck, tap handlers and banner.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carta);

		texto = (TextView) findViewById(R.id.txtView);
		descripcionTexto="";

	    tts = new TextToSpeech(this, this);
		
		// Both texto and mazo must exist before iniciarMazo runs, because it clears mazo and
		// writes to texto.
		mazo = new ArrayList<Carta>();
		iniciarMazo();

		imgCarta = (ImageView) findViewById(R.id.imgCarta_carta);
		imgCarta.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				// sacarCarta returns null only when mazo is empty, which selects the
				// refill-or-quit branch below.
				cartaActual = sacarCarta();
				if (cartaActual != null)
				{
					// cantarCarta fills texto and descripcionTexto and mostrarCarta sets the
					// image, so the title tap afterwards describes this card.
					cantarCarta(cartaActual);
					mostrarCarta(cartaActual);
				}
				else
				{
					imgCarta.setImageResource(R.drawable.trebolpeque);
					texto.setText("");
					// Dialog 2 asks whether to refill the deck or leave.
					showDialog(2);
				}
			}
		});

		texto.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				try
				{
					// Activity caches a dialog after its first showDialog, so removing id 3 first
					// makes onCreateDialog build it again with the current title and description;
					// any exception from the removal is ignored.
					removeDialog(3);
				} 
				catch (Exception ex)
				{
				}
				showDialog(3);
			}
		});
		
		//banner
		// Create the adView
		ad = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);

		// The carta layout's ad view must be a LinearLayout for this cast; the banner is added to
		// it below.
		LinearLayout layout = (LinearLayout)findViewById(R.id.ad);
		
		
		// Add the adView to it
		layout.addView(ad);
		
		// Initiate a generic request to load it with an ad
		AdRequest req = new AdRequest(); 
		req.setTesting(true);
		ad.loadAd(req);

	}

	/**
	 * The volume keys point the hardware volume at the music stream and then fall through to the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// Back shows the exit dialog and is consumed, so the game stays open under it.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			showDialog(1);
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds dialogs by id: 1 confirms leaving, 2 handles an empty deck, 3 shows the current rule,
	 * and any other id gets a plain placeholder message.
	 */
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialogo;

		
			switch (id) {

			// Salir del juego
			case 1:
				dialogo = new AlertDialog.Builder(this).setMessage(getString(R.string.activityCarta_dialog_titulo)).setPositiveButton(
						R.string.activityCarta_dialog_boton1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Each button press creates its own player; liberarSonido releases
								// it when playback ends.
								MediaPlayer mp = MediaPlayer.create(
										ActivityCarta.this, R.raw.yuju);
								mp.start();
								mp.setOnCompletionListener(liberarSonido);
							}
						}).setNegativeButton(R.string.activityCarta_dialog_boton2,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								MediaPlayer mp = MediaPlayer.create(
										ActivityCarta.this, R.raw.boo);
								mp.start();
								mp.setOnCompletionListener(liberarSonido);
								// The negative answer closes this screen after starting the sound,
								// returning to whatever activity opened it.
								finish();
							}
						}).create();
				break;

			// Mazo agotado
			case 2:
				dialogo = new AlertDialog.Builder(this).setMessage(getString(R.string.activityCarta_dialog_titulo)).setPositiveButton(
						R.string.activityCarta_dialog_boton3,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Refills the deck and shows the card back again, so the next tap
								// deals from a full 40.
								iniciarMazo();
								imgCarta.setImageResource(R.drawable.atras);
								MediaPlayer mp = MediaPlayer.create(
										ActivityCarta.this, R.raw.yuju);
								mp.start();
								mp.setOnCompletionListener(liberarSonido);

							}
						}).setNegativeButton(R.string.activityCarta_dialog_boton2,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								MediaPlayer mp = MediaPlayer.create(
										ActivityCarta.this, R.raw.boo);
								mp.start();
								mp.setOnCompletionListener(liberarSonido);
								finish();
							}
						}).create();
				break;

				// Descripcion de la carta
			case 3:
				// The title is read from texto at build time, which is why the click handler
				// removes dialog 3 before each showing.
				dialogo = new AlertDialog.Builder(this).setTitle(texto.getText().toString())
						.setMessage(descripcionTexto)
						.setPositiveButton(getString(R.string.activityCarta_dialog_boton4),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).create();
				break;

			default:
				dialogo = new AlertDialog.Builder(this).setMessage("Prueba")
						.setPositiveButton("Aceptar",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).create();
				break;

			}

		return dialogo;
	}


	/**
	 * Adds one item with id Menu.FIRST, with numeric shortcut '3' and letter shortcut 'c'.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.activityCarta_Menu).setShortcut('3', 'c');
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean devuelve = false;

		switch (item.getItemId())
		{
			// The menu item reshuffles mid-round: the deck is refilled and the text cleared by
			// iniciarMazo, and the image returns to the card back.
			case Menu.FIRST:
				iniciarMazo();
				imgCarta.setImageResource(R.drawable.atras);
				devuelve = true;
			break;

			default:
				devuelve = super.onOptionsItemSelected(item);
		}
		return devuelve;
	}
	
	
	/**
	 * Called once the speech engine has started; the language is set only when isLanguageAvailable
	 * returns a non-negative code, otherwise the engine keeps its default language.
	 */
	public void onInit(int status) {
		// Reads the language code that ActivityMenuIdioma stores in its static field when a
		// language button is pressed.
		Locale loc = new Locale(ActivityMenuIdioma.idioma, "", "");
	    if(tts.isLanguageAvailable(loc) >= 0){
	        tts.setLanguage(loc);
	    }
		
	}
	
	/**
	 * Destroys the banner and shuts down the speech engine so their resources go with the
	 * activity.
	 */
	protected void onDestroy() {
		ad.destroy();
		
		super.onDestroy();
	    tts.shutdown();
	}

	
	public void onConfigurationChanged(Configuration newConfig) {
	  super.onConfigurationChanged(newConfig);
	}

	/**
	 * Removes and returns a random card from mazo, or null when the deck is empty.
	 */
	private Carta sacarCarta()
	{
		Carta aux;

		if (mazo.size() == 0)
		{ // mazo agotado
			aux = null;
		} 
		else
		{
			Random rnd = new Random();
			double auxNum = rnd.nextDouble();
			// nextDouble is in [0, 1), so the floor lies in 0 to size - 1 and aleatorio in 1 to
			// size. Example: size 40 and 0.5 give floor(20) + 1 = 21, the card at index 20.
			int aleatorio = (int) Math.floor(mazo.size() * auxNum) + 1; // genera un
															// número
															// aleatorio entre
															// 1 y
															// mazo.size()
			if (aleatorio < 1 || aleatorio - 1 > mazo.size())
			{
				aleatorio = 1;
			}

			// Taking the card and then removing it by the same index means each card is dealt at
			// most once per deck.
			aux = mazo.get(aleatorio-1);
			mazo.remove(aleatorio - 1);

		}
		return aux;
	}

	/**
	 * Starts a new round: empties mazo, clears the title, plays the shuffle sound and adds cards
	 * valued 1 to 40.
	 */
	private void iniciarMazo()
	{
		mazo.clear();
		texto.setText("");
		// Until a card is drawn, tapping the title shows this string as the dialog message.
		descripcionTexto = getString(R.string.norma1_titulo);
		MediaPlayer mp = MediaPlayer.create(this, R.raw.mezclar);
		mp.start();
		mp.setOnCompletionListener(liberarSonido);

		// Runs i from 1 to 40 inclusive, giving 40 cards, one per value that mostrarCarta knows.
		for (int i = 1; i < 41; i++)
		{
			mazo.add(new Carta(i));
		}
	}

	/**
	 * Each branch speaks the rule title, cutting off earlier speech, shows it in texto and stores
	 * the description for dialog 3.
	 */
	private void cantarCarta(Carta car)
	{
		// valor % 10 picks the rule. Remainders 1 to 7 map to rules 1 to 7, 8 maps to rule 10, 9
		// to rule 11 and 0 to rule 12. Example: 28 % 10 = 8 gives norma10. QUEUE_FLUSH
		// cuts off any speech still playing.
		switch (car.getValor() % 10)
		{
			case 0:
				tts.speak(getString(R.string.norma12_titulo), TextToSpeech.QUEUE_FLUSH, null);
					texto.setText(getString(R.string.norma12_titulo));
					descripcionTexto = getString(R.string.norma12_descripcion);
			break;

			case 1:
				tts.speak(getString(R.string.norma1_titulo), TextToSpeech.QUEUE_FLUSH, null);
					texto.setText(getString(R.string.norma1_titulo));
					descripcionTexto = getString(R.string.norma1_descripcion);
			break;

			case 2:
				tts.speak(getString(R.string.norma2_titulo), TextToSpeech.QUEUE_FLUSH, null);
					texto.setText(getString(R.string.norma2_titulo));
					descripcionTexto = getString(R.string.norma2_descripcion);
			break;

			case 3:
				tts.speak(getString(R.string.norma3_titulo), TextToSpeech.QUEUE_FLUSH, null);
					texto.setText(getString(R.string.norma3_titulo));
					descripcionTexto = getString(R.string.norma3_descripcion);
			break;

			case 4:
				tts.speak(getString(R.string.norma4_titulo), TextToSpeech.QUEUE_FLUSH, null);
					texto.setText(getString(R.string.norma4_titulo));
					descripcionTexto = getString(R.string.norma4_descripcion);
			break;

			case 5:
				tts.speak(getString(R.string.norma5_titulo), TextToSpeech.QUEUE_FLUSH, null);
					texto.setText(getString(R.string.norma5_titulo));
					descripcionTexto = getString(R.string.norma5_descripcion);
			break;

			case 6:
				tts.speak(getString(R.string.norma6_titulo), TextToSpeech.QUEUE_FLUSH, null);
					texto.setText(getString(R.string.norma6_titulo));
					descripcionTexto = getString(R.string.norma6_descripcion);
			break;

			case 7:
				tts.speak(getString(R.string.norma7_titulo), TextToSpeech.QUEUE_FLUSH, null);
					texto.setText(getString(R.string.norma7_titulo));
					descripcionTexto = getString(R.string.norma7_descripcion);
			break;

			case 8:
				tts.speak(getString(R.string.norma10_titulo), TextToSpeech.QUEUE_FLUSH, null);
					texto.setText(getString(R.string.norma10_titulo));
					descripcionTexto = getString(R.string.norma10_descripcion);
			break;

			case 9:
				tts.speak(getString(R.string.norma11_titulo), TextToSpeech.QUEUE_FLUSH, null);
					texto.setText(getString(R.string.norma11_titulo));
					descripcionTexto = getString(R.string.norma11_descripcion);
			break;

		}
	}

	/**
	 * Values come in blocks of ten per suit image set (1-10, 11-20, 21-30, 31-40). In each block
	 * the 8th, 9th and 10th values show the 10, 11 and 12 images, matching cantarCarta's mapping;
	 * for example, 28 shows espadas_10 and speaks norma10. Any other value shows the card back.
	 */
	private void mostrarCarta(Carta car)
	{

		switch (car.getValor())
		{
			case 1: imgCarta.setImageResource(R.drawable.oros_1); break;
			case 2: imgCarta.setImageResource(R.drawable.oros_2);break;
			case 3: imgCarta.setImageResource(R.drawable.oros_3); break;
			case 4: imgCarta.setImageResource(R.drawable.oros_4); break;
			case 5: imgCarta.setImageResource(R.drawable.oros_5); break;
			case 6: imgCarta.setImageResource(R.drawable.oros_6); break;
			case 7: imgCarta.setImageResource(R.drawable.oros_7); break;
			case 8: imgCarta.setImageResource(R.drawable.oros_10); break;
			case 9: imgCarta.setImageResource(R.drawable.oros_11); break;
			case 10: imgCarta.setImageResource(R.drawable.oros_12); break;
			case 11: imgCarta.setImageResource(R.drawable.copas_1); break;
			case 12: imgCarta.setImageResource(R.drawable.copas_2); break;
			case 13: imgCarta.setImageResource(R.drawable.copas_3); break;
			case 14: imgCarta.setImageResource(R.drawable.copas_4); break;
			case 15: imgCarta.setImageResource(R.drawable.copas_5); break;
			case 16: imgCarta.setImageResource(R.drawable.copas_6); break;
			case 17: imgCarta.setImageResource(R.drawable.copas_7); break;
			case 18: imgCarta.setImageResource(R.drawable.copas_10); break;
			case 19: imgCarta.setImageResource(R.drawable.copas_11); break;
			case 20: imgCarta.setImageResource(R.drawable.copas_12); break;
			case 21: imgCarta.setImageResource(R.drawable.espadas_1); break;
			case 22: imgCarta.setImageResource(R.drawable.espadas_2); break;
			case 23: imgCarta.setImageResource(R.drawable.espadas_3); break;
			case 24: imgCarta.setImageResource(R.drawable.espadas_4); break;
			case 25: imgCarta.setImageResource(R.drawable.espadas_5); break;
			case 26: imgCarta.setImageResource(R.drawable.espadas_6); break;
			case 27: imgCarta.setImageResource(R.drawable.espadas_7); break;
			case 28: imgCarta.setImageResource(R.drawable.espadas_10); break;
			case 29: imgCarta.setImageResource(R.drawable.espadas_11); break;
			case 30: imgCarta.setImageResource(R.drawable.espadas_12); break;
			case 31: imgCarta.setImageResource(R.drawable.bastos_1); break;
			case 32: imgCarta.setImageResource(R.drawable.bastos_2); break;
			case 33: imgCarta.setImageResource(R.drawable.bastos_3); break;
			case 34: imgCarta.setImageResource(R.drawable.bastos_4); break;
			case 35: imgCarta.setImageResource(R.drawable.bastos_5); break;
			case 36: imgCarta.setImageResource(R.drawable.bastos_6); break;
			case 37: imgCarta.setImageResource(R.drawable.bastos_7); break;
			case 38: imgCarta.setImageResource(R.drawable.bastos_10); break;
			case 39: imgCarta.setImageResource(R.drawable.bastos_11); break;
			case 40: imgCarta.setImageResource(R.drawable.bastos_12); break;
			default: imgCarta.setImageResource(R.drawable.atras); break;

		}
	}
	
	/**
	 * Returns true only when there is an active network and it reports both available and
	 * connected; with no active network it returns false.
	 */
	private boolean checkInternetConnection() {

	    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

	    // test for connection

        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }
}
