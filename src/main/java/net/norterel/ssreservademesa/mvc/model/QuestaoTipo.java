package net.norterel.ssreservademesa.mvc.model;

/**
 * Question type: 1 faces, 2 yes/no, 3 long text, 4 short text, 5 alternatives.
 */
public class QuestaoTipo
{

	String id;
	String nome;

	public QuestaoTipo()
	{
		this.id = "";
		this.nome = "";
	}

	public QuestaoTipo(String id, String nome)
	{
		this.id = id;
		this.nome = nome;
	}

	/**
	 * Returns the given instance unchanged, or a new one with this id when null is passed.
	 */
	public static QuestaoTipo load(String id, QuestaoTipo tipo)
	{
		if (tipo == null)
		{
			tipo = new QuestaoTipo(id, "");
		}
		return tipo;
	}

}
