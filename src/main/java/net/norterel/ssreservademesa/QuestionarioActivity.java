/*
 * Builds a satisfaction-survey screen from the questionnaire already held in QuestionarioLoader
 * and sends the answers back through it. onCreate inflates one row per question, picking a layout
 * by its type code, and pairs each answer widget with its question in the objetos list.
 * responderQuestionario and limparEntradas both walk that list, to read answers into the model or
 * to clear them. The Send button validates the optional customer fields, asks for confirmation and
 * then calls enviarQuestionario, which copies the answers and reports whether sending worked. The
 * logo is downloaded off the UI thread, and a welcome dialog is shown each time the screen starts.
 */
package net.norterel.ssreservademesa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import net.norterel.ssreservademesa.mvc.controler.QuestionarioLoader;
import net.norterel.ssreservademesa.mvc.model.Entrevistado;
import net.norterel.ssreservademesa.mvc.model.Questionario;
import net.norterel.ssreservademesa.mvc.model.QuestionarioQuestao;
import net.norterel.ssreservademesa.mvc.model.QuestionarioQuestaoAlternativa;
import net.norterel.ssreservademesa.parent.SSActivity;
import net.norterel.ssreservademesa.parent.SSAlertDialog;
import net.norterel.ssreservademesa.parent.SSTextWatcher;
import net.norterel.ssreservademesa.utils.ConfiguracoesUtils;
import net.norterel.ssreservademesa.utils.Mask;
import net.norterel.ssreservademesa.utils.ScreenUtil;
import net.norterel.ssreservademesa.utils.Validation;
import net.norterel.ssreservademesa.webservices.HttpUtils;

/**
 * Before creating this activity, QuestionarioLoader.questionario must already be loaded. onCreate
 * reads its titles and questions with no null check.
 */
public class QuestionarioActivity extends SSActivity implements View.OnClickListener {

	/**
	 * Holds the most recently created instance.
	 */
	public static QuestionarioActivity thisAct;
	
	LinearLayout layoutPrincipal;
	LinearLayout layoutQuestoes;
	ImageView ivLogo;
	TextView tvTitulo;
	TextView tvSubtitulo;
	ScrollView scrollView;
	
	/**
	 * Each entry pairs a question with the widget that holds its answer, in question order. Answer
	 * collection and clearing both iterate this list, so only questions that are added here get
	 * answers.
	 */
	public ArrayList<Objeto> objetos;
	
	RadioGroup rgClienteIdTipo;
	EditText edClienteId;
	EditText edClienteNome;
	EditText edClienteFone;
	EditText edClienteEmail;
	CheckBox cbClienteAceitaContato;
	
	Button btnEnviar;
	Button btnCancelar;
	Button btnRecomecar;
	
	/**
	 * Read once in onCreate. The question-building loop and responderQuestionario query the same
	 * setting again rather than using this field.
	 */
	boolean sentidoInversoCarinhas; 
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new instance replaces the static reference. The rest of the activity uses it as the
        // Context for settings, sending and dialogs.
        thisAct = this;
        
        ConfiguracoesUtils.setConfig_BloqueadoGerente(thisAct, true);
        
        sentidoInversoCarinhas = ConfiguracoesUtils.getConfig_SentidoCarinhasSatisfacaoInverso(thisAct);
        setContentView(R.layout.questionarioactivity);
        
        layoutPrincipal = (LinearLayout)findViewById(R.id.layoutPrincipal);
        layoutQuestoes = (LinearLayout)findViewById(R.id.layoutQuestoes);
        scrollView = (ScrollView)findViewById(R.id.scrollView);
        
        ivLogo = (ImageView)findViewById(R.id.ivLogo);
        // Any exception while building the logo URL is swallowed, so the survey still opens
        // without a logo. Download errors are handled inside the task.
        try{
	        String pathLogo = HttpUtils.urlGetPrefixo() + "/" + ConfiguracoesUtils.getConfig_Logomarca(thisAct);
	        new DownloadImageTask(ivLogo).execute(pathLogo);
        } catch (Exception ee){
        	
        }
        objetos = new ArrayList<QuestionarioActivity.Objeto>();        
        btnEnviar = (Button)findViewById(R.id.btnEnviar);
        btnEnviar.setOnClickListener(this);
        btnRecomecar = (Button)findViewById(R.id.btnRecomecar);
        btnRecomecar.setOnClickListener(this);
        
        btnCancelar = (Button)findViewById(R.id.btnCancelar);
        btnCancelar.setOnClickListener(this);
        
        rgClienteIdTipo = (RadioGroup)findViewById(R.id.rgClienteIdTipo);
        // Preselects the first identification type, which assumes the group has at least one
        // child. Since limparEntradas never unchecks this group, a type is always selected when
        // answers are read.
        rgClienteIdTipo.check(rgClienteIdTipo.getChildAt(0).getId());
        edClienteId = (EditText)findViewById(R.id.edClienteId);
        edClienteNome = (EditText)findViewById(R.id.edClienteNome);
        edClienteFone = (EditText)findViewById(R.id.edClienteFone);
        edClienteEmail = (EditText)findViewById(R.id.edClienteEmail);        
        cbClienteAceitaContato = (CheckBox)findViewById(R.id.cbClienteAceitaContato);
        
        edClienteFone.addTextChangedListener(Mask.insert("(##)#####-####", edClienteFone));
        edClienteEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // One shared watcher makes the customer-ID field and the registration fields (name,
        // e-mail, phone) exclusive. Typing an ID disables the other three, typing in any of the
        // others disables the ID, and clearing all four enables everything again.
        TextWatcher watcher = new TextWatcher() {            

			@Override
            public void afterTextChanged(Editable s) {            	
				// Lengths are recomputed from all four fields on every edit, so the enabled state
				// follows the current contents, not just the field that changed. With "Ana" in the
				// name field only, bId is false and bNome is true, so the final else runs and the
				// ID field is disabled.
				boolean bId = (edClienteId.getText().toString().length() > 0);
				boolean bNome = (edClienteNome.getText().toString().length() > 0);
				boolean bEmail = (edClienteEmail.getText().toString().length() > 0);
				boolean bFone = (edClienteFone.getText().toString().length() > 0);
				
				if ((bId == false) && (bNome == false) && (bEmail == false) && (bFone == false)) {
					edClienteId.setEnabled(true);
					edClienteNome.setEnabled(true);
					edClienteEmail.setEnabled(true);
					edClienteFone.setEnabled(true);
				} else if (bId == true) {
					edClienteId.setEnabled(true);
					edClienteNome.setEnabled(false);
					edClienteEmail.setEnabled(false);
					edClienteFone.setEnabled(false);
				} else {
					edClienteId.setEnabled(false);
					edClienteNome.setEnabled(true);
					edClienteEmail.setEnabled(true);
					edClienteFone.setEnabled(true);
				}
            }

			@Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

			@Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
		};
        edClienteId.addTextChangedListener(watcher);
        edClienteNome.addTextChangedListener(watcher);
        edClienteEmail.addTextChangedListener(watcher);
        edClienteFone.addTextChangedListener(watcher);
        
        tvTitulo = (TextView)findViewById(R.id.tvTitulo);
        tvTitulo.setText(QuestionarioLoader.questionario.getTitulo1());
        tvSubtitulo = (TextView)findViewById(R.id.tvSubtitulo);
        tvSubtitulo.setText(QuestionarioLoader.questionario.getTitulo2());
        
        // numQ counts every question, including ones of an unknown type, so the printed numbers
        // follow the questionnaire's order without gaps.
        int numQ = 0;        
        objetos.clear();
        for (QuestionarioQuestao questao :  QuestionarioLoader.questionario.questoes) {
        	
        	
       		numQ++;
       		
       		View child;
       		// Type codes are compared as strings: 1 qualitative rating, 2 yes/no, 3 long text, 4
       		// short text, 5 multiple choice. Any other code gets a short-text row that is not
       		// added to objetos, so no answer is ever recorded for it.
       		if (questao.getTipoId().equalsIgnoreCase("1"))
       		{
       			//questão qualitativa
       			if (ConfiguracoesUtils.getConfig_SentidoCarinhasSatisfacaoInverso(thisAct))
       				child = getLayoutInflater().inflate(R.layout.tt_qualitativa_invertida, null);
       			else
       				child = getLayoutInflater().inflate(R.layout.tt_qualitativa, null);
       			
       			RadioGroup rg = (RadioGroup)child.findViewById(R.id.rgOpcao);
       			RadioButton rbOpc1 = (RadioButton)child.findViewById(R.id.rbOpc1);
       			RadioButton rbOpc2 = (RadioButton)child.findViewById(R.id.rbOpc2);
       			RadioButton rbOpc3 = (RadioButton)child.findViewById(R.id.rbOpc3);
       			RadioButton rbOpc4 = (RadioButton)child.findViewById(R.id.rbOpc4);
       			RadioButton rbOpc5 = (RadioButton)child.findViewById(R.id.rbOpc5);
       				
       			// A rating label replaces the layout's default text only when the questionnaire
       			// supplies a non-blank one. A button that is absent from the inflated layout is
       			// skipped.
       			if ((rbOpc1 != null) && (QuestionarioLoader.questionario.getQualidadePessimo().trim().length() > 0))
       				rbOpc1.setText(QuestionarioLoader.questionario.getQualidadePessimo().trim());
       			if ((rbOpc2 != null) && (QuestionarioLoader.questionario.getQualidadeRuim().trim().length() > 0))
       				rbOpc2.setText(QuestionarioLoader.questionario.getQualidadeRuim().trim());
       			if ((rbOpc3 != null) && (QuestionarioLoader.questionario.getQualidadeRegular().trim().length() > 0))
       				rbOpc3.setText(QuestionarioLoader.questionario.getQualidadeRegular().trim());
       			if ((rbOpc4 != null) && (QuestionarioLoader.questionario.getQualidadeBom().trim().length() > 0))
       				rbOpc4.setText(QuestionarioLoader.questionario.getQualidadeBom().trim());
       			if ((rbOpc5 != null) && (QuestionarioLoader.questionario.getQualidadeOtimo().trim().length() > 0))
       				rbOpc5.setText(QuestionarioLoader.questionario.getQualidadeOtimo().trim());
       			
       			questao.objResposta = rg;
       			objetos.add(new Objeto(questao, rg));
       		}
       		else if (questao.getTipoId().equalsIgnoreCase("2")) {
       			//questão simnao
       			child = getLayoutInflater().inflate(R.layout.tt_simnao, null);
       			RadioGroup rg = (RadioGroup)child.findViewById(R.id.rgOpcao);
       			questao.objResposta = rg;
       			objetos.add(new Objeto(questao, rg));
       		}
       		else if (questao.getTipoId().equalsIgnoreCase("3")) {
       			//Texto longo
       			child = getLayoutInflater().inflate(R.layout.tt_textolongo, null);
       			EditText ed = (EditText)child.findViewById(R.id.editText);
       			questao.objResposta = ed;
       			objetos.add(new Objeto(questao, ed));
       		}
       		else if (questao.getTipoId().equalsIgnoreCase("4")) {
       			//Texto curto
       			child = getLayoutInflater().inflate(R.layout.tt_textocurto, null);
       			EditText ed = (EditText)child.findViewById(R.id.editText);
       			questao.objResposta = ed;
       			objetos.add(new Objeto(questao, ed));
       		}
       		else if (questao.getTipoId().equalsIgnoreCase("5")) {
       			//Alternativa
       			child = getLayoutInflater().inflate(R.layout.tt_alternativa, null);
       			TextView tvQuestaoTexto = (TextView)child.findViewById(R.id.tvQuestaoTexto);
       			RadioGroup rg = (RadioGroup)child.findViewById(R.id.rgOpcao);
       			
       			RadioButton opc = (RadioButton)child.findViewById(R.id.rbOpc1);
       			questao.objResposta = rg;
       			// Cleared before the buttons are rebuilt, so recreating the activity does not pile
       			// up old buttons for the same question.
       			questao.objAlternativa.clear();
       			for (QuestionarioQuestaoAlternativa alternativa  : questao.getAlternativas()) {
       				RadioButton rb = new RadioButton(this);
       				rb.setText(alternativa.getTexto());
       				// The tag carries the alternative's id. The saved answer, however, is the
       				// button's position in the group, not this tag.
       				rb.setTag(alternativa.getId());
       				rb.setLayoutParams(opc.getLayoutParams());
       				
       				//acerta o tamanho do texto conforme a resolução da tela
       				float densidade = ScreenUtil.getDensityValue();
       				// getTextSize returns pixels while setTextSize(float) expects scaled units, so
       				// dividing by the density makes the options match the question text. For
       				// example, 24 px at density 1.5 becomes 16.
       				rb.setTextSize(tvQuestaoTexto.getTextSize() / densidade);
       				
       				rg.addView(rb);
       				questao.objAlternativa.add(rb);
       			}
       			
       			// Removing the template button after the loop means that, at answer time, group
       			// positions count only the generated alternatives.
       			objetos.add(new Objeto(questao, rg));
       			//remove a alternativa que existia apenas pra servir de modelo.
       			rg.removeView(opc);
       		}
       		else {
       			//tipo desconhecido: texto curto sem resposta registrada
       			child = getLayoutInflater().inflate(R.layout.tt_textocurto, null);
       		}
       		
       		
       		// Every type branch assigns child, so each question gets a row. This also sets
       		// objResposta to the whole inflated row.
       		if (child != null) {
       			questao.objResposta = child;
       			TextView tvQuestaoTexto = (TextView)child.findViewById(R.id.tvQuestaoTexto);
       			if (tvQuestaoTexto != null) {       				
       				// Numbers are left-padded to two digits: question 7 shows as "07. text" and
       				// question 12 as "12. text".
       				String texto = String.valueOf(numQ);
       				while (texto.length()<2) 
       		    		texto = "0" + texto;
       				texto = texto + ". " +  questao.getTexto();
       				tvQuestaoTexto.setText(texto);       				
       			}
       			layoutQuestoes.addView(child);
       		}     		
        }
        
        
        // Applies to text answers only, the long and short text types.
        for (Objeto objeto : objetos) {
        	
        	if (objeto.view instanceof EditText) {
        		EditText e = (EditText)objeto.view;
        		
        		SSTextWatcher tw = new SSTextWatcher(e) {
        			@Override
                    public void afterTextChanged(Editable s) {
        				
        				super.afterTextChanged(s);
                    }
 
        			@Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    	super.beforeTextChanged(s, start, count, after);
                    }
 
        			@Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
        				// A typed newline is removed and the keyboard is hidden, so Enter acts as
        				// "done" even in multi-line fields. Calling setText fires this watcher
        				// again, but the new text has no newline, so the second pass changes
        				// nothing.
        				if (s.toString().contains("\n")){
        					InputMethodManager in = (InputMethodManager)QuestionarioActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
    	    		        in.hideSoftInputFromWindow(getEdit().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    	    		        String text = getEdit().getText().toString().replaceAll("\n", "");
    	    		        getEdit().setText(text);
        				}
        				super.onTextChanged(s, start, before, count);
                    }
        		};
        		e.addTextChangedListener(tw);
            	
            	
            	//Monitora o teclado para esconder o teclado virtual
            	e.setOnKeyListener(new View.OnKeyListener(){
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Returning false in both cases lets the EditText still handle the key
						// after the keyboard is hidden.
						if (keyCode == KeyEvent.KEYCODE_ENTER){
    	    				//tecla Enter
    	    				InputMethodManager in = (InputMethodManager)QuestionarioActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
    	    		        in.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);    	    		        
    	    				return false;
    	    			}
    					return false;
					}            		
            	});
        	}
        }
        
        // Starts from empty answers and clears the radio selections that the inflated layouts may
        // have preset.
        limparEntradas();        
    }
	
	public void enviarQuestionario(){
		
		// Answers are copied into the model before sending, so the send works on the current
		// screen values.
		responderQuestionario();
		
		// The returned flag alone picks between the farewell dialog and the retry message. On
		// failure the activity stays open and its answers are kept.
		boolean sucesso = QuestionarioLoader.send(thisAct);
		if (sucesso){
			
			// A blank farewell message falls back to a fixed success text.
			String mensagemDespedida = QuestionarioLoader.questionario.getMensagemDespedida().trim();
			if (mensagemDespedida.length() == 0) 
				mensagemDespedida = "Questionário enviado com sucesso!";
			
			SSAlertDialog dialog = new SSAlertDialog(this, "Questionário Enviado", 
					mensagemDespedida, R.drawable.informacao, false) {                        	
		        @Override
		        public boolean onOkClicked() {
		        	// Whichever dialog button is pressed, the questionnaire model is cleared and
		        	// the screen is closed.
		        	QuestionarioLoader.questionario.limparQuestionario();
		        	QuestionarioActivity.this.finish();
		    		return false;
		        }        
		        @Override
		        public boolean onCancelClicked() {
		        	QuestionarioLoader.questionario.limparQuestionario();
		        	QuestionarioActivity.this.finish();
		        	return false;
		        }
		    };
		    dialog.show();
		}
		else {
			SSAlertDialog.showAtencao(thisAct, "Erro", "Tente enviar novamente o questionário pois houve um problema.");
		}
		
	}
	
	public void responderQuestionario(){
		
		Questionario questionario = QuestionarioLoader.questionario;
		Entrevistado e = QuestionarioLoader.questionario.entrevistado;
				
		// All customer fields are copied as entered. An empty field becomes an empty string.
		e.setId(edClienteId.getText().toString());
		
		int radioButtonID = rgClienteIdTipo.getCheckedRadioButtonId();
 	    View radioButton = rgClienteIdTipo.findViewById(radioButtonID);
 	    // The stored type is the position of the checked button in the group, for example 0 for
 	    // the first one. onCreate checks the first child, and limparEntradas never unchecks it.
 	    int idx = rgClienteIdTipo.indexOfChild(radioButton);
 	    
 	    e.setIdTipo(idx);
 	    e.setNome(edClienteNome.getText().toString());
 	    e.setTelefone(edClienteFone.getText().toString());
 	    e.setEmail(edClienteEmail.getText().toString());
 	    e.setAceitaContato(cbClienteAceitaContato.isChecked());
		
		for (Objeto o : objetos) {
			if (o.view instanceof RadioGroup) {
				RadioGroup rg = (RadioGroup)o.view;				
				
				// When no button is checked, the ID is -1, no view is found, and indexOfChild
				// gives -1. That value is stored as the answer "-1".
				radioButtonID = rg.getCheckedRadioButtonId();
	 	        radioButton = rg.findViewById(radioButtonID);
	 	        idx = rg.indexOfChild(radioButton);
	 	        
	 	        // The inverted rating layout lists the options in reverse, so the position is
	 	        // mirrored across five buttons: position 0 is stored as 4 and position 3 as 1. The
	 	        // idx >= 0 guard keeps "no answer" at -1 instead of turning it into 5.
	 	        if ( (idx >= 0) && (o.questao.getTipoId().trim().equalsIgnoreCase("1")) && (ConfiguracoesUtils.getConfig_SentidoCarinhasSatisfacaoInverso(thisAct)) )
	    			idx = 4 - idx;
	    			
	 	        o.questao.setResposta(String.valueOf(idx));
			}
			else if (o.view instanceof TextView)
				o.questao.setResposta(((TextView)o.view).getText().toString());
		}
	}
	
    /**
     * Resets only the widgets on screen. The questionnaire model is changed the next time
     * responderQuestionario runs.
     */
    public void limparEntradas(){
    	
    	edClienteId.setText("");
        edClienteNome.setText("");
        edClienteFone.setText("");
        edClienteEmail.setText("");
        cbClienteAceitaContato.setChecked(false);
        
    	for (Objeto o : objetos) {
			if (o.view instanceof RadioGroup) {
				RadioGroup rg = (RadioGroup)o.view;
				// Passing -1 to check() clears the group's selection.
				rg.check(-1);
			}
			else if (o.view instanceof TextView) {
				TextView tv = (TextView)o.view;
				tv.setText("");
			}
		}
    }
    
    
    /**
     * Scrolls back to the top 600 ms after the call, using the scroll view's message queue rather
     * than scrolling at once.
     */
    public void screenToUp() {
		scrollView.postDelayed(new Runnable() {
		     public void run() {
		        scrollView.smoothScrollTo(0, 0);
		     }
		}, 600L);
    }
    
    public void limparQuestionario(){
    	SSAlertDialog dialog = new SSAlertDialog(this, "Recomeçar", 
				"Deseja reiniciar com um questionário vazio?", R.drawable.questao, true) {                        	
	        @Override
	        public boolean onOkClicked() {
	            QuestionarioActivity.this.limparEntradas();
	            QuestionarioActivity.this.screenToUp();
	    		return false;
	        }        
	        
	        @Override
	        public boolean onCancelClicked() {
	        	return false;
	        }
	    };
	    dialog.show();
    }
    
    public void cancelar(){
    	SSAlertDialog dialog = new SSAlertDialog(this, "Questionário", 
				"Deseja cancelar e sair do questionário?", R.drawable.error, true, 
				"   Sair  ", "Permanecer") {                        	
	        @Override
	        public boolean onOkClicked() {
	            // Closes without sending and without clearing the questionnaire model.
	            QuestionarioActivity.this.finish();
	    		return false;
	        }        
	        @Override
	        public boolean onCancelClicked() {
	        	return false;
	        }
	    };
	    dialog.show();
    }
    
	@Override
	public void onClick(View v) {
		// Validation stops at the first problem found: e-mail format, phone format, then the
		// registration rules. Only if all pass does the send confirmation appear.
		if (v.getId() == R.id.btnEnviar) {
			
			//validações
			boolean bId = (edClienteId.getText().toString().length() > 0);
			boolean bNome = (edClienteNome.getText().toString().length() > 0);
			boolean bEmail = (edClienteEmail.getText().toString().length() > 0);
			boolean bFone = (edClienteFone.getText().toString().length() > 0);

			if (edClienteEmail.getText().toString().length() > 0) {
				if (!Validation.isValidEmail(edClienteEmail.getText().toString())) {
					edClienteEmail.setError("E-mail inválido!");
					return;
				}
			}
			
			if (edClienteFone.getText().toString().length() > 0) {
				if (!Validation.isValidPhone(edClienteFone.getText().toString())) {
					edClienteFone.setError("Número de telefone inválido!");
					return;
				}
			}
			
			// A name without a phone is rejected. For example, name "Ana" with empty phone and
			// e-mail shows the phone message.
			if ( (bNome) && (!bFone) ) {
				SSAlertDialog.showAtencao(this, "Preenchimento", "Você optou por se cadastrar, como optou é necessário informar o telefone.");
				return;
			}
			// Passes when phone and e-mail are both empty, or when a name is present. So an e-mail
			// or phone without a name is rejected, while an ID alone passes.
			if ( !( ((!bFone) && (!bEmail)) || bNome ) ) {
				SSAlertDialog.showAtencao(this, "Preenchimento", "Você optou por se cadastrar, informe então seu nome.");
				return;
			}
			
			SSAlertDialog dialog = new SSAlertDialog(this, "Questionário", 
					"O questionário está concluído?  Deseja enviar agora o questionário?",
			 		R.drawable.questao, true, "Enviar", "Ainda Não") {
		        @Override
		        public boolean onOkClicked() {		            
		            QuestionarioActivity.this.enviarQuestionario();
		    		return false;
		        }
		        @Override
		        public boolean onCancelClicked() {
		        	return false;
		        }
		    };
		    dialog.show();
		}
		else if (v.getId() == R.id.btnRecomecar) {
			limparQuestionario();
		}
		else if (v.getId() == R.id.btnCancelar) {
			cancelar();
		}
	}
	
	/**
	 * Pairs a question with the view read for its answer: a RadioGroup for rating, yes/no and
	 * choice questions, or an EditText for text questions.
	 */
	public class Objeto {
		View view;
		QuestionarioQuestao questao;
		
		public Objeto() {
			super();
		}
		public Objeto(QuestionarioQuestao questao, View view) {
			super();
			this.questao = questao;
			this.view = view;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back, Home and Search are consumed by returning true. Back goes through the cancel
		// confirmation instead of closing straight away, and other keys get the default handling.
		boolean retorno = true;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//volta
			cancelar();
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			//home
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			//pesquisa
		}
		else retorno = super.onKeyDown(keyCode, event);
		
		return retorno;
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!ConfiguracoesUtils.getConfig_IsNextel(this)){
			
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart(); 		
		// Keeps the soft keyboard hidden when the screen appears, so the welcome dialog and first
		// question are not covered.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// A blank welcome message falls back to a fixed text saying every field is optional.
		String mensagemBoasVindas = QuestionarioLoader.questionario.mensagemBoasVindas.trim();
		if (mensagemBoasVindas.length() == 0) 
		 	mensagemBoasVindas = "Todas as informações são opcionais.\nPreencha apenas o que desejar preencher.\n" +
		 			"Se já tiver cadastro e quiser identificar-se ou participar de promoções preencha apenas o campo de identificação do cliente para se identificar.";
		
		// Runs on every onStart, including a return from another screen, so the view jumps to the
		// top and the welcome dialog is shown again each time.
		screenToUp();
		SSAlertDialog.showInfo(this, "Questionário", mensagemBoasVindas);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	 /**
	  * Fetches a bitmap from a URL in the background and shows it in the given ImageView on the UI
	  * thread.
	  */
	 private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	        ImageView bmImage;

	        public DownloadImageTask(ImageView bmImage) {
	            this.bmImage = bmImage;
	        }

	        @Override
	        protected Bitmap doInBackground(String... urls) {
	            String urldisplay = urls[0];
	            Bitmap mIcon11 = null;
	            try {
	                // The stream is opened and decoded in one pass. Any failure is logged and
	                // leaves the result null.
	                InputStream in = new URL(urldisplay).openStream();
	                mIcon11 = BitmapFactory.decodeStream(in);
	                in.close();
	            } catch (Exception e) {	            	
	                Log.e("Error", e.getMessage());
	                e.printStackTrace();
	            }
	            return mIcon11;
	        }

	        @Override
	        protected void onPostExecute(Bitmap result) {
	            // A null result from a failed download is passed on, which leaves the ImageView
	            // without an image.
	            bmImage.setImageBitmap(result);
	        }
	    }
}
