/*
 * Mutable record of one answer choice. The id and text can be read and written, while the weight
 * and the order can only be set here.
 */
package net.norterel.ssreservademesa.mvc.model;

/**
 * One alternative of a type 5 question.
 */
public class QuestionarioQuestaoAlternativa
{

	String id;
	String texto;
	int peso;
	int ordem;

	/**
	 * peso and ordem stay 0 until they are set.
	 */
	public QuestionarioQuestaoAlternativa()
	{
		this.id = "";
		this.texto = "";
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getTexto()
	{
		return texto;
	}

	public void setTexto(String texto)
	{
		this.texto = texto;
	}

	public void setPeso(int peso)
	{
		this.peso = peso;
	}

	public void setOrdem(int ordem)
	{
		this.ordem = ordem;
	}

}
