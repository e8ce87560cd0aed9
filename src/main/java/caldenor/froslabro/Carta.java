/*
 * Holds one card's integer value, set at construction and read through getValor.
 */
package caldenor.froslabro;

public class Carta
{
	@SuppressWarnings("unused")
	private int cosa;
	private int valor;

	public Carta(int avalor){
		setValor(avalor);
	}
	public int getValor()
	{
		return valor;
	}

	public void setValor(int valor)
	{
		this.valor = valor;
	}

}
