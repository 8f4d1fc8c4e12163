/*
 * Model of one question: its text, order, type, alternatives and current answer, plus the Android
 * views that show the answer and the alternatives. The parent questionnaire and the type come from
 * the static load helpers, either in the constructors or lazily in the getters when the field is
 * null. addAlternativa merges alternatives by id much as Questionario.addQuestao merges questions,
 * and both list methods hand back a new empty list.
 */
package net.norterel.ssreservademesa.mvc.model;

import android.view.View;

import java.util.ArrayList;

public class QuestionarioQuestao
{
	/**
	 * Package-private, so Questionario.addQuestao reads it directly when matching questions.
	 */
	String id;
	String questionarioId;
	String texto;
	int ordem;
	String tipoId;
	Questionario questionario;
	QuestaoTipo tipo;
	public ArrayList<QuestionarioQuestaoAlternativa> alternativas;
	/**
	 * View showing the answer on screen; null until a screen assigns it.
	 */
	public View objResposta;
	public ArrayList<View> objAlternativa;
	/**
	 * Package-private; Questionario.limparQuestionario writes it directly to blank the answer.
	 */
	String resposta;

	/**
	 * Leaves id, questionarioId, texto and tipoId null and ordem 0. The parent is a fresh empty
	 * Questionario whose constructor builds no question, so the two constructors do not call each
	 * other in a loop.
	 */
	public QuestionarioQuestao()
	{
		questionario = new Questionario();
		tipo = new QuestaoTipo();
		alternativas = new ArrayList<QuestionarioQuestaoAlternativa>();
		objResposta = null;
		objAlternativa = new ArrayList<View>();
		resposta = "";
	}
	
	public QuestionarioQuestao(String id, String questionarioId, String text, int ordem, String tipoId)
	{
		this.id = id;
		this.questionarioId = questionarioId;
		this.texto = text;
		this.ordem = ordem;
		this.tipoId = tipoId;
		// With null as the second argument, Questionario.load returns a new empty questionnaire,
		// not one read by questionarioId.
		questionario = Questionario.load(questionarioId,null);
		tipo = QuestaoTipo.load(tipoId, null);
		alternativas = new ArrayList<QuestionarioQuestaoAlternativa>();
		objResposta = null;
		objAlternativa = new ArrayList<View>();
		resposta = "";
	}
	
	public static QuestionarioQuestao load(String id, QuestionarioQuestao questionarioQuestao)
	{
		if (questionarioQuestao == null)
		{
			questionarioQuestao = new QuestionarioQuestao();
		}
		
		return questionarioQuestao;
	}
	
	public static void save(QuestionarioQuestao questionarioQuestao)
	{
		
	}
	
	public static ArrayList<QuestionarioQuestao> list(Questionario questionario)
	{
		ArrayList<QuestionarioQuestao> r = new ArrayList<QuestionarioQuestao>();
		return r;
	}

	public static ArrayList<QuestionarioQuestao> list(String questionarioId)
	{
		ArrayList<QuestionarioQuestao> r = new ArrayList<QuestionarioQuestao>();
		return r;
	}
	
	public String getId()
	{
		return id;
	}
	
	public void setId(String id)
	{
		this.id = id;
	}

	public String getQuestionarioId()
	{
		return questionarioId;
	}

	public void setQuestionarioId(String questionarioId)
	{
		this.questionarioId = questionarioId;
	}

	/**
	 * Both constructors set questionario, so this reload only happens after setQuestionario(null).
	 */
	public Questionario getQuestionario()
	{
		if (questionario == null)
		{
			questionario = Questionario.load(this.questionarioId, null);
		}
		return questionario;
	}

	public void setQuestionario(Questionario questionario)
	{
		this.questionario = questionario;
	}

	public String getTexto()
	{
		return texto;
	}

	public void setTexto(String texto)
	{
		this.texto = texto;
	}

	public int getOrdem()
	{
		return ordem;
	}

	public void setOrdem(int ordem)
	{
		this.ordem = ordem;
	}

	public String getTipoId()
	{
		return tipoId;
	}

	/**
	 * tipo is reloaded before tipoId is stored, keeping the two in step; setTipo, by contrast,
	 * leaves tipoId unchanged.
	 */
	public void setTipoId(String tipoId)
	{
		this.tipo = QuestaoTipo.load(tipoId, null);
		this.tipoId = tipoId;
	}

	public QuestaoTipo getTipo()
	{
		if (tipo == null)
		{
			tipo = QuestaoTipo.load(this.tipoId, null);
		}
		return tipo;
	}

	public void setTipo(QuestaoTipo tipo)
	{
		this.tipo = tipo;
	}

	public String getResposta()
	{
		return resposta;
	}

	public void setResposta(String resposta)
	{
		this.resposta = resposta;
	}

	public QuestionarioQuestao load(String id)
	{
		return this;
	}
	
	public void save()
	{
		
	}

	/**
	 * A null argument gives a new alternative that is not added, and an empty id returns the
	 * argument without adding it. A match returns the stored alternative, and anything else is
	 * appended; unlike addQuestao, no parent id is set on the new entry.
	 */
	public QuestionarioQuestaoAlternativa addAlternativa(QuestionarioQuestaoAlternativa questaoAlternativa)
	{
		boolean existe = false;
		if (questaoAlternativa == null)
		{
			questaoAlternativa = new QuestionarioQuestaoAlternativa();
		}
		else
		{
			if (questaoAlternativa.getId().compareToIgnoreCase("") != 0)
			{
				for (QuestionarioQuestaoAlternativa q : alternativas)
				{
					if (q.id == questaoAlternativa.id)
					{
						questaoAlternativa = q;
						existe = true;
					}
				}
				if (!existe)
				{
					alternativas.add(questaoAlternativa);
				}
			}
		}
		return questaoAlternativa;
	}

	public ArrayList<QuestionarioQuestaoAlternativa> getAlternativas()
	{
		return alternativas;
	}

	public void setAlternativas(ArrayList<QuestionarioQuestaoAlternativa> alternativas)
	{
		this.alternativas = alternativas;
	}


}
