/*
 * Screen for viewing and editing the server addresses and a few unit settings, filled from
 * ConfiguracoesUtils and then from a JSON document fetched with HttpUtils. onCreate finds the
 * views and fills the address fields through ObterServidor, then the other fields through
 * ObterDados. Most fields are editable only in demo mode, and the mobile-address row collapses
 * when NetworkChecker finds no mobile network. BuscarServidor can store an auto-detected server
 * for both addresses. Salvar persists everything only after one of the typed addresses answers.
 * The static fields outlive the activity, so onCreate resets config each time.
 */
package net.norterel.ssreservademesa;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import net.norterel.ssreservademesa.parent.SSActivity;
import net.norterel.ssreservademesa.parent.SSAlertDialog;
import net.norterel.ssreservademesa.parent.SSToast;
import net.norterel.ssreservademesa.utils.ConfiguracoesUtils;
import net.norterel.ssreservademesa.utils.ConsultasUtils;
import net.norterel.ssreservademesa.utils.MediaPlayerUtils;
import net.norterel.ssreservademesa.utils.NetworkChecker;
import net.norterel.ssreservademesa.webservices.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfiguracoesActivity extends SSActivity implements android.view.View.OnClickListener, android.view.View.OnTouchListener  {

	/**
	 * Set to this in onCreate, so that anonymous listeners and SSAlertDialog subclasses can reach
	 * the activity's methods and context.
	 */
	ConfiguracoesActivity configuracoesActivity;
	ConfiguracoesActivity thisAct;

	CheckBox cbSentidoCarinhasSatisfacaoInverso;
	CheckBox cbSenhaDoGerenteParaQuestionario;
	
    // LAYOUTS
    
    LinearLayout layoutIp3G;
	
	// REFERENCIA DE SPINNERS
	
	private Spinner spinnerPedidoMinutosExpira;
	   
	public static int[] arrayPedidoMinutosExpira;
	static {
		arrayPedidoMinutosExpira = new int[] {0,1,3,5,10,15,20,30,45,60,90,120};
	};	
	
	Spinner spinnerFontSystem;
	   
	/**
	 * Stored font values, indexed by spinner position. onCreate searches it for the stored value
	 * to pick the position.
	 */
	public static int[] arrayFontSystem;
	static {
		arrayFontSystem = new int[] {0,1,2,3};
	};	

	// REFERENCIA DE EDITS

	private EditText editConfigServidorGeral;
	private EditText editConfigServidorWIFI;
	private EditText editConfigUnidade;
	private EditText editLogomarca;

	// REFERENCIA DE BOTOES
    
	private Button btnConfigSalvar;
	private Button btnConfigCancelar;
    private Button btnBuscarServidor;

	/**
	 * serverConfig holds the last auto-detected server so that the accept dialog can store it.
	 * configRemote holds the last raw remote response. config is true only when the stored user
	 * and password both equal "config", ignoring case, and changes how Salvar ends.
	 */
	private static String serverConfig;
	private static String configRemote;
    private static boolean config;

    static {
    	serverConfig = "";
    	configRemote = "";
    	config = false;
    }
	
    /**
     * Fills in missing leading octets of a short IPv4 address. Each dot-separated part must be a
     * decimal from 0 to 255 with at most three digits, leading zeros allowed. If any part fails,
     * or there are four or more parts, the text comes back unchanged. An empty string splits into
     * one empty part, fails the pattern and is returned as is.
     */
    public static String checkIp(String ip) {
    		
    	boolean ok = true;
    	
    	String[] sl = ip.split("\\.");
    	
    	for (int i = 0; i < sl.length; i++) {

    		if (!sl[i].matches("^([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])$")) {
    			ok = false;
    		}
    		
    	}
    
    	if (ok) {
			
    		switch (sl.length) {
    		case 1:
    	    	ip = "192.168.0." + ip;
    			break;
    		case 2:
    	    	ip = "192.168." + ip;
    			break;
    		case 3:
    	    	ip = "192." + ip;
    			break;
    		}
    		
    	}
    	
    	return ip;
    	
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.configuracoesactivity);
		
		// Lifts all thread restrictions on the main thread, where onCreate and the click handlers
		// call HttpUtils and ConsultasUtils directly.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		configuracoesActivity = this;
		
		editConfigServidorGeral = (EditText)findViewById(R.id.editConfigServidorGeral);
		editConfigServidorGeral.setOnTouchListener(this);
		
		// Without a mobile network the general address can't be typed; the focus handler and
		// Salvar copy the Wi-Fi address into it instead.
		if (!NetworkChecker.existsMobileNetwork()) {
			editConfigServidorGeral.setEnabled(false);
		}

        editConfigServidorWIFI = (EditText)findViewById(R.id.editConfigServidorWIFI);
		editConfigServidorWIFI.setOnTouchListener(this);
		// When the Wi-Fi field loses focus, its text is normalised with checkIp before being
		// copied anywhere. Without a mobile network it is mirrored into the general field and
		// nothing is asked. Otherwise the user is asked only while the general field is empty.
		editConfigServidorWIFI.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
	        public void onFocusChange(View v, boolean hasFocus) {
	        	
	        	if (!hasFocus) {

	        		editConfigServidorWIFI.setText(ConfiguracoesActivity.checkIp(editConfigServidorWIFI.getText().toString()));
	        		
					if (!NetworkChecker.existsMobileNetwork()) {
						editConfigServidorGeral.setText(editConfigServidorWIFI.getText().toString());
						return;
					}

	        		if (editConfigServidorGeral.getText().toString().length() == 0) {
		        		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		        		    @Override
		        		    public void onClick(DialogInterface dialog, int which) {
		        		        switch (which){
		        		        case DialogInterface.BUTTON_POSITIVE:
		        		        	break;
	
		        		        case DialogInterface.BUTTON_NEGATIVE:
		        		        	editConfigServidorGeral.setText(editConfigServidorWIFI.getText());
		        		            break;
		        		        }
		        		    }
		        		};
		        
		        		AlertDialog.Builder builder = new AlertDialog.Builder(configuracoesActivity);
		        		builder.setIcon(R.drawable.questao);
		        		builder.setTitle("IP Geral");
		        		// The labels are swapped against the button roles: positive reads "Não"
		        		// and does nothing, negative reads "Sim" and copies the Wi-Fi address into
		        		// the general field.
		        		builder.setMessage("Deseja aplicar o mesmo IP para conexões GPRS?").setPositiveButton("Não", dialogClickListener)
		        		    .setNegativeButton("Sim", dialogClickListener).show();
	        		}
	        		
	        	}
	        	
	        }
		});

		editConfigUnidade = (EditText)findViewById(R.id.editConfigUnidade);
		editConfigUnidade.setOnTouchListener(this);
		// Locked by default. Only demo mode unlocks it, and ObterDados locks it again when the
		// server reports a unit above 0.
		editConfigUnidade.setEnabled(false);

		editLogomarca = (EditText)findViewById(R.id.editLogomarca);
		editLogomarca.setEnabled(false);
		
		cbSentidoCarinhasSatisfacaoInverso = (CheckBox)findViewById(R.id.cbSentidoCarinhasSatisfacaoInverso);
		cbSentidoCarinhasSatisfacaoInverso.setEnabled(false);
		
		cbSenhaDoGerenteParaQuestionario = (CheckBox)findViewById(R.id.cbSenhaDoGerenteParaQuestionario);
		cbSenhaDoGerenteParaQuestionario.setEnabled(false);
		
        btnConfigSalvar = (Button)findViewById(R.id.btnConfigSalvar);
        btnConfigSalvar.setOnClickListener(this);
        btnConfigSalvar.setOnTouchListener(this);
        
        btnConfigCancelar = (Button)findViewById(R.id.btnConfigCancelar);
        btnConfigCancelar.setOnClickListener(this);
        btnConfigCancelar.setOnTouchListener(this);
        
        btnBuscarServidor = (Button)findViewById(R.id.btnBuscarServidor);
        btnBuscarServidor.setOnClickListener(this);
        btnBuscarServidor.setOnTouchListener(this);
        
        if (ConfiguracoesUtils.getCheck_ModoDemo(this)) {

        	editConfigUnidade.setEnabled(true);
    		editLogomarca.setEnabled(true);
    		
            editConfigServidorWIFI.setEnabled(true);

            if (NetworkChecker.existsMobileNetwork()) {
            	editConfigServidorGeral.setEnabled(true);
            }
        	
            btnConfigSalvar.setVisibility(View.VISIBLE);
            btnConfigCancelar.setVisibility(View.VISIBLE);

        }
        
        // Any exception here is swallowed, so the screen still opens with whatever was filled so
        // far. If ObterServidor throws, ObterDados does not run.
        try {	
            ObterServidor();
    		ObterDados();
		} catch (Exception e) {}

        // The flag is static, so it is cleared on every creation before the credential check can
        // set it again.
        config = false;
        
        if (ConfiguracoesUtils.getConfig_Usuario(this).equalsIgnoreCase("config") && ConfiguracoesUtils.getConfig_Senha(this).equalsIgnoreCase("config")) {
        	config = true;
        	SSAlertDialog.showInfo(this, "Atenção", "Modo de configuração. Configure o endereço do servidor.");
        }

        layoutIp3G = (LinearLayout)findViewById(R.id.layoutIp3G);
    	
		// The row is collapsed by giving it zero height rather than by changing its visibility.
		if (!NetworkChecker.existsMobileNetwork()) {

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutIp3G.getLayoutParams();
		    lp.height = 0;
		    layoutIp3G.setLayoutParams(lp);
			
		}

		spinnerFontSystem = (Spinner) findViewById(R.id.spinnerFontSystem);
		
		SpinnerFontSystemAdapter adapterFontSystem = new SpinnerFontSystemAdapter(this, R.array.fontsystem);
		adapterFontSystem.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerFontSystem.setAdapter(adapterFontSystem);

        int fontSystem = ConfiguracoesUtils.getConfig_FontSystem(this);

        // Maps the stored value back to a position: a stored 2 matches index 2. A value not in the
        // array leaves the spinner's selection unchanged.
        for (int i = 0; i < arrayFontSystem.length; i++) {

        	if (arrayFontSystem[i] == fontSystem) {
        		spinnerFontSystem.setSelection(i);
        		break;
        	}

        }
        
	}

    @Override
	public void onClick(View v) {
        // The cast holds because onClick is registered only on the three buttons.
        Button btn = (Button) v;
        switch (btn.getId()) {
        	case R.id.btnConfigSalvar 			: Salvar();break;
        	case R.id.btnConfigCancelar 		: Cancelar();break;
            case R.id.btnBuscarServidor         : BuscarServidor();break;
        }
	}

    public void BuscarServidor() {
    	
        // An empty result after trimming means no server was found, and nothing is shown.
        serverConfig = ConsultasUtils.checkServerAuto().trim();
   	
        if (serverConfig.length() > 0) {
        	
   		    SSAlertDialog dialog = new SSAlertDialog(this, "Configurações", "Servidor '" + serverConfig + "' encontrado.  Você aceita este servidor?", R.drawable.questao, true) {

				@Override
		        public
		        boolean onOkClicked() {

				    // The accepted server is stored for both addresses before the user presses
				    // Salvar. The fields are then refilled from storage, and ObterDados refreshes
				    // the other fields.
				    ConfiguracoesUtils.setConfig_ServidorWIFI(configuracoesActivity, serverConfig);
					ConfiguracoesUtils.setConfig_ServidorGeral(configuracoesActivity, serverConfig);		

					editConfigServidorWIFI.setText(ConfiguracoesUtils.getConfig_ServidorWIFI(configuracoesActivity));
					editConfigServidorGeral.setText(ConfiguracoesUtils.getConfig_ServidorGeral(configuracoesActivity));

					ObterDados();
				
				    return true;

				}

				@Override
		        public boolean onCancelClicked() {
					return true;
				}

			};

			dialog.setBtnOkText("Sim");
			dialog.setBtnCancelText("Não");
			dialog.show();

        }
        
    }
    
    public void ObterServidor() {
        editConfigServidorWIFI.setText(ConfiguracoesUtils.getConfig_ServidorWIFI(this));
		editConfigServidorGeral.setText(ConfiguracoesUtils.getConfig_ServidorGeral(this));
    }
    
    /**
     * Shows the stored values first, then overwrites them with the remote JSON when the response
     * isn't blank. All four keys are read before any field changes. A missing key or bad JSON
     * therefore throws before any field is touched, and the stored values stay on screen.
     */
    public void ObterDados() {

		editConfigUnidade.setText(String.valueOf(ConfiguracoesUtils.getConfig_Unidade(this)));
		editLogomarca.setText(ConfiguracoesUtils.getConfig_Logomarca(this));
		cbSentidoCarinhasSatisfacaoInverso.setChecked(ConfiguracoesUtils.getConfig_SentidoCarinhasSatisfacaoInverso(this));
		cbSenhaDoGerenteParaQuestionario.setChecked(ConfiguracoesUtils.getConfig_SenhaDoGerenteParaQuestionario(this));
	    
		configRemote = HttpUtils.urlGet(this, "/configuracoes_relacionamento.asp", true);
		
		if (configRemote.trim().length() > 0) {
		
			try {
          
				JSONObject json = new JSONObject(configRemote);
        
				int unidade = json.getInt("Unidade");
        		boolean sentidoCarinhasSatisfacaoInverso = json.getBoolean("SentidoCarinhasSatisfacaoInverso");
        		boolean senhaDoGerenteParaQuestionario = json.getBoolean("SenhaDoGerenteParaQuestionario");
        		String arquivoLogomarca = json.getString("ArquivoLogomarca");

            	// A unit of 0 or less keeps the stored unit and leaves the field's enabled state
            	// alone.
            	if (unidade > 0) {

            		editConfigUnidade.setText(String.valueOf(unidade));
            		editConfigUnidade.setEnabled(false);
            		
            	}
            
            	editLogomarca.setText(arquivoLogomarca);				
            	cbSentidoCarinhasSatisfacaoInverso.setChecked(sentidoCarinhasSatisfacaoInverso);
            	cbSenhaDoGerenteParaQuestionario.setChecked(senhaDoGerenteParaQuestionario);
        
        } catch (JSONException e) {
            e.printStackTrace();
        }
      
    }

	}

    /**
     * Saves nothing unless at least one of the two addresses answers. The addresses and the other
     * fields are stored before ObterDados runs, so the stored values it shows again are the user's.
     * The other fields are read back and stored again afterwards, so the remote values it loads,
     * when there are any, are what gets persisted.
     */
    public void Salvar() {
        
    	String msg = "";
    	
        String servidorGeral = editConfigServidorGeral.getText().toString().trim();
		String servidorWIFI = editConfigServidorWIFI.getText().toString().trim();
        
		if (!HttpUtils.serverActive(this, servidorGeral) && !HttpUtils.serverActive(this, servidorWIFI)) {
			SSAlertDialog.showErro(this, "Erro", "O servidor informado não foi encontrado.  As configurações não serão salvas.");
			return;
		}
	    
        ConfiguracoesUtils.setConfig_ServidorWIFI(this, editConfigServidorWIFI.getText().toString().trim());

		// Mirrors the disabled general field: without a mobile network the Wi-Fi address is stored
		// for both.
		if (!NetworkChecker.existsMobileNetwork()) {
			ConfiguracoesUtils.setConfig_ServidorGeral(this, editConfigServidorWIFI.getText().toString().trim());
		} else {
			ConfiguracoesUtils.setConfig_ServidorGeral(this, editConfigServidorGeral.getText().toString().trim());
		}

    	// ObterDados first shows the stored values again. The unit field must hold an integer.
    	// Empty or non-numeric text throws NumberFormatException here, after the addresses have
    	// already been stored.
    	ConfiguracoesUtils.setConfig_Unidade(this, Integer.valueOf(editConfigUnidade.getText().toString().trim()));
    	ConfiguracoesUtils.setConfig_SentidoCarinhasSatisfacaoInverso(this, cbSentidoCarinhasSatisfacaoInverso.isChecked());
    	ConfiguracoesUtils.setConfig_SenhaDoGerenteParaQuestionario(this, cbSenhaDoGerenteParaQuestionario.isChecked());
    	ConfiguracoesUtils.setConfig_Logomarca(this, editLogomarca.getText().toString().trim());

		ObterDados();

        if (msg.length() > 0) SSToast.toastAtencao(msg, 3, configuracoesActivity);

    	ConfiguracoesUtils.setConfig_Unidade(this, Integer.valueOf(editConfigUnidade.getText().toString().trim()));
    	ConfiguracoesUtils.setConfig_SentidoCarinhasSatisfacaoInverso(this, cbSentidoCarinhasSatisfacaoInverso.isChecked());
    	ConfiguracoesUtils.setConfig_SenhaDoGerenteParaQuestionario(this, cbSenhaDoGerenteParaQuestionario.isChecked());
    	ConfiguracoesUtils.setConfig_Logomarca(this, editLogomarca.getText().toString().trim());
    	
        // The position itself is stored, not arrayFontSystem[position]. The two agree because that
        // array holds 0 to 3 in order, so position 2 stores 2 and onCreate maps 2 back to position
        // 2.
        int fontSystem = spinnerFontSystem.getSelectedItemPosition();

        ConfiguracoesUtils.setConfig_FontSystem(this, fontSystem);
        
        // In configuration mode the user chooses: "Ir ao Login" closes the screen and "Continuar"
        // keeps it open. Otherwise the screen closes after a short toast.
        if (config) {

   		    SSAlertDialog dialog = new SSAlertDialog(this, "Configurações", "As configurações foram salvas. O que deseja fazer?", R.drawable.questao, true) {

   			    @Override
   		        public
   		        boolean onOkClicked() {

				    configuracoesActivity.finish();
   	                return true;
   	                
   			    }

   			    @Override
   		        public
   		        boolean onCancelClicked() {
   			    	return true;
   			    }

   		    };

   		    dialog.setBtnOkText("Ir ao Login");
   		    dialog.setBtnCancelText("Continuar");
   		    dialog.show();

        } else {
    		SSToast.toastInfo("As configurações foram salvas.", 1, this);
            finish();
        }
        
    }
	
    /**
     * Closes without storing the field edits. A server accepted through BuscarServidor has already
     * been stored by then.
     */
    public void Cancelar() {

        finish();
	
	}
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    
        if (!ConfiguracoesUtils.getConfig_IsNextel(this)) {
        }
        
    }

    /**
     * Any touch on a registered view stops playback. The activity's onTouchEvent result is
     * returned, and only a false result lets the view still handle the touch itself, such as focus
     * and clicks.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MediaPlayerUtils.PararMP3();
		return super.onTouchEvent(event);
	}

    /**
     * Stops playback so it does not go on after the screen is gone.
     */
    @Override
    protected void onDestroy() {
    	MediaPlayerUtils.PararMP3();
        super.onDestroy();
    }

    /**
     * The second constructor argument is ignored; the items always come from
     * R.array.pedidominutosexpira. Drop-down rows are also built through super.getView, so they
     * share the closed view's layout and the text size from SSRestoAndroidApp.
     */
    public class SpinnerQdeAdapter extends ArrayAdapter< CharSequence > {

        public SpinnerQdeAdapter(Context context, int textViewResourceId) {
            super(context, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.pedidominutosexpira));
        }

        // Affects default (closed) state of the spinner
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView v = (TextView) super.getView(position, convertView, parent);
			
            v.setTextSize(SSRestoAndroidApp.getTextSizeButton());

            return v;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView v = (TextView) super.getView(position, convertView, parent);

            v.setTextSize(SSRestoAndroidApp.getTextSizeButton());

            return v;
        }
    }

    /**
     * Same pattern as SpinnerQdeAdapter, with items from R.array.fontsystem. Their positions are
     * what Salvar stores and what onCreate matches against arrayFontSystem.
     */
    public class SpinnerFontSystemAdapter extends ArrayAdapter< CharSequence > {

        public SpinnerFontSystemAdapter(Context context, int textViewResourceId) {
            super(context, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.fontsystem));
        }

        // Affects default (closed) state of the spinner
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView v = (TextView) super.getView(position, convertView, parent);
            
            v.setTextSize(SSRestoAndroidApp.getTextSizeButton());

            return v;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView v = (TextView) super.getView(position, convertView, parent);

            v.setTextSize(SSRestoAndroidApp.getTextSizeButton());

            return v;
        }
    }

}
