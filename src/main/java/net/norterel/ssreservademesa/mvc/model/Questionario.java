/*
 * Model of a questionnaire: its name, active flag, creation time, the title, quality-label and
 * message texts, its questions and the person answering. The constructors and erase fill questoes
 * through QuestionarioQuestao.list, which hands back a new empty list, so questions only arrive
 * through addQuestao. addQuestao merges a question by id and stamps it with this questionnaire's
 * id. limparQuestionario clears the answers between respondents while keeping the questions.
 */
package net.norterel.ssreservademesa.mvc.model;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class Questionario
{
	public String id;
	public String nome;
	public DateTime dataDeCriacao;
	public boolean ativo;
	public String titulo1;
	public String titulo2;
	public String qualidadePessimo;
	public String qualidadeRuim;
	public String qualidadeRegular;
	public String qualidadeBom;
	public String qualidadeOtimo;
	public String mensagemBoasVindas;
	public String mensagemDespedida;
	public ArrayList<QuestionarioQuestao> questoes;
	public Entrevistado entrevistado;
	
	/**
	 * Starts with an empty id and name, the current time and inactive; the titles, quality labels
	 * and messages stay null until their setters run.
	 */
	public Questionario()
	{
		this.id = "";
		this.nome = "";
		this.dataDeCriacao = new DateTime();
		this.ativo = false;
		this.questoes = QuestionarioQuestao.list(this);
		this.entrevistado = new Entrevistado();
	}

	/**
	 * unidadeId is not stored, and the text fields stay null as in the no-argument constructor.
	 */
	public Questionario(String id, String nome, DateTime dataDeCriacao, boolean ativo, int unidadeId)
	{
		this.id = id;
		this.nome = nome;
		this.dataDeCriacao = dataDeCriacao;
		this.ativo = ativo;
		this.questoes = QuestionarioQuestao.list(this);
		this.entrevistado = new Entrevistado();
	}
	
	/**
	 * Returns the questionnaire passed in, or a new empty one when it is null, so callers such as
	 * QuestionarioQuestao always get a non-null parent.
	 */
	public static Questionario load(String questionarioId, Questionario questionario)
	{
		if (questionario == null)
		{
			questionario = new Questionario(); 
		}
		return questionario;
	}
	
	public static void save(Questionario questionario)
	{
		
	}
	
	/**
	 * Blanks every question's resposta and replaces entrevistado with a new one, keeping the
	 * questions and settings so the same questionnaire can be answered again; returns this for
	 * chaining.
	 */
	public Questionario limparQuestionario()
	{
		for (QuestionarioQuestao q : questoes)
		{
			q.resposta = "";
		}
		this.entrevistado = new Entrevistado();
		return this;
	}
	
	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getNome()
	{
		return nome;
	}

	public void setNome(String nome)
	{
		this.nome = nome;
	}

	public DateTime getDataDeCriacao()
	{
		return dataDeCriacao;
	}

	public void setDataDeCriacao(DateTime dataDeCriacao)
	{
		this.dataDeCriacao = dataDeCriacao;
	}

	public boolean isAtivo()
	{
		return ativo;
	}

	public void setAtivo(boolean ativo)
	{
		this.ativo = ativo;
	}

	public String getTitulo1()
	{
		return titulo1;
	}

	public void setTitulo1(String titulo1)
	{
		this.titulo1 = titulo1;
	}

	public String getTitulo2()
	{
		return titulo2;
	}

	public void setTitulo2(String titulo2)
	{
		this.titulo2 = titulo2;
	}

	public String getQualidadePessimo()
	{
		return qualidadePessimo;
	}

	public void setQualidadePessimo(String qualidadePessimo)
	{
		this.qualidadePessimo = qualidadePessimo;
	}

	public String getQualidadeRuim()
	{
		return qualidadeRuim;
	}

	public void setQualidadeRuim(String qualidadeRuim)
	{
		this.qualidadeRuim = qualidadeRuim;
	}

	public String getQualidadeRegular()
	{
		return qualidadeRegular;
	}

	public void setQualidadeRegular(String qualidadeRegular)
	{
		this.qualidadeRegular = qualidadeRegular;
	}

	public String getQualidadeBom()
	{
		return qualidadeBom;
	}

	public void setQualidadeBom(String qualidadeBom)
	{
		this.qualidadeBom = qualidadeBom;
	}

	public String getQualidadeOtimo()
	{
		return qualidadeOtimo;
	}

	public void setQualidadeOtimo(String qualidadeOtimo)
	{
		this.qualidadeOtimo = qualidadeOtimo;
	}

	public String getMensagemBoasVindas()
	{
		return mensagemBoasVindas;
	}

	public void setMensagemBoasVindas(String mensagemBoasVindas)
	{
		this.mensagemBoasVindas = mensagemBoasVindas;
	}

	public String getMensagemDespedida()
	{
		return mensagemDespedida;
	}

	public void setMensagemDespedida(String mensagemDespedida)
	{
		this.mensagemDespedida = mensagemDespedida;
	}

	public Questionario load(int unidadeId)
	{

		return this;
	}
	
	public void save()
	{
		
	}

	/**
	 * Resets id, name, date, flag and the question list, but leaves the titles, labels, messages
	 * and entrevistado as they were.
	 */
	public void erase()
	{
		this.id = "";
		this.nome = "";
		this.dataDeCriacao = new DateTime();
		this.ativo = false;
		this.questoes = QuestionarioQuestao.list(this);
		
	}

	/**
	 * A null argument yields a new question that is not added, and a question with an empty id is
	 * returned without being added. Otherwise ids are matched ignoring case: with a stored
	 * question of id A1, passing a1 returns the stored object and the list does not grow.
	 */
	public QuestionarioQuestao addQuestao(QuestionarioQuestao questao)
	{
		boolean existe = false;
		if (questao == null)
		{
			questao = new QuestionarioQuestao();
		}
		else
		{			
			if (questao.getId().compareToIgnoreCase("") != 0)
			{
				for (QuestionarioQuestao q : questoes)
				{
					if (q.id.equalsIgnoreCase(questao.id))
					{
						// The loop does not stop at a match, so with duplicate ids the last match
						// is the one returned.
						questao = q;
						existe = true;
					}
				}
				if (!existe)
				{
					// Only a newly added question gets this questionnaire's id; a matched one
					// keeps its own.
					questao.questionarioId = this.id;
					questoes.add(questao);
				}
			}
		}
		return questao;
    }

}
