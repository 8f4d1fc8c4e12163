/*
 * Empty model class: no fields, and its only constructor does nothing.
 */
package net.norterel.ssreservademesa.mvc.model;

public class Resposta
{

	public Resposta()
	{

	}

}
