/*
 * Robolectric tests of the settings screen. It is reached in two ways: through the login screen's
 * config credentials with no server set, or through the main screen's menu in demo mode. Each test
 * opens the screen from the Intent the previous activity started, then drives its fields, buttons
 * and dialogs. It checks both what the screen shows and what ConfiguracoesUtils stored. TestBase
 * provides app, servidor, idle() and the dialog and toast readers; stopping servidor exercises the
 * offline and error paths.
 */
package net.norterel.ssreservademesa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.lang.reflect.Field;

import net.norterel.ssreservademesa.utils.ConfiguracoesUtils;
import net.norterel.ssreservademesa.utils.NetworkChecker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Native graphics mode makes Robolectric really draw views, which the screenshot check in
 * mostraGuardadosDepoisOsDoServidor relies on to get a non-empty result.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfiguracoesActivityTest extends TestBase {

	/**
	 * Builds the settings screen from the exact Intent the origin activity last started, and fails
	 * early if the origin opened some other screen. idle() lets the screen's posted work, such as
	 * loading from the server, finish before the caller reads any field.
	 */
	private ConfiguracoesActivity abrir(Activity origem) {
		Intent it = shadowOf(origem).getNextStartedActivity();
		assertEquals(ConfiguracoesActivity.class.getName(), it.getComponent().getClassName());
		ConfiguracoesActivity tela = Robolectric.buildActivity(ConfiguracoesActivity.class, it).setup().get();
		idle();
		return tela;
	}

	/**
	 * Both server addresses are cleared first so the config login goes straight to settings; with
	 * a server already set it would first ask whether to reconfigure, as LoginActivityTest shows.
	 */
	private ConfiguracoesActivity abrirPeloLoginConfig() {
		ConfiguracoesUtils.setConfig_ServidorGeral(app, "");
		ConfiguracoesUtils.setConfig_ServidorWIFI(app, "");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.editLoginUsuario)).setText("config");
		((EditText) login.findViewById(R.id.editLoginSenha)).setText("config");
		login.findViewById(R.id.btnLoginExecutar).performClick();
		idle();
		return abrir(login);
	}

	/**
	 * Demo mode, the local server and a stored demo user let MainActivity start. MainActivity at
	 * once starts the lock screen, and the assertion consumes that Intent so that abrir reads the
	 * one started by the settings menu item.
	 */
	private ConfiguracoesActivity abrirPeloMenuDemo() {
		ConfiguracoesUtils.setConfig_ModoDemo(app, true);
		ConfiguracoesUtils.setConfig_ServidorGeral(app, "127.0.0.1");
		ConfiguracoesUtils.setConfig_ServidorWIFI(app, "127.0.0.1");
		ConfiguracoesUtils.setConfig_Usuario(app, "demo");
		ConfiguracoesUtils.setConfig_Senha(app, "demo");
		ConfiguracoesUtils.setConfig_UsuarioID(app, 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		// o modo demo abre a tela de bloqueio sobre a principal
		assertEquals(ScreenLockActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(main).clickMenuItem(R.id.action_settings);
		idle();
		return abrir(main);
	}

	private static String texto(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	/**
	 * First pass, with the server up: the screen shows the server's values, so unit 1 is
	 * read-only, the logo is logomarca.png and the inverted-faces box is off. The font size keeps
	 * the stored 3, and the request list shows the settings were fetched.
	 */
	@Test
	public void mostraGuardadosDepoisOsDoServidor() throws Exception {
		ConfiguracoesUtils.setConfig_ModoDemo(app, true);
		ConfiguracoesUtils.setConfig_Unidade(app, 5);
		ConfiguracoesUtils.setConfig_Logomarca(app, "antiga.png");
		ConfiguracoesUtils.setConfig_FontSystem(app, 3);
		ConfiguracoesActivity t = abrirPeloMenuDemo();
		assertEquals("1", texto(t, R.id.editConfigUnidade));
		assertFalse(t.findViewById(R.id.editConfigUnidade).isEnabled());
		assertEquals("logomarca.png", texto(t, R.id.editLogomarca));
		assertTrue(t.findViewById(R.id.editLogomarca).isEnabled());
		assertFalse(marcado(t, R.id.cbSentidoCarinhasSatisfacaoInverso));
		assertTrue(marcado(t, R.id.cbSenhaDoGerenteParaQuestionario));
		assertEquals(3, ((Spinner) t.findViewById(R.id.spinnerFontSystem)).getSelectedItemPosition());
		assertTrue(servidor.getRequests().contains("/configuracoes_relacionamento.asp"));
		assertTrue(StartTest.screenshot(t, "configuracoes").length() > 0);

		// Second pass, with the server stopped: the stored unit 5 and antiga.png are still there,
		// so showing the server's values in the first pass did not save them. The unit becomes
		// editable and an HTTP error dialog is shown.
		servidor.stop();
		t = abrirPeloMenuDemo();
		assertEquals("5", texto(t, R.id.editConfigUnidade));
		assertTrue(t.findViewById(R.id.editConfigUnidade).isEnabled());
		assertEquals("antiga.png", texto(t, R.id.editLogomarca));
		assertTrue(marcado(t, R.id.cbSentidoCarinhasSatisfacaoInverso));
		assertTrue(textoDoDialogo().startsWith("Erro Http: "));
	}

	/**
	 * With no server configured the screen warns at once, leaves the Wi-Fi field empty and shows
	 * the defaults unit 1 and logo.jpg.
	 */
	@Test
	public void loginConfigAvisaModoDeConfiguracao() throws Exception {
		ConfiguracoesActivity t = abrirPeloLoginConfig();
		assertEquals("Atenção: Modo de configuração. Configure o endereço do servidor.", textoDoDialogo());
		assertEquals("", texto(t, R.id.editConfigServidorWIFI));
		assertEquals("1", texto(t, R.id.editConfigUnidade));
		assertEquals("logo.jpg", texto(t, R.id.editLogomarca));
		// The general-server field is disabled here; comRedeMovelOfereceOIpGeral shows it enabled
		// once a mobile network is registered.
		assertFalse(t.findViewById(R.id.editConfigServidorGeral).isEnabled());
	}

	@Test
	public void wifiNormalizadoAoPerderOFoco() throws Exception {
		ConfiguracoesActivity t = abrirPeloMenuDemo();
		digitarWifiESair(t, "10", R.id.editLogomarca);
		assertEquals("192.168.0.10", texto(t, R.id.editConfigServidorWIFI));
		assertEquals("192.168.0.10", texto(t, R.id.editConfigServidorGeral));
		digitarWifiESair(t, "1.2", R.id.editLogomarca);
		assertEquals("192.168.1.2", texto(t, R.id.editConfigServidorWIFI));
		assertEquals("192.168.1.2", texto(t, R.id.editConfigServidorGeral));
	}

	@Test
	public void comRedeMovelOfereceOIpGeral() throws Exception {
		// Registers a mobile network in the ConnectivityManager that NetworkChecker holds; it is
		// disconnected but present, and that is enough to enable the general-server field.
		shadowOf(cm()).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		ConfiguracoesActivity t = abrirPeloLoginConfig();
		assertTrue(t.findViewById(R.id.editConfigServidorGeral).isEnabled());
		digitarWifiESair(t, "5", R.id.editConfigServidorGeral);
		assertEquals("IP Geral: Deseja aplicar o mesmo IP para conexões GPRS?", textoDoDialogo());
		assertEquals("Não", ultimoDialogo().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Sim", ultimoDialogo().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		clicarNoDialogo(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("192.168.0.5", texto(t, R.id.editConfigServidorGeral));
	}

	/**
	 * The search button finds the address the local server announces and asks for confirmation.
	 * Sim, on the negative button, stores it as both the Wi-Fi and the general address and reloads
	 * the settings from that server.
	 */
	@Test
	public void buscarServidorOfereceOAnunciado() throws Exception {
		ConfiguracoesActivity t = abrirPeloLoginConfig();
		t.findViewById(R.id.btnBuscarServidor).performClick();
		idle();
		assertEquals("Configurações: Servidor '127.0.0.1' encontrado.  Você aceita este servidor?", textoDoDialogo());
		assertEquals("Sim", ultimoDialogo().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		clicarNoDialogo(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("127.0.0.1", ConfiguracoesUtils.getConfig_ServidorWIFI(app));
		assertEquals("127.0.0.1", ConfiguracoesUtils.getConfig_ServidorGeral(app));
		assertEquals("127.0.0.1", texto(t, R.id.editConfigServidorWIFI));
		assertEquals("logomarca.png", texto(t, R.id.editLogomarca));
		// The UDP message reaches the server asynchronously, so this polls up to 30 times at 100
		// ms intervals before reading the first answer.
		for (int i = 0; i < 30 && servidor.getUdpAnswers().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals("ANDROID.OS 127.0.0.1 OK!", servidor.getUdpAnswers().get(0));

		// With the server stopped the search finds nothing and opens no new dialog, so the latest
		// dialog is the same object as before.
		servidor.stop();
		AlertDialog antes = ultimoDialogo();
		t.findViewById(R.id.btnBuscarServidor).performClick();
		idle();
		assertSame(antes, ultimoDialogo());
	}

	@Test
	public void salvarNoModoDeConfiguracao() throws Exception {
		ConfiguracoesActivity t = abrirPeloLoginConfig();
		((EditText) t.findViewById(R.id.editConfigServidorWIFI)).setText("127.0.0.1");
		((Spinner) t.findViewById(R.id.spinnerFontSystem)).setSelection(2);
		salvar(t);
		assertEquals("127.0.0.1", ConfiguracoesUtils.getConfig_ServidorWIFI(app));
		assertEquals("127.0.0.1", ConfiguracoesUtils.getConfig_ServidorGeral(app));
		assertEquals(1, ConfiguracoesUtils.getConfig_Unidade(app));
		assertFalse(ConfiguracoesUtils.getConfig_SentidoCarinhasSatisfacaoInverso(app));
		assertTrue(ConfiguracoesUtils.getConfig_SenhaDoGerenteParaQuestionario(app));
		assertEquals("logomarca.png", ConfiguracoesUtils.getConfig_Logomarca(app));
		assertEquals(2, ConfiguracoesUtils.getConfig_FontSystem(app));
		assertEquals("Configurações: As configurações foram salvas. O que deseja fazer?", textoDoDialogo());
		assertEquals("Continuar", ultimoDialogo().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Ir ao Login", ultimoDialogo().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		clicarNoDialogo(DialogInterface.BUTTON_POSITIVE);
		assertFalse(t.isFinishing());
		salvar(t);
		clicarNoDialogo(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(t.isFinishing());
	}

	/**
	 * Outside configuration mode, saving shows only a toast and closes the screen.
	 */
	@Test
	public void salvarForaDoModoDeConfiguracaoFecha() throws Exception {
		ConfiguracoesActivity t = abrirPeloMenuDemo();
		((Spinner) t.findViewById(R.id.spinnerFontSystem)).setSelection(1);
		salvar(t);
		assertEquals("As configurações foram salvas.", textoDoToast());
		assertEquals(1, ConfiguracoesUtils.getConfig_FontSystem(app));
		assertTrue(t.isFinishing());
	}

	@Test
	public void salvarGuardaOQueFoiEditadoSemAsConfiguracoesDoServidor() throws Exception {
		shadowOf(cm()).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		ConfiguracoesActivity t = abrirPeloMenuDemo();
		((EditText) t.findViewById(R.id.editConfigServidorGeral)).setText("127.0.0.2");
		((EditText) t.findViewById(R.id.editLogomarca)).setText("nova.png");
		salvar(t);
		assertEquals("127.0.0.2", ConfiguracoesUtils.getConfig_ServidorGeral(app));
		assertEquals("nova.png", ConfiguracoesUtils.getConfig_Logomarca(app));
	}

	/**
	 * An address nothing answers on makes saving fail with an error dialog. Both stored addresses
	 * stay empty and the screen stays open until the cancel button closes it.
	 */
	@Test
	public void servidorQueNaoRespondeNaoSalvaECancelarFecha() throws Exception {
		ConfiguracoesActivity t = abrirPeloLoginConfig();
		((EditText) t.findViewById(R.id.editConfigServidorWIFI)).setText("127.0.0.2");
		salvar(t);
		assertEquals("Erro: O servidor informado não foi encontrado.  As configurações não serão salvas.", textoDoDialogo());
		assertEquals("", ConfiguracoesUtils.getConfig_ServidorWIFI(app));
		assertEquals("", ConfiguracoesUtils.getConfig_ServidorGeral(app));
		assertFalse(t.isFinishing());
		t.findViewById(R.id.btnConfigCancelar).performClick();
		idle();
		assertTrue(t.isFinishing());
	}

	/**
	 * idle() lets the server check and the dialog or toast that follows run before the caller
	 * asserts.
	 */
	private static void salvar(Activity t) {
		t.findViewById(R.id.btnConfigSalvar).performClick();
		idle();
	}

	/**
	 * Focus has to really enter the Wi-Fi field and then move to another field, because leaving it
	 * is what triggers the address completion. Each requestFocus is asserted so that a field
	 * unable to take focus fails loudly instead of skipping that step.
	 */
	private static void digitarWifiESair(Activity t, String ip, int proximo) {
		EditText wifi = (EditText) t.findViewById(R.id.editConfigServidorWIFI);
		assertTrue(wifi.requestFocus());
		wifi.setText(ip);
		assertTrue(t.findViewById(proximo).requestFocus());
		idle();
	}

	private static boolean marcado(Activity t, int id) {
		return ((CheckBox) t.findViewById(id)).isChecked();
	}

	/**
	 * Reads NetworkChecker's static connectivityManager by reflection, so the shadow's network
	 * info is changed on the same instance the app queries; get(null) works because the field is
	 * static.
	 */
	private static ConnectivityManager cm() throws Exception {
		Field f = NetworkChecker.class.getDeclaredField("connectivityManager");
		f.setAccessible(true);
		return (ConnectivityManager) f.get(null);
	}
}
