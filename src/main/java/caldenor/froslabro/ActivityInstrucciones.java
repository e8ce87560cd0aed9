/*
 * Shows the ten game rules in a list. onCreate builds normas from string resources, numbering them
 * 1 to 7, 10, 11 and 12, the same rules ActivityCarta speaks for each card. The inner
 * AdaptadorLista shares that list with the outer activity and renders one row per rule. The volume
 * keys adjust the music stream, as on the other screens.
 */
package caldenor.froslabro;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ActivityInstrucciones extends Activity
{
	private List<Norma> normas;

	public void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instrucciones);
		AdaptadorLista adaptador;
		
		TextView txtNormas = (TextView) findViewById(R.id.txtInstrucciones_instrucciones);
		txtNormas.setText(getString(R.string.activityInstrucciones_descripcion));
		
		// List order is display order; AdaptadorLista reads normas by the row position.
		normas = new ArrayList<Norma>();
		normas.add(new Norma(getString(R.string.norma1_titulo), getString(R.string.norma1_descripcion),1));
		normas.add(new Norma(getString(R.string.norma2_titulo), getString(R.string.norma2_descripcion),2));
		normas.add(new Norma(getString(R.string.norma3_titulo), getString(R.string.norma3_descripcion),3));
		normas.add(new Norma(getString(R.string.norma4_titulo), getString(R.string.norma4_descripcion),4));
		normas.add(new Norma(getString(R.string.norma5_titulo), getString(R.string.norma5_descripcion),5));
		normas.add(new Norma(getString(R.string.norma6_titulo), getString(R.string.norma6_descripcion),6));
		normas.add(new Norma(getString(R.string.norma7_titulo), getString(R.string.norma7_descripcion),7));
		normas.add(new Norma(getString(R.string.norma10_titulo), getString(R.string.norma10_descripcion),10));
		normas.add(new Norma(getString(R.string.norma11_titulo), getString(R.string.norma11_descripcion),11));
		normas.add(new Norma(getString(R.string.norma12_titulo), getString(R.string.norma12_descripcion),12));
		
		// Built after normas is filled; the adapter's super constructor receives the same list, so
		// its item count comes from these ten entries.
		adaptador = new AdaptadorLista(this);
		
		ListView lista = (ListView) findViewById(R.id.listView_instrucciones);
		lista.setAdapter(adaptador);
		
	}

	/**
	 * The volume keys point the hardware volume at the music stream before the default key
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if(keyCode==KeyEvent.KEYCODE_VOLUME_UP)
		{
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
		if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	class AdaptadorLista extends ArrayAdapter
	{
		Activity context;
		
		AdaptadorLista(Activity context)
		{
			super(context,R.layout.iteminstrucciones,normas);
			this.context=context;
		}
		
		/**
		 * Inflates a new row on each call and fills its number, title and description from the
		 * rule at position.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater=context.getLayoutInflater();
			View item=inflater.inflate(R.layout.iteminstrucciones, null);
			Norma normaActual= normas.get(position);
			
			TextView txtNum = (TextView)item.findViewById(R.id.txtNum_item);
			// The number is turned into a String first, because setText(int) would treat the int
			// as a string resource id.
			txtNum.setText(normaActual.getNumero()+"");
			
			TextView txtNombre = (TextView)item.findViewById(R.id.txtTipo_item);
			txtNombre.setText(normaActual.getTipo());
			
			TextView txtExplicacion = (TextView)item.findViewById(R.id.txtExplicacion_item);
			txtExplicacion.setText(normaActual.getDescripcion());
			
			
			return(item);

		}
	}
	
}
