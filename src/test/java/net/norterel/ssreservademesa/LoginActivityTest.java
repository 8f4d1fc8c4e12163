/*
 * Robolectric tests of the login screen against the test server. Each test types credentials or
 * picks a menu item, then checks the dialog or toast shown, the requests the server saw, the
 * Intent started next and whether the screen finished. The demo, config and developer users take
 * their own paths. The network, the server and the device brand are turned off or changed to reach
 * each error.
 */
package net.norterel.ssreservademesa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.widget.CheckBox;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.List;

import net.norterel.ssreservademesa.utils.ConfiguracoesUtils;

import org.acra.ACRA;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;

/** The login screen, from the launcher activity, against the stand-in server. */
public class LoginActivityTest extends TestBase {

	private LoginActivity tela;

	/**
	 * Runs before every test. Tests also call it again to get a new screen that reloads what was
	 * saved.
	 */
	@Before
	public void abrir() {
		tela = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private EditText campo(int id) {
		return (EditText) tela.findViewById(id);
	}

	/**
	 * idle() lets the login's server calls and the resulting dialog or toast finish before the
	 * caller asserts.
	 */
	private void entrar(String usuario, String senha) {
		campo(R.id.editLoginUsuario).setText(usuario);
		campo(R.id.editLoginSenha).setText(senha);
		tela.findViewById(R.id.btnLoginExecutar).performClick();
		idle();
	}

	private void menu(int id) {
		shadowOf(tela).clickMenuItem(id);
		idle();
	}

	/**
	 * Consumes the next started Intent; null means the screen started nothing.
	 */
	private String proxima() {
		Intent it = shadowOf(tela).getNextStartedActivity();
		return it == null ? null : it.getComponent().getClassName();
	}

	/**
	 * The save checkbox decides whether cancel keeps or clears the stored login, and in both cases
	 * the screen must finish.
	 */
	private void cancelar(boolean salvar) {
		((CheckBox) tela.findViewById(R.id.cbLoginSalvar)).setChecked(salvar);
		tela.findViewById(R.id.btnLoginCancelar).performClick();
		assertTrue(tela.isFinishing());
	}

	/**
	 * Authentication passes, so a ticket is requested next. The server refuses it, so exactly
	 * those two requests are sent and the user stays on the login screen.
	 */
	@Test
	public void loginDoGarcomChegaAoBilheteQueRecusa() {
		entrar("garcom", "4321");
		assertEquals("Acesso: Limite de acessos atingido.", textoDoDialogo());
		List<String> pedidos = servidor.getRequests();
		assertEquals(2, pedidos.size());
		assertTrue(pedidos.get(0).startsWith("/auth2.asp?user=garcom&pass="));
		assertTrue(pedidos.get(1).startsWith("/bilhete.asp?id="));
		assertNull(proxima());
		assertFalse(tela.isFinishing());
	}

	/**
	 * Four failures in turn: a wrong password, no network, no server, then an unsupported
	 * manufacturer. marcaAutorizada is reset to -1 so the cached brand result is computed again.
	 */
	@Test
	public void loginRecusadoPorSenhaRedeServidorEMarca() throws Exception {
		entrar("garcom", "errada");
		assertEquals("Erro: Autenticação inválida.", textoDoDialogo());
		setRede(false);
		entrar("garcom", "4321");
		assertTrue(textoDoDialogo().startsWith("Conectividade: Não há conexões de dados ativas."));
		setRede(true);
		servidor.stop();
		entrar("garcom", "4321");
		assertEquals("Erro: Não foi possível se conectar ao servidor de autenticação.", textoDoDialogo());
		ShadowBuild.setManufacturer("robolectric");
		ConfiguracoesUtils.marcaAutorizada = -1;
		entrar("garcom", "4321");
		assertTrue(textoDoDialogo().startsWith("Marca Incompatível: Marcas compatíveis: SAMSUNG, MOTOROLA,"));
		assertTrue(textoDoDialogo().contains("BLUESTACKS e HEWLETT-PACKARD.\nA marca \"robolectric\" não é compatível"));
		assertNull(proxima());
	}

	/**
	 * Demo login stores demo mode, opens the main screen and finishes. The main screen then starts
	 * the manager lock, which gerente/1234 unlocks without closing the main screen.
	 */
	@Test
	public void demoAbreATelaPrincipalEOBloqueioDoGerente() {
		entrar("demo", "demo");
		assertEquals("Modo de demonstração. Seja bem vindo!", textoDoToast());
		assertTrue(ConfiguracoesUtils.getCheck_ModoDemo(app));
		Intent it = shadowOf(tela).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), it.getComponent().getClassName());
		assertTrue(tela.isFinishing());
		ConfiguracoesUtils.setConfig_ServidorWIFI(app, "127.0.0.1"); // o servidor do modo demo
		ConfiguracoesUtils.setConfig_ServidorGeral(app, "127.0.0.1");
		MainActivity principal = Robolectric.buildActivity(MainActivity.class, it).setup().get();
		idle();
		it = shadowOf(principal).getNextStartedActivity();
		assertEquals(ScreenLockActivity.class.getName(), it.getComponent().getClassName());
		ScreenLockActivity bloqueio = Robolectric.buildActivity(ScreenLockActivity.class, it).setup().get();
		((EditText) bloqueio.findViewById(R.id.editLoginUsuario)).setText("gerente");
		((EditText) bloqueio.findViewById(R.id.editLoginSenha)).setText("1234");
		bloqueio.findViewById(R.id.btnLoginExecutar).performClick();
		idle();
		assertTrue(bloqueio.isFinishing());
		assertFalse(ConfiguracoesUtils.getConfig_BloqueadoGerente(app));
		assertFalse(principal.isFinishing());
	}

	/**
	 * With a server already set, config asks to reconfigure: Não opens nothing and Sim opens
	 * settings. With no server, settings open directly and "config" is stored as the user.
	 */
	@Test
	public void configPerguntaSeHaServidorEAbreConfiguracoes() {
		entrar("config", "config");
		assertTrue(textoDoDialogo().startsWith("Reconfigurar Aplicativo?: O aplicativo já havia sido configurado."));
		clicarNoDialogo(DialogInterface.BUTTON_POSITIVE); // "Não"
		assertNull(proxima());
		entrar("config", "config");
		clicarNoDialogo(DialogInterface.BUTTON_NEGATIVE); // "Sim"
		assertEquals(ConfiguracoesActivity.class.getName(), proxima());

		ConfiguracoesUtils.setConfig_ServidorGeral(app, "");
		entrar("config", "config");
		assertEquals(ConfiguracoesActivity.class.getName(), proxima());
		assertEquals("config", ConfiguracoesUtils.getConfig_Usuario(app));
	}

	/**
	 * The developer user sees a notice first, and the main screen opens only after it is
	 * dismissed. The admin password opens the main screen directly and marks the user as admin.
	 */
	@Test
	public void devuserAbreATelaPrincipalComAsDuasSenhas() {
		entrar("devuser", "<DEV_PASSWORD>");
		assertEquals("Desenvolvedor: Modo desenvolvedor ativado.", textoDoDialogo());
		assertNull(proxima());
		clicarNoDialogo(DialogInterface.BUTTON_POSITIVE);
		assertEquals(MainActivity.class.getName(), proxima());
		assertTrue(tela.isFinishing());

		abrir();
		entrar("devuser", "<ADMIN_PASSWORD>");
		assertEquals(MainActivity.class.getName(), proxima());
		assertTrue(ConfiguracoesUtils.getConfig_IsAdmin(app));
	}

	/**
	 * With saving on, reopening refills both fields. Changing the user then clears the password
	 * field and the stored password. Cancelling with saving off clears the stored user.
	 */
	@Test
	public void cancelarGuardaOuApagaOLogin() {
		entrar("garcom", "4321");
		cancelar(true);
		abrir();
		assertEquals("garcom", campo(R.id.editLoginUsuario).getText().toString());
		assertEquals("4321", campo(R.id.editLoginSenha).getText().toString());
		campo(R.id.editLoginUsuario).setText("gerente");
		assertEquals("", campo(R.id.editLoginSenha).getText().toString());
		assertEquals("", ConfiguracoesUtils.getConfig_Senha(app));

		cancelar(false);
		assertEquals("", ConfiguracoesUtils.getConfig_Usuario(app));
		abrir();
		assertEquals("", campo(R.id.editLoginUsuario).getText().toString());
	}

	/**
	 * Opens the address prompt from the menu and confirms the typed IP.
	 */
	private void configurarIp(String ip) {
		menu(R.id.mnConfigurarIpServidor);
		assertEquals("Configurações: Endereço do Servidor", textoDoDialogo());
		((EditText) shadowOf(ultimoDialogo()).getView()).setText(ip);
		clicarNoDialogo(DialogInterface.BUTTON_NEGATIVE); // "Ok"
	}

	@Test
	public void menuConfigurarIpGuardaSoServidorQueResponde() {
		ConfiguracoesUtils.setConfig_ServidorWIFI(app, "");
		ConfiguracoesUtils.setConfig_ServidorGeral(app, "");
		configurarIp("127.0.0.2");
		assertEquals("Configurações: Servidor inválido ou inativo", textoDoDialogo());
		assertNotNull(ultimoDialogo().getWindow().getAttributes().token); // shown on the screen's window
		assertEquals("", ConfiguracoesUtils.getConfig_Servidor(app));
		assertEquals("", ConfiguracoesUtils.getConfig_ServidorWIFI(app));
		configurarIp("127.0.0.1");
		assertEquals("127.0.0.1", ConfiguracoesUtils.getConfig_Servidor(app));
		assertEquals("127.0.0.1", ConfiguracoesUtils.getConfig_ServidorWIFI(app));
		assertTrue(servidor.getRequests().contains("/hello"));
	}

	/**
	 * The text lists the hardware, the manufacturer, the ScreenUtil density bucket and the screen
	 * size, which here is mdpi at 320 by 470 pixels.
	 */
	@Test
	public void menuDadosDoEquipamento() {
		menu(R.id.mnHardInfo);
		String texto = textoDoDialogo();
		assertTrue(texto.startsWith("Dados do Equipamento: Hardware: " + Build.HARDWARE + "\n"));
		assertTrue(texto.contains("\nFabricante: Samsung\n"));
		assertTrue(texto.endsWith("\nDensidade: mdpi\nLargura da Tela: 320\nAltura da Tela: 470\n"));
	}

	@Test
	public void menuRelatorioAbreODialogoDoAcra() throws Exception {
		// ACRA.init keeps the first test's Application for the whole JVM; give it this test's one
		Field f = ACRA.class.getDeclaredField("mApplication");
		f.setAccessible(true);
		f.set(null, null);
		ACRA.init((Application) app);
		menu(R.id.mnHardInfoSend);
		assertTrue(textoDoDialogo().startsWith("Relatório ao Desenvolvedor: Olá!"));
		clicarNoDialogo(DialogInterface.BUTTON_NEGATIVE); // "Ok"
		String aberta = null;
		for (int i = 0; i < 100 && aberta == null; i++) { // ACRA starts it from its own thread
			Thread.sleep(100);
			aberta = proxima();
		}
		// CrashReportDialog is ACRA's own activity, so after Ok the report flow is handled by the
		// library.
		assertEquals("org.acra.CrashReportDialog", aberta);
	}

	/**
	 * The about dialog shows the app version, and Fechar on the positive button closes it.
	 */
	@Test
	public void menuSobre() {
		menu(R.id.mnSobre);
		assertTrue(textoDoDialogo().startsWith("Relacionamento com o Cliente: Aplicativo desenvolvido"));
		assertTrue(textoDoDialogo().contains("Versão: 1.0"));
		clicarNoDialogo(DialogInterface.BUTTON_POSITIVE); // "Fechar"
		assertFalse(ultimoDialogo().isShowing());
	}
}
