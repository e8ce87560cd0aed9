package caldenor.froslabro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Splash screen. A background thread keeps it up for at least 2000 ms from onCreate, then opens
 * the main menu and finishes. onDestroy stops the thread, so a rotated or closed splash opens no
 * menu.
 */
public class ActivityInicio extends Activity implements Runnable {
	long tiempoInicial;
	long tiempoFinal;
	long resta;
	Thread thread;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.inicio);
        
        tiempoInicial=System.currentTimeMillis();
        
        thread = new Thread(this);
        thread.start();
        
         
    }

	@Override
	protected void onDestroy() {
		thread.interrupt();
		super.onDestroy();
	}

	@Override
	public void run() {
		try {
            tiempoFinal=System.currentTimeMillis();
            resta=tiempoFinal-tiempoInicial;
 
            // Example: if 500 ms have passed, it sleeps for 1500 ms.
            if(resta<2000)
            {
                Thread.sleep(2000-resta);
            }
 
            Intent intent = new Intent(ActivityInicio.this,
                    ActivityMenuPrincipal.class);
           
            startActivity(intent);
            finish();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
		
	}

}
