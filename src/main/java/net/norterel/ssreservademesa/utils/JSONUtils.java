/*
 * Turns server replies in a "DataSetName" pack JSON shape into lists of Reserva and Atendimento,
 * downloading the reply over HTTP when the caller passes no JSON. Each read method builds its
 * address with getUrl, fetches through HttpUtils.urlGet, screens the text with jsonPackCheck, then
 * walks the DataFieldDetail array, reading every row by fixed column positions. Outcomes are kept
 * in static flags: the cg_ flags say whether the reply looked like a pack, and the desser_ flags
 * say whether it parsed. All atendimento readers share one pair of flags, so each call overwrites
 * the previous result, and the summary methods should be read right after the reads they describe.
 */
package net.norterel.ssreservademesa.utils;

import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.norterel.ssreservademesa.SSRestoAndroidApp;
import net.norterel.ssreservademesa.mvc.model.Atendimento;
import net.norterel.ssreservademesa.mvc.model.Reserva;
import net.norterel.ssreservademesa.webservices.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONUtils	{

	/**
	 * Log tag used when a row fails to deserialize.
	 */
	public static String TAG = JSONUtils.class.getName();
	
	/**
	 * Set true at the start of readReservas and cleared only when the reply fails jsonPackCheck.
	 */
	public static boolean cg_res_ok = false;
	/**
	 * Shared by all four atendimento readers, so whichever ran last decides its value.
	 */
	public static boolean cg_ate_ok = false;
	public static boolean desser_res_ok = false;
	/**
	 * No initializer, so it starts false like any static boolean.
	 */
	public static boolean desser_ate_ok;
	/**
	 * Cleared at the start of every read and set to a label plus the offending row when a
	 * JSONException aborts the parse.
	 */
	public static String desser_msgs = "";
	
	/**
	 * True when at least one of the last reservation and atendimento fetches returned pack-shaped
	 * text.
	 */
	public static boolean comunicou() {
		return (cg_res_ok || cg_ate_ok);
	}
	
	public static boolean comunicacaoValida() {
		return (cg_res_ok && cg_ate_ok);
	}
	
	/**
	 * Before any read both flags are false, so this reports failure until both kinds have been
	 * fetched successfully.
	 */
	public static boolean comunicaoHouveFalhas() {
		return ((!cg_res_ok || !cg_ate_ok));
	}	
	
	/**
	 * Only JSONException is caught, so malformed text gives null instead of an exception.
	 */
	public static JSONObject strToJSON(String js) {
		JSONObject jsonObj = null;
		try {
			jsonObj = (JSONObject) new JSONTokener(js).nextValue();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObj; 
	}
	
	/**
	 * Returns null when the name is absent or its value is not an array, because getJSONArray
	 * throws in those cases.
	 */
	public static JSONArray jsonGetArray(JSONObject jObject, String name) {
		JSONArray arr = null;
		
		try {
			arr = jObject.getJSONArray(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return arr;
	}
	
	/**
	 * Pairs two parallel arrays into one object, with names from fieldsList and string values from
	 * fieldsDetail; for example ["id","nome"] with [7,"Ana"] gives {"id":"7","nome":"Ana"}. If the
	 * lengths differ the result is null.
	 */
	public static JSONObject jsonGetArrayItem(JSONArray fieldsList, JSONArray fieldsDetail) {
		JSONObject jObject = null;
		
		//verifica se a quantidade de elementos com os nomes 
		//eh igual a quantidade de elementos com os dados
		if (fieldsList.length() == fieldsDetail.length()) {
			
			jObject = new JSONObject();

			//percorre a lista dos nomes dos campos
			for (int i = 0; i < fieldsList.length(); i++) {
				try {
					//adiciona o valor do elemento ao jObject utilizando o elemento de mesmo indice como o nome do campo
					jObject.put(fieldsList.getString(i), fieldsDetail.getString(i));
				} catch (JSONException e) {
					jObject = null;
					e.printStackTrace();
				}
			}

		}
				
		return jObject;
	}
	
	/**
	 * Only cg_res_ok is consulted. Each failing part is appended as ", name", so a reservation
	 * failure gives ", Unidades", which is returned as "Unidades"; with no failure the result is
	 * empty.
	 */
	public static String comunicaoHouveFalhasDescricao() {
		String result = "";
		
		if (!cg_res_ok) {
			result = result + ", Unidades";
		}
		
		// Drops the leading ", " separator that the first appended part brings.
		if (result.length() > 2) {
			result = result.substring(2);
		}
		
		return result;
	}	
		
	public static boolean desserializou() {
		return (desser_res_ok || desser_ate_ok);
	}
	
	public static boolean desserializacaoValida() {
		return (desser_res_ok && desser_ate_ok);
	}
	
	/**
	 * Like comunicaoHouveFalhas, this is true before any read, because desser_ate_ok starts false.
	 */
	public static boolean desserializacaoHouveFalhas() {
		return ((!desser_res_ok || !desser_ate_ok));
	}	
	
	/**
	 * Same build-then-trim pattern as comunicaoHouveFalhasDescricao, but it checks desser_res_ok.
	 */
	public static String desserializacaoHouveFalhasDescricao() {
		String result = "";
		
		if (!desser_res_ok) {
			result = result + ", Unidades";
		}
		
		if (result.length() > 2) {
			result = result.substring(2);
		}
		
		return result;
	}
	
	/**
	 * Selectors for getUrl(Context, int), each mapping to one server page.
	 */
	public static final int ID_RES = 0;
	public static final int ID_ATE = 1;
	public static final int ID_ATE_CON = 2;
	public static final int ID_ATE_ENC = 3;
	
	public static String getUrl(Context c, int id) {
		String url = "";
		if (id == ID_RES) {
			url = "http://" + 
			ConfiguracoesUtils.getConfig_Servidor(SSRestoAndroidApp.getAppContext()) + ":8682/reservas/listar/?usuario=" +
			ConfiguracoesUtils.getConfig_UsuarioID(c);
		} else
		if (id == ID_ATE) {
			url = "http://" + 
			ConfiguracoesUtils.getConfig_Servidor(SSRestoAndroidApp.getAppContext()) + ":8682/atendimentosdisponibilidade.asp?u=" + ConfiguracoesUtils.getConfig_Unidade(c);
		} else
		if (id == ID_ATE_CON) {
			url = "http://" + 
			ConfiguracoesUtils.getConfig_Servidor(SSRestoAndroidApp.getAppContext()) + ":8682/atendimentosdisponibilidade2.asp?u=" + ConfiguracoesUtils.getConfig_Unidade(c);
		}  else
		if (id == ID_ATE_ENC) {
			url = "http://" + 
			ConfiguracoesUtils.getConfig_Servidor(SSRestoAndroidApp.getAppContext()) + ":8682/atendimentosdisponibilidade3.asp?u=" + ConfiguracoesUtils.getConfig_Unidade(c);
		}
		return url;
	}
	
	public static String getUrl(String pagina, String parametros) {
		String url = "";
		url = "http://" + 
		ConfiguracoesUtils.getConfig_Servidor(SSRestoAndroidApp.getAppContext()) + ":8682/";
		
		if (pagina != null) {
			if (pagina.length() > 0) {
				url += pagina;
			}
		}
		
		if (parametros != null) {
			if (parametros.length() > 0) {
				url += "?" + parametros;
			}
		}
		
		return url;
	}
	
	/**
	 * A cheap shape test that does not parse anything: it only checks the opening key prefix and a
	 * closing brace. Null or short text gives false.
	 */
	public static boolean jsonPackCheck(String json) {
		boolean r = false;
		
		//verifica se o conteudo aparenta ser um JSON das packs
		//{"DataSetName
		
		if (json != null) {
			if (json.length() > 14) {
				if (json.startsWith("{\"DataSetName")) {
					if (json.endsWith("}")) {
						r = true;
					}
				}
			}
		}
		
		return r;
	}
	
	/**
	 * An empty or null json makes the method fetch the reservation list for the configured user.
	 * Row columns are 0 id, 1 and 2 dates as dd/MM/yyyy HH:mm:ss, 3 to 6 numeric codes, 7 name, 8
	 * phone, 9 people, 10 priority text, 11 situation and 12 table.
	 */
	public static ArrayList<Reserva> readReservas(Context activity, String json) {
		desser_msgs = "";
		
		if (json == null) {
			json = "";
		}
		if (json.length() == 0) {
			json = HttpUtils.urlGet(activity, JSONUtils.getUrl(activity, ID_RES), true);
		}
		
		// Both flags are reset to true so that an earlier failure does not linger; only the
		// failure branches below clear them.
		desser_res_ok 	= true;
		cg_res_ok 		= true;
		
		ArrayList<Reserva> result 	= new ArrayList<Reserva>();

		//verifica se o conteudo aparenta ser um JSON das packs
		//{"DataSetName
		if (JSONUtils.jsonPackCheck(json)) {
			int Ordem = 0;
			JSONArray jsonRow = null;
			JSONArray jsonPack = null;
			// Parsing uses the device's default locale and time zone.
			SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			try {
				JSONObject jsonObj = (JSONObject) new JSONTokener(json).nextValue();
				
				jsonPack = jsonObj.getJSONArray("DataFieldDetail");
				if (jsonPack != null) {
					int len = jsonPack.length();   
					//percorre as linhas do pack
					for (int i=0;i<len;i++){
						Reserva item = new Reserva();
						Date dtime1 = new Date(); 
						Date dtime2 = new Date(); 
						Date dtime3 = new Date(); 
						jsonRow = jsonPack.getJSONArray(i);
						
						item.setId(jsonRow.getInt(0));
						// Both dates share one try block, so if the first fails to parse the
						// second is skipped, and the unparsed ones keep the current time from new
						// Date().
						try {
							dtime1 = fmt.parse(jsonRow.getString(1));
							dtime2 = fmt.parse(jsonRow.getString(2));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						item.setInclusao(dtime1);
						item.setEdicao(dtime2);
						item.setStatus(jsonRow.getInt(3));
						item.setUsuarioID(jsonRow.getInt(4));
						item.setAmbiente(jsonRow.getInt(5));
						item.setUnidadeID(jsonRow.getInt(6));
						item.setNome(jsonRow.getString(7));
						item.setTelefone(jsonRow.getString(8));
						item.setPessoas(jsonRow.getInt(9));
						// Priority is true only for the text "true" in any letter case, such as
						// "True" or "TRUE".
						item.setPrioridade(jsonRow.getString(10).compareToIgnoreCase("true") == 0);
						item.setSituacao(jsonRow.getInt(11));
						item.setMesa(jsonRow.getString(12));
						
						// Ordem matches the item's index in result.
						item.setOrdem(Ordem);
						
						result.add(item);
						
						Ordem++;
					}
				}
			} catch (JSONException e) {
				// Any JSON error throws away the rows already built, so callers get an empty list
				// and never a partial one. jsonRow is null if the failure came before the first
				// row.
				result.clear();
				desser_res_ok = false;
				desser_msgs = "Reservas: " + jsonRow;
				Log.e(TAG, "Erro ao tentar desserializar JSON para ArrayList<Reservas>:\n" + e.getMessage());
				e.printStackTrace();
			}
		} else {
			// Text that is not pack-shaped clears only cg_res_ok; desser_res_ok stays true and the
			// list is empty.
			cg_res_ok = false;
		}
		
		return result;
    }
	
	/**
	 * Column layout: 0 id; 1, 2 and 3 flags that count as true when they are "S"; 4 minutes; 5
	 * date; 6 time; 7 availability flag. An empty or null json fetches the ID_ATE page.
	 */
	public static ArrayList<Atendimento> readAtendimentos(Context activity, String json) {
		desser_msgs = "";
		
		if (json == null) {
			json = "";
		}
		
		if (json.length() == 0) {
			json = HttpUtils.urlGet(activity, JSONUtils.getUrl(activity, ID_ATE), true);
		}
		
		desser_ate_ok 	= true;
		cg_ate_ok 		= true;
		
		ArrayList<Atendimento> result 	= new ArrayList<Atendimento>();

		//verifica se o conteudo aparenta ser um JSON das packs
		//{"DataSetName
		if (JSONUtils.jsonPackCheck(json)) {
			int Ordem = 0;
			JSONArray jsonRow = null;
			JSONArray jsonPack = null;
			SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			try {
				JSONObject jsonObj = (JSONObject) new JSONTokener(json).nextValue();
				
				jsonPack = jsonObj.getJSONArray("DataFieldDetail");
				if (jsonPack != null) {
					int len = jsonPack.length();
					
					//percorre as linhas do pack
					for (int i=0;i<len;i++){
						jsonRow = jsonPack.getJSONArray(i);
						Atendimento item = new Atendimento();
						// Stays at the current time when the date or time column is "*" or does
						// not parse.
						Date dtime1 = new Date(); 
						
						//se tiver data/hora valida (diferente de *)
						if (jsonRow.getString(5).compareToIgnoreCase("*")  != 0 && 
							jsonRow.getString(6).compareToIgnoreCase("*") != 0) {
							//junta a data e hora em uma string e grava no registro
							String datahora = jsonRow.getString(5) + " "  + jsonRow.getString(6);
							try {
								dtime1 = fmt.parse(datahora);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}

						item.setId(jsonRow.getInt(0));
						item.setDatahora(dtime1);
						item.setCheckin(jsonRow.getString(1).compareToIgnoreCase("S")  == 0);
						item.setAberto(jsonRow.getString(2).compareToIgnoreCase("S")  == 0);
						item.setContaimpressa(jsonRow.getString(3).compareToIgnoreCase("S") == 0);
						item.setMinutos(jsonRow.getInt(4));
						// A row is available only when column 7 is "S" and column 2 is not; for
						// example "S" with "N" is available, while "S" with "S" is not.
						item.setDisponivel(jsonRow.getString(7).compareToIgnoreCase("S")  == 0 &&
										   jsonRow.getString(2).compareToIgnoreCase("S")  != 0
						 );
						item.setOrdem(Ordem);
						
						result.add(item);
						Ordem++;
					}
				}
			} catch (JSONException e) {
				result.clear();
				desser_ate_ok = false;
				desser_msgs = "Atendimentos: " + jsonRow;
				Log.e(TAG, "Erro ao tentar desserializar JSON para ArrayList<Atendimentos>:\n" + e.getMessage());
				e.printStackTrace();
			}
		} else {
			cg_ate_ok = false;
		}
		
		return result;
    }
	
	/**
	 * Same page and column layout as readAtendimentos, but only available rows are kept.
	 */
	public static ArrayList<Atendimento> readAtendimentosLivres(Context activity, String json) {
		desser_msgs = "";
		
		if (json == null) {
			json = "";
		}
		
		if (json.length() == 0) {
			json = HttpUtils.urlGet(activity, JSONUtils.getUrl(activity, ID_ATE), true);
		}
		
		desser_ate_ok 	= true;
		cg_ate_ok 		= true;
		
		ArrayList<Atendimento> result 	= new ArrayList<Atendimento>();

		//verifica se o conteudo aparenta ser um JSON das packs
		//{"DataSetName
		if (JSONUtils.jsonPackCheck(json)) {
			int Ordem = 0;
			JSONArray jsonRow = null;
			JSONArray jsonPack = null;
			SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			try {
				JSONObject jsonObj = (JSONObject) new JSONTokener(json).nextValue();
				
				jsonPack = jsonObj.getJSONArray("DataFieldDetail");
				if (jsonPack != null) {
					int len = jsonPack.length();
					
					//percorre as linhas do pack
					for (int i=0;i<len;i++){
						jsonRow = jsonPack.getJSONArray(i);
						Atendimento item = new Atendimento();
						Date dtime1 = new Date(); 
						
						//se tiver data/hora valida (diferente de *)
						if (jsonRow.getString(5).compareToIgnoreCase("*")  != 0 && 
							jsonRow.getString(6).compareToIgnoreCase("*") != 0) {
							//junta a data e hora em uma string e grava no registro
							String datahora = jsonRow.getString(5) + " "  + jsonRow.getString(6);
							try {
								dtime1 = fmt.parse(datahora);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}

						item.setId(jsonRow.getInt(0));
						item.setDatahora(dtime1);
						item.setCheckin(jsonRow.getString(1).compareToIgnoreCase("S")  == 0);
						item.setAberto(jsonRow.getString(2).compareToIgnoreCase("S")  == 0);
						item.setContaimpressa(jsonRow.getString(3).compareToIgnoreCase("S") == 0);
						item.setMinutos(jsonRow.getInt(4));
						item.setDisponivel(jsonRow.getString(7).compareToIgnoreCase("S")  == 0 &&
										   jsonRow.getString(2).compareToIgnoreCase("S")  != 0
						 );
						// Ordem counts only kept rows, so if rows 0 and 2 are available they get
						// orders 0 and 1.
						if (item.isDisponivel()) {
							item.setOrdem(Ordem);
							

							result.add(item);
							Ordem++;
						}
					}
				}
			} catch (JSONException e) {
				result.clear();
				desser_ate_ok = false;
				desser_msgs = "Atendimentos: " + jsonRow;
				Log.e(TAG, "Erro ao tentar desserializar JSON para ArrayList<Atendimentos>:\n" + e.getMessage());
				e.printStackTrace();
			}
		} else {
			cg_ate_ok = false;
		}
		
		return result;
    }
	
	/**
	 * Reads the ID_ATE_CON page, whose layout is shifted: id in column 1, flags as "True" in
	 * columns 2, 3 and 8, printed flag as "1" in column 4, minutes in column 5, and date and time
	 * in columns 6 and 7. Only rows whose bill is marked printed are kept.
	 */
	public static ArrayList<Atendimento> readAtendimentosConta(Context activity, String json) {
		desser_msgs = "";
		
		if (json == null) {
			json = "";
		}
		
		if (json.length() == 0) {
			json = HttpUtils.urlGet(activity, JSONUtils.getUrl(activity, ID_ATE_CON), true);
		}
		
		desser_ate_ok 	= true;
		cg_ate_ok 		= true;
		
		ArrayList<Atendimento> result 	= new ArrayList<Atendimento>();

		//verifica se o conteudo aparenta ser um JSON das packs
		//{"DataSetName
		if (JSONUtils.jsonPackCheck(json)) {
			int Ordem = 0;
			JSONArray jsonRow = null;
			JSONArray jsonPack = null;
			SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			try {
				JSONObject jsonObj = (JSONObject) new JSONTokener(json).nextValue();
				
				jsonPack = jsonObj.getJSONArray("DataFieldDetail");
				if (jsonPack != null) {
					int len = jsonPack.length();
					
					//percorre as linhas do pack
					for (int i=0;i<len;i++){
						jsonRow = jsonPack.getJSONArray(i);
						Atendimento item = new Atendimento();
						Date dtime1 = new Date(); 
						
						//se tiver data/hora valida (diferente de *)
						if (jsonRow.getString(6).compareToIgnoreCase("*")  != 0 && 
							jsonRow.getString(7).compareToIgnoreCase("*") != 0) {
							//junta a data e hora em uma string e grava no registro
							String datahora = jsonRow.getString(6) + " "  + jsonRow.getString(7);
							try {
								dtime1 = fmt.parse(datahora);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}

						// Column 0 is not read in this layout.
						item.setId(jsonRow.getInt(1));
						item.setDatahora(dtime1);
						item.setCheckin(jsonRow.getString(2).compareToIgnoreCase("True")  == 0);
						item.setAberto(jsonRow.getString(3).compareToIgnoreCase("True")  == 0);
						// Any value other than "1", such as "0" or "True", counts as not printed.
						item.setContaimpressa(jsonRow.getString(4).compareToIgnoreCase("1") == 0);
						item.setMinutos(jsonRow.getInt(5));
						item.setDisponivel(jsonRow.getString(8).compareToIgnoreCase("True")  == 0);
						// Ordem advances only for kept rows, so the orders are consecutive within
						// the filtered list.
						if (item.isContaimpressa()) {
							item.setOrdem(Ordem);
							

							result.add(item);
							Ordem++;
						}
					}
				}
			} catch (JSONException e) {
				result.clear();
				desser_ate_ok = false;
				desser_msgs = "Atendimentos: " + jsonRow;
				Log.e(TAG, "Erro ao tentar desserializar JSON para ArrayList<Atendimentos>:\n" + e.getMessage());
				e.printStackTrace();
			}
		} else {
			cg_ate_ok = false;
		}
		
		return result;
    }
	
	/**
	 * Same layout as readAtendimentosConta but fetched from the ID_ATE_ENC page, and it keeps the
	 * opposite set: rows whose bill is not marked printed.
	 */
	public static ArrayList<Atendimento> readAtendimentosEncerrando(Context activity, String json) {
		desser_msgs = "";
		
		if (json == null) {
			json = "";
		}
		
		if (json.length() == 0) {
			json = HttpUtils.urlGet(activity, JSONUtils.getUrl(activity, ID_ATE_ENC), true);
		}
		
		desser_ate_ok 	= true;
		cg_ate_ok 		= true;
		
		ArrayList<Atendimento> result 	= new ArrayList<Atendimento>();

		//verifica se o conteudo aparenta ser um JSON das packs
		//{"DataSetName
		if (JSONUtils.jsonPackCheck(json)) {
			int Ordem = 0;
			JSONArray jsonRow = null;
			JSONArray jsonPack = null;
			SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			try {
				JSONObject jsonObj = (JSONObject) new JSONTokener(json).nextValue();
				
				jsonPack = jsonObj.getJSONArray("DataFieldDetail");
				if (jsonPack != null) {
					int len = jsonPack.length();
					
					//percorre as linhas do pack
					for (int i=0;i<len;i++){
						jsonRow = jsonPack.getJSONArray(i);
						Atendimento item = new Atendimento();
						Date dtime1 = new Date(); 
						
						//se tiver data/hora valida (diferente de *)
						if (jsonRow.getString(6).compareToIgnoreCase("*")  != 0 && 
							jsonRow.getString(7).compareToIgnoreCase("*") != 0) {
							//junta a data e hora em uma string e grava no registro
							String datahora = jsonRow.getString(6) + " "  + jsonRow.getString(7);
							try {
								dtime1 = fmt.parse(datahora);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}

						item.setId(jsonRow.getInt(1));
						item.setDatahora(dtime1);
						item.setCheckin(jsonRow.getString(2).compareToIgnoreCase("True")  == 0);
						item.setAberto(jsonRow.getString(3).compareToIgnoreCase("True")  == 0);
						item.setContaimpressa(jsonRow.getString(4).compareToIgnoreCase("1") == 0);
						item.setMinutos(jsonRow.getInt(5));
						item.setDisponivel(jsonRow.getString(8).compareToIgnoreCase("True")  == 0);
						// Rows with column 4 equal to "1" are skipped here, which mirrors the
						// filter in readAtendimentosConta.
						if (!item.isContaimpressa()) {
							item.setOrdem(Ordem);
							

							result.add(item);
							Ordem++;
						}
					}
				}
			} catch (JSONException e) {
				result.clear();
				desser_ate_ok = false;
				desser_msgs = "Atendimentos: " + jsonRow;
				Log.e(TAG, "Erro ao tentar desserializar JSON para ArrayList<Atendimentos>:\n" + e.getMessage());
				e.printStackTrace();
			}
		} else {
			cg_ate_ok = false;
		}
		
		return result;
    }
}
