/*
 * Full-screen prompt that holds the user until a manager authenticates: back, home and search keys
 * are consumed, and the only finish() call here follows a successful auth, which also clears the
 * manager-lock setting. onCreate sets up a custom blue action bar, the two buttons and a watcher
 * on the user field. The execute button calls auth, which makes a blocking HTTP GET against the
 * server prefix and reads the JSON reply. Every failure is reported through a dialog, and the
 * screen stays open.
 */
package net.norterel.ssreservademesa;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.norterel.ssreservademesa.parent.SSActionBarActivity;
import net.norterel.ssreservademesa.parent.SSAlertDialog;
import net.norterel.ssreservademesa.utils.ConfiguracoesUtils;
import net.norterel.ssreservademesa.utils.NetworkChecker;
import net.norterel.ssreservademesa.utils.RestoUtils;
import net.norterel.ssreservademesa.webservices.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ScreenLockActivity extends SSActionBarActivity implements View.OnClickListener, View.OnCreateContextMenuListener {

    public static final int _T1_A=3419, _T1_B=1404, _T2_A=31, _T2_B=27, _T3_A=51, _T3_B=36;
    private static String DNSHttpServer = "";
    private static String sUsuario = "";
    private static String sSenha = "";
    private ScreenLockActivity loginActivity;
    private ScreenLockActivity thisAct;
    private boolean administraRelacionamento = false;
    private Button btnLoginExecutar;
    private Button btnLoginCancelar;
    private EditText editUsuario;
    private EditText editSenha;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screenlockactivity);
        loginActivity = this;
        thisAct = this;
        administraRelacionamento = false;

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        // Inflate the custom action bar view and set its title.
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.title_text);
        String titulo = getResources().getString(R.string.app_name);
        mTitleTextView.setText(titulo);

        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);

        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#296DC7")));
        // The bar's parent view is painted the same color so no other color shows around the
        // custom view.
        View parentView = (View) actionBar.getCustomView().getParent();
        parentView.setBackgroundColor(Color.parseColor("#296DC7"));

        // Allowing every operation on this thread lets auth make its network request synchronously
        // from the click handler without a StrictMode violation.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        editUsuario = (EditText) findViewById(R.id.editLoginUsuario);
        editSenha   = (EditText) findViewById(R.id.editLoginSenha);
        editSenha.setText("");
        btnLoginExecutar = (Button) findViewById(R.id.btnLoginExecutar);
        btnLoginExecutar.setOnClickListener(this);
        btnLoginCancelar = (Button) findViewById(R.id.btnLoginCancelar);
        btnLoginCancelar.setOnClickListener(this);
        DNSHttpServer = HttpUtils.urlGetPrefixo();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        editUsuario.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the user name invalidates the password: both the field and the
                // stored password setting are cleared.
                editSenha.setText("");
                ConfiguracoesUtils.setConfig_Senha(loginActivity,"");
            }
        });
    }

    /**
     * Returns false on every path; the result shows up only as a dialog or as finish(). No
     * connection, a reply that is null or does not start with a DataSetName object, and a parsed
     * reply without AdministraRelacionamento equal to S (ignoring case) each get their own dialog.
     */
    private boolean auth() {
        if (!NetworkChecker.connected()) {
            SSAlertDialog.showInfo(loginActivity, "Conectividade", "Não há conexões de dados ativas.  Conecte-se a rede para autenticar.");
        } else {
            String sUserLocal = HttpUtils.urlEncodeParam(editUsuario.getText().toString().trim());
            // The trimmed password goes through RestoUtils.CriptoStr255 with an empty second
            // argument before URL encoding, so the server receives that transformed value, not the
            // typed text.
            String sPassLocal = HttpUtils.urlEncodeParam(RestoUtils.CriptoStr255(editSenha.getText().toString().trim(), ""));
            String url = HttpUtils.urlGetPrefixo() + "/auth2.asp?user=" + sUserLocal + "&pass=" + sPassLocal;
            String response = HttpUtils.urlGet(this, url, true);
            if (response!=null && response.startsWith("{\"DataSetName\"")) {
                administraRelacionamento = false;
                try {
                    // A missing field or malformed JSON leaves the flag false, which is reported
                    // the same way as wrong credentials.
                    administraRelacionamento = ((JSONObject) new JSONTokener(response).nextValue()).getString("AdministraRelacionamento").equalsIgnoreCase("S");
                } catch (JSONException e) { }
                if (!administraRelacionamento) {
                    SSAlertDialog.showAtencao(thisAct, "Autenticação", "Usuário e/ou senha incorretos.");
                } else {
                    // Only a user with the flag set clears the manager-lock setting and closes
                    // this screen.
                    ConfiguracoesUtils.setConfig_BloqueadoGerente(thisAct, false);
                    thisAct.finish();
                }
            } else {
                SSAlertDialog.showErro(loginActivity, "Erro", "Não foi possível se conectar ao servidor de autenticação.");
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The cast relies on only the two buttons registered in onCreate using this listener.
        Button btn = (Button) v;
        if (btn.getId() == R.id.btnLoginExecutar) {
            auth();
        } else if (btn.getId() == R.id.btnLoginCancelar) {
            // Cancel does not leave the screen; it resets both fields and returns focus to the
            // user name, and the edit also fires the watcher.
            editUsuario.setText("");
            editSenha.setText("");
            editUsuario.requestFocus();
        }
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
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys so they cannot dismiss the lock screen; other keys
        // get default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME) || (keyCode == KeyEvent.KEYCODE_SEARCH)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!ConfiguracoesUtils.getConfig_IsNextel(this)) { }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves the options menu empty.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);

    }
}
