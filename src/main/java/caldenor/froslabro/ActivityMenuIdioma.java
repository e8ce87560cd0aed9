/*
 * Lets the user pick Spanish, English, German or French. Each button stores a language code in the
 * static idioma, applies it to the app's resource configuration through cambiaridioma, then opens
 * the splash screen and finishes this one. Later getString calls resolve for the chosen locale,
 * and ActivityCarta reads idioma again to set the speech language.
 */
package caldenor.froslabro;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import java.util.Locale;

public class ActivityMenuIdioma extends Activity
{
	private Button btnEspanol;
	private Button btnIngles;
	private Button btnAleman;
	private Button btnFrances;
	/**
	 * Shared with other activities through the class; it stays null until a language button is
	 * pressed.
	 */
	public static String idioma;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menuidioma);
		
		btnEspanol = (Button) findViewById(R.id.button1);
		btnEspanol.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				idioma="es";
				cambiaridioma();
				
				Intent intent = new Intent(ActivityMenuIdioma.this,ActivityInicio.class);
				startActivity(intent);
				finish();
			}
		} );
		
		btnIngles = (Button) findViewById(R.id.button2);
		btnIngles.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				idioma="en";
				cambiaridioma();
				
				Intent intent = new Intent(ActivityMenuIdioma.this,ActivityInicio.class);
				startActivity(intent);
				finish();
			}
		} );
		
		btnAleman = (Button) findViewById(R.id.button3);
		btnAleman.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				idioma="de";
				cambiaridioma();
				
				Intent intent = new Intent(ActivityMenuIdioma.this,ActivityInicio.class);
				startActivity(intent);
				finish();
			}
		} );
		
		btnFrances = (Button) findViewById(R.id.button4);
		btnFrances.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				idioma="fr";
				cambiaridioma();
				
				Intent intent = new Intent(ActivityMenuIdioma.this,ActivityInicio.class);
				startActivity(intent);
				finish();
			}
		} );
	}

	/**
	 * Changes the locale in the resources' configuration and applies it with updateConfiguration;
	 * idioma must be set before this call.
	 */
	public void cambiaridioma()
	{
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = new Locale(idioma);
		res.updateConfiguration(conf, dm);

	}
}
