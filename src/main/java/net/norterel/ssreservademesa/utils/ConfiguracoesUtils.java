/*
 * Keeps the app's settings in one private SharedPreferences file and exposes typed get/set pairs
 * over it. Most pairs pick between a plain key and a "_demo" key by reading the stored demo flag
 * on every call, so demo and normal values are kept apart and switching the flag changes which set
 * later calls see. Some keys are shared by both modes: user, password, login, block, ticket, day,
 * load date, full-load flag, UUID and seed. The class also derives device facts and caches them in
 * static fields for the life of the process: a files directory, a composed device identifier, the
 * model string and a brand authorization result. It checks for and deletes the manual-load files
 * kept in that directory.
 */
package net.norterel.ssreservademesa.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.UUID;

// ##################################
// CONFIG UTILS
// ##################################
public class ConfiguracoesUtils
{
	/**
	 * Name of the single preferences file that clearAllData and every typed accessor below open in
	 * private mode.
	 */
	public static final String FILE = "configuracoes";
	
	/**
	 * File names resolved against getConfig_DiretorioArquivos. The manual-load check and drop
	 * methods act on FILE_LICENCA, FILE_PRODUTOS, FILE_ATENDIMENTOS, FILE_GARCONS, FILE_CATEGORIAS
	 * and FILE_OPCIONAIS.
	 */
	public static final String FILE_LICENCA = "ssresto_licenca_cg.txt";
	public static final String FILE_PRODUTOS = "ssresto_produtos_cg.txt";
	public static final String FILE_PRODUTOSCOMPOSICAO = "ssresto_produtoscomposicao_cg.txt";
	public static final String FILE_ATENDIMENTOS = "ssresto_atendimentos_cg.txt";
	public static final String FILE_GARCONS = "ssresto_garcons_cg.txt";
	public static final String FILE_CATEGORIAS = "ssresto_categorias_cg.txt";
	public static final String FILE_OPCIONAIS = "ssresto_opcionais_cg.txt";
	public static final String FILE_UNIDADES = "ssresto_unidades_cg.txt";
	
	/**
	 * Process-wide values held only in memory, not in the preferences file, so they start empty
	 * again after the process restarts.
	 */
	public static String mesaAtual = "";
	public static String uniqueId = "";
	
    /**
     * Wipes every key in the file, including "mododemo" and "equip_uuid". Afterwards all accessors
     * return their normal-mode defaults and the next UUID read makes a fresh one. The static
     * caches (diretorioArquivos, equipId, modeloDoEquipamento, marcaAutorizada) keep their values
     * until the process ends.
     */
    public static void clearAllData(Context context)
    {
        SharedPreferences configDetails = context.getSharedPreferences(FILE,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = configDetails.edit();
        editor.clear();
        // commit writes synchronously and returns a success flag that is ignored here; the same
        // pattern is used by every setter below.
        editor.commit();
    }
    
    // ##################################
 	// DATA HORA ATUAL
    // ##################################
 	public static String getCurrentDataTimeFormat()
 	{
 		// Uses the default time zone and locale of the device.
 		Calendar c = Calendar.getInstance(); 
 		System.out.println("Current time => "+c.getTime());
 	
 		// A new SimpleDateFormat is built on each call; instances of that class are not
 		// thread-safe, so one is not shared across calls. The pattern gives two-digit day and
 		// month, a four-digit year and a 24-hour clock, with "/" and ":" separators.
 		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
 		String formattedDate = df.format(c.getTime());
 		return formattedDate;
 	}
	
	// ##############################
	// <String>KEYS
	// ##############################
	public static String getString(Context context, String key, String defValue)
	{
	    // Every accessor in this class reads and writes the one
	    // file named by FILE.
	    SharedPreferences configDetails = context.getSharedPreferences(FILE,Context.MODE_PRIVATE);
	    // Returns defValue when the key is absent. If the key was stored with another type,
	    // SharedPreferences throws ClassCastException, so each key must keep the one type its
	    // accessor uses.
	    return (configDetails.getString(key, defValue));  
	}
	/**
	 * Each setter opens the file, writes one key and commits before returning, so it blocks the
	 * calling thread on disk I/O.
	 */
	public static void setString(Context context, String key, String value)
	{
		SharedPreferences userDetails = context.getSharedPreferences(FILE,Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = userDetails.edit();
	    edit.putString(key, value);
	    edit.commit();
	}
	// ##############################
	// <Int>KEYS
	// ##############################
	public static int getInt(Context context, String key, int defValue)
	{
	    SharedPreferences configDetails = context.getSharedPreferences(FILE,Context.MODE_PRIVATE);
	    return (configDetails.getInt(key, defValue));  
	}
	public static void setInt(Context context, String key, int value)
	{
		SharedPreferences userDetails = context.getSharedPreferences(FILE,Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = userDetails.edit();
	    edit.putInt(key, value);
	    edit.commit();
	}    
    // ##############################
	// <Boolean>KEYS
	// ##############################
	public static boolean getBoolean(Context context, String key, boolean defValue)
	{
	    SharedPreferences configDetails = context.getSharedPreferences(FILE,Context.MODE_PRIVATE);
	    return (configDetails.getBoolean(key, defValue));  
	}
	public static void setBoolean(Context context, String key, boolean value)
	{
		SharedPreferences userDetails = context.getSharedPreferences(FILE,Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = userDetails.edit();
	    edit.putBoolean(key, value);
	    edit.commit();
	}
	// ##############################
	// <Float>KEYS
	// ##############################
	public static float getFloat(Context context, String key, float defValue)
	{
	    SharedPreferences configDetails=context.getSharedPreferences(FILE,Context.MODE_PRIVATE);
	    return (configDetails.getFloat(key,defValue));  
	}
	public static void setFloat(Context context, String key, float value)
	{
		SharedPreferences userDetails = context.getSharedPreferences(FILE,Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = userDetails.edit();
	    edit.putFloat(key, value);
	    edit.commit();
	}
	// ##############################
	// WEB CONNECTION
	// ##############################
	private static ConnectivityManager connectivityManager;
	private static boolean isConnected(Context context, int networkType)
	{
	    NetworkInfo networkInfo = null;
	    if( connectivityManager != null)
	    {
	        networkInfo = connectivityManager.getNetworkInfo(networkType);
	    }
	    // Gives false both when no manager is held in the static field and when no NetworkInfo
	    // exists for networkType; otherwise it gives the network's connected state.
	    return networkInfo == null ? false : networkInfo.isConnected();
	}
	
	// ##################################
	// <String>CONFIGURAÇÕES 
	// ##################################
	public static String getConfig_Servidor(Context context)
    {
		// Plain alias that returns the same value as getConfig_ServidorGeral.
		String r = getConfig_ServidorGeral(context);
        return r;
    }
	// ##################################
    public static String getConfig_ServidorGeral(Context context)
    {
    	String r;
    	if (getCheck_ModoDemo(context) == false) {
    		r=getString(context, "servidor", "");
    	}
    	else
    	{
    		r=getString(context, "servidor_demo", "10.0.0.1");
    	}
        return r;
    }
	// ##################################
    public static void setConfig_ServidorGeral(Context context, String servidorgeral)
    {
    	// Writes to the key of the current mode only. A server set while in demo mode is not seen
    	// after demo mode is turned off, and the reverse also holds.
    	if (getCheck_ModoDemo(context) == false) {
    		setString(context, "servidor", servidorgeral);
    	}
    	else
    	{
    		setString(context, "servidor_demo", servidorgeral);
    	}
    }
	// ##################################
    public static String getConfig_ServidorWIFI(Context context)
    {
    	String r;
    	if (getCheck_ModoDemo(context) == false) {
    		r=getString(context, "servidorwifi", "");
    	}
    	else
    	{
    		r=getString(context, "servidorwifi_demo", "10.0.0.1");
    	}
        return r;
    }
	// ##################################
    public static void setConfig_ServidorWIFI(Context context, String servidorwifi)
    {
    	if (getCheck_ModoDemo(context) == false) {
    		setString(context, "servidorwifi", servidorwifi);
    	}
    	else
    	{
    		setString(context, "servidorwifi_demo", servidorwifi);
    	}
    }
	// ##################################
    public static String getConfig_Licenca(Context context)
    {
    	String r;
    	if (getCheck_ModoDemo(context) == false) {
    		// Both defaults start with "N:", which getConfig_LicencaValor does not parse, so it
    		// returns "" until a licence beginning with "D:" is stored.
    		r=getString(context, "licenca", "N:Não foi obtida uma licença");
    	}
    	else
    	{
    		r=getString(context, "licenca_demo", "N:MODO DE DEMONSTRAÇÃO (DEMO)");
    	}
        return r;
    }
	// ##################################
    public static void setConfig_Licenca(Context context, String licenca)
    {
    	if (getCheck_ModoDemo(context) == false) {
    		setString(context, "licenca", licenca);
    	}
    	else
    	{
    		setString(context, "licenca_demo", licenca);
    	}
    }
	// ##################################
    public static String getConfig_LicencaValor(Context context, String nome)
    {
    	// Reads one named entry from a licence of the form "D:" + one more character +
    	// "key=value;key=value". For example, "D: a=1; b = 2" becomes "a=1; b = 2" after the first
    	// three characters are cut. It splits into "a=1" and " b = 2", so looking up "b" trims
    	// both sides and returns "2". Names match ignoring case, and the last matching entry wins.
    	// An entry such as "a=" or "a=b=c" does not split into exactly two parts and is skipped.
    	// Returns "" when nothing matches.
    	String r="";
    	String licenca=getConfig_Licenca(context);
    	// The trimmed length must exceed 2. "D:" alone is rejected, while "D:x" passes and leaves
    	// an empty remainder that yields no entries.
    	if (licenca.trim().startsWith("D:") && licenca.trim().length()>2)
    	{
        	// Cuts three characters from the untrimmed string: the "D:" prefix plus the one
        	// separator character that follows it.
        	String[] linhas = licenca.substring(3).split("\\;");
        	for(int i=0;i<linhas.length;i++)
        	{
        		String[] linha = linhas[i].split("\\=");
        		if (linha.length==2)
        		{
        			if (linha[0].trim().equalsIgnoreCase(nome.trim()))
        			{
        				r=linha[1].trim();
        			}
        		}
        	}
    	}
        return r;
    }
	// ##################################
	// CHAVE
	// ##################################
    public static String getConfig_Chave(Context context)
    {
    	String r;
    	if (getCheck_ModoDemo(context) == false) {
    		r=getString(context, "chave", "123456");
    	}
    	else
    	{
    		r=getString(context, "chave_demo", "");
    	}
        return r;
    }
	// ##################################
    public static void setConfig_Chave(Context context, String chave)
    {
    	if (getCheck_ModoDemo(context) == false) {
    		setString(context, "chave", chave);
    	}
    	else
    	{
    		setString(context, "chave_demo", chave);
    	}
    }
	// ##################################
	// id da unidade atual
	// ##################################
    public static int getConfig_Unidade(Context context)
    {
    	int r;
    	if (getCheck_ModoDemo(context) == false) {
    		// The unit id defaults to 1 in both modes.
    		r=getInt(context, "unidade", 1);
    	}
    	else
    	{
    		r=getInt(context, "unidade_demo", 1);
    	}
        return r;
    }
	// ##################################
    public static void setConfig_Unidade(Context context, int unidade)
    {
    	if (getCheck_ModoDemo(context) == false) {
    		setInt(context, "unidade", unidade);
    	}
    	else
    	{
    		setInt(context, "unidade_demo", unidade);
    	}
    }
	// ##################################
    public static String getConfig_Logomarca(Context context)
    {
    	String r;
    	if (getCheck_ModoDemo(context) == false) {
    		r=getString(context, "logomarca", "logo.jpg");
    	}
    	else
    	{
    		r=getString(context, "logomarca_demo", "logo.jpg");
    	}
        return r;
    }
	// ##################################
    public static void setConfig_Logomarca(Context context, String logomarca)
    {
    	if (getCheck_ModoDemo(context) == false) {
    		setString(context, "logomarca", logomarca);
    	}
    	else
    	{
    		setString(context, "logomarca_demo", logomarca);
    	}
    }
	// ##################################
    // USUARIOS
    public static int getConfig_UsuarioID(Context context)
    {
    	// Not split by demo mode: the user id, user name and password are the same keys whichever
    	// mode is active.
    	return getInt(context,"usuarioid",0);
    }
	// ##################################
    public static void setConfig_UsuarioID(Context context, int usuarioID)
    {
    	setInt(context,"usuarioid",usuarioID);
    }
	// ##################################
    // USUARIOS
    public static String getConfig_Usuario(Context context)
    {
    	// User name and password both default to "config" until a login stores real values.
    	return getString(context,"usuario","config");
    }
	// ##################################
    public static void setConfig_Usuario(Context context, String usuario)
    {
    	setString(context,"usuario",usuario);
    }
	// ##################################
    // SENHAS
    public static String getConfig_Senha(Context context)
    {
    	return getString(context,"senha","config");
    }
	// ##################################
    public static void setConfig_Senha(Context context, String senha)
    {
    	setString(context,"senha",senha);
    }
	// ##################################
    // ISADMIN
    public static boolean getConfig_IsAdmin(Context context)
    {
    	boolean r;
    	if (getCheck_ModoDemo(context) == false) {
    		r=getBoolean(context,"isadmin",false);
    	}
    	else
    	{
    		// Demo mode defaults to admin, while normal mode defaults to non-admin.
    		r=getBoolean(context,"isadmin_demo",true);
    	}
        return r;
    }
	// ##################################
    public static void setConfig_IsAdmin(Context context, boolean isadmin)
    {
    	if (getCheck_ModoDemo(context) == false) {
    		setBoolean(context,"isadmin",isadmin);
    	}
    	else
    	{
    		setBoolean(context,"isadmin_demo",isadmin);
    	}
    }
	// ##################################
    // BLOQUEADOGERENTE
    public static boolean getConfig_BloqueadoGerente(Context context)
    {
    	boolean r;
    	if (getCheck_ModoDemo(context) == false) {
    		r=getBoolean(context,"bloqueadogerente",false);
    	}
    	else
    	{
    		r=getBoolean(context,"bloqueadogerente_demo",true);
    	}
        return r;
    }
	// ##################################
    public static void setConfig_BloqueadoGerente(Context context, boolean bloqueadogerente)
    {
    	// sem senha do gerente para o questionário não há bloqueio
    	if (!getConfig_SenhaDoGerenteParaQuestionario(context))
    	{
    		bloqueadogerente=false;
    	}
    	// The flag check above goes through a mode-aware getter. In demo mode its default is true,
    	// so the passed value is kept. In normal mode its default is false, so false is always
    	// stored until the questionnaire-password flag has been saved as true.
    	if (getCheck_ModoDemo(context) == false) {
    		setBoolean(context,"bloqueadogerente",bloqueadogerente);
    	}
    	else
    	{
    		setBoolean(context,"bloqueadogerente_demo",bloqueadogerente);
    	}
    }
	// ##################################
    // SentidoCarinhasSatisfacaoInverso
	// ##################################
	public static boolean getConfig_SentidoCarinhasSatisfacaoInverso(Context context)
	{
		boolean r;
    	if (getCheck_ModoDemo(context) == false) {
    		r=getBoolean(context,"sentidocarinhassatisfacaoinverso",false);
    	}
    	else
    	{
    		// Demo default is the inverted direction (true); normal mode defaults to false.
    		r=getBoolean(context,"sentidocarinhassatisfacaoinverso_demo",true);
    	}
        return r;
	}
	// ##################################
	public static void setConfig_SentidoCarinhasSatisfacaoInverso(Context context, boolean sentidocarinhassatisfacaoinverso)
	{
    	if (getCheck_ModoDemo(context) == false) {
    		setBoolean(context,"sentidocarinhassatisfacaoinverso",sentidocarinhassatisfacaoinverso);
    	}
    	else
    	{
    		setBoolean(context,"sentidocarinhassatisfacaoinverso_demo",sentidocarinhassatisfacaoinverso);
    	}
	}
	
	// ##################################
	// SenhaDoGerenteParaQuestionario
	// ##################################
    public static boolean getConfig_SenhaDoGerenteParaQuestionario(Context context)
    {
    	boolean r;
    	if (getCheck_ModoDemo(context) == false) {
    		r=getBoolean(context,"senhadogerenteparaquestionario",false);
    	}
    	else
    	{
    		// Demo mode defaults to requiring the manager password, and normal mode defaults to
    		// not requiring it. setConfig_BloqueadoGerente depends on this value.
    		r=getBoolean(context,"senhadogerenteparaquestionario_demo",true);
    	}
        return r;
    }
	// ##################################
    public static void setConfig_SenhaDoGerenteParaQuestionario(Context context, boolean senhadogerenteparaquestionario)
    {
    	if (getCheck_ModoDemo(context) == false) {
    		setBoolean(context,"senhadogerenteparaquestionario",senhadogerenteparaquestionario);
    	}
    	else
    	{
    		setBoolean(context,"senhadogerenteparaquestionario_demo",senhadogerenteparaquestionario);
    	}
    }
    
	// ##################################
	// PedidoInformarLocal
	// ##################################
    public static boolean getConfig_PedidoInformarLocal(Context context)
    {
    	boolean r;
    	if (getCheck_ModoDemo(context) == false) {
    		r=getBoolean(context,"pedidoinformarlocal",false);
    	}
    	else
    	{
    		r=getBoolean(context,"pedidoinformarlocal_demo",false);
    	}
        return r;
    }
	// ##################################
    public static void setConfig_PedidoInformarLocal(Context context, boolean pedidoinformarlocal)
    {
    	if (getCheck_ModoDemo(context) == false) {
    		setBoolean(context,"pedidoinformarlocal",pedidoinformarlocal);
    	}
    	else
    	{
    		setBoolean(context,"pedidoinformarlocal_demo",pedidoinformarlocal);
    	}
    }
    
    // ##################################
    // LOGIN SALVAR
    public static boolean getConfig_SalvarLogin(Context context)
    {
    	// Shared across modes and defaults to true, so login data is saved unless this is turned
    	// off.
    	return getBoolean(context,"salvarlogin",true);
    }
	// ##################################
    public static void setConfig_SalvarLogin(Context context, boolean salvarlogin)
    {
    	setBoolean(context,"salvarlogin",salvarlogin);
    }
    
	// ##################################
    // BLOQUEADO
    public static boolean getConfig_Bloqueado(Context context)
    {
    	// The general block flag "bloqueado" is one shared key, separate from the mode-aware
    	// "bloqueadogerente".
    	return getBoolean(context,"bloqueado",false);
    }
	// ##################################
    public static void setConfig_Bloqueado(Context context, boolean bloqueado)
    {
    	setBoolean(context,"bloqueado",bloqueado);
    }

    // ##################################
    // TICKET MEDIO
	// ##################################
    public static boolean getConfig_ExibirTicketMedio(Context context)
    {
    	boolean r;
    	if (getCheck_ModoDemo(context) == false) {
    		// Defaults to showing the average ticket in both modes.
    		r=getBoolean(context,"exibirticketmedio",true);
    	}
    	else
    	{
    		r=getBoolean(context,"exibirticketmedio_demo",true);
    	}
        return r;
    }
	// ##################################
    public static void setConfig_ExibirTicketMedio(Context context, boolean ativar)
    {
    	if (getCheck_ModoDemo(context) == false) {
    		setBoolean(context,"exibirticketmedio",ativar);
    	}
    	else
    	{
    		setBoolean(context,"exibirticketmedio_demo",ativar);
    	}
    }
    
	// ##################################
    // PESQUISA POR VOZ
	// ##################################
    public static boolean getConfig_PesquisaPorVoz(Context context)
    {
    	boolean r;
    	if (getCheck_ModoDemo(context) == false) {
    		// This is only the user's stored choice. Whether the device can recognise speech at
    		// all is checked separately by getCheck_PesquisaPorVoz.
    		r=getBoolean(context,"pesquisaporvoz",false);
    	}
    	else
    	{
    		r=getBoolean(context,"pesquisaporvoz_demo",false);
    	}
        return r;
    }
	// ##################################
    public static void setConfig_PesquisaPorVoz(Context context, boolean ativar)
    {
    	if (getCheck_ModoDemo(context) == false) {
    		setBoolean(context,"pesquisaporvoz",ativar);
    	}
    	else
    	{
    		setBoolean(context,"pesquisaporvoz_demo",ativar);
    	}
    }
	
    // ##################################
    // cargacomposicao
	// ##################################
    public static boolean getConfig_CargaDeComposicao(Context context)
    {
    	boolean r;
    	if (getCheck_ModoDemo(context) == false) {
    		// Composition loading defaults to on in both modes.
    		r=getBoolean(context,"cargadecomposicao",true);
    	}
    	else
    	{
    		r=getBoolean(context,"cargadecomposicao_demo",true);
    	}
        return r;
    }
	// ##################################
    public static void setConfig_CargaDeComposicao(Context context, boolean ativar)
    {
    	if (getCheck_ModoDemo(context) == false) {
    		setBoolean(context,"cargadecomposicao",ativar);
    	}
    	else
    	{
    		setBoolean(context,"cargadecomposicao_demo",ativar);
    	}
    }
	
    // ##################################
    // informarambientenopedido
	// ##################################
    public static boolean getConfig_InformarAmbienteNoPedido(Context context)
    {
    	boolean r;
    	if (getCheck_ModoDemo(context) == false) {
    		r=getBoolean(context,"informarambientenopedido",false);
    	}
    	else
    	{
    		r=getBoolean(context,"informarambientenopedido_demo",false);
    	}
        return r;
    }
	// ##################################
    public static void setConfig_InformarAmbienteNoPedido(Context context, boolean ativar)
    {
    	if (getCheck_ModoDemo(context) == false) {
    		setBoolean(context,"informarambientenopedido",ativar);
    	}
    	else
    	{
    		setBoolean(context,"informarambientenopedido_demo",ativar);
    	}
    }
	
	// ##################################
    public static boolean getConfig_PesquisarCliente(Context context)
    {
    	boolean r;
    	if (getCheck_ModoDemo(context) == false) {
    		r=getBoolean(context,"pesquisarcliente",false);
    	}
    	else
    	{
    		r=getBoolean(context,"pesquisarcliente_demo",false);
    	}
        return r;
    }
	// ##################################
    public static void setConfig_PesquisarCliente(Context context, boolean pesquisar)
    {
    	if (getCheck_ModoDemo(context) == false) {
    		setBoolean(context,"pesquisarcliente",pesquisar);
    	}
    	else
    	{
    		setBoolean(context,"pesquisarcliente_demo",pesquisar);
    	}
    }
	
	// ##################################
    public static boolean getConfig_ClienteManterDados(Context context)
    {
    	boolean r;
    	if (getCheck_ModoDemo(context) == false) {
    		r=getBoolean(context,"clientemanterdados",false);
    	}
    	else
    	{
    		r=getBoolean(context,"clientemanterdados_demo",false);
    	}
        return r;
    }
	// ##################################
    public static void setConfig_ClienteManterDados(Context context, boolean clientemanterdados)
    {
    	if (getCheck_ModoDemo(context) == false) {
    		setBoolean(context,"clientemanterdados",clientemanterdados);
    	}
    	else
    	{
    		setBoolean(context,"clientemanterdados_demo",clientemanterdados);
    	}
    }

	// ##################################
    public static boolean getConfig_RelatorioExibirComissao(Context context)
    {
    	boolean r;
    	if (getCheck_ModoDemo(context) == false) {
    		// Commission display in reports defaults to on in both modes.
    		r=getBoolean(context,"relatorioexibircomissao",true);
    	}
    	else
    	{
    		r=getBoolean(context,"relatorioexibircomissao_demo",true);
    	}
        return r;
    }
	// ##################################
    public static void setConfig_RelatorioExibirComissao(Context context, boolean relatorioexibircomissao)
    {
    	if (getCheck_ModoDemo(context) == false) {
    		setBoolean(context,"relatorioexibircomissao",relatorioexibircomissao);
    	}
    	else
    	{
    		setBoolean(context,"relatorioexibircomissao_demo",relatorioexibircomissao);
    	}
    	
    }
	// ##################################
    public static boolean getConfig_AvisosDeVoz(Context context)
    {
    	boolean r;
    	if (getCheck_ModoDemo(context) == false) {
    		// Voice notices default to off in normal mode and on in demo mode.
    		r=getBoolean(context,"avisosdevoz",false);
    	}
    	else
    	{
    		r=getBoolean(context,"avisosdevoz_demo",true);
    	}
        return r;
    }
	// ##################################
    public static void setConfig_AvisosDeVoz(Context context, boolean avisosdevoz)
    {
    	if (getCheck_ModoDemo(context) == false) {
    		setBoolean(context,"avisosdevoz",avisosdevoz);
    	}
    	else
    	{
    		setBoolean(context,"avisosdevoz_demo",avisosdevoz);
    	}
    	
    }

	// ##################################
    public static boolean getConfig_RelatorioExibirMeta(Context context)
    {
    	boolean r;
    	if (getCheck_ModoDemo(context) == false) {
    		// Target display in reports defaults to on in both modes.
    		r=getBoolean(context,"relatorioexibirmeta",true);
    	}
    	else
    	{
    		r=getBoolean(context,"relatorioexibirmeta_demo",true);
    	}
        return r;
    }
	// ##################################
    public static void setConfig_RelatorioExibirMeta(Context context, boolean relatorioexibirmeta)
    {
    	if (getCheck_ModoDemo(context) == false) {
    		setBoolean(context,"relatorioexibirmeta",relatorioexibirmeta);
    	}
    	else
    	{
    		setBoolean(context,"relatorioexibirmeta_demo",relatorioexibirmeta);
    	}
    	
    }
		
	// ##################################
    public static boolean getConfig_RelatorioCurvaABCFaturamento(Context context)
    {
    	boolean r;
    	if (getCheck_ModoDemo(context) == false) {
    		r=getBoolean(context,"relatoriocurvaabcfaturamento",false);
    	}
    	else
    	{
    		r=getBoolean(context,"relatoriocurvaabcfaturamento_demo",false);
    	}
        return r;
    }
	// ##################################
    public static void setConfig_RelatorioCurvaABCFaturamento(Context context, boolean relatoriocurvaabcfaturamento)
    {
    	if (getCheck_ModoDemo(context) == false) {
    		setBoolean(context,"relatoriocurvaabcfaturamento",relatoriocurvaabcfaturamento);
    	}
    	else
    	{
    		setBoolean(context,"relatoriocurvaabcfaturamento_demo",relatoriocurvaabcfaturamento);
    	}
    }		

	// ##################################
    public static boolean getConfig_ObservacoesPreDef_ExibirTodas(Context context)
    {
    	boolean r;
    	if (getCheck_ModoDemo(context) == false) {
    		// The stored key is an abbreviation that differs from the method name. Stored values
    		// are found only under this exact string.
    		r=getBoolean(context,"observpredefexibtodas",false);
    	}
    	else
    	{
    		r=getBoolean(context,"observpredefexibtodas_demo",false);
    	}
        return r;
    }
	// ##################################
    public static void setConfig_ObservacoesPreDef_ExibirTodas(Context context, boolean exibirtodas)
    {
    	if (getCheck_ModoDemo(context) == false) {
    		setBoolean(context,"observpredefexibtodas",exibirtodas);
    	}
    	else
    	{
    		setBoolean(context,"observpredefexibtodas_demo",exibirtodas);
    	}
    }		
	
	
	// ##################################
    public static boolean getCheck_PesquisaPorVoz(Context context)
    {
         // Reports whether any installed activity answers the speech-recognition intent, based on
         // a PackageManager query rather than on preferences. An empty result list gives false.
         boolean pesquisaPorVozHabilitada = false;
         PackageManager pm = context.getPackageManager();
         List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
         if(activities.size() != 0)
         {
        	 pesquisaPorVozHabilitada = true;
         }
         return pesquisaPorVozHabilitada; 
    } 
    
	// ##################################
	// MODO DEMO
	// ##################################
	public static boolean getConfig_ModoDemo(Context context)
	{
		// Stored only under its plain key, so it reads the same in both modes. It is the switch
		// every mode-aware accessor consults.
		return getBoolean(context,"mododemo",false);
	}
	// ##################################
	public static void setConfig_ModoDemo(Context context, boolean demo)
	{
		setBoolean(context,"mododemo",demo);
	}
	
	// ##################################
	// MODO MOBILE DEMO
	// ##################################
	public static boolean getCheck_ModoDemo(Context context)
	{
		// Each mode-aware getter or setter calls this first, so every one of them performs two
		// preference reads: the flag, then the value.
		boolean r=getConfig_ModoDemo(context);
		return r;
	}

	// ##################################
	// ATENDIMENTO ATUAL
	// ##################################
	public static int getConfig_AtendimentoAtual(Context context)
	{
		int r;
    	if (getCheck_ModoDemo(context) == false) {
    		// Current attendance defaults to 0 in both modes.
    		r=getInt(context,"atendimentoatual",0);
    	}
    	else
    	{
    		r=getInt(context,"atendimentoatual_demo",0);
    	}
        return r;
	}
	// ##################################
    public static void setConfig_AtendimentoAtual(Context context, int atendimentoAtual)
    {
    	if (getCheck_ModoDemo(context) == false) {
    		setInt(context,"atendimentoatual",atendimentoAtual);
    	}
    	else
    	{
    		setInt(context,"atendimentoatual_demo",atendimentoAtual);
    	}
    }
	
	
	// ##################################
	// PEDIDO MINUTOS EXPIRA
	// ##################################
	public static int getConfig_PedidoMinutosExpira(Context context)
	{
		int r;
    	if (getCheck_ModoDemo(context) == false) {
    		r=getInt(context,"pedidominutosexpira",0);
    	}
    	else
    	{
    		r=getInt(context,"pedidominutosexpira_demo",0);
    	}
        return r;
	}
	// ##################################
    public static void setConfig_PedidoMinutosExpira(Context context, int minutosExpira)
    {
    	// Clamps before storing: -5 is saved as 0, 2000 as 1140, and 30 as 30. The getter returns
    	// whatever is stored, with 0 as default.
    	if (minutosExpira<0) minutosExpira=0;
    	if (minutosExpira>1140) minutosExpira=1140;
    	if (getCheck_ModoDemo(context) == false) {
    		setInt(context,"pedidominutosexpira",minutosExpira);
    	}
    	else
    	{
    		setInt(context,"pedidominutosexpira_demo",minutosExpira);
    	}
    }
	
	// ##################################
	// LocalizacaoAtual
	// ##################################
	public static int getConfig_LocalizacaoAtual(Context context)
	{
		int r;
    	if (getCheck_ModoDemo(context) == false) {
    		// Current location defaults to 0 in both modes.
    		r=getInt(context,"localizacaoatual",0);
    	}
    	else
    	{
    		r=getInt(context,"localizacaoatual_demo",0);
    	}
        return r;
	}
	// ##################################
    public static void setConfig_LocalizacaoAtual(Context context, int localizacaoAtual)
    {
    	if (getCheck_ModoDemo(context) == false) {
    		setInt(context,"localizacaoatual",localizacaoAtual);
    	}
    	else
    	{
    		setInt(context,"localizacaoatual_demo",localizacaoAtual);
    	}
    }
	
	// ##################################
	// BILHETE MESA
	// ##################################
	public static String getConfig_Bilhete(Context context)
	{
		// Shared across modes and defaults to an empty string.
		String r=getString(context,"bilhete","");
        return r;
	}
	// ##################################
    public static void setConfig_Bilhete(Context context, String bilhete)
    {
    	setString(context,"bilhete",bilhete);
    }

	// ##################################
	// DIA MES
	// ##################################
	public static int getConfig_DiaMes(Context context)
	{
		// Shared across modes and defaults to 1.
		int r = getInt(context,"diames",1);
        return r;
	}
	// ##################################
    public static void setConfig_DiaMes(Context context, int diames)
    {
    	setInt(context,"diames",diames);
    }

	// ##################################
	// DATA ULTIMA CARGA
	// ##################################
	public static String getConfig_DataUltimaCarga(Context context)
	{
		// The default is a fixed date-only string in dd/MM/yyyy form.
		// setConfig_DataUltimaCargaReset writes the same string back.
		String r = getString(context,"dataultimacarga","01/01/2012");
		return r;
	}
	// ##################################
	public static void setConfig_DataUltimaCarga(Context context)
	{
		// Stores the current moment with a time of day from getCurrentDataTimeFormat. Readers of
		// this key can receive either this longer form or the date-only default.
		String data = getCurrentDataTimeFormat();
		setString(context,"dataultimacarga",data);
	}   
	
	// ##################################
	public static void setConfig_DataUltimaCargaReset(Context context)
	{	
		setString(context,"dataultimacarga","01/01/2012");
	}   
	
    
    // ##################################
				// ACESSO AO HARDWARE ##############################

	public static String getConfig_Equip_UUID(Context context)
	{
		// Creates a random UUID on first use and persists it, so later calls return the same text.
		// A stored value made only of whitespace counts as missing and is replaced. clearAllData
		// removes it, and the next call then creates a new one.
		String r = getString(context,"equip_uuid","");
		if (r.trim().length()==0)
		{
			r=UUID.randomUUID().toString(); 
			setString(context,"equip_uuid",r);
		}
        return r;
	}

	
	// ##################################
	public static int getConfig_Seed(Context context)
	{
		// Zero marks "not generated yet". Generates a random value seeded from the clock, stores
		// it and returns it on later calls. If the generated value is itself 0, it is stored and
		// regenerated on the next call.
		int r = getInt(context,"seed",0);
		if (r==0)
		{
			Random rand = new Random();
			rand.setSeed(System.currentTimeMillis());
			r=Math.abs(rand.nextInt());
			setInt(context,"seed",r);
		}
        return r;
	}

	
	// ##################################
	public static String getConfig_EquipSimCard(Context context)
	{
		final TelephonyManager mTelephonyMgr;
		// getSubscriberId and getSimSerialNumber need the phone-state permission; without it the
		// platform throws SecurityException.
		mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// Builds three labelled lines, each ending in a newline. A null from any getter appears as
		// the text "null".
		String simcard = "- SUBSCRIBERID..: "+mTelephonyMgr.getSubscriberId()+"\n"+
				"- OPERATOR......: "+mTelephonyMgr.getSimOperatorName()+"\n"+
				"- SIMCARD.......: "+mTelephonyMgr.getSimSerialNumber()+"\n";
		return simcard;
	}
	
	// ##################################
	public static String diretorioArquivos="";
	/**
	 * Appended directly to the base path, so it carries both a leading and a trailing separator.
	 */
	public static String diretorioSufixo = "/SSRestoAndroid_Arquivos/";
	// ##################################
	public static String getConfig_DiretorioArquivos(Context context)
	{
		String r="";
		// Worked out only on the first call in the process. Later calls return the cached path
		// without checking the folder again.
		if (diretorioArquivos.trim().length()==0)
		{
			File folder = null;
			String state = Environment.getExternalStorageState();

			// External storage is preferred when it is mounted; otherwise the path is built under
			// the data directory.
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				folder = new File(Environment.getExternalStorageDirectory() + diretorioSufixo);
			} else {
 			  	folder = new File(Environment.getDataDirectory() + diretorioSufixo);
			}
			// sem permissão de escrita: usa o diretório interno do aplicativo
			if(!folder.canWrite())
		    {
				// File.canWrite is also false for a path that does not exist yet. So the external
				// or data path is used only when that folder already exists and is writable;
				// otherwise the folder goes under the app's own files directory.
				String path = context.getFilesDir().getPath().toString() + diretorioSufixo;
		        folder = new File(path);
		    }
			// Creates the folder if missing. If the path exists as a plain file, it is deleted and
			// replaced by a directory. The results of mkdirs and delete are not checked, so the
			// path is returned and cached even if creation failed.
			if(!folder.exists()){
	            folder.mkdirs();
	        } else {
	        	if(!folder.isDirectory()) {
	                folder.delete();
	                folder.mkdirs();
	            }
	        }
			r=folder.getPath();
			diretorioArquivos=r;
		}
		else
		{
			r=diretorioArquivos;
		}
		return r;
	}
	// ##################################
	public static boolean getConfig_CheckCargaManual(Context context)
	{
		// True only when all six required files are present in the directory. Any single missing
		// file gives false.
		boolean r=false;
		String path=getConfig_DiretorioArquivos(context);
		if (path.trim().length()>0)
		{
			File f1 = new File(path,FILE_LICENCA);
			File f2 = new File(path,FILE_PRODUTOS);
			File f3 = new File(path,FILE_ATENDIMENTOS);
			File f4 = new File(path,FILE_GARCONS);
			File f5 = new File(path,FILE_CATEGORIAS);
			File f6 = new File(path,FILE_OPCIONAIS);

			if (f1.exists() &&
				f2.exists() &&
				f3.exists() &&
				f4.exists() &&
				f5.exists() && 
				f6.exists())
			{
				r=true;
			}
		}
		return r;
	}
	// ##################################
	public static void setConfig_DropCargaManual(Context context)
	{
		// Deletes whichever of the same six files exist and leaves other files alone. Delete
		// results are not checked.
		String path=getConfig_DiretorioArquivos(context);
		if (path.trim().length()>0)
		{
			File f1 = new File(path,FILE_LICENCA);
			File f2 = new File(path,FILE_PRODUTOS);
			File f3 = new File(path,FILE_ATENDIMENTOS);
			File f4 = new File(path,FILE_GARCONS);
			File f5 = new File(path,FILE_CATEGORIAS);
			File f6 = new File(path,FILE_OPCIONAIS);

			if (f1.exists())
			{
				f1.delete();
			}
			if (f2.exists())
			{
				f2.delete();
			}
			if (f3.exists())
			{
				f3.delete();
			}
			if (f4.exists())
			{
				f4.delete();
			}
			if (f5.exists())
			{
				f5.delete();
			}
			if (f6.exists())
			{
				f6.delete();
			}
		}
	}

	// ##################################
	public static int checksum(int i)
	{
		// Adds the character codes of the decimal digits without any modulo. For example, 12 gives
		// '1'(49) + '2'(50) = 99. A negative number also adds '-'(45).
		int r=0;
		String s = String.valueOf(i);
		for(int j=0;j<s.length();j++)
			r+=s.charAt(j);
		return r;
	}
	public static int checksum(String s)
	{
		// Adds the character codes of s and keeps the last decimal digit, always 0 to 9. For
		// example, "AB" gives 65 + 66 = 131, which becomes 1.
		int r=0;
		for(int j=0;j<s.length();j++)
			r+=s.charAt(j);
		return r%10;
	}
	
	// ##################################
	public static String equipId="";
	// ##################################
	public static String getConfig_EquipID(Context context)
	{
		String r="";
		// Computed once per process. The stored "deviceid" key is written here but never read back
		// by this method.
		if (equipId.length()==0)
		{
			String equip_UUID=getConfig_Equip_UUID(context);
			// Clears the stored id before rebuilding it. The fresh value is written again at the
			// end of this branch.
			setString(context,"deviceid","");
			// Builds a 15-character string: "35" followed by one digit from each of 13 build
			// properties. Changing the list or its order changes every device's identifier.
			String sImeiVirtual="35"+checksum(Build.BOARD)+
				checksum(Build.BRAND)+
				checksum(Build.CPU_ABI)+
				checksum(Build.DEVICE)+
				checksum(Build.DISPLAY)+
				checksum(Build.HOST)+
				checksum(Build.ID)+
				checksum(Build.MANUFACTURER)+
				checksum(Build.MODEL)+
				checksum(Build.PRODUCT)+
				checksum(Build.TAGS)+
				checksum(Build.TYPE)+
				checksum(Build.USER);
			String sAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// A missing ANDROID_ID is treated as empty so the concatenation below never contains
			// "null".
			if (sAndroidId==null) sAndroidId="";
			String sIdLong=sImeiVirtual+sAndroidId+equip_UUID;
			String sIdUnique = new String();
			MessageDigest m;
			int i;

			try {
			 m = MessageDigest.getInstance("MD5");
			 // getBytes uses the platform default charset. The length passed is the string's char
			 // count, which equals the byte count when every character is single-byte.
			 m.update(sIdLong.getBytes(), 0, sIdLong.length());
			 byte p_md5Data[] = m.digest();

			   for (i=0;i<p_md5Data.length;i++) {
			      // Masks the signed byte to the range 0–255. Values up to 0xF get a leading zero,
			      // so 0x0A becomes "0a" rather than "a", and the 16 digest bytes always give 32
			      // hex characters.
			      int b =  (0xFF & p_md5Data[i]);
			      // if it is a single digit, make sure it have 0 in front
			      if (b <= 0xF)
			         sIdUnique += "0";
			      sIdUnique += Integer.toHexString(b); // getting
			                                             // it as
			                                             // hex
			   }

			} catch (NoSuchAlgorithmException e) {
			 // If MD5 is not available, sIdUnique stays empty and the identifier is built from the
			 // other three parts only.
			 e.printStackTrace();
			}
			sIdUnique=sIdUnique.toUpperCase();
			// The final identifier joins the virtual number, the ANDROID_ID, the 36-character UUID
			// and the upper-case 32-character digest.
			r=sImeiVirtual+
					sAndroidId+
					equip_UUID+
					sIdUnique;
			setString(context,"deviceid",r);
			// Cached for later calls. clearAllData does not reset it, so a new UUID created after
			// a wipe is not reflected until the process restarts.
			equipId=r;
		}
		else
		{
			r=equipId;
		}
        return r;
	}	
	
	// ##################################
	public static String modeloDoEquipamento="";
	public static String getConfig_ModeloDoEquipamento(Context context)
	{
		if (modeloDoEquipamento.length()==0)
		{
			// Built once as upper-cased manufacturer, one space, then upper-cased model, and kept
			// for the process.
			modeloDoEquipamento = Build.MANUFACTURER.trim().toUpperCase()+" "+Build.MODEL.trim().toUpperCase();
		}
		return modeloDoEquipamento;
	}
	
	// ##################################
	public static String getConfig_MarcaDoEquipamento(Context context)
	{
		// Returned raw, without the trimming and upper-casing used by
		// getConfig_ModeloDoEquipamento.
		return Build.MANUFACTURER;
	}

	// ##################################
	public static int marcaAutorizada = -1; // -1 = ainda não verificada, 0 = não autorizada, 1 = autorizada
	/**
	 * Matched as prefixes of the trimmed, upper-cased manufacturer. For example, "samsung "
	 * becomes "SAMSUNG" and matches, and "LGE" matches "LG".
	 */
	private static final String[] marcasAutorizadas = { "SAMSUNG", "MOTOROLA", "SONY", "LG", "HTC", "UNKNOWN", "GENYMOTION", "SPRD", "HP", "ACER", "ASUS", "APPLE", "AOC", "ROCKCHIP", "CCE", "BLUESTACKS","HEWLETT-PACKARD"};
	/**
	 * Matched as prefixes of the upper-cased Build.HARDWARE, so "mt8312" also passes as "MT8312".
	 */
	private static final String[] hardwaresAutorizados = { "mt8312" };
	// ##################################
	public static boolean getConfig_MarcaAutorizada(Context context)
	{
		boolean autorizada=false;
		String marca = Build.MANUFACTURER;
		String hardware = Build.HARDWARE;
		// The brand scan runs only on the first call and caches 0 or 1. Later calls use the cached
		// value.
		if (marcaAutorizada==-1) { 
			marcaAutorizada=0; 
			for(int i=1; i<=marcasAutorizadas.length; i++)
			{
				if (marca.toUpperCase().trim().startsWith(marcasAutorizadas[i-1]))
				{
					autorizada=true;
					marcaAutorizada=1;
				}
			} 
		} else { 
			if (marcaAutorizada==1) { 
				autorizada=true; 
			} 
		} 
		// The hardware check runs on every call and runs last. A hardware match authorizes the
		// device and sets the cache to 1, even when the brand did not match.
		for(int i=1; i<=hardwaresAutorizados.length; i++)
		{
			if (hardware.toUpperCase().trim().startsWith(hardwaresAutorizados[i-1].toUpperCase().trim()))
			{
				autorizada=true;
				marcaAutorizada=1;
			}
		}
		return autorizada;
	}
	
	// ##################################
	public static String getConfig_ShowMarcasAutorizadas(Context context)
	{
		String marcas="Marcas compatíveis: ";
		// Joins the names with ", ", puts " e " before the last one and ends with ".". With three
		// names A, B and C: i=1 adds ", ", i=2 equals length-1 and adds " e ", and i=3 adds ".",
		// giving "A, B e C.".
		for(int i=1; i<=marcasAutorizadas.length; i++)
		{
			marcas+=marcasAutorizadas[i-1];
			if (i==marcasAutorizadas.length-1)
			{
				marcas+=" e ";
			}
			else
			{
				if (i<marcasAutorizadas.length)
				{
					marcas+=", ";
				}
				else
				{
					marcas+=".";
				}
			}
		}
		// Calling the brand check here can also fill the marcaAutorizada cache when this runs
		// first.
		if (!getConfig_MarcaAutorizada(context))
		{
	    	marcas+="\nA marca \""+Build.MANUFACTURER+"\" não é compatível com o aplicativo. Só é possível utilizar no modo de demonstração (usuário DEMO e senha DEMO) sem conectividade.";
		}
        return marcas;
	}
	
	// ##################################
	public static String getConfig_EquipIdValor(Context context, String nome)
	{
    	String r="";
    	// Splits the whole identifier from getConfig_EquipID into ";"-separated "name=value"
    	// entries. Unlike the licence parser, it skips no prefix. Names match ignoring case, the
    	// last match wins, and "" is returned when nothing matches.
    	String[] linhas = getConfig_EquipID(context).split("\\;");
    	for(int i=0;i<linhas.length;i++)
    	{
    		String[] linha = linhas[i].split("\\=");
    		if (linha.length==2)
    		{
    			if (linha[0].trim().equalsIgnoreCase(nome.trim()))
    			{
    				r=linha[1].trim();
    			}
    		}
    	}
        return r;
	}
	
	// ##################################
	public static boolean getConfig_IsNextel(Context context)
	{
    	boolean r=false;
    	String s=getConfig_EquipIdValor(context,"SIM_OPERATOR_NAME");
		// True when the parsed operator value or the upper-cased model starts with one of the two
		// fixed prefixes.
		if (s.trim().toUpperCase().startsWith("NEXTEL") || Build.MODEL.trim().toUpperCase().startsWith("TITANIUM"))
		{
			r=true;
		}
    	return r;
	}
	
	// ##################################
	private static String getConfig_SoftwareVersion(Context context)
	{
    	String s="na";
    	try {
    		// Gives the manifest versionName, or "na" when the package lookup fails. A package
    		// without a versionName yields null.
    		PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    		s = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {}
    	return s;
	}

	// ##################################
	public static boolean isTabletDevice(Context activityContext)
	{
		// The LARGE and XLARGE size classes pass.
		boolean xlarge = ((activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
		
		// DENSITY_DEFAULT and DENSITY_MEDIUM are both 160 dpi. So a large screen counts as a
		// tablet only at medium or high density, and higher densities return false.
		if(xlarge){

			 DisplayMetrics metrics = new DisplayMetrics();
			 // The context must be an Activity; any other Context makes this cast throw
			 // ClassCastException.
			 Activity activity = (Activity) activityContext;  
			 activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);  

			 if(metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT || metrics.densityDpi == DisplayMetrics.DENSITY_HIGH || metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
				 return true;
			 }
		}   
		return false;
	}

	/**
	 * Reads connectivity on each call through a local ConnectivityManager, without using the
	 * static field that isConnected reads.
	 */
	private static boolean MobileIsConnected(Context context) {
	    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
	    NetworkInfo networkInfo = null; 
	    if( connectivityManager != null)
	    { 
	        networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
	        // Mobile is consulted only when Wi-Fi info is missing or unavailable. If Wi-Fi is
	        // available but not connected, the result is false without checking mobile.
	        if (networkInfo == null || !networkInfo.isAvailable())
	        {
	            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); 
	        }
	    } 
	    return networkInfo == null ? false : networkInfo.isConnected(); 
	}

    // ##################################
    // CARGACOMPLETA = true, false
	// ##################################
    public static boolean getConfig_CargaCompleta(Context context)
    {
    	// Shared across modes and defaults to false until setConfig_CargaCompleta stores true.
    	return getBoolean(context,"cargacompleta",false);
    }
	// ##################################
	public static boolean getConfig_isDarthVader(Context context)
	{
		boolean r=false;
		String usuario=getConfig_Usuario(context).trim();
		String senha=getConfig_Senha(context).trim();
		// True only when the trimmed stored user and password equal the two fixed strings exactly,
		// case included. With the "config" defaults, the result is false.
		if (usuario.compareTo("dvader")==0 && 
				senha.compareTo("SENHA_PLACEHOLDER")==0)
		{
			r=true;
		}
		return r;
	}

    // ##################################
    // CARGACOMPLETA = true, false
	// ##################################
    public static void setConfig_CargaCompleta(Context context, boolean cargacompleta)
    {
    	setBoolean(context,"cargacompleta",cargacompleta);
    }
	

    // ##################################
    // FONT SYSTEM
    // ##################################
    public static int getConfig_FontSystem(Context context)
    {
    	int r;
    	if (getCheck_ModoDemo(context) == false) {
    		// Font setting defaults to 0 in both modes.
    		r=getInt(context,"fontsystem",0);
    	}
    	else
    	{
    		r=getInt(context,"fontsystem_demo",0);
    	}
        return r;
    }
	// ##################################
    public static void setConfig_FontSystem(Context context, int font)
    {
    	if (getCheck_ModoDemo(context) == false) {
    		setInt(context,"fontsystem",font);
    	}
    	else
    	{
    		setInt(context,"fontsystem_demo",font);
    	}
    }
} // #### END CONFIG UTILS ######
