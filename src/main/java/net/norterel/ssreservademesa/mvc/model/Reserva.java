/*
 * Plain data holder for one reservation: fourteen private fields, each with a getter and setter,
 * filled either all at once by the full constructor or one by one after the empty one.
 */
package net.norterel.ssreservademesa.mvc.model;

import java.util.Date;

public class Reserva
{

	private int id;
	/**
	 * Dates are held by reference: getInclusao and getEdicao return the stored object, so a caller
	 * that mutates it changes this reservation too.
	 */
	private Date inclusao;
	private Date edicao;
	private int status;
	private int usuarioID;
	private int ambiente;
	private int unidadeID;
	private String nome;
	private String telefone;
	/**
	 * No bounds are applied here; a zero or negative count is stored as given.
	 */
	private int pessoas;
	private boolean prioridade;
	private int situacao;
	/**
	 * mesa is text, so table labels need not be numbers.
	 */
	private String mesa;
	private int ordem;

	/**
	 * Takes values in field declaration order and stores each as given, with no range or null
	 * checks.
	 */
	public Reserva(int id, Date inclusao, Date edicao, int status, int usuarioID, int ambiente, int unidadeID, String nome, String telefone, int pessoas, boolean prioridade, int situacao, String mesa, int ordem)
	{
		this.id = id;
		this.inclusao = inclusao;
		this.edicao = edicao;
		this.status = status;
		this.usuarioID = usuarioID;
		this.ambiente = ambiente;
		this.unidadeID = unidadeID;
		this.nome = nome;
		this.telefone = telefone;
		this.pessoas = pessoas;
		this.prioridade = prioridade;
		this.situacao = situacao;
		this.mesa = mesa;
		this.ordem = ordem;

	}

	/**
	 * Leaves every int at 0, prioridade false and the dates and texts null.
	 */
	public Reserva()
	{

	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public Date getInclusao()
	{
		return inclusao;
	}

	public void setInclusao(Date inclusao)
	{
		this.inclusao = inclusao;
	}

	public Date getEdicao()
	{
		return edicao;
	}

	public void setEdicao(Date edicao)
	{
		this.edicao = edicao;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public int getUsuarioID()
	{
		return usuarioID;
	}

	public void setUsuarioID(int usuarioID)
	{
		this.usuarioID = usuarioID;
	}

	public int getAmbiente()
	{
		return ambiente;
	}

	public void setAmbiente(int ambiente)
	{
		this.ambiente = ambiente;
	}

	public int getUnidadeID()
	{
		return unidadeID;
	}

	public void setUnidadeID(int unidadeID)
	{
		this.unidadeID = unidadeID;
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

	public int getPessoas()
	{
		return pessoas;
	}

	public void setPessoas(int pessoas)
	{
		this.pessoas = pessoas;
	}

	public boolean isPrioridade()
	{
		return prioridade;
	}

	public void setPrioridade(boolean prioridade)
	{
		this.prioridade = prioridade;
	}

	public int getSituacao()
	{
		return situacao;
	}

	public void setSituacao(int situacao)
	{
		this.situacao = situacao;
	}

	public String getMesa()
	{
		return mesa;
	}

	public void setMesa(String mesa)
	{
		this.mesa = mesa;
	}

	public int getOrdem()
	{
		return ordem;
	}

	public void setOrdem(int ordem)
	{
		this.ordem = ordem;
	}

}
