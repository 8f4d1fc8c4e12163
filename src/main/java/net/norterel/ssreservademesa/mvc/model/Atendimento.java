/*
 * Mutable data holder for one attendance entry. A caller builds it with the empty constructor and
 * fills it field by field through the setters. The getters expose the id, the open and
 * bill-printed flags, the minute count, the availability flag and the sort position.
 */
package net.norterel.ssreservademesa.mvc.model;

import java.util.Date;

/**
 * Attendance (table) record as listed by the server.
 */
public class Atendimento
{

	private int id;
	private Date datahora;
	private boolean checkin;
	private boolean aberto;
	private boolean contaimpressa;
	private int minutos;
	private boolean disponivel;
	private int ordem;

	/**
	 * Every field keeps its Java default until a setter runs: 0 for the numbers, false for the
	 * flags and null for the date.
	 */
	public Atendimento()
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

	public void setDatahora(Date datahora)
	{
		this.datahora = datahora;
	}

	public void setCheckin(boolean checkin)
	{
		this.checkin = checkin;
	}

	public boolean isAberto()
	{
		return aberto;
	}

	public void setAberto(boolean aberto)
	{
		this.aberto = aberto;
	}

	public boolean isContaimpressa()
	{
		return contaimpressa;
	}

	public void setContaimpressa(boolean contaimpressa)
	{
		this.contaimpressa = contaimpressa;
	}

	public int getMinutos()
	{
		return minutos;
	}

	public void setMinutos(int minutos)
	{
		this.minutos = minutos;
	}

	public boolean isDisponivel()
	{
		return disponivel;
	}

	public void setDisponivel(boolean disponivel)
	{
		this.disponivel = disponivel;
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
