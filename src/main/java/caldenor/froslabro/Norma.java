/*
 * Holds a rule that the constructor sets once and the getters only read back; nothing here checks
 * or changes the values.
 */
package caldenor.froslabro;

/**
 * One drinking rule: its title, its description and the card number it belongs to.
 */
public class Norma
{
	private String tipo;
	private String descripcion;
	private int numero;

	public Norma(String tipo, String descripcion, int numero)
	{
		this.tipo = tipo;
		this.descripcion = descripcion;
		this.numero = numero;
	}

	public String getTipo()
	{
		return tipo;
	}

	public String getDescripcion()
	{
		return descripcion;
	}

	public int getNumero()
	{
		return numero;
	}
}
