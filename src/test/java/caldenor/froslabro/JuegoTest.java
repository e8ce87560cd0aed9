/*
 * Drives the app's activities under Robolectric and checks what a player would see and hear.
 * Before each test, a media-info provider records every sound source the app hands to a media
 * player, so comprobarSonido can compare the latest one. A drawn card is known by the resource id
 * of the drawable it shows, which imagenes maps to a value from 1 to 40; that value picks the rank
 * and so the rule strings. Dialog buttons are pressed through pulsar, which idles the main looper
 * so that queued work runs before the asserts.
 */
package caldenor.froslabro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

/**
 * The jobs of the game, driven through its activities as a player would. The host's part (media
 * info for the sounds, the speech engine's languages and its start) is set here.
 */
@RunWith(RobolectricTestRunner.class)
public class JuegoTest
{
	/**
	 * Ranks that name the card drawables and rule strings; value v has rank RANGOS[(v - 1) % 10],
	 * so value 18 gives index 7, rank 11.
	 */
	private static final int[] RANGOS = {1, 2, 3, 4, 5, 6, 7, 10, 11, 12};
	/**
	 * Suit order that fixes the values: oros are 1–10, copas 11–20, espadas 21–30 and bastos
	 * 31–40.
	 */
	private static final String[] PALOS = {"oros", "copas", "espadas", "bastos"};

	/**
	 * Every data source the app gave a media player in this test, in order; each test gets a new
	 * list, so sounds never carry over.
	 */
	private final List<DataSource> sonidos = new ArrayList<DataSource>();

	@Before
	public void anotarSonidos()
	{
		// Robolectric's media player shadow needs media info for each source; this provider
		// answers for any source, records it and reports a 100 ms length with no preparation
		// delay.
		ShadowMediaPlayer.setMediaInfoProvider(fuente -> {
			sonidos.add(fuente);
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
	}

	private void comprobarSonido(int raw)
	{
		// Only the latest sound is checked, as a resource URI built from the package and the id,
		// so the app must set its source in that same form.
		assertEquals(DataSource.toDataSource("android.resource://caldenor.froslabro/" + raw),
				sonidos.get(sonidos.size() - 1));
	}

	private static <T extends Activity> T abrir(Class<T> clase)
	{
		// setup() takes the activity through create, start and resume, so its views and listeners
		// are ready.
		return Robolectric.buildActivity(clase).setup().get();
	}

	private static int imagen(Activity juego)
	{
		// The resource id the drawable came from is compared, not the picture, so each card must
		// use its own drawable.
		return shadowOf(((ImageView) juego.findViewById(R.id.imgCarta_carta)).getDrawable()).getCreatedFromResId();
	}

	/** Taps the card and returns the drawable it then shows. */
	private static int tocarCarta(Activity juego)
	{
		juego.findViewById(R.id.imgCarta_carta).performClick();
		return imagen(juego);
	}

	private static String texto(Activity juego)
	{
		return ((TextView) juego.findViewById(R.id.txtView)).getText().toString();
	}

	private static int recurso(Activity activity, String nombre, String tipo)
	{
		// Gives 0 when no such resource exists, and that then fails any comparison with a real id.
		return activity.getResources().getIdentifier(nombre, tipo, activity.getPackageName());
	}

	/** The 40 card images in the order of the card values 1 to 40. */
	private static List<Integer> imagenes(Activity juego)
	{
		List<Integer> imagenes = new ArrayList<Integer>();
		for (String palo : PALOS)
		{
			for (int rango : RANGOS)
			{
				// Values run suit by suit: copas_3 lands at index 12, which is value 13.
				imagenes.add(recurso(juego, palo + "_" + rango, "drawable"));
			}
		}
		return imagenes;
	}

	private static Set<Integer> sacarTodas(Activity juego)
	{
		Set<Integer> sacadas = new HashSet<Integer>();
		// Exactly one deck's worth of taps; a set of size 40 means no card repeated.
		for (int i = 0; i < 40; i++)
		{
			sacadas.add(tocarCarta(juego));
		}
		return sacadas;
	}

	private static void pulsar(AlertDialog dialogo, int boton)
	{
		dialogo.getButton(boton).performClick();
		// Dialog buttons reach their listener through the main looper, so without idling, the
		// sound, the shuffle or the finish would not have happened yet.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void elegirIdiomaCambiaLosTextosYAbreLaPortada()
	{
		int[] botones = {R.id.button1, R.id.button2, R.id.button3, R.id.button4};
		String[] idiomas = {"es", "en", "de", "fr"};
		String[] jugar = {"Jugar", "Play", "Spielen", "Jouer"};
		for (int i = 0; i < botones.length; i++)
		{
			// A fresh menu for each language, since a choice finishes the menu.
			ActivityMenuIdioma menu = abrir(ActivityMenuIdioma.class);
			menu.findViewById(botones[i]).performClick();

			// idioma is static, so the choice outlives the finished menu and later screens read
			// it.
			assertEquals(idiomas[i], ActivityMenuIdioma.idioma);
			assertEquals(ActivityInicio.class.getName(),
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
			assertTrue(menu.isFinishing());
			// A main menu opened afterwards shows the play label in the chosen language; the third
			// button, for example, gives "Spielen".
			ActivityMenuPrincipal principal = abrir(ActivityMenuPrincipal.class);
			assertEquals(jugar[i], ((TextView) principal.findViewById(R.id.btnJugar_menu)).getText());
		}
	}

	@Test
	public void laPortadaDuraDosSegundosYAbreElMenu() throws InterruptedException
	{
		long inicio = System.currentTimeMillis();
		ActivityInicio portada = abrir(ActivityInicio.class);
		assertNull(shadowOf(portada).peekNextStartedActivity());

		Intent siguiente;
		// Real sleeps poll for up to 10 s while nothing advances the main looper, so the menu is
		// seen only if the splash starts it on its own after real time passes.
		while ((siguiente = shadowOf(portada).peekNextStartedActivity()) == null
				&& System.currentTimeMillis() - inicio < 10000)
		{
			Thread.sleep(20);
		}
		assertTrue(System.currentTimeMillis() - inicio >= 2000);
		// If the 10 s ran out, siguiente is null and this line throws, which fails the test.
		assertEquals(ActivityMenuPrincipal.class.getName(), siguiente.getComponent().getClassName());
		assertTrue(portada.isFinishing());
	}

	@Test
	public void girarOSalirDeLaPortadaNoAbreElMenuDeMas() throws InterruptedException
	{
		ActivityController<ActivityInicio> girada = Robolectric.buildActivity(ActivityInicio.class).setup();
		girada.recreate();
		ActivityController<ActivityInicio> cerrada = Robolectric.buildActivity(ActivityInicio.class).setup();
		// This splash is left and destroyed before its wait ends, so it must not open the menu
		// later.
		cerrada.get().onBackPressed();
		cerrada.pause().stop().destroy();

		// Started activities are recorded for the whole app: only the rotated splash's new screen
		// may open the menu, once.
		Thread.sleep(3000);
		assertEquals(ActivityMenuPrincipal.class.getName(),
				shadowOf(girada.get()).getNextStartedActivity().getComponent().getClassName());
		// A second start, from the rotated splash's old screen or from the closed splash, would
		// show up here.
		assertNull(shadowOf(girada.get()).getNextStartedActivity());
	}

	@Test
	public void elMenuAbreElJuegoYLasInstrucciones()
	{
		ActivityMenuPrincipal menu = abrir(ActivityMenuPrincipal.class);
		menu.findViewById(R.id.btnJugar_menu).performClick();
		// getNextStartedActivity takes the intent off the queue, so the next check sees only the
		// instructions.
		assertEquals(ActivityCarta.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.btnInstrucciones_menu).performClick();
		assertEquals(ActivityInstrucciones.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void sacarUnaCartaLaCantaEnElIdiomaElegidoYLaMuestra()
	{
		// button3 picks German, as the language test shows.
		abrir(ActivityMenuIdioma.class).findViewById(R.id.button3).performClick();
		ActivityCarta juego = abrir(ActivityCarta.class);
		ShadowTextToSpeech voz = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// The shadow engine never calls onInit itself, so German is made available first and the
		// init success is then delivered by hand, before any card is drawn.
		ShadowTextToSpeech.addLanguageAvailability(Locale.GERMAN);
		voz.getOnInitListener().onInit(TextToSpeech.SUCCESS);

		int imagen = tocarCarta(juego);

		assertEquals(Locale.GERMAN, voz.getCurrentLanguage());
		assertTrue(imagenes(juego).contains(imagen));
		assertFalse(texto(juego).isEmpty());
		// What is shown is exactly what is spoken.
		assertEquals(texto(juego), voz.getLastSpokenText());
	}

	/** Also the rule dialog: a tap on the title shows the current card's rule, each time anew. */
	@Test
	public void cadaCartaDelMazoCantaMuestraYExplicaSuNorma()
	{
		ActivityCarta juego = abrir(ActivityCarta.class);
		ShadowTextToSpeech voz = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		List<Integer> imagenes = imagenes(juego);
		Set<Integer> sacadas = new HashSet<Integer>();
		for (int i = 0; i < 40; i++)
		{
			// indexOf gives -1 for an image that is not in the deck, so valor 0 fails below; add
			// returns false on a repeat.
			int valor = imagenes.indexOf(tocarCarta(juego)) + 1;
			assertTrue(valor > 0 && sacadas.add(valor));
			// For example, valor 18 gives norma11.
			String norma = "norma" + RANGOS[(valor - 1) % 10];
			String titulo = juego.getString(recurso(juego, norma + "_titulo", "string"));
			assertEquals(titulo, texto(juego));
			assertEquals(titulo, voz.getLastSpokenText());

			// Tapping the title opens the rule dialog, a new one each time, fetched as the latest
			// dialog.
			juego.findViewById(R.id.txtView).performClick();
			AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialogo.isShowing());
			assertEquals(titulo, shadowOf(dialogo).getTitle());
			assertEquals(juego.getString(recurso(juego, norma + "_descripcion", "string")),
					shadowOf(dialogo).getMessage());
			pulsar(dialogo, AlertDialog.BUTTON_POSITIVE);
		}
	}

	@Test
	public void elMazoVacioOfreceBarajarOSalir()
	{
		ActivityCarta juego = abrir(ActivityCarta.class);
		// Two rounds: the first reshuffles and the second quits, so the reshuffle must give a full
		// deck again.
		for (int vez = 0; vez < 2; vez++)
		{
			assertEquals(40, sacarTodas(juego).size());
			// A 41st tap finds the deck empty: the card shows trebolpeque, the text clears and a
			// dialog offers to shuffle or leave.
			assertEquals(R.drawable.trebolpeque, tocarCarta(juego));
			assertEquals("", texto(juego));
			AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialogo.isShowing());
			// The title string is shown as the dialog's message, not as its title.
			assertEquals(juego.getString(R.string.activityCarta_dialog_titulo), shadowOf(dialogo).getMessage());
			if (vez == 0)
			{
				pulsar(dialogo, AlertDialog.BUTTON_POSITIVE);
				comprobarSonido(R.raw.yuju);
				assertEquals(R.drawable.atras, imagen(juego));
			}
			else
			{
				pulsar(dialogo, AlertDialog.BUTTON_NEGATIVE);
				comprobarSonido(R.raw.boo);
				assertTrue(juego.isFinishing());
			}
		}
	}

	@Test
	public void barajarDesdeElMenuDaUnMazoNuevo()
	{
		ActivityCarta juego = abrir(ActivityCarta.class);
		tocarCarta(juego);
		tocarCarta(juego);

		// Menu.FIRST is the shuffle item's id; true means the activity handled it.
		assertTrue(shadowOf(juego).clickMenuItem(Menu.FIRST));

		assertEquals(R.drawable.atras, imagen(juego));
		comprobarSonido(R.raw.mezclar);
		// Two cards were drawn before, yet 40 distinct cards follow, so the deck was rebuilt.
		assertEquals(40, sacarTodas(juego).size());
	}

	@Test
	public void atrasPreguntaSiSalir()
	{
		ActivityCarta juego = abrir(ActivityCarta.class);
		for (int boton : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE})
		{
			// Down and up together make a full back press, which must only ask and not finish.
			juego.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			juego.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertFalse(juego.isFinishing());
			AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialogo.isShowing());

			pulsar(dialogo, boton);
			// Positive plays yuju and stays, so the second round still has a live activity;
			// negative plays boo and finishes.
			comprobarSonido(boton == AlertDialog.BUTTON_POSITIVE ? R.raw.yuju : R.raw.boo);
			assertEquals(boton == AlertDialog.BUTTON_NEGATIVE, juego.isFinishing());
		}
	}

	@Test
	public void alCerrarElJuegoSeLiberanElAnuncioYLaVoz()
	{
		ActivityController<ActivityCarta> controlador = Robolectric.buildActivity(ActivityCarta.class).setup();
		LinearLayout anuncio = controlador.get().findViewById(R.id.ad);
		// The banner is the first child of the ad container.
		assertTrue(anuncio.getChildAt(0) instanceof AdView);
		TextToSpeech voz = ShadowTextToSpeech.getLastTextToSpeechInstance();

		controlador.pause().stop().destroy();

		// Empty after destroy because the ad view's destroy removes it from its parent; the speech
		// engine must be shut down as well.
		assertEquals(0, anuncio.getChildCount());
		assertTrue(shadowOf(voz).isShutdown());
	}

	@Test
	public void lasInstruccionesListanLasDiezNormas()
	{
		ActivityInstrucciones instrucciones = abrir(ActivityInstrucciones.class);
		assertEquals(instrucciones.getString(R.string.activityInstrucciones_descripcion),
				((TextView) instrucciones.findViewById(R.id.txtInstrucciones_instrucciones)).getText().toString());
		ListAdapter lista = ((ListView) instrucciones.findViewById(R.id.listView_instrucciones)).getAdapter();
		// One row per rank, in RANGOS order.
		assertEquals(10, lista.getCount());
		for (int i = 0; i < 10; i++)
		{
			// With no view to reuse and no parent, each row is built anew.
			View fila = lista.getView(i, null, null);
			assertEquals(RANGOS[i] + "", ((TextView) fila.findViewById(R.id.txtNum_item)).getText().toString());
			assertEquals(instrucciones.getString(recurso(instrucciones, "norma" + RANGOS[i] + "_titulo", "string")),
					((TextView) fila.findViewById(R.id.txtTipo_item)).getText().toString());
			assertEquals(instrucciones.getString(recurso(instrucciones, "norma" + RANGOS[i] + "_descripcion", "string")),
					((TextView) fila.findViewById(R.id.txtExplicacion_item)).getText().toString());
		}
	}

	@Test
	public void lasTeclasDeVolumenMandanSobreLaMusica()
	{
		// Each screen and key gets a fresh activity.
		for (Class<? extends Activity> pantalla : List.of(ActivityMenuPrincipal.class, ActivityCarta.class,
				ActivityInstrucciones.class))
		{
			for (int tecla : new int[] {KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN})
			{
				Activity activity = abrir(pantalla);
				// onKeyDown is called directly; afterwards the volume keys must control the music
				// stream.
				activity.onKeyDown(tecla, new KeyEvent(KeyEvent.ACTION_DOWN, tecla));
				assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
			}
		}
	}
}
