/*
 * Robolectric tests of the main screen, opened as a logged-in waiter. They move through its three
 * action-bar tabs: the reservations list, the add form and the attendances list. They pick options
 * from item menus, answer text prompts and then check toasts, dialogs and the stub server
 * (servidor). Every test must call abrir first, since it builds the activity into a. lista,
 * menuDoItem and responder are chained to drive a menu pick and the prompt it opens.
 */
package net.norterel.ssreservademesa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.norterel.ssreservademesa.mvc.controler.QuestionarioLoader;
import net.norterel.ssreservademesa.mvc.model.Atendimento;
import net.norterel.ssreservademesa.reports.RptPosicaoDaMesaActivity2;
import net.norterel.ssreservademesa.utils.ConfiguracoesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.RestoServerStub;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends TestBase {

	/**
	 * Activity under test, rebuilt by each abrir call; it is null until then.
	 */
	private MainActivity a;

	/** The main screen as a waiter's login leaves it. */
	private void abrir() {
		// The user id saved here is the 2 that menuDaReserva later finds in the reservations
		// request path.
		ConfiguracoesUtils.setConfig_Usuario(app, "garcom");
		ConfiguracoesUtils.setConfig_UsuarioID(app, 2);
		// setup() takes the activity through create, start and resume before idle() lets pending
		// work settle.
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
	}

	/**
	 * Tabs are indexed 0 reservations, 1 add form, 2 attendances, as the tests use them.
	 */
	private void aba(int i) {
		a.getSupportActionBar().getTabAt(i).select();
		idle();
	}

	private ListView lista(int aba) {
		aba(aba);
		// Only index 0 maps to the reservations fragment; any other index reads the attendances
		// fragment, so calling lista(1) returns that list too. The fragments are static fields, so
		// they belong to the most recently built activity.
		return (ListView) (aba == 0 ? MainActivity.fragmentreservas : MainActivity.fragmentatendimentos).getView().findViewById(android.R.id.list);
	}

	/** A tap on the item opens its context menu; picks the option by its label. */
	private void menuDoItem(ListView lv, int pos, String opcao) {
		// The position doubles as the row id, and getChildAt only reaches rows currently laid out,
		// so pos must be a visible row.
		lv.performItemClick(lv.getChildAt(pos), pos, pos);
		idle();
		ListView menu = ultimoDialogo().getListView();
		// Labels are matched exactly and the loop does not stop, so no match clicks nothing and
		// the next assertion fails.
		for (int i = 0; i < menu.getCount(); i++) {
			if (menu.getAdapter().getItem(i).toString().equals(opcao)) {
				shadowOf(menu).performItemClick(i);
			}
		}
		idle();
	}

	/**
	 * Depth-first walk that collects EditTexts in layout order; responder relies on that order to
	 * pair values with fields.
	 */
	private static List<EditText> campos(View v, List<EditText> r) {
		if (v instanceof EditText) {
			r.add((EditText) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				campos(((ViewGroup) v).getChildAt(i), r);
			}
		}
		return r;
	}

	/** Types the values into the latest dialog's fields and presses its "Ok" (button2). */
	private static void responder(String... valores) {
		List<EditText> c = campos(ultimoDialogo().getWindow().getDecorView(), new ArrayList<EditText>());
		// Values fill fields in order: fewer values leave later fields untouched, while more
		// values than fields throw IndexOutOfBoundsException.
		for (int i = 0; i < valores.length; i++) {
			c.get(i).setText(valores[i]);
		}
		clicarNoDialogo(DialogInterface.BUTTON_NEGATIVE);
	}

	private static String ids(ListView lv) {
		String s = "";
		for (int i = 0; i < lv.getCount(); i++) {
			// Every item is cast to Atendimento, so this only works on the attendances list.
			s += ((Atendimento) lv.getItemAtPosition(i)).getId() + " ";
		}
		// trim drops the trailing separator; an empty list gives "".
		return s.trim();
	}

	/** Minutes since the first listed attendance opened, by the date and time that its row gave. */
	private static long minutosDesde(ListView lv) throws Exception {
		Field f = Atendimento.class.getDeclaredField("datahora");
		f.setAccessible(true);
		// Dividing by 60000.0 keeps the fraction so the result rounds to the nearest minute, e.g.
		// 69.6 minutes gives 70.
		return Math.round((System.currentTimeMillis() - ((Date) f.get(lv.getItemAtPosition(0))).getTime()) / 60000.0);
	}

	@Test
	public void abasLogoETeclas() {
		abrir();
		ActionBar bar = a.getSupportActionBar();
		assertEquals(3, bar.getTabCount());
		assertEquals("Adicionar", bar.getTabAt(1).getText());
		aba(1);
		assertEquals(1, MainActivity.mViewPager.getCurrentItem());
		aba(0);
		assertEquals(0, MainActivity.mViewPager.getCurrentItem());
		// Nothing holds focus on the first tab.
		assertNull(a.getCurrentFocus());
		a.onTabChanged("Adicionar");
		// The selection is driven from the pager side to show the action bar follows it to index
		// 2.
		MainActivity.mViewPager.setCurrentItem(2);
		idle();
		assertEquals(2, bar.getSelectedNavigationIndex());

		for (int id : new int[] { R.id.layoutWWW, R.id.txt1WWW, R.id.txt2WWW, R.id.txt3WWW }) {
			a.findViewById(id).performClick();
			// getNextStartedActivity consumes the intent, so each loop pass sees only the one
			// started by its own click.
			Intent it = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, it.getAction());
			assertEquals("http://www.vendor.example", it.getDataString());
		}
		for (int tecla : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_SEARCH }) {
			// Back, home and search are each consumed on key down, and none of them finishes the
			// activity.
			assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, tecla)));
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, tecla));
			idle();
			assertFalse(a.isFinishing());
		}
	}

	@Test
	public void listaDeReservasECarregaQuestionario() throws Exception {
		abrir();
		// The header sums the two open reservations from the stub into 2 groups and 6 people.
		assertEquals("Grupos: 2, Pessoas: 6", ((TextView) a.findViewById(R.id.tvQtdLista)).getText().toString());
		ListView lv = lista(0);
		assertEquals(2, lv.getCount());
		assertEquals("Cliente: Ana Souza ((11)98765-4321) ", ((TextView) lv.getChildAt(0).findViewById(R.id.tvTexto)).getText().toString());
		assertEquals("(Prioridade)", ((TextView) lv.getChildAt(1).findViewById(R.id.tvTextoDireito)).getText().toString());
		// The questionnaire is already loaded with six questions after startup.
		assertEquals(6, QuestionarioLoader.questionario.questoes.size());
		StartTest.screenshot(a, "main");
	}

	@Test
	public void menuDaReserva() {
		abrir();
		ListView lv = lista(0);
		menuDoItem(lv, 0, "Confirmar");
		// An empty attendance is refused with a toast, and the server still has both reservations
		// open.
		responder("");
		assertEquals("É necessário informar o atendimento.", textoDoToast());
		assertEquals(2, servidor.getOpenReservations().size());

		menuDoItem(lv, 0, "Confirmar");
		// Confirming into table 10 updates the stub reservation, and the confirmed row leaves the
		// list.
		responder("10");
		RestoServerStub.Reserva ana = servidor.getReservations().get(0);
		assertEquals(RestoServerStub.SITUACAO_CONFIRMADA, ana.situacao);
		assertEquals("10", ana.mesa);
		assertEquals(1, lv.getCount());

		// Requests are counted first, so only the ones made by the refresh are searched.
		int pedidos = servidor.getRequests().size();
		menuDoItem(lv, 0, "Atualizar");
		assertEquals("Dados atualizados!", textoDoToast());
		assertTrue(servidor.getRequests().subList(pedidos, servidor.getRequests().size()).contains("/reservas/listar/?usuario=2"));

		// Row 0 is now the second stub reservation; once it is cancelled, both header counts drop
		// to zero.
		menuDoItem(lv, 0, "Cancelar");
		assertEquals("Reserva 2 cancelada!", textoDoToast());
		assertEquals(RestoServerStub.SITUACAO_CANCELADA, servidor.getReservations().get(1).situacao);
		assertEquals("Grupos: 0, Pessoas: 0", ((TextView) a.findViewById(R.id.tvQtdLista)).getText().toString());
	}

	private void preencher(String nome, String fone, String pessoas) {
		// The form fields are static members of FragmentCadastro, so they can be filled without
		// looking them up.
		MainActivity.FragmentCadastro.etNome.setText(nome);
		MainActivity.FragmentCadastro.etTelefone.setText(fone);
		MainActivity.FragmentCadastro.etQtdPessoas.setText(pessoas);
	}

	private void salvar() {
		a.findViewById(R.id.btSalvar).performClick();
		idle();
	}

	@Test
	public void novaReservaEAgendada() {
		abrir();
		aba(1);
		preencher("Carla Dias", "(11)95555-0000", "3");
		((CheckBox) a.findViewById(R.id.cbPrioridade)).setChecked(true);
		salvar();
		// Index 2 because the stub starts with two reservations.
		RestoServerStub.Reserva r = servidor.getReservations().get(2);
		assertEquals("Carla Dias", r.nome);
		assertEquals(3, r.pessoas);
		assertTrue(r.prioridade);
		assertEquals("Reserva para Carla Dias adicionada!", textoDoToast());
		assertEquals(0, MainActivity.mViewPager.getCurrentItem());
		// The counts become 3 groups and 9 people: the original 2 and 6 plus 1 group of 3.
		assertEquals("Grupos: 3, Pessoas: 9", ((TextView) a.findViewById(R.id.tvQtdLista)).getText().toString());
		assertEquals("", MainActivity.FragmentCadastro.etNome.getText().toString());
		assertFalse(((CheckBox) a.findViewById(R.id.cbPrioridade)).isChecked());

		aba(1);
		preencher("Davi Reis", "(11)94444-0000", "2");
		((CheckBox) a.findViewById(R.id.cbAgendar)).setChecked(true);
		Button data = (Button) a.findViewById(R.id.btDataHora);
		// Checking Agendar makes the date/time button visible.
		assertEquals(View.VISIBLE, data.getVisibility());
		data.performClick();
		idle();
		// The time picker opens first and the date picker only after it is confirmed, so the steps
		// must stay in this order.
		TimePickerDialog hora = (TimePickerDialog) ShadowDialog.getLatestDialog();
		hora.updateTime(20, 30);
		hora.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		DatePickerDialog dia = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 0 is January, shown as 01 in the button text.
		dia.updateDate(2030, 0, 15);
		dia.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("15/01/2030 20:30", data.getText().toString());
		salvar();
		r = servidor.getReservations().get(3);
		assertEquals("Davi Reis", r.nome);
		assertEquals(RestoServerStub.STATUS_AGENDADA, r.status);
		assertEquals("2030-01-15T20:30", r.inclusao.toString());
	}

	@Test
	public void novaReservaRecusadaECancelar() {
		abrir();
		aba(1);
		// A name that is a single space counts as empty and is refused with a dialog.
		preencher(" ", "", "2");
		salvar();
		assertEquals("Atenção: Você precisa digitar pelo menos o nome do cliente", textoDoDialogo());

		// Same name and phone as an existing stub reservation: refused with a toast, nothing
		// stored, and the form stays on tab 1.
		preencher("Ana Souza", "(11)98765-4321", "4");
		salvar();
		assertEquals("Reserva já existe", textoDoToast());
		assertEquals(2, servidor.getReservations().size());
		assertEquals(1, MainActivity.mViewPager.getCurrentItem());

		a.findViewById(R.id.btCancelar).performClick();
		idle();
		assertEquals(0, MainActivity.mViewPager.getCurrentItem());
	}

	@Test
	public void atendimentos() throws Exception {
		abrir();
		ListView lv = lista(2);
		// Filters apply at once, with no idle needed: livres keeps 14 and 15, encerrando keeps 13,
		// conta keeps 12. The minute checks are measured from now.
		assertEquals("10 11 12 13 14 15 16", ids(lv));
		a.findViewById(R.id.btLivres).performClick();
		assertEquals("14 15", ids(lv));
		a.findViewById(R.id.btEncerrando).performClick();
		assertEquals("13", ids(lv));
		assertEquals(70, minutosDesde(lv));
		a.findViewById(R.id.btConta).performClick();
		assertEquals("12", ids(lv));
		assertEquals(130, minutosDesde(lv));
		// idle() must run before the row's minute label shows the value.
		idle();
		assertEquals("130 min", ((TextView) lv.getChildAt(0).findViewById(R.id.tvMinutos)).getText().toString());

		a.findViewById(R.id.btLivres).performClick();
		idle();
		// Atualizar brings back all seven attendances even though the livres filter was active.
		menuDoItem(lv, 1, "Atualizar");
		assertEquals("Dados atualizados!", textoDoToast());
		assertEquals("10 11 12 13 14 15 16", ids(lv));
		for (String opcao : new String[] { "Abrir", "Cancelar" }) {
			// Abrir and Cancelar only toast and close the menu; the server's open reservations
			// stay at 2.
			menuDoItem(lv, 5, opcao);
			assertEquals("- em construção -", textoDoToast());
			assertFalse(ultimoDialogo().isShowing());
		}
		assertEquals(2, servidor.getOpenReservations().size());
	}

	@Test
	public void menuQuestionario() {
		abrir();
		shadowOf(a).clickMenuItem(R.id.action_questionario);
		idle();
		assertEquals("Visualização da Conta: Informe o atendimento", textoDoDialogo());
		// Without the manager password setting, the prompt has a single attendance field; the
		// answer becomes mesaAtual and opens the report.
		responder("11");
		assertFalse(ultimoDialogo().isShowing());
		assertEquals(RptPosicaoDaMesaActivity2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("11", ConfiguracoesUtils.mesaAtual);

		ConfiguracoesUtils.setConfig_SenhaDoGerenteParaQuestionario(app, true);
		shadowOf(a).clickMenuItem(R.id.action_questionario);
		idle();
		// With the setting on, the prompt takes user, password and attendance, in that field
		// order.
		responder("gerente", "1234", "10");
		assertEquals(RptPosicaoDaMesaActivity2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("10", ConfiguracoesUtils.mesaAtual);

		shadowOf(a).clickMenuItem(R.id.action_questionario);
		idle();
		AlertDialog prompt = ultimoDialogo();
		responder("garcom", "4321", "10");
		// Wrong credentials show an error, start nothing and keep the prompt open.
		assertEquals("Autenticação: Usuário e/ou senha incorretos.", textoDoDialogo());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(prompt.isShowing()); // left open for another try

		servidor.stop();
		// With the stub server stopped, retrying the same prompt reports a connection error.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("Erro: Não foi possível se conectar ao servidor de autenticação.", textoDoDialogo());
		MainActivity.FragmentReservas.atualizar();
		dialogosNumaTela();
	}

	@Test
	public void menuConfiguracoesESair() {
		abrir();
		shadowOf(a).clickMenuItem(R.id.action_settings);
		assertEquals(ConfiguracoesActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		shadowOf(a).clickMenuItem(R.id.action_exit);
		idle();
		assertEquals("Diálogo: Deseja sair do programa?", textoDoDialogo());
		// On the exit dialog the negative button is labelled Sim and finishes the activity; the
		// positive one, Não, keeps it open.
		assertEquals("Sim", ultimoDialogo().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals("Não", ultimoDialogo().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		clicarNoDialogo(DialogInterface.BUTTON_POSITIVE);
		assertFalse(a.isFinishing());
		shadowOf(a).clickMenuItem(R.id.action_exit);
		idle();
		clicarNoDialogo(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void bloqueioDoGerenteAbreATelaDeBloqueio() {
		// With both the questionnaire password and the manager lock set, startup goes straight to
		// the lock screen.
		ConfiguracoesUtils.setConfig_SenhaDoGerenteParaQuestionario(app, true);
		ConfiguracoesUtils.setConfig_BloqueadoGerente(app, true);
		abrir();
		assertEquals(ScreenLockActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
