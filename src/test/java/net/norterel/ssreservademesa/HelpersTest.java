/*
 * Robolectric tests of the app's small helpers. Most of them use a LoginActivity only as a window
 * and context. They cover the number and prompt dialogs, the custom toast, number and string
 * formatting, demo versus real settings, the device brand check, the phone mask, email validation
 * and the server query for open attendances. Dialog tests fill fields, press buttons through
 * TestBase helpers and check what the callbacks got and whether the dialog closed.
 */
package net.norterel.ssreservademesa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import net.norterel.ssreservademesa.mvc.controler.QuestionarioLoader;
import net.norterel.ssreservademesa.parent.SSToast;
import net.norterel.ssreservademesa.utils.ConfiguracoesUtils;
import net.norterel.ssreservademesa.utils.ConsultasUtils;
import net.norterel.ssreservademesa.utils.MathFunc;
import net.norterel.ssreservademesa.utils.PromptDialog;
import net.norterel.ssreservademesa.utils.PromptDialogLogin;
import net.norterel.ssreservademesa.utils.StringsFunc;
import net.norterel.ssreservademesa.utils.Validation;
import net.norterel.ssreservademesa.webservices.NumberDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;

public class HelpersTest extends TestBase {

	/**
	 * idle() lets the work the login screen posts on start finish, so that later dialogs are the
	 * test's own.
	 */
	private LoginActivity login() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		idle();
		return a;
	}

	@Test
	public void numberDialogConfirmarEscreveNoBotaoCancelarNao() throws Exception {
		LoginActivity a = login();
		Button alvo = (Button) a.findViewById(R.id.btnLoginExecutar);
		String antes = alvo.getText().toString();
		// Runs the dialog twice with the picker at 42. Cancel must leave the target button's text
		// unchanged, confirm must write "42" into it, and both must close the dialog.
		for (int botao : new int[] { R.id.btCancelar, R.id.btConfirmar }) {
			NumberDialog.show(a, alvo);
			idle();
			Dialog d = ultimoDialogoSimples();
			((NumberPicker) d.findViewById(R.id.numberPicker)).setValue(42);
			d.findViewById(botao).performClick();
			idle();
			assertFalse(d.isShowing());
			assertEquals(botao == R.id.btCancelar ? antes : "42", alvo.getText().toString());
		}
	}

	/**
	 * On the server, attendance 10 is open and 14 is not. With the network off the check returns
	 * false, and the missing-connection dialog shows up after idle().
	 */
	@Test
	public void checkAtendimentoAbertoPerguntaAoServidor() throws Exception {
		LoginActivity a = login();
		assertTrue(ConsultasUtils.CheckAtendimentoAberto(a, 10));
		assertFalse(ConsultasUtils.CheckAtendimentoAberto(a, 14));
		setRede(false);
		assertFalse(ConsultasUtils.CheckAtendimentoAberto(a, 10));
		idle();
		assertTrue(textoDoDialogo(), textoDoDialogo().startsWith("Conectividade: Não há conexões de dados ativas."));
	}

	/**
	 * The OK action is on the negative button, and onOkClicked gets the user and password. The
	 * first try has an empty password and is refused, so the dialog stays up; the second passes
	 * 1234 and closes. A new prompt then refills the remembered user from the static userName,
	 * which is cleared first so earlier tests do not leak in, and focuses the password.
	 */
	@Test
	public void promptDialogLoginEntregaUsuarioESenhaELembraOUsuario() throws Exception {
		LoginActivity a = login();
		PromptDialogLogin.userName = "";
		final List<String> recebidos = new ArrayList<String>();
		class Prompt extends PromptDialogLogin {
			Prompt() {
				super(a, "");
			}
			@Override
			public boolean onOkClicked(String usuario, String password) {
				recebidos.add(usuario + "/" + password);
				return password.equals("1234");
			}
			@Override
			public boolean onCancelClicked() {
				return true;
			}
		}
		AlertDialog d = new Prompt().show();
		idle();
		assertEquals("Autenticação: Informe o usuário e senha", textoDoDialogo());
		campo(d, 1).setText("gerente");
		clicarNoDialogo(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(d.isShowing()); // onOkClicked refused: the user tries again
		campo(d, 3).setText("1234");
		clicarNoDialogo(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("[gerente/, gerente/1234]", recebidos.toString());
		assertFalse(d.isShowing());

		d = new Prompt().show();
		assertEquals("gerente", campo(d, 1).getText().toString());
		assertEquals("", campo(d, 3).getText().toString());
		assertTrue(campo(d, 3).hasFocus());
	}

	@Test
	public void promptDialogDeTextoFicaAbertoQuandoOkRecusa() throws Exception {
		LoginActivity a = login();
		final List<String> recebidos = new ArrayList<String>();
		// Text keyboard mode gives the field a text input class. An empty entry is refused and
		// keeps the dialog open, "12" is accepted, and both inputs reach onOkClicked in order.
		AlertDialog d = new PromptDialog(a, "Mesa", "Informe a mesa", "", PromptDialog.TECLADO_TEXTO) {
			@Override
			public boolean onOkClicked(String input) {
				recebidos.add(input);
				return input.length() > 0;
			}
			@Override
			public boolean onCancelClicked() {
				return true;
			}
		}.show();
		EditText campo = (EditText) shadowOf(d).getView();
		assertEquals(InputType.TYPE_CLASS_TEXT, campo.getInputType() & InputType.TYPE_MASK_CLASS);
		clicarNoDialogo(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(d.isShowing());
		campo.setText("12");
		clicarNoDialogo(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(d.isShowing());
		assertEquals("[, 12]", recebidos.toString());
	}

	@Test
	public void ssToastMakeTextMostraOTextoEOIconeDoModo() throws Exception {
		LoginActivity a = login();
		// ERROR mode puts R.drawable.error in the toast's image view, which is checked by resource
		// id rather than by pixels.
		SSToast t = SSToast.makeText(a, "Mesa liberada", 5, SSToast.ERROR);
		t.show();
		assertEquals("Mesa liberada", textoDoToast());
		ImageView i = (ImageView) t.getView().findViewById(R.id.ssToast_imageView);
		assertEquals(R.drawable.error, shadowOf(i.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void parteFracionariaEmCentesimosSemNotacaoExponencial() {
		assertEquals(5, MathFunc.numParteFrac(2.05));
		assertEquals(50, MathFunc.numParteFrac(2.5));
		assertEquals(33, MathFunc.numParteFrac(1.0 / 3));
		assertEquals(25, MathFunc.numParteFrac(12345678.25));
		assertEquals(12345678, MathFunc.numParteInt(12345678.25));
		assertEquals("2.05", StringsFunc.formatNum(2.05, 4, 2));
	}

	@Test
	public void configuracoesGuardaChavesDemoEReaisSeparadas() throws Exception {
		LoginActivity a = login();
		ConfiguracoesUtils.setConfig_ModoDemo(a, true);
		assertEquals("10.0.0.1", ConfiguracoesUtils.getConfig_Servidor(a));
		assertTrue(ConfiguracoesUtils.getConfig_IsAdmin(a));
		ConfiguracoesUtils.setConfig_ServidorGeral(a, "10.0.0.5");
		ConfiguracoesUtils.setConfig_ModoDemo(a, false);
		assertEquals("127.0.0.1", ConfiguracoesUtils.getConfig_Servidor(a));
		assertFalse(ConfiguracoesUtils.getConfig_IsAdmin(a));
		ConfiguracoesUtils.setConfig_ModoDemo(a, true);
		assertEquals("10.0.0.5", ConfiguracoesUtils.getConfig_Servidor(a));
	}

	@Test
	public void marcaAutorizadaPorPrefixoOuHardware() throws Exception {
		LoginActivity a = login();
		String[][] casos = { { "samsung ", "qcom", "true" }, { "LGE", "qcom", "true" },
				{ "Xiaomi", "qcom", "false" }, { "Xiaomi", "MT8312", "true" } };
		for (String[] c : casos) {
			ShadowBuild.setManufacturer(c[0]);
			ShadowBuild.setHardware(c[1]);
			ConfiguracoesUtils.marcaAutorizada = -1;
			assertEquals(c[0] + "/" + c[1], Boolean.valueOf(c[2]), ConfiguracoesUtils.getConfig_MarcaAutorizada(a));
		}
	}

	@Test
	public void validacaoDoTelefoneComMascaraEDoEmailDoQuestionario() throws Exception {
		QuestionarioLoader.load(app);
		QuestionarioActivity q = Robolectric.buildActivity(QuestionarioActivity.class).setup().get();
		idle();
		EditText fone = (EditText) q.findViewById(R.id.edClienteFone);
		String[][] fones = { { "11987654321", "(11)98765-4321", "true" }, { "1134567890", "(11)34567-890", "false" } };
		for (String[] f : fones) {
			fone.setText(f[0]);
			assertEquals(f[1], fone.getText().toString());
			assertEquals(f[1], Boolean.valueOf(f[2]), Validation.isValidPhone(fone.getText().toString()));
		}
		assertTrue(Validation.isValidEmail("ana.souza@exemplo.com.br"));
		assertFalse(Validation.isValidEmail("ana@exemplo"));
	}

	@Test
	public void padLESubstringComoORelatorioUsa() {
		assertEquals("001", StringsFunc.padL("1", '0', 3));
		assertEquals("    2", StringsFunc.padL("2", 5));
		assertEquals("Picanha na chapa com", StringsFunc.substring("Picanha na chapa com fritas", 1, 20));
		assertEquals("Coca-Cola", StringsFunc.substring("Coca-Cola", 1, 20));
	}

	/**
	 * Returns child i of the first view inside the dialog's custom area, which for the login
	 * prompt puts the user field at 1 and the password field at 3; idle() runs first so the dialog
	 * is laid out.
	 */
	private static EditText campo(AlertDialog d, int i) {
		idle();
		return (EditText) ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(i);
	}
}
