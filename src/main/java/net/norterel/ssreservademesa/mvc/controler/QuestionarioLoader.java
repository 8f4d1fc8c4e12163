/*
 * Loads a questionnaire from the server into one shared static Questionario and sends answers
 * back. load fetches the unit's rows through getPack, resets the shared object and rebuilds its
 * header, questions and alternatives from them. send serializes whatever interviewee and answers
 * that object holds at that moment with questionarioToJson and sends them as a GET query. Because
 * the object is static and reused, load replaces its content only when the reply is a DataSetName
 * object.
 */
package net.norterel.ssreservademesa.mvc.controler;

import android.content.Context;
import android.util.Log;

import net.norterel.ssreservademesa.mvc.model.QuestaoTipo;
import net.norterel.ssreservademesa.mvc.model.Questionario;
import net.norterel.ssreservademesa.mvc.model.QuestionarioQuestao;
import net.norterel.ssreservademesa.mvc.model.QuestionarioQuestaoAlternativa;
import net.norterel.ssreservademesa.utils.ConfiguracoesUtils;
import net.norterel.ssreservademesa.webservices.HttpUtils;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class QuestionarioLoader {

    public static Questionario questionario = new Questionario();

    /**
     * The path is relative to the server prefix; the unit number from settings selects which
     * questionnaire is returned.
     */
    public static String getPack(Context c){
        String url = "/cg_questionarios.asp?und=" + String.valueOf(ConfiguracoesUtils.getConfig_Unidade(c));
        return HttpUtils.urlGet(c, url, true);
    }

    public static String questionarioToJson(){
        // Built with single quotes and turned into double quotes at the end, so every single quote
        // in the text becomes a double quote; that is why Nome and Resposta have both quote kinds
        // replaced with spaces.
        String r = "{'DataSetName':'QuestionarioRespostas',";
        r += "'Cliente':{";
        r += "'Id':'"           + questionario.entrevistado.getId().replace('"', ' ')       + "',";
        r += "'IdTipo':'"       + String.valueOf(questionario.entrevistado.getIdTipo())     + "',";
        r += "'Nome':'"         + questionario.entrevistado.getNome().replace('"', ' ').replace('\'', ' ')     + "',";
        r += "'Telefone':'"     + questionario.entrevistado.getTelefone().replace('"', ' ') + "',";
        r += "'Email':'"        + questionario.entrevistado.getEmail().replace('"', ' ')    + "',";
        // Mesa comes from the current table in settings, not from the questionnaire.
        r += "'Mesa':'"         + ConfiguracoesUtils.mesaAtual.trim()                       + "',";
        r += "'AceitaContato':'"+ ((questionario.entrevistado.isAceitaContato())? "S" : "N")+ "'";
        r += "},";
        r += "'DataFieldDetail':[";
        int contador = 0;
        String s;
        int quantidadeQuestoes = questionario.questoes.size();
        for (QuestionarioQuestao questao: questionario.questoes) {
            contador++;
            s = "{";
            s += "'QuestionarioId':'"   + questionario.getId()                       + "',";
            s += "'QuestaoId':'"        + questao.getId()                            + "',";
            s += "'Resposta':'"         + questao.getResposta().replace('"', ' ').replace('\'', ' ')    + "'";
            s += "}";
            // Every item except the last gets a comma: with 3 questions, items 1 and 2 get one;
            // with none, the array is empty.
            if (contador < quantidadeQuestoes){
                s += ",";
            }
            r += s;
        }
        r += "]}";
        return r.replace('\'', '"');
    }

    public static boolean send(Context c){
        if (questionario == null){
            return false;
        }
        boolean validou = false;
        String r = questionarioToJson();
        // The whole URL-encoded JSON text is the query string itself, not the value of a named
        // parameter.
        String url = "/questionario_resposta.asp?" + HttpUtils.urlEncodeParam(r);
        String s = HttpUtils.urlGet(c, url, true);
        // Success means a reply equal to ok in any letter case; any other text gives false.
        if (s.equalsIgnoreCase("ok")){
            validou = true;
        }
        return validou;
    }

    public static Questionario load(Context c) {
        String r = getPack(c);
        // Any other reply leaves the shared questionnaire untouched and returns it as it was.
        if (r.startsWith("{\"DataSetName\"")){
            try {
                JSONObject jsonCarga = (JSONObject) new JSONTokener(r).nextValue();
                JSONArray jsonLista = jsonCarga.getJSONArray("DataFieldDetail");
                if (jsonLista!=null) {
                    // erase runs only after a DataSetName reply with a DataFieldDetail array, so a
                    // failed fetch never wipes loaded data.
                    questionario.erase();
                    QuestionarioQuestao questao;
                    QuestionarioQuestaoAlternativa questaoAlternativa;
                    DateTime dataDeCriacao;
                    int total = jsonLista.length();
                    for (int i = 0; i < total; i++) {
                        try {
                            // Each row is a flat array: columns 0–3 and 14–22 describe the
                            // questionnaire, 5–9 a question and 10–13 one alternative, so every
                            // row yields one question and one alternative.
                            JSONArray jObj = jsonLista.getJSONArray(i);
                            // Header fields are read only while the id is still empty, so in
                            // practice they come from the first row that sets it.
                            if (questionario.getId().equalsIgnoreCase("")){
                                // The current time is kept when column 2 does not parse as a date.
                                dataDeCriacao = new DateTime();
                                try {
                                    dataDeCriacao = DateTime.parse(jObj.getString(2));
                                } catch (Exception e) { e.printStackTrace(); }
                                questionario.setId(jObj.getString(0));
                                questionario.setNome(jObj.getString(1));
                                questionario.setDataDeCriacao(dataDeCriacao);
                                // The questionnaire is active only when column 3 equals sim,
                                // ignoring case.
                                questionario.setAtivo((jObj.getString(3).compareToIgnoreCase("sim") == 0));
                                questionario.setTitulo1(jObj.getString(14));
                                questionario.setTitulo2(jObj.getString(15));
                                questionario.setMensagemBoasVindas(jObj.getString(16));
                                questionario.setMensagemDespedida(jObj.getString(17));
                                questionario.setQualidadePessimo(jObj.getString(18));
                                questionario.setQualidadeRuim(jObj.getString(19));
                                questionario.setQualidadeRegular(jObj.getString(20));
                                questionario.setQualidadeBom(jObj.getString(21));
                                questionario.setQualidadeOtimo(jObj.getString(22));
                            }
                            questao = new QuestionarioQuestao();
                            questao.setId(jObj.getString(5));
                            questao.setTexto(jObj.getString(6));
                            questao.setTipoId(jObj.getString(7));
                            questao.setTipo(new QuestaoTipo(jObj.getString(7), jObj.getString(9)));
                            questao.setOrdem(jObj.getInt(8));
                            // The instance that addQuestao returns, not the new local one,
                            // receives the alternative below.
                            questao = questionario.addQuestao(questao);

                            questaoAlternativa = new QuestionarioQuestaoAlternativa();
                            questaoAlternativa.setId(jObj.getString(10));
                            questaoAlternativa.setTexto(jObj.getString(11));
                            questaoAlternativa.setPeso(jObj.getInt(12));
                            questaoAlternativa.setOrdem(jObj.getInt(13));
                            questao.addAlternativa(questaoAlternativa);
                        } catch (Exception e) { }
                    }
                }
            } catch (JSONException e) {
                Log.e("JSON", "Erro ao tentar desserializar JSON para ArrayList<Atendimentos>:\n" + e.getMessage());
                e.printStackTrace();
            }
        }
        return questionario;
    }


}
