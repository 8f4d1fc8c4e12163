/*
 * Login screen that picks a session type from the typed user name and password, then starts
 * MainActivity or ConfiguracoesActivity. onCreate builds the action bar, restores saved
 * credentials and reads the server and equipment settings into static fields. onClick then calls
 * auth, which tries in order a developer user, a demo user, a local "config" user and finally an
 * HTTP check against the server. Results go into public static fields (codigoUsuario, isUser,
 * isAdmin, isDemo, bilhete) and into the ConfiguracoesUtils preferences, which is how the login
 * state outlives this activity after finish(). The options menu adds a server address probe, a
 * device information dialog and an ACRA report.
 */
package net.norterel.ssreservademesa;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import net.norterel.ssreservademesa.parent.SSActionBarActivity;
import net.norterel.ssreservademesa.parent.SSAlertDialog;
import net.norterel.ssreservademesa.parent.SSToast;
import net.norterel.ssreservademesa.utils.ConfiguracoesUtils;
import net.norterel.ssreservademesa.utils.MediaPlayerUtils;
import net.norterel.ssreservademesa.utils.NetworkChecker;
import net.norterel.ssreservademesa.utils.PromptDialog;
import net.norterel.ssreservademesa.utils.RestoUtils;
import net.norterel.ssreservademesa.utils.ScreenUtil;
import net.norterel.ssreservademesa.webservices.HttpUtils;

import org.acra.ACRA;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as the click listener for both login buttons, which are registered in onCreate.
 */
public class LoginActivity extends SSActionBarActivity implements
		View.OnClickListener, View.OnCreateContextMenuListener {

	/**
	 * Both are set to this activity in onCreate. The anonymous listeners and dialogs below use
	 * them to reach the activity, because inside those classes this is the listener itself.
	 */
	private LoginActivity loginActivity;
	private LoginActivity thisAct;

	/**
	 * Being static, these login results stay set after finish(). auth resets isUser, isAdmin and
	 * codigoUsuario before each server check.
	 */
	public static int codigoUsuario = 0;
	public static boolean isUser = false;
	public static boolean isAdmin = false;
	public static boolean isDemo = false;
	/**
	 * Equipment id read from preferences in onCreate and sent, URL-encoded, as the id parameter of
	 * the bilhete.asp request.
	 */
	public static String idequip = "";
	public static String licenca = "";
	public static String empresa = "";
	public static String msglicenca = "";
	/**
	 * Holds the saved ticket before the bilhete.asp request and the server's reply after it. A
	 * reply starting with "B:" but not "B:N" is stored back in preferences.
	 */
	public static String bilhete = "";
	private static boolean bSalvarLogin = false;
	public static boolean falouboasvindas = false;

	public static final boolean EXIBIR_LICENCA = false;

	public static final boolean EXPIRAR_VERSAO = false;

	public static int _ANO = 0;
	public static int _MES = 0;
	public static int _DIA = 0;
	public static String _DATA = "";
	public static boolean _MOSTRAR_MSG_EXPIRACAO = true;

	public static final int _T1_A = 3419;
	public static final int _T1_B = 1404;
	public static final int _T2_A = 31;
	public static final int _T2_B = 27;
	public static final int _T3_A = 51;
	public static final int _T3_B = 36;

	/**
	 * Set from getConfig_Servidor in onCreate, but auth replaces it with getConfig_ServidorWIFI
	 * before building any URL, so login requests use the WIFI server setting.
	 */
	private static String DNSHttpServer = "";

	private ImageView imgLogoNextel;
	private TextView txtLoginLicenca;
	private EditText editUsuario;
	private EditText editSenha;
	private CheckBox cbLoginSalvar;
	private Button btnLoginCancelar;
	private Button btnLoginExecutar;
	private TextView txtLoginActivityDataExpiracao;

	/**
	 * Copies of the saved credentials loaded in onCreate; they are set to empty when saving the
	 * login is off.
	 */
	private static String sUsuario = "";
	private static String sSenha = "";

	/**
	 * Runs on each creation: it builds the custom action bar, fills the fields and reads the
	 * settings. It also attaches the user-name watcher last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loginactivity);

		loginActivity = this;
		thisAct = this;

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);

		View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
		TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.title_text);

		String titulo = getResources().getString(R.string.app_name);
		mTitleTextView.setText(titulo);

		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);

		// Colors both the bar and the parent of the custom view, so the area the custom title
		// layout does not cover shows the same blue.
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#296DC7")));

		View parentView = (View) actionBar.getCustomView().getParent();
		parentView.setBackgroundColor(Color.parseColor("#296DC7"));

		// permitAll lets auth and the server probe call HttpUtils.urlGet on the main thread
		// without StrictMode thread-policy penalties. urlGet returns its reply directly.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Inicializar
		txtLoginLicenca = (TextView) this.findViewById(R.id.txtLoginLicenca);
		// Fallback text shown if the package lookup fails; otherwise the manifest versionName
		// replaces it.
		String app_ver = "10.0";
		try {
			app_ver = thisAct.getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("LOGIN_APPVER", e.getMessage());
		}
		txtLoginActivityDataExpiracao = (TextView) this
				.findViewById(R.id.txtLoginActivityDataExpiracao);
		// The view whose id mentions an expiry date shows the app version string.
		txtLoginActivityDataExpiracao.setText(app_ver);

		imgLogoNextel = (ImageView) this.findViewById(R.id.imgLogoNextel);
		// The logo is made visible only when the config flag reads true, and hidden if reading the
		// flag throws. A false flag leaves the layout's own visibility.
		boolean bNextel = true;

		try {
			bNextel = ConfiguracoesUtils.getConfig_IsNextel(this);
			if (bNextel) {
				imgLogoNextel.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			imgLogoNextel.setVisibility(View.INVISIBLE);
		}

		loginActivity = this;
		editUsuario = (EditText) this.findViewById(R.id.editLoginUsuario);
		editSenha = (EditText) this.findViewById(R.id.editLoginSenha);
		// Cleared first so the password field stays empty unless the saved-login branch below
		// restores it.
		editSenha.setText("");
		
		cbLoginSalvar = (CheckBox) this.findViewById(R.id.cbLoginSalvar);
		
		btnLoginExecutar = (Button) this.findViewById(R.id.btnLoginExecutar);
		btnLoginExecutar.setOnClickListener(this);
		btnLoginCancelar = (Button) this.findViewById(R.id.btnLoginCancelar);
		btnLoginCancelar.setOnClickListener(this);

		// The saved credentials are put into the fields before the TextWatcher is attached further
		// down. In the other order, restoring the user name would fire afterTextChanged and wipe
		// the password just restored.
		if (ConfiguracoesUtils.getConfig_SalvarLogin(this)) {
			sUsuario = ConfiguracoesUtils.getConfig_Usuario(this);
			sSenha = ConfiguracoesUtils.getConfig_Senha(this);

			cbLoginSalvar.setChecked(true);
			editUsuario.setText(sUsuario);
			editSenha.setText(sSenha);
		} else {
			sUsuario = "";
			sSenha = "";
			cbLoginSalvar.setChecked(false);
		}

		// Configurações
		DNSHttpServer = ConfiguracoesUtils.getConfig_Servidor(this);
		idequip = ConfiguracoesUtils.getConfig_EquipID(this);

		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Trocar o usuário apaga a senha salva
		editUsuario.addTextChangedListener(new TextWatcher() {
			// Any edit of the user name, even one character, empties the password field and the
			// stored password, so a saved password is never paired with a different user.
			@Override
			public void afterTextChanged(Editable s) {
				editSenha.setText("");
				ConfiguracoesUtils.setConfig_Senha(loginActivity, "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

		});

	}

	/**
	 * Picks a login path from the trimmed inputs, compared ignoring case, in a fixed order:
	 * developer user, "demo"/"demo", "config"/"config", then the server. Each successful path
	 * writes the user, admin flag and user id to preferences and starts the next screen. Failures
	 * show an SSAlertDialog and stay here. The result is true only for the demo path and the
	 * first-time config path.
	 */
	private boolean auth() {
		boolean r = false;

		String sUser = editUsuario.getText().toString().trim();
		String sPassPlan = editSenha.getText().toString().trim();
		// The server receives this transformed value, while the later setConfig_Senha calls store
		// the typed text.
		String sPass = RestoUtils.CriptoStr255(sPassPlan, "");

		// Demo mode is switched off up front so that only the demo branch below can turn it back
		// on.
		ConfiguracoesUtils.setConfig_ModoDemo(this, false);

		// Desenvolvedor
		if (sUser.equalsIgnoreCase("devuser")
				&& (sPassPlan.equalsIgnoreCase("<DEV_PASSWORD>") || sPassPlan
						.equalsIgnoreCase("<ADMIN_PASSWORD>"))) {
			// With this password nothing is saved or started until the dialog's OK button is
			// pressed; the listener then opens the admin session and finishes this activity.
			if (sPassPlan.equalsIgnoreCase("<DEV_PASSWORD>")) {// É o desenvolvedor
				MediaPlayerUtils.ExecutarMP3(this, R.raw.imperialmarch);

				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:

							isAdmin = true;
							ConfiguracoesUtils.setConfig_Usuario(loginActivity,"devuser");
							ConfiguracoesUtils.setConfig_Senha(loginActivity, "darth vader");
							ConfiguracoesUtils.setConfig_SalvarLogin(loginActivity, true);
							ConfiguracoesUtils.setConfig_IsAdmin(loginActivity,	true);
							ConfiguracoesUtils.setConfig_UsuarioID(loginActivity, 1);

							updateMsgLicenca();

							Intent it = new Intent(loginActivity, MainActivity.class);
							loginActivity.startActivity(it);
							
							loginActivity.finish();
							
							break;
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity);
				builder.setIcon(R.drawable.photo);
				builder.setTitle("Desenvolvedor");
				builder.setMessage(R.string.desenvolvedor);
				builder.setPositiveButton("Ok", dialogClickListener);
				builder.show();
			} else {
				// The other password opens the same admin session at once and saves an empty
				// password.
				isAdmin = true;
				ConfiguracoesUtils.setConfig_Usuario(loginActivity, "devuser");
				ConfiguracoesUtils.setConfig_Senha(loginActivity, "");
				ConfiguracoesUtils.setConfig_SalvarLogin(loginActivity, true);
				ConfiguracoesUtils.setConfig_IsAdmin(loginActivity, true);
				ConfiguracoesUtils.setConfig_UsuarioID(loginActivity, 1);

				updateMsgLicenca();

				Intent it = new Intent(loginActivity, MainActivity.class);
				loginActivity.startActivity(it);
				loginActivity.finish();
			}
		} else if (editUsuario.getText().toString().trim()
				.equalsIgnoreCase("demo")
				&& editSenha.getText().toString().trim()
						.equalsIgnoreCase("demo")) {

			// Demo needs no network. It saves fixed demo credentials with the admin flag and user
			// id 1 in preferences, while the static isAdmin is set false.
			r = true;

			isAdmin = false;
			isDemo = true;

			ConfiguracoesUtils.setConfig_ModoDemo(this, true);
			ConfiguracoesUtils.setConfig_Usuario(this, "demo");
			ConfiguracoesUtils.setConfig_Senha(this, "demo");
			ConfiguracoesUtils.setConfig_SalvarLogin(this, true);
			ConfiguracoesUtils.setConfig_IsAdmin(this, true);
			ConfiguracoesUtils.setConfig_UsuarioID(this, 1);

			updateMsgLicenca();
			SSToast.toastInfo("Modo de demonstração. Seja bem vindo!", Toast.LENGTH_LONG, this);

			Intent it = new Intent(this, MainActivity.class);
			this.startActivity(it);

			this.finish();
		} else if (editUsuario.getText().toString().trim()
				.equalsIgnoreCase("config")
				&& editSenha.getText().toString().trim()
						.equalsIgnoreCase("config")) {

			// Verifica fabricante / modelo / marca autorizados
			if (!ConfiguracoesUtils.getConfig_MarcaAutorizada(this)) {
				SSAlertDialog.showErro(loginActivity, "Marca Incompatível",
						ConfiguracoesUtils.getConfig_ShowMarcasAutorizadas(loginActivity));
				r = false;
			} else if (ConfiguracoesUtils.getConfig_Servidor(this).equalsIgnoreCase("")) {
				r = true;

				isAdmin = true;

				ConfiguracoesUtils.setConfig_Usuario(this, "config");
				ConfiguracoesUtils.setConfig_Senha(this, "config");
				ConfiguracoesUtils.setConfig_SalvarLogin(this, true);
				ConfiguracoesUtils.setConfig_IsAdmin(this, true);
				ConfiguracoesUtils.setConfig_UsuarioID(this, 1);

				updateMsgLicenca();

				// This activity is not finished here, so leaving the settings screen returns to
				// the login.
				Intent it = new Intent(this, ConfiguracoesActivity.class);
				this.startActivity(it);
			} else {
				ZerarPreferencias();
				r = false;
			}

		} else {// Não é modo demo

			// Verifica fabricante / modelo / marca autorizados
			if (!ConfiguracoesUtils.getConfig_MarcaAutorizada(this)) {
				SSAlertDialog.showErro(loginActivity, "Marca Incompatível", ConfiguracoesUtils.getConfig_ShowMarcasAutorizadas(loginActivity));
				r = false;
			} else if (!NetworkChecker.connected()) {
				SSAlertDialog.showErro(loginActivity,
						"Conectividade",
						"Não há conexões de dados ativas.  Conecte-se a rede antes de entrar no sistema.");
				r = false;
			} else {

				String sUserLocal = sUser;
				String sPassLocal = sPass;

				this.getSharedPreferences("configuracoes",
						Context.MODE_PRIVATE);

				DNSHttpServer = ConfiguracoesUtils
						.getConfig_ServidorWIFI(loginActivity);

				// Each query value goes through urlEncodeParam; a user name containing & would
				// otherwise split into an extra parameter.
				String idequipLocal = HttpUtils.urlEncodeParam(idequip);
				sUserLocal = HttpUtils.urlEncodeParam(sUserLocal);
				sPassLocal = HttpUtils.urlEncodeParam(sPassLocal);

				String url = "http://" + DNSHttpServer
						+ ":8682/auth2.asp?user=" + sUserLocal + "&pass="
						+ sPassLocal;

				String response = HttpUtils.urlGet(this, url, true);

				// Only a reply that begins with the DataSetName JSON key counts as an answer. A
				// null reply or any other reply reports that the authentication server could not
				// be reached.
				if ((response != null)
						&& (response.startsWith("{\"DataSetName\""))) {

					// Reset before parsing so a failed or partial parse leaves the user
					// unauthenticated instead of keeping a previous login's values.
					isUser = false;
					isAdmin = false;
					codigoUsuario = 0;

					try {
						JSONObject authData = (JSONObject) new JSONTokener(
								response).nextValue();

						// Each flag is true only when its field is exactly "S". A missing key
						// throws JSONException, leaving the values not yet read at their reset
						// defaults.
						isUser = (authData.getString("IsUser").compareTo("S") == 0);
						isAdmin = (authData.getString("IsAdmin").compareTo("S") == 0);
						codigoUsuario = authData.getInt("UserId");

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Needs both the user flag and a positive id. For example, IsUser "S" with
					// UserId 0 still shows "Autenticação inválida".
					if (isUser && (codigoUsuario > 0)) {

						// Credentials are saved before the ticket check, so they stay stored even
						// if the ticket step fails.
						ConfiguracoesUtils.setConfig_Usuario(this, editUsuario
								.getText().toString().trim());
						ConfiguracoesUtils.setConfig_Senha(this, editSenha
								.getText().toString().trim());
						ConfiguracoesUtils.setConfig_IsAdmin(this, isAdmin);
						ConfiguracoesUtils.setConfig_UsuarioID(this,
								codigoUsuario);

						bilhete = ConfiguracoesUtils.getConfig_Bilhete(loginActivity);
						url = "http://" + DNSHttpServer
								+ ":8682/bilhete.asp?id=" + idequipLocal
								+ "&bilhete=" + bilhete;

						bilhete = HttpUtils.urlGet(this, url, true);

						// A null reply, or one without the "B:" prefix after trimming, is a
						// connection problem. "B:N" means the access limit was reached. Any other
						// "B:" reply opens MainActivity.
						if (bilhete == null || !bilhete.trim().startsWith("B:")) {
							SSAlertDialog.showErro(loginActivity, "Conexão", "Problema de conexão com o servidor.");
							r = false;
						} else if (bilhete.trim().startsWith("B:N")) {
							SSAlertDialog.showErro(loginActivity, "Acesso", "Limite de acessos atingido.");
							r = false;
						} else {
							updateMsgLicenca();
							// The server's reply is stored as returned, without trimming.
							ConfiguracoesUtils.setConfig_Bilhete(loginActivity, bilhete);

							Intent it = new Intent(this, MainActivity.class);
							this.startActivity(it);

							this.finish();
						}
					} else {
						SSAlertDialog.showErro(loginActivity, "Erro", "Autenticação inválida.");
					}
				} else {
					SSAlertDialog.showErro(loginActivity, "Erro",
							"Não foi possível se conectar ao servidor de autenticação.");
				}
			}
		}

		return r;
	}

	@Override
	public void onClick(View v) {
		// v is cast to Button without a check; only the two buttons register this listener.
		Button btn = (Button) v;

		if (btn.getId() == R.id.btnLoginExecutar) {

			// The checkbox state is stored before auth, so the local branches' own
			// setConfig_SalvarLogin(true) calls override it for those users.
			ConfiguracoesUtils.setConfig_SalvarLogin(this, cbLoginSalvar.isChecked());
			
			// Login
			auth();
		}

		// Cancel resets falouboasvindas and closes this screen. Stored credentials are wiped only
		// when saving is unchecked.
		if (btn.getId() == R.id.btnLoginCancelar) {
			falouboasvindas = false;
			ConfiguracoesUtils.setConfig_SalvarLogin(this, cbLoginSalvar.isChecked());
			
			// Apagar configurações
			if (!cbLoginSalvar.isChecked()) {
				ConfiguracoesUtils.setConfig_Usuario(this, "");
				ConfiguracoesUtils.setConfig_Senha(this, "");
				ConfiguracoesUtils.setConfig_IsAdmin(this, false);
				ConfiguracoesUtils.setConfig_UsuarioID(this, 0);
			}
			
			this.finish();
		}
	}

	/**
	 * Only the "Sim" button acts: it writes the config credentials, the admin flag and user id 1,
	 * then opens ConfiguracoesActivity. "Não" reaches the default case and only closes the dialog.
	 */
	private void ZerarPreferencias() {
		// Perguntar se deseja apagar as preferências; "Sim" é o botão negativo
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_NEGATIVE:
					isAdmin = true;

					ConfiguracoesUtils.setConfig_Usuario(loginActivity,
							"config");
					ConfiguracoesUtils.setConfig_Senha(loginActivity, "config");
					ConfiguracoesUtils.setConfig_SalvarLogin(loginActivity,
							true);
					ConfiguracoesUtils.setConfig_IsAdmin(loginActivity, true);
					ConfiguracoesUtils.setConfig_UsuarioID(loginActivity, 1);

					Intent it = new Intent(loginActivity,
							ConfiguracoesActivity.class);
					loginActivity.startActivity(it);

					break;

				default:
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity);
		builder.setTitle("Reconfigurar Aplicativo?");
		builder.setMessage("O aplicativo já havia sido configurado.\nDeseja zerar as configurações do aplicativo e entrar na tela de configurações?");
		builder.setPositiveButton("Não", dialogClickListener);
		builder.setNegativeButton("Sim", dialogClickListener);
		builder.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		// Clears the license text each time the screen becomes visible. txtLoginLicenca is found
		// in onCreate, which runs before onStart.
		updateMsgLicenca();
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Returning true consumes these keys so super.onKeyDown never sees them; all other keys get
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Bloqueia as teclas voltar, home e pesquisa
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_HOME
				|| keyCode == KeyEvent.KEYCODE_SEARCH) {

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!ConfiguracoesUtils.getConfig_IsNextel(this)) {
		}
	}

	/**
	 * Empties the license message. The login paths call it before leaving this screen.
	 */
	public void updateMsgLicenca() {
		txtLoginLicenca.setText("");
	}

	// ==================
	// MENU
	// ==================

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater mi = getMenuInflater();
		// loginmenu supplies the item ids handled in onOptionsItemSelected.
		mi.inflate(R.menu.loginmenu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	private void fn_mnConfigurarIpServidor() {
		PromptDialog dlg = new PromptDialog(thisAct, "Configurações",
				"Endereço do Servidor", "", PromptDialog.TECLADO_TEXTO) {

			@Override
			public boolean onOkClicked(String input) {
				// Verificar se endereço existe
				String url = "http://" + input + ":" + HttpUtils.urlGetPorta()
						+ "/hello";

				String r = HttpUtils.urlGet(thisAct, url, true);
				if ("hello".equalsIgnoreCase(r)) {
					ConfiguracoesUtils.setConfig_ServidorWIFI(thisAct, input);
					ConfiguracoesUtils.setConfig_ServidorGeral(thisAct, input);
				} else {
					SSAlertDialog.showErro("Configurações",
							"Servidor inválido ou inativo");

				}

				return true;
			}

			@Override
			public boolean onCancelClicked() {
				return true;
			}

		};

		dlg.show();
	}

	/**
	 * Builds one "Label: value" line per value from android.os.Build and ScreenUtil, each ending
	 * in a newline, for fn_hardInfo to display.
	 */
	private String hardInfo() {
		String s = "";
		s += "Hardware: " + Build.HARDWARE + '\n';
		s += "Placa: " + Build.BOARD + '\n';
		s += "Produto: " + Build.PRODUCT + '\n';
		s += "Fabricante: " + Build.MANUFACTURER + '\n';
		s += "Modelo: " + Build.MODEL + '\n';
		s += "Dispositivo: " + Build.DEVICE + '\n';
		s += "Display: " + Build.DISPLAY + '\n';
		s += "Bootloader: " + Build.BOOTLOADER + '\n';
		s += "Serial: " + Build.SERIAL + '\n';
		s += "Tipo: " + Build.TYPE + '\n';
		s += "Densidade: " + ScreenUtil.getDensityName() + '\n';

		s += "Largura da Tela: " + ScreenUtil.getWidth(thisAct) + '\n';
		s += "Altura da Tela: " + ScreenUtil.getHeight(thisAct) + '\n';

		return s;
	}

	private void fn_hardInfo() {
		String s = hardInfo();

		// Both callbacks return true; the dialog only displays the text.
		SSAlertDialog dlg = new SSAlertDialog(this, "Dados do Equipamento", s,
				R.drawable.informacao, false) {

			@Override
			public boolean onOkClicked() {
				return true;
			}

			@Override
			public boolean onCancelClicked() {
				return true;
			}
		};

		dlg.show();
	}

	private void fn_hardInfoSend() {
		SSAlertDialog dlg = new SSAlertDialog(thisAct,
				"Relatório ao Desenvolvedor",
				"Olá! Não é um erro que ocorrerá, mas irá se abrir uma tela de relatório de erros. Preencha e envie por email, esta é a tela padrão que envia dados sobre o equipamento para o desenvolvedor.",
				R.drawable.informacao, false) {

			@Override
			public boolean onOkClicked() {
				// Passes null to ACRA's handleException, creating a report with no exception
				// attached; this opens the report screen the dialog text describes.
				ACRA.getErrorReporter().handleException(null);

				return true;
			}

			@Override
			public boolean onCancelClicked() {
				return true;
			}
		};

		dlg.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, including ids not listed here.
		switch (item.getItemId()) {

		case R.id.mnConfigurarIpServidor:
			fn_mnConfigurarIpServidor();
			break;

		case R.id.mnHardInfo:
			fn_hardInfo();
			break;

		case R.id.mnHardInfoSend:
			fn_hardInfoSend();
			break;

		case R.id.mnSobre:

			// The Fechar button's listener does nothing; the dialog closes on its own.
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						break;
					}
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icone);
			builder.setTitle("Relacionamento com o Cliente");
			builder.setMessage("Aplicativo desenvolvido pela Empresa Exemplo com a finalidade de facilitar o atendimento em negócios de alimentação. \n"
					+ "Apresenta as seguintes funcionalidades:\n"
					+ "- Reserva de Mesas\n"
					+ "- Consulta do estado das Mesas\n"
					+ "- Opinião do Cliente\n"
					+ "- Dicas para o Cliente\n\n"
					+ "Versão: 1.0\n\n"
					+ "Site: www.empresa.example\n"
					+ "Contato: +55(00)0000-0000");
			builder.setPositiveButton("Fechar", dialogClickListener);
			builder.show();

			break;
		}

		return true;
	}

}
