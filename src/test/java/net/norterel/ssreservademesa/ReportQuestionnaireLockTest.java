/*
 * Robolectric tests of the account report for an attendance, the customer questionnaire it can
 * launch and the lock screen that the main screen opens. conta sets the static mesaAtual before
 * building the report, which is how the main screen's menu hands over the attendance. questionario
 * chains the loader, the report for attendance 10 and the report's button, then rebuilds the
 * questionnaire from the intent that button started. Sent answers reach the stub server as JSON
 * strings, and the tests read them back from getQuestionnaireAnswers. The manager password and
 * logo settings are set before every test.
 */
package net.norterel.ssreservademesa;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import net.norterel.ssreservademesa.mvc.controler.QuestionarioLoader;
import net.norterel.ssreservademesa.mvc.model.Questionario;
import net.norterel.ssreservademesa.mvc.model.QuestionarioQuestao;
import net.norterel.ssreservademesa.reports.RptPosicaoDaMesaActivity2;
import net.norterel.ssreservademesa.utils.ConfiguracoesUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The account report, the customer questionnaire and the manager lock. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportQuestionnaireLockTest extends TestBase {

	/**
	 * Runs before each test, so every report, questionnaire and lock screen here sees both
	 * settings.
	 */
	@Before
	public void configuracoesDoServidor() {
		// what the settings screen stores from configuracoes_relacionamento.asp
		ConfiguracoesUtils.setConfig_SenhaDoGerenteParaQuestionario(app, true);
		ConfiguracoesUtils.setConfig_Logomarca(app, "logomarca.png");
	}

	/** The report as the main screen's Questionário menu opens it for an attendance. */
	private Activity conta(String atendimento) {
		// Set before the build so the report reads this attendance during setup.
		ConfiguracoesUtils.mesaAtual = atendimento;
		Activity a = Robolectric.buildActivity(RptPosicaoDaMesaActivity2.class).setup().get();
		idle();
		return a;
	}

	/** The questionnaire loaded by the reservations refresh, opened from attendance 10's report. */
	private QuestionarioActivity questionario() {
		// Loaded directly because no main screen is started on this path.
		QuestionarioLoader.load(app);
		Activity rpt = conta("10");
		// For attendance 10, which has orders, this button starts the questionnaire and finishes
		// the report.
		rpt.findViewById(R.id.rptposicaodamesaactivity2_btnVoltar).performClick();
		idle();
		Intent it = shadowOf(rpt).getNextStartedActivity();
		assertEquals(QuestionarioActivity.class.getName(), it.getComponent().getClassName());
		assertTrue(rpt.isFinishing());
		// The captured intent is replayed so the questionnaire gets whatever the report put in it.
		QuestionarioActivity q = Robolectric.buildActivity(QuestionarioActivity.class, it).setup().get();
		idle();
		return q;
	}

	private static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static ViewGroup questao(Activity q, int i) {
		// Each child of layoutQuestoes is one question's view, in question order.
		return (ViewGroup) ((ViewGroup) q.findViewById(R.id.layoutQuestoes)).getChildAt(i);
	}

	private static RadioGroup opcoes(Activity q, int i) {
		return (RadioGroup) questao(q, i).findViewById(R.id.rgOpcao);
	}

	private static EditText campo(Activity a, int id) {
		return (EditText) a.findViewById(id);
	}

	private static void digitar(EditText e, String s) {
		// Appending one character at a time fires the text listeners on every keystroke, which the
		// phone mask and field locking respond to; a single setText would fire them once.
		for (char c : s.toCharArray()) {
			e.append(String.valueOf(c));
		}
		idle();
	}

	private static void clicar(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static void voltar(Activity a) {
		// Both key down and key up are sent, as a real back press would.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	@Test
	public void contaComPedidosMostraTotaisEItens() throws Exception {
		Activity a = conta("10");
		assertEquals("ATENDIMENTO: 10", texto(a, R.id.rptposicaodamesaactivity2_tvAtd));
		assertEquals("UNIDADE: 1", texto(a, R.id.rptposicaodamesaactivity2_tvUnd));
		assertEquals("PERM.: 1 hora e 35 minutos", texto(a, R.id.rptposicaodamesaactivity2_tvPermanencia));
		assertEquals("SITUAÇÃO: ABERTO\nATENDENTE: João Garçom", texto(a, R.id.rptposicaodamesaactivity2_tvStatus));
		// Partial 114.90 plus a 10% commission of 11.49 gives the total of 126.39.
		assertEquals("$114.90", texto(a, R.id.rptposicaodamesaactivity2_tvTotalParcial));
		assertEquals("$11.49", texto(a, R.id.rptposicaodamesaactivity2_tvComissao));
		assertEquals("$126.39", texto(a, R.id.rptposicaodamesaactivity2_tvTotal));
		ViewGroup itens = (ViewGroup) a.findViewById(R.id.rptposicaodamesaactivity2_layout03);
		assertEquals(6, itens.getChildCount());
		assertEquals("001 101 Picanha na Chapa", ((TextView) itens.getChildAt(0)).getText().toString());
		// Quantity line: 2 × 6.50 = 13.00, padded to fixed widths.
		assertEquals("    2 X   6.50 = $13.00", ((TextView) itens.getChildAt(3)).getText().toString());
		assertEquals("RESPONDER QUESTIONÁRIO", texto(a, R.id.rptposicaodamesaactivity2_btnVoltar));
		assertTrue(StartTest.screenshot(a, "conta10").length() > 0);

		a = conta("12");
		assertEquals("SITUAÇÃO: CONTA IMPRESSA\nATENDENTE: João Garçom, Carlos Gerente\nADIANTAMENTO: $50.00\nDESCONTO: $5.00",
				texto(a, R.id.rptposicaodamesaactivity2_tvStatus));
		assertEquals("$143.00", texto(a, R.id.rptposicaodamesaactivity2_tvTotalParcial));
		// 143.00 plus its 10% commission of 14.30 is 157.30; minus the 50.00 advance and the 5.00
		// discount leaves 102.30.
		assertEquals("$102.30", texto(a, R.id.rptposicaodamesaactivity2_tvTotal));
	}

	@Test
	public void contaSemPedidosSoVolta() {
		Activity a = conta("11");
		ViewGroup itens = (ViewGroup) a.findViewById(R.id.rptposicaodamesaactivity2_layout03);
		// With no orders, a single notice row is shown and the button reads VOLTAR.
		assertEquals(1, itens.getChildCount());
		assertEquals("- NÃO HÁ PEDIDOS PARA O ATENDIMENTO - ", ((TextView) itens.getChildAt(0)).getText().toString());
		assertEquals("VOLTAR", texto(a, R.id.rptposicaodamesaactivity2_btnVoltar));
		clicar(a, R.id.rptposicaodamesaactivity2_btnVoltar);
		assertTrue(a.isFinishing());
		// VOLTAR only finishes the report and starts nothing.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void questionarioMontaUmaVistaPorTipoEBloqueiaAPrincipal() throws Exception {
		QuestionarioActivity q = questionario();
		assertEquals("Questionário: Bem-vindo!\nTodas as respostas são opcionais.", textoDoDialogo());
		// Opening the questionnaire turns the manager lock on.
		assertTrue(ConfiguracoesUtils.getConfig_BloqueadoGerente(app));
		assertEquals("Restaurante Exemplo", texto(q, R.id.tvTitulo));
		assertEquals("Sua opinião é muito importante", texto(q, R.id.tvSubtitulo));
		assertEquals(6, ((ViewGroup) q.findViewById(R.id.layoutQuestoes)).getChildCount());
		assertEquals("01. Como você avalia o atendimento?", ((TextView) questao(q, 0).findViewById(R.id.tvQuestaoTexto)).getText().toString());
		// Question types in order: faces starting at Péssimo, five options, yes/no, four
		// alternatives, short text and long text.
		assertEquals("Péssimo", ((RadioButton) opcoes(q, 0).getChildAt(0)).getText().toString());
		assertEquals(5, opcoes(q, 1).getChildCount());
		assertEquals("Não", ((RadioButton) opcoes(q, 2).getChildAt(1)).getText().toString());
		assertEquals(4, opcoes(q, 3).getChildCount());
		assertEquals("Redes sociais", ((RadioButton) opcoes(q, 3).getChildAt(1)).getText().toString());
		EditText curto = (EditText) questao(q, 4).findViewById(R.id.editText);
		EditText longo = (EditText) questao(q, 5).findViewById(R.id.editText);
		assertEquals(0, curto.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		// Only the long-text answer field allows multiple lines.
		assertTrue((longo.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0);
		clicarNoDialogo(BUTTON_NEGATIVE);
		assertTrue(StartTest.screenshot(q, "questionario").length() > 0);

		// The reversed setting flips the faces, putting Ótimo first and Péssimo at index 4.
		ConfiguracoesUtils.setConfig_SentidoCarinhasSatisfacaoInverso(app, true);
		q = questionario();
		assertEquals("Ótimo", ((RadioButton) opcoes(q, 0).getChildAt(0)).getText().toString());
		assertEquals("Péssimo", ((RadioButton) opcoes(q, 0).getChildAt(4)).getText().toString());
	}

	@Test
	public void questaoDoConstrutorCompletoEntraNoQuestionario() {
		Questionario questionario = new Questionario();
		QuestionarioQuestao questao = new QuestionarioQuestao("7", "1", "Voltaria?", 3, "2");
		assertSame(questao, questionario.addQuestao(questao));
		assertEquals(1, questionario.questoes.size());
		// addQuestao returns the same object it stored.
		assertEquals("7|Voltaria?|3|2", questao.getId() + "|" + questao.getTexto() + "|" + questao.getOrdem() + "|" + questao.getTipoId());
	}

	@Test
	public void camposDoClienteExcluemSeEFoneTemMascara() {
		QuestionarioActivity q = questionario();
		// A typed client id disables name, phone and email; clearing the id re-enables them.
		digitar(campo(q, R.id.edClienteId), "123");
		assertFalse(campo(q, R.id.edClienteNome).isEnabled());
		assertFalse(campo(q, R.id.edClienteFone).isEnabled());
		assertFalse(campo(q, R.id.edClienteEmail).isEnabled());
		campo(q, R.id.edClienteId).setText("");
		assertTrue(campo(q, R.id.edClienteNome).isEnabled());
		// Eleven typed digits are masked as (11)98765-4321, and a phone disables the id while
		// leaving email enabled.
		digitar(campo(q, R.id.edClienteFone), "11987654321");
		assertEquals("(11)98765-4321", campo(q, R.id.edClienteFone).getText().toString());
		assertFalse(campo(q, R.id.edClienteId).isEnabled());
		assertTrue(campo(q, R.id.edClienteEmail).isEnabled());
	}

	@Test
	public void dadosDoClienteInvalidosSaoRecusados() {
		QuestionarioActivity q = questionario();
		clicarNoDialogo(BUTTON_NEGATIVE);
		digitar(campo(q, R.id.edClienteNome), "Ana Souza");
		// Checks seen in order: email format, phone length, phone required when a name is given,
		// name required when an email is given.
		digitar(campo(q, R.id.edClienteEmail), "ana@");
		clicar(q, R.id.btnEnviar);
		assertEquals("E-mail inválido!", campo(q, R.id.edClienteEmail).getError().toString());
		campo(q, R.id.edClienteEmail).setText("");
		digitar(campo(q, R.id.edClienteFone), "1198");
		clicar(q, R.id.btnEnviar);
		assertEquals("Número de telefone inválido!", campo(q, R.id.edClienteFone).getError().toString());
		campo(q, R.id.edClienteFone).setText("");
		clicar(q, R.id.btnEnviar);
		assertEquals("Preenchimento: Você optou por se cadastrar, como optou é necessário informar o telefone.", textoDoDialogo());
		campo(q, R.id.edClienteNome).setText("");
		digitar(campo(q, R.id.edClienteEmail), "ana@exemplo.com.br");
		clicar(q, R.id.btnEnviar);
		assertEquals("Preenchimento: Você optou por se cadastrar, informe então seu nome.", textoDoDialogo());
		campo(q, R.id.edClienteEmail).setText("");
		digitar(campo(q, R.id.edClienteFone), "11987654321");
		// The old dialog is dismissed first, so the dialog checked after Enviar is a fresh one.
		clicarNoDialogo(BUTTON_NEGATIVE);
		clicar(q, R.id.btnEnviar);
		assertTrue(ultimoDialogo().isShowing());
		assertEquals("Preenchimento: Você optou por se cadastrar, informe então seu nome.", textoDoDialogo());
		// Every refused attempt left the server with no answers.
		assertTrue(servidor.getQuestionnaireAnswers().isEmpty());
	}

	/** Answers faces 1 with Ótimo, yes/no, the second alternative, both texts and the client, then Enviar. */
	private void responderEEnviar(QuestionarioActivity q) {
		clicarNoDialogo(BUTTON_NEGATIVE);
		questao(q, 0).findViewById(R.id.rbOpc5).performClick();
		opcoes(q, 2).getChildAt(0).performClick();
		opcoes(q, 3).getChildAt(1).performClick();
		digitar((EditText) questao(q, 4).findViewById(R.id.editText), "Picanha");
		digitar((EditText) questao(q, 5).findViewById(R.id.editText), "Copo d'água ótimo");
		digitar(campo(q, R.id.edClienteNome), "Ana D'Ávila");
		digitar(campo(q, R.id.edClienteFone), "11987654321");
		digitar(campo(q, R.id.edClienteEmail), "ana@exemplo.com.br");
		clicar(q, R.id.cbClienteAceitaContato);
		clicar(q, R.id.btnEnviar);
		// The send confirmation labels the negative button Enviar and the positive one Ainda Não.
		assertEquals("Questionário: O questionário está concluído?  Deseja enviar agora o questionário?", textoDoDialogo());
		assertEquals("Enviar", ultimoDialogo().getButton(BUTTON_NEGATIVE).getText().toString());
		assertEquals("Ainda Não", ultimoDialogo().getButton(BUTTON_POSITIVE).getText().toString());
		clicarNoDialogo(BUTTON_NEGATIVE);
	}

	private static String respostas(JSONObject enviado) throws Exception {
		JSONArray d = enviado.getJSONArray("DataFieldDetail");
		StringBuilder r = new StringBuilder();
		for (int i = 0; i < d.length(); i++) {
			// Builds one "QuestaoId=Resposta;" pair per detail entry, in the order they were sent.
			r.append(d.getJSONObject(i).getString("QuestaoId")).append('=').append(d.getJSONObject(i).getString("Resposta")).append(';');
		}
		return r.toString();
	}

	@Test
	public void enviarGuardaRespostasDespedeEFecha() throws Exception {
		QuestionarioActivity q = questionario();
		responderEEnviar(q);
		JSONObject enviado = new JSONObject(servidor.getQuestionnaireAnswers().get(0));
		JSONObject cliente = enviado.getJSONObject("Cliente");
		// The apostrophe in the client name arrives as a space, and the accepted-contact box is
		// sent as S.
		assertEquals("Ana D Ávila|(11)98765-4321|ana@exemplo.com.br|10|S", cliente.getString("Nome") + "|" + cliente.getString("Telefone")
				+ "|" + cliente.getString("Email") + "|" + cliente.getString("Mesa") + "|" + cliente.getString("AceitaContato"));
		// Face rbOpc5 is sent as 4, the unanswered second question as -1, the first yes/no option
		// as 0 and the second alternative as 1; the apostrophe in the long text also becomes a
		// space.
		assertEquals("1=4;2=-1;3=0;4=1;5=Picanha;6=Copo d água ótimo;", respostas(enviado));
		assertEquals("Questionário Enviado: Obrigado pela sua opinião! Volte sempre.", textoDoDialogo());
		clicarNoDialogo(BUTTON_NEGATIVE);
		assertTrue(q.isFinishing());

		ConfiguracoesUtils.setConfig_SentidoCarinhasSatisfacaoInverso(app, true);
		responderEEnviar(questionario());
		// The payload is identical with the faces reversed, so the code sent does not depend on
		// the order the faces are shown in.
		assertEquals("1=4;2=-1;3=0;4=1;5=Picanha;6=Copo d água ótimo;", respostas(new JSONObject(servidor.getQuestionnaireAnswers().get(1))));
	}

	@Test
	public void envioFalhoMantemRespostasERecomecarLimpa() {
		QuestionarioActivity q = questionario();
		servidor.stop();
		responderEEnviar(q);
		// With the server stopped, sending fails with an error dialog, the activity stays open and
		// the answers are kept.
		assertEquals("Erro: Tente enviar novamente o questionário pois houve um problema.", textoDoDialogo());
		dialogosNumaTela();
		assertFalse(q.isFinishing());
		assertEquals("Picanha", ((EditText) questao(q, 4).findViewById(R.id.editText)).getText().toString());
		assertTrue(opcoes(q, 0).getCheckedRadioButtonId() != -1);
		clicarNoDialogo(BUTTON_NEGATIVE);
		clicar(q, R.id.btnRecomecar);
		assertEquals("Recomeçar: Deseja reiniciar com um questionário vazio?", textoDoDialogo());
		clicarNoDialogo(BUTTON_NEGATIVE);
		// Confirming Recomeçar clears text answers, radio choices and the client fields.
		assertEquals("", ((EditText) questao(q, 4).findViewById(R.id.editText)).getText().toString());
		assertEquals(-1, opcoes(q, 0).getCheckedRadioButtonId());
		assertEquals("", campo(q, R.id.edClienteNome).getText().toString());
	}

	@Test
	public void cancelarEVoltarPerguntamAntesDeFechar() {
		QuestionarioActivity q = questionario();
		clicarNoDialogo(BUTTON_NEGATIVE);
		clicar(q, R.id.btnCancelar);
		assertEquals("Questionário: Deseja cancelar e sair do questionário?", textoDoDialogo());
		// The positive button keeps the questionnaire open; the back key then asks the same
		// question, and the negative button finishes it.
		clicarNoDialogo(BUTTON_POSITIVE);
		assertFalse(q.isFinishing());
		voltar(q);
		assertTrue(ultimoDialogo().isShowing());
		assertEquals("Questionário: Deseja cancelar e sair do questionário?", textoDoDialogo());
		clicarNoDialogo(BUTTON_NEGATIVE);
		assertTrue(q.isFinishing());
	}

	/** The lock screen as the main screen opens it on start while the lock is on. */
	private ScreenLockActivity telaBloqueada() {
		ConfiguracoesUtils.setConfig_Usuario(app, "garcom");
		ConfiguracoesUtils.setConfig_UsuarioID(app, 2);
		// A non-admin waiter with the lock on, so the main screen opens the lock screen at
		// startup.
		ConfiguracoesUtils.setConfig_IsAdmin(app, false);
		ConfiguracoesUtils.setConfig_BloqueadoGerente(app, true);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(ScreenLockActivity.class.getName(), it.getComponent().getClassName());
		ScreenLockActivity l = Robolectric.buildActivity(ScreenLockActivity.class, it).setup().get();
		idle();
		return l;
	}

	private static void desbloquear(Activity l, String usuario, String senha) {
		campo(l, R.id.editLoginUsuario).setText(usuario);
		campo(l, R.id.editLoginSenha).setText(senha);
		clicar(l, R.id.btnLoginExecutar);
	}

	@Test
	public void gerenteDesbloqueia() {
		ScreenLockActivity l = telaBloqueada();
		desbloquear(l, "gerente", "1234");
		// Manager credentials clear the lock flag and close the lock screen.
		assertFalse(ConfiguracoesUtils.getConfig_BloqueadoGerente(app));
		assertTrue(l.isFinishing());
	}

	@Test
	public void bloqueioRecusaGarcomESemRedeCancelarLimpaEVoltarNaoSai() throws Exception {
		ScreenLockActivity l = telaBloqueada();
		desbloquear(l, "garcom", "4321");
		assertEquals("Autenticação: Usuário e/ou senha incorretos.", textoDoDialogo());
		setRede(false);
		desbloquear(l, "gerente", "1234");
		// With the network off, even manager credentials are refused and the lock stays on.
		assertEquals("Conectividade: Não há conexões de dados ativas.  Conecte-se a rede para autenticar.", textoDoDialogo());
		assertTrue(ConfiguracoesUtils.getConfig_BloqueadoGerente(app));
		clicar(l, R.id.btnLoginCancelar);
		// Cancel clears both login fields, and back does not close the lock screen.
		assertEquals("", campo(l, R.id.editLoginUsuario).getText().toString());
		assertEquals("", campo(l, R.id.editLoginSenha).getText().toString());
		voltar(l);
		assertFalse(l.isFinishing());
	}
}
