/*
 * Runs the main screen of the table-reservation app: a ViewPager with three action-bar tabs for
 * the day's reservations, a form that adds a reservation, and the list of attendances. Each list
 * is filled from a JSONUtils reader, and each change is sent as an HTTP GET whose URL is built
 * with HttpUtils. onCreate stores the activity in the static thisAct, and the fragments' static
 * methods read it, so onCreate must run before any fragment work. The fragments keep their views
 * and adapters in static fields, which lets the form's handlers and the context-menu actions
 * refresh the reservation list directly. The options menu opens the account report, settings or an
 * exit prompt, and onStart sends the user to a lock screen when the configuration asks for it.
 */
package net.norterel.ssreservademesa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.norterel.ssreservademesa.mvc.controler.AtendimentosAdapter;
import net.norterel.ssreservademesa.mvc.controler.QuestionarioLoader;
import net.norterel.ssreservademesa.mvc.controler.ReservasAdapter;
import net.norterel.ssreservademesa.mvc.model.Atendimento;
import net.norterel.ssreservademesa.mvc.model.Reserva;
import net.norterel.ssreservademesa.parent.SSActionBarActivity;
import net.norterel.ssreservademesa.parent.SSAlertDialog;
import net.norterel.ssreservademesa.parent.SSToast;
import net.norterel.ssreservademesa.reports.RptPosicaoDaMesaActivity2;
import net.norterel.ssreservademesa.utils.ConfiguracoesUtils;
import net.norterel.ssreservademesa.utils.JSONUtils;
import net.norterel.ssreservademesa.utils.PromptDialog;
import net.norterel.ssreservademesa.utils.PromptDialogLoginEMesa;
import net.norterel.ssreservademesa.utils.RestoUtils;
import net.norterel.ssreservademesa.webservices.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as the click listener handed to the form buttons and passes those clicks on to the visible
 * fragment. It also keeps the action-bar tabs and the pager in step through the tab callbacks.
 */
public class MainActivity extends SSActionBarActivity implements ActionBar.TabListener, View.OnClickListener,
		TabHost.OnTabChangeListener {

	SectionsPagerAdapter mSectionsPagerAdapter;
	/**
	 * Static so that the form fragment's handlers can switch pages, for example back to page 0
	 * after a save.
	 */
	static ViewPager mViewPager;

	public static class PlaceholderFragment extends Fragment 
	{
		private static final String ARG_SECTION_NUMBER = "section_number";

		public static PlaceholderFragment newInstance(int sectionNumber) 
		{
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		public PlaceholderFragment() 
		{
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
		{
			View rootView = inflater.inflate(R.layout.mainfragment, container, false);
			return rootView;
		}
	}

	/**
	 * Set by SectionsPagerAdapter.getItem(0) and read by the form's Salvar and Cancelar handlers.
	 */
	static Fragment fragmentreservas;
	public static class FragmentReservas extends ListFragment implements View.OnClickListener
	{
		private static final String ARG_SECTION_NUMBER = "section_number";
		/**
		 * Holds the reservation picked for Confirmar, because the PromptDialog callback runs later
		 * and reads it from here rather than from a local.
		 */
		static Reserva itreserva;
		private static ListView lvReservas;
		private static TextView txtQtdLista;
		private static ReservasAdapter reservasAdapter;
		private static List<Reserva> reservas;
		/**
		 * The index of each label becomes the menu item's order, and onContextItemSelected
		 * switches on that order.
		 */
		String[] opcoes = { "Confirmar", "Cancelar", "Atualizar" };

		/**
		 * Reloads the reservations through JSONUtils.readReservas, hands them to the shared
		 * adapter and reattaches it, then recounts the totals. It needs reservasAdapter and
		 * lvReservas, which onActivityCreated sets, so it must not run before that. Example: two
		 * reservations of 2 and 4 people give the text "Grupos: 2, Pessoas: 6".
		 */
		public static void atualizar()
		{
			reservas = JSONUtils.readReservas(thisAct, null);
			reservasAdapter.setData(reservas);
			lvReservas.setAdapter(reservasAdapter);
			// txtQtdLista is only set once onCreateView has run, so the totals are skipped until
			// the view exists.
			if (txtQtdLista != null)
			{
				int grupos = 0;
				int pessoas = 0;
				for (Reserva reserva : reservas)
				{
					grupos++;
					pessoas += reserva.getPessoas();
				}
				txtQtdLista.setText("Grupos: " + String.valueOf(grupos) + ", Pessoas: " + String.valueOf(pessoas));
			}

			QuestionarioLoader.load(thisAct);
		}

		public static FragmentReservas newInstance(int sectionNumber) 
		{
			FragmentReservas fragment = new FragmentReservas();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		public FragmentReservas()
		{
			super();
		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
		{

			super.onCreateContextMenu(menu, v, menuInfo);
			// The row id from the menu info is used as the index into the adapter to get the
			// pressed reservation.
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			Reserva r = reservasAdapter.getItem((int) info.id);
			for (int i = 0; i < opcoes.length; i++) 
			{
				// Each option gets the reservation id as its item id and its index as its order,
				// so the three entries share one id and differ only by order.
				menu.add(0, r.getId(), i, opcoes[i]);
			}
			menu.setHeaderIcon(R.drawable.menuico);
			menu.setHeaderTitle("Opções da Reserva");
		}

		@Override
		public boolean onContextItemSelected(MenuItem item)
		{
			if (!getUserVisibleHint())	// o menu é da lista de outra aba
			{
				return false;
			}
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			Reserva reserva =  reservasAdapter.getItem((int) info.id);

			// The order maps back to the opcoes index: pressing "Cancelar" gives order 1, which
			// selects case 1.
			int opcao = item.getOrder();
			switch (opcao)
			{
				case 0:  // Confirmar

					itreserva = reserva;
					// Asks for the attendance number with the numeric keyboard. The value typed is
					// sent as the mesa parameter of the confirm call.
					PromptDialog dlg = new PromptDialog(thisAct, "Atendimento", "Informe o número do atendimento", "", PromptDialog.TECLADO_NUMERICO)
					{
						@Override
						public boolean onOkClicked(String input)
						{
							// Empty input only shows a warning and still returns true.
							if (input.length() > 0)
							{
								SSToast.toastAtencao("Reserva " + String.valueOf(itreserva.getId()) + " confirmada!", 0, thisAct);
								// Builds prefix + "/reservas/confirmar?res=<id>&mesa=<input>".
								// Only the typed input is URL-encoded, since the id is an int.
								String url = HttpUtils.urlGetPrefixo() + "/reservas/confirmar?res=" + itreserva.getId() + "&mesa=" + HttpUtils.urlEncodeParam(input);
								HttpUtils.urlGet(thisAct, url, false);
								atualizar();
							}
							else
							{
								SSToast.toastAtencao("É necessário informar o atendimento.", 0, thisAct);
							}
							return true;
						}

						@Override
						public boolean onCancelClicked()
						{
							return true;
						}
					};
					dlg.show();
					break;
				case 1: // Cancelar

					SSToast.toastAtencao("Reserva " + String.valueOf(reserva.getId()) + " cancelada!", 0, thisAct);
					// Cancels at once, with no confirmation step, by calling "/reservas/cancelar"
					// with the reservation id, and then reloads the list.
					String url2 = HttpUtils.urlGetPrefixo() + "/reservas/cancelar?res=" + reserva.getId();
					HttpUtils.urlGet(thisAct, url2, false);
					atualizar();
					break;
				case 2: // Atualizar
					SSToast.toastAtencao("Dados atualizados!", 0, thisAct);
					atualizar();
					break;
				default:
					SSToast.toastAtencao("Dados atualizados", 0, thisAct);
					atualizar();
					break;
			}
			// The super result is returned even after one of the cases above has handled the item.
			return super.onContextItemSelected(item);
		}

		public void onListItemClick(ListView l, View v, int position, long id) 
		{
			Log.i("DataListFragment", "Item clicked: " + id);
		}

		@Override
		public void onResume()
		{
			// Records this fragment in the activity's static fragment field whenever it resumes.
			// onHiddenChanged does the same whenever it is shown again.
			fragment = this;
			super.onResume();
		}

		@Override
		public void onHiddenChanged(boolean hidden)
		{
			super.onHiddenChanged(hidden);
			if (!hidden)
			{
				fragment = this;
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
		{
			View rootView = inflater.inflate(R.layout.fragmentreservas, container, false);

			txtQtdLista = (TextView) rootView.findViewById(R.id.tvQtdLista);

			return rootView;
		}

		@Override
		public void onClick(View v)
		{

		}

		@Override
		public void onActivityCreated(@Nullable Bundle savedInstanceState)
		{

			// getListView is only usable once the view exists, which is why the list and adapter
			// are set up here. The adapter is created before atualizar, because atualizar uses it.
			lvReservas = getListView();
			lvReservas.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			lvReservas.setOnCreateContextMenuListener(this);
			reservasAdapter = new ReservasAdapter(thisAct);
			atualizar();
			lvReservas.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// A plain tap opens the same context menu as a long press, so the options are
					// reached with one touch.
					lvReservas.showContextMenuForChild(view);
				}
			});
			super.onActivityCreated(savedInstanceState);
		}
	}

	static Fragment fragmentatendimentos;
	public static class FragmentAtendimentos extends ListFragment implements View.OnClickListener
	{
		private static final String ARG_SECTION_NUMBER = "section_number";
		private static ListView lvAtendimentos;
		private static Button btLivres;
		private static Button btEncerrando;
		private static Button btConta;
		private static AtendimentosAdapter atendimentosAdapter;
		private static List<Atendimento> atendimentos;
		String[] opcoes = { "Abrir", "Cancelar", "Atualizar" };
		static Reserva itatendimento;

		/**
		 * Shows the full attendance list. The three variants below follow the same steps but call
		 * the free-table, open-bill and closing readers, each replacing the shared atendimentos
		 * list.
		 */
		public static void atualizar()
		{
			atendimentos = JSONUtils.readAtendimentos(thisAct, null);
			atendimentosAdapter.setData(atendimentos);
			lvAtendimentos.setAdapter(atendimentosAdapter);
		}

		public static void atualizarLivres()
		{
			atendimentos = JSONUtils.readAtendimentosLivres(thisAct, null);
			atendimentosAdapter.setData(atendimentos);
			lvAtendimentos.setAdapter(atendimentosAdapter);
		}

		public static void atualizarConta()
		{
			atendimentos = JSONUtils.readAtendimentosConta(thisAct, null);
			atendimentosAdapter.setData(atendimentos);
			lvAtendimentos.setAdapter(atendimentosAdapter);
		}

		public static void atualizarEncerrando()
		{
			atendimentos = JSONUtils.readAtendimentosEncerrando(thisAct, null);
			atendimentosAdapter.setData(atendimentos);
			lvAtendimentos.setAdapter(atendimentosAdapter);
		}

		public static FragmentAtendimentos newInstance(int sectionNumber) 
		{
			FragmentAtendimentos fragment = new FragmentAtendimentos();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		public FragmentAtendimentos()
		{
			super();
		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
		{

			super.onCreateContextMenu(menu, v, menuInfo);
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// As in the reservation list, the row id is used as the adapter index, and each option
			// carries the attendance id with its index as order.
			Atendimento r = atendimentosAdapter.getItem((int) info.id);
			for (int i = 0; i < opcoes.length; i++)
			{
				menu.add(0, r.getId(), i, opcoes[i]);
			}
			menu.setHeaderIcon(R.drawable.menuico);
			menu.setHeaderTitle("Opções dos Atendimentos");
		}

		@Override
		public boolean onContextItemSelected(MenuItem item)
		{
			if (!getUserVisibleHint())	// o menu é da lista de outra aba
			{
				return false;
			}
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			Atendimento atendimento =  atendimentosAdapter.getItem((int) info.id);

			int opcao = item.getOrder();
			switch (opcao)
			{
				case 0:  // Abrir

						SSToast.toastAtencao("- em construção -", 0, thisAct);
					break;
				case 1:	// Cancelar
					SSToast.toastAtencao("- em construção -", 0, thisAct);
					break;
				// Reloads the full list through readAtendimentos, so any filter chosen with the
				// Livres, Conta or Encerrando buttons is dropped.
				case 2: // Atualizar

					SSToast.toastAtencao("Dados atualizados!", 0, thisAct);
					atendimentos = JSONUtils.readAtendimentos(thisAct, null);
					atendimentosAdapter.setData(atendimentos);
					lvAtendimentos.setAdapter(atendimentosAdapter);
					break;
				default:
					SSToast.toastAtencao("Dados atualizados!", 0, thisAct);
					atendimentos = JSONUtils.readAtendimentos(thisAct, null);
					atendimentosAdapter.setData(atendimentos);
					lvAtendimentos.setAdapter(atendimentosAdapter);
					break;
			}
			return super.onContextItemSelected(item);
		}

		public void onListItemClick(ListView l, View v, int position, long id)
		{
			Log.i("DataListFragment", "Item clicked: " + id);
		}

		@Override
		public void onResume()
		{
			fragment = this;
			super.onResume();
		}

		@Override
		public void onHiddenChanged(boolean hidden)
		{
			super.onHiddenChanged(hidden);
			if (!hidden)
			{
				fragment = this;
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			View rootView = inflater.inflate(R.layout.fragmentatendimentos, container, false);
			// Each button swaps the list contents for one JSONUtils filter. The filtered list
			// stays in place until another button or a refresh replaces it.
			btLivres = (Button) rootView.findViewById(R.id.btLivres);
			btConta = (Button) rootView.findViewById(R.id.btConta);
			btEncerrando = (Button) rootView.findViewById(R.id.btEncerrando);
			btLivres.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					atualizarLivres();
				}
			});
			btEncerrando.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					atualizarEncerrando();
				}
			});
			btConta.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					atualizarConta();
				}
			});

			return rootView;
		}

		@Override
		public void onClick(View v)
		{

		}

		@Override
		public void onActivityCreated(@Nullable Bundle savedInstanceState)
		{
			lvAtendimentos = getListView();
			lvAtendimentos.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			lvAtendimentos.setOnCreateContextMenuListener(this);
			atendimentosAdapter = new AtendimentosAdapter(thisAct);
			// The first load always uses the full, unfiltered attendance list.
			atendimentos = JSONUtils.readAtendimentos(thisAct, null);
			atendimentosAdapter.setData(atendimentos);
			lvAtendimentos.setAdapter(atendimentosAdapter);
			lvAtendimentos.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					lvAtendimentos.showContextMenuForChild(view);
				}
			});
			super.onActivityCreated(savedInstanceState);
		}
	}


	static TabHost tabHost;
	static Fragment fragmentcadastro;
	public static class FragmentCadastro extends Fragment implements View.OnClickListener
	{
		private static final String ARG_SECTION_NUMBER = "section_number";

		static Button btDataHora;
		static Button btSalvar;
		static Button btCancelar;
		static CheckBox cbAgendar;
		static CheckBox cbPrioridade;
		static EditText etNome;
		static EditText etTelefone;
		static EditText etQtdPessoas;

		public static FragmentCadastro newInstance(int sectionNumber)
		{
			FragmentCadastro fragment = new FragmentCadastro();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		public FragmentCadastro()
		{
		}

		@Override
		public void onResume()
		{
			fragment = this;
			super.onResume();
		}

		@Override
		public void onHiddenChanged(boolean hidden)
		{
			super.onHiddenChanged(hidden);
			if (!hidden)
			{
				fragment = this;
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			View rootView = inflater.inflate(R.layout.fragmentcadastro, container, false);
			etQtdPessoas = (EditText) rootView.findViewById(R.id.etQtdPessoas);
			etQtdPessoas.setText("");
			btDataHora = (Button) rootView.findViewById(R.id.btDataHora);
			btSalvar = (Button) rootView.findViewById(R.id.btSalvar);
			btCancelar = (Button) rootView.findViewById(R.id.btCancelar);
			etNome = (EditText) rootView.findViewById(R.id.etNome);
			etTelefone = (EditText) rootView.findViewById(R.id.etTelefone);
			cbPrioridade = (CheckBox) rootView.findViewById(R.id.cbPrioridade);
			cbAgendar = (CheckBox) rootView.findViewById(R.id.cbAgendar);
			// INVISIBLE keeps the date button's space in the layout, so the form does not shift
			// when scheduling is turned on or off.
			cbAgendar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					if (cbAgendar.isChecked())
					{
						btDataHora.setVisibility(View.VISIBLE);
					}
					else
					{
						btDataHora.setVisibility(View.INVISIBLE);
					}
				}
			});
			// A view keeps only one click listener, so the anonymous listeners set below, not the
			// activity, are the ones that run for these three buttons.
			btDataHora.setOnClickListener(thisAct);
			btSalvar.setOnClickListener(thisAct);
			btCancelar.setOnClickListener(thisAct);
			// Abrir Data Hora |----
			btDataHora.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Hands the pressed button and the platform fragment manager to DateTimeDialog
					// through its static fields, then shows its TimePickerFragment under the tag
					// "timePicker".
					DateTimeDialog.button = (Button) v;
					DateTimeDialog.fragmentManager = thisAct.getFragmentManager();
					DateTimeDialog.TimePickerFragment timeF = new DateTimeDialog.TimePickerFragment();
					timeF.show(thisAct.getFragmentManager(), "timePicker");
				}
			});
			// ----| Abrir Data Hora

			// Salvar |----
			btSalvar.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String url = HttpUtils.urlGetPrefixo() + "/";
					String resposta;

					// Because the name is trimmed, a name made only of spaces counts as empty and
					// blocks the save.
					if (etNome.getText().toString().trim().length() == 0)
					{
						SSAlertDialog.showAtencao(thisAct, "Atenção", "Você precisa digitar pelo menos o nome do cliente");
					}
					else
					{
						// Scheduled reservations go to "adicionarfutura" with an extra data
						// parameter holding the date button's text. Otherwise "adicionar" is used.
						if (cbAgendar.isChecked())
						{
							// gar is the configured user id and un the configured unit. The name,
							// phone, people count and date are URL-encoded, and prioridade is sent
							// as S or N from the checkbox.
							url += "reservas/adicionarfutura/?"
								+ "gar=" + ConfiguracoesUtils.getConfig_UsuarioID(thisAct)
								+ "&un=" + ConfiguracoesUtils.getConfig_Unidade(thisAct)
								+ "&nome=" + HttpUtils.urlEncodeParam(etNome.getText().toString())
								+ "&fone=" + HttpUtils.urlEncodeParam(etTelefone.getText().toString())
								+ "&pessoas=" + HttpUtils.urlEncodeParam(etQtdPessoas.getText().toString())
								+ "&prioridade=" + (cbPrioridade.isChecked() ? "S" : "N")
								+ "&data=" + HttpUtils.urlEncodeParam(btDataHora.getText().toString());
						}
						else
						{
							url += "reservas/adicionar/?"
								+ "gar=" + ConfiguracoesUtils.getConfig_UsuarioID(thisAct)
								+ "&un=" + ConfiguracoesUtils.getConfig_Unidade(thisAct)
								+ "&nome=" + HttpUtils.urlEncodeParam(etNome.getText().toString())
								+ "&fone=" + HttpUtils.urlEncodeParam(etTelefone.getText().toString())
								+ "&pessoas=" + HttpUtils.urlEncodeParam(etQtdPessoas.getText().toString())
								+ "&prioridade=" + (cbPrioridade.isChecked() ? "S" : "N");
						}

						resposta = HttpUtils.urlGet(thisAct, url, false);

						// A reply of "0" means the reservation already exists. Any other reply is
						// treated as success.
						if (resposta.compareToIgnoreCase("0") == 0)
						{
							SSToast.toastAtencao("Reserva já existe", 0, thisAct);
						}
						else
						{
							// The name is read before the fields are cleared, so the toast can
							// still show it.
							String nome = etNome.getText().toString();
							etNome.setText("");
							etTelefone.setText("");
							etQtdPessoas.setText("");
							cbAgendar.setChecked(false);
							cbPrioridade.setChecked(false);
							SSToast.toastAtencao("Reserva para " + nome + " adicionada!", 0, thisAct);
							// Switches back to the reservation page and refreshes it. atualizar is
							// static, so the cast only names the class, and the refresh works on
							// the shared static list and adapter.
							mViewPager.setCurrentItem(0);

							FragmentReservas f = (FragmentReservas) fragmentreservas;
							f.atualizar();
						}
					}
				}
			});
			// ----| Salvar
			// Cancelar |----
			btCancelar.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Returns to the reservation list and refreshes it without clearing the form
					// fields.
					mViewPager.setCurrentItem(0);
					FragmentReservas f = (FragmentReservas) fragmentreservas;
					f.atualizar();
				}
			});
			// ----| Cancelar

			btDataHora.setText(DateFormat.format("dd/MM/yyyy HH:mm", new Date()));

			return rootView;
		}

		@Override
		public void onClick(View v) {
			// Reached through the activity's onClick, which forwards to the visible fragment. The
			// btSalvar branch moves to page 1, and the btCancelar branch does nothing.
			if (v.getId() == R.id.btDataHora)
			{
				DateTimeDialog.button = (Button) v;
				DateTimeDialog.fragmentManager = thisAct.getFragmentManager();
				DateTimeDialog.TimePickerFragment timeF = new DateTimeDialog.TimePickerFragment();
				timeF.show(thisAct.getFragmentManager(), "timePicker");

			}
			else if (v.getId() == R.id.btSalvar)
			{
				mViewPager.setCurrentItem(1);

			}
			else if (v.getId() == R.id.btCancelar)
			{

			}
		}
	}

	/**
	 * Walks every fragment known to the support fragment manager and returns the last one whose
	 * user-visible hint is true. It returns null when none is visible.
	 */
	public static Fragment getVisibleFragment()
	{
		Fragment result = null;
		FragmentManager fragmentManager = thisAct.getSupportFragmentManager();
		List<Fragment> fragments = fragmentManager.getFragments();
		for (Fragment fragment : fragments)
		{
			// The check only guards against null entries in the list; it does not test whether a
			// view exists.
			final boolean hasView = fragment != null;
			final boolean visible = hasView && fragment.getUserVisibleHint();
			if (hasView && visible)
			{
				result = fragment;
			}
		}
		return result;
	}


	static Fragment fragment;
	static MainActivity thisAct;

	/**
	 * Set from the login reply in the questionnaire dialog; only a true value opens the report.
	 */
	static boolean administraRelacionamento = false;

	/**
	 * Opens a fixed site in the browser with ACTION_VIEW.
	 */
	private static void www(Activity activity)
	{
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
		activity.startActivity(browserIntent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);


		setContentView(R.layout.mainactivity);

		// Assigned before any view or fragment is created, because the fragments and listeners
		// reach the activity only through this static.
		thisAct = this;

		// Logo e textos abrem o site no navegador
		final View.OnClickListener onClick = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				www(thisAct);
			}
		};


		LinearLayout layoutLogo = (LinearLayout) findViewById(R.id.layoutWWW);
		layoutLogo.setOnClickListener(onClick);
		TextView txt1WWW = (TextView) findViewById(R.id.txt1WWW);
		txt1WWW.setOnClickListener(onClick);
		TextView txt2WWW = (TextView) findViewById(R.id.txt2WWW);
		txt2WWW.setOnClickListener(onClick);
		TextView txt3WWW = (TextView) findViewById(R.id.txt3WWW);
		txt3WWW.setOnClickListener(onClick);

		// Permite chamadas de rede na thread principal
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);



		// Puts the action bar in tab mode and replaces the home icon and title with the
		// custom_actionbar layout, whose title text is the app name.
		final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.title_text);
		String titulo = getResources().getString(R.string.app_name);
		mTitleTextView.setText(titulo);
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#296DC7")));

		// Colors the custom view's parent as well, so the area around the title matches the action
		// bar background.
		View parentView = (View) actionBar.getCustomView().getParent();
		parentView.setBackgroundColor(Color.parseColor("#296DC7"));
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);

		mViewPager.setBackgroundColor(Color.parseColor("#C78229"));

		// Swiping a page selects the matching tab. onTabSelected does the reverse, so the tabs and
		// pages stay in step.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				actionBar.setSelectedNavigationItem(position);
			}
		});

		// Adds one tab per pager page, in page order, titled by getPageTitle, with this activity
		// as the listener.
		for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++)
		{
			ActionBar.Tab tab = actionBar.newTab();
			tab.setText(mSectionsPagerAdapter.getPageTitle(i));
			tab.setTabListener(this);
			actionBar.addTab(tab);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.mainmenu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		MenuItem questionario = menu.findItem(R.id.action_questionario);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		if (id == R.id.action_questionario)
		{
			// When the configuration requires the manager password, access to the report goes
			// through a login dialog. Otherwise only the attendance number is asked for.
			if (ConfiguracoesUtils.getConfig_SenhaDoGerenteParaQuestionario(thisAct))
			{
				PromptDialogLoginEMesa dlg = new PromptDialogLoginEMesa(thisAct, "Informe usuário e senha de gerente para desbloquear")
				{
					@Override
					public boolean onOkClicked(String userName, String password, String mesa)
					{
						String u = HttpUtils.urlEncodeParam(userName);
						// The password is passed through RestoUtils.CriptoStr255 and then
						// URL-encoded before both values are added to the auth2.asp query.
						String p = RestoUtils.CriptoStr255(password, "");
						p = HttpUtils.urlEncodeParam(p);
						// The table is stored before the login is checked, so it is set even when
						// authentication fails.
						ConfiguracoesUtils.mesaAtual = mesa;
						String url = HttpUtils.urlGetPrefixo() + "/auth2.asp?user=" + u + "&pass=" + p;
						String jsonstr = HttpUtils.urlGet(thisAct, url, true);
						// Reset first, so a failed request or parse leaves access denied.
						administraRelacionamento = false;

						try
						{
							JSONObject jsonObject = (JSONObject) new JSONTokener(jsonstr).nextValue();
							// Access is granted only when the reply's AdministraRelacionamento
							// field equals "S", in any letter case. A missing field also throws
							// JSONException and lands in the error branch.
							administraRelacionamento = jsonObject.getString("AdministraRelacionamento").equalsIgnoreCase("S");
						}
						catch (JSONException e)
						{
							SSAlertDialog.showErro(thisAct, "Erro", "Não foi possível se conectar ao servidor de autenticação.");
							return false;
						}
						if (administraRelacionamento)
						{
							Intent it = new Intent(thisAct, RptPosicaoDaMesaActivity2.class);
							thisAct.startActivity(it);

						}
						else
						{
							SSAlertDialog.showAtencao(thisAct, "Autenticação", "Usuário e/ou senha incorretos.");
						}
						// Returns true only when the user was authorized and the report was
						// started.
						return administraRelacionamento;
					}

					@Override
					public boolean onCancelClicked()
					{
						return true;
					}
				};
				dlg.show();



			}
			else
			{

				PromptDialog dlg = new PromptDialog(thisAct, "Visualização da Conta", "Informe o atendimento", "", PromptDialog.TECLADO_NUMERICO)
				{
					@Override
					public boolean onOkClicked(String input)
					{
						// With no password required, the typed attendance becomes the current
						// table and the report opens at once.
						ConfiguracoesUtils.mesaAtual = input;
						Intent it = new Intent(thisAct, RptPosicaoDaMesaActivity2.class);
						thisAct.startActivity(it);
						return true;
					}

					@Override
					public boolean onCancelClicked()
					{
						return true;
					}
				};
				dlg.show();
			}
			return true;
		}
		if (id == R.id.action_settings)
		{
			
			Intent it = new Intent(thisAct, ConfiguracoesActivity.class);
			thisAct.startActivity(it);
			return true;
		}
		if (id == R.id.action_exit)
		{
			// Asks before closing. "Sim" finishes the activity, and "Não" just closes the dialog.
			SSAlertDialog dlg = new SSAlertDialog(this,
				"Diálogo",
				"Deseja sair do programa?",
				R.drawable.questao, true, "Sim", "Não")
			{
				@Override
				public boolean onOkClicked()
				{
					thisAct.finish();
					return true;
				}

				@Override
				public boolean onCancelClicked()
				{
					return true;
				}
			};
			dlg.show();

			return true;

		}
		
		return super.onOptionsItemSelected(item);
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter
	{
		public SectionsPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		/**
		 * Position 0 builds the reservation list, 1 the form and 2 the attendance list. Each new
		 * fragment is also stored in its static field so the other fragments can reach it. Any
		 * other position falls back to the reservation list.
		 */
		@Override
		public Fragment getItem(int position)
		{
			Fragment f;
			if (position == 0)
			{
				// Reservas do dia
				f = FragmentReservas.newInstance(1);
				fragmentreservas = f;
			}
			else if (position == 1)
			{
				// Nova reserva
				f = FragmentCadastro.newInstance(2);
				fragmentcadastro = f;
			}
			else if (position == 2)
			{
				// Atendimentos
				f = FragmentAtendimentos.newInstance(3);
				fragmentatendimentos = f;
			}
			else
			{
				// Reservas do dia
				f = FragmentReservas.newInstance(1);
				fragmentreservas = f;
			}
			return f;
		}

		@Override
		public int getCount()
		{
			// Show 3 total pages.
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			Locale l = Locale.getDefault();
			switch (position) {
				case 0:
					return getString(R.string.title_section1);
				case 1:
					return getString(R.string.title_section2);
				case 2:
					return getString(R.string.title_section3);
			}
			// Positions outside 0..2 have no title.
			return null;
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction)
	{
		// Selecting a tab moves the pager to the page at the same index.
		mViewPager.setCurrentItem(tab.getPosition());
		super.onTabSelected(tab, fragmentTransaction);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction)
	{
		// The tab text comes from getPageTitle, so the match relies on that string resource. The
		// focus check avoids asking for a window token when no view has focus.
		if (tab.getText().toString().trim().equalsIgnoreCase("adicionar") && thisAct.getCurrentFocus() != null)	// Se saiu da tab que o teclado está ativo
		{
			View view = thisAct.getCurrentFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.onTabUnselected(tab, fragmentTransaction);
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction)
	{
		super.onTabReselected(tab, fragmentTransaction);
	}


	@Override
	public void onClick(View v)
	{
		// The forwarded click only works when the visible fragment implements
		// View.OnClickListener, as the three pager fragments do.
		fragment = getVisibleFragment();
		((View.OnClickListener) fragment).onClick(v);
	}

	@Override
	public void onTabChanged(String tabId)
	{
		// The same keyboard-hiding check as onTabUnselected, here for TabHost tab changes, matched
		// against the tab id.
		if (tabId.toString().trim().equalsIgnoreCase("adicionar") && thisAct.getCurrentFocus() != null)	// Se saiu da tab que o teclado está ativo
		{
			View view = thisAct.getCurrentFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.onTabChanged(tabId);
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back, Home and Search are consumed by returning true, so Back does not close this
		// screen. The menu's exit option is the way out.
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME) || (keyCode == KeyEvent.KEYCODE_SEARCH))
		{
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart()
	{

		// Runs on every start, including a return from another screen. thisAct is this activity
		// once onCreate has run, and ScreenLockActivity is started whenever the lock setting is
		// on.
		if (ConfiguracoesUtils.getConfig_BloqueadoGerente(thisAct))
		{
			Intent it = new Intent(thisAct, ScreenLockActivity.class);
			thisAct.startActivity(it);
		}

			super.onStart();
	}
}
