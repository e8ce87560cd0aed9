/*
 * Main menu with one button that opens the card screen and one that opens the instructions.
 * onStart sets the layout again and binds both listeners each time the activity becomes visible,
 * so views and handlers are rebuilt then.
 */
package caldenor.froslabro;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class ActivityMenuPrincipal extends Activity
{
	Button btnJugar;
	Button btnInstrucciones;


	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		

	}
	public void onStart(){
		super.onStart();
		
		setContentView(R.layout.menu);

		btnJugar = (Button) findViewById(R.id.btnJugar_menu);
		btnJugar.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				Intent intent = new Intent(
						ActivityMenuPrincipal.this, ActivityCarta.class);
				startActivity(intent);
			}
		});

		btnInstrucciones = (Button) findViewById(R.id.btnInstrucciones_menu);
		btnInstrucciones.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				Intent intent = new Intent(
						ActivityMenuPrincipal.this, ActivityInstrucciones.class);
				startActivity(intent);
			}
		});
		
		
	}

	/**
	 * The volume keys point the hardware volume at the music stream, then fall through to the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
		return super.onKeyDown(keyCode, event);
	}

}
