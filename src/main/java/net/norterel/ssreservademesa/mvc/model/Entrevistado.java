/*
 * Mutable record of the person who answers the questionnaire: an id, a type number, a name, a
 * phone, an email and a contact-consent flag, each with its own getter and setter.
 */
package net.norterel.ssreservademesa.mvc.model;

/**
 * Client who answers the questionnaire. Strings start empty.
 */
public class Entrevistado
{

	/**
	 * The string fields start as empty strings, not null, so a new instance can be read or
	 * concatenated right away; idTipo and aceitaContato start at 0 and false.
	 */
	private String id = "";
	private int idTipo;
	private String nome = "";
	private String telefone = "";
	private String email = "";
	private boolean aceitaContato;

	public Entrevistado()
	{

	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public int getIdTipo()
	{
		return idTipo;
	}

	public void setIdTipo(int idTipo)
	{
		this.idTipo = idTipo;
	}

	public String getNome()
	{
		return nome;
	}

	public void setNome(String nome)
	{
		this.nome = nome;
	}

	public String getTelefone()
	{
		return telefone;
	}

	public void setTelefone(String telefone)
	{
		this.telefone = telefone;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public boolean isAceitaContato()
	{
		return aceitaContato;
	}

	public void setAceitaContato(boolean aceitaContato)
	{
		this.aceitaContato = aceitaContato;
	}

}
