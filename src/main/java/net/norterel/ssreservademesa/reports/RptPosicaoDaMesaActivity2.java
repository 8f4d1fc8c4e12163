/*
 * Shows the bill of the current table: on creation it reads the table number from
 * ConfiguracoesUtils.mesaAtual, downloads that account as JSON from the configured server and
 * fills the header text views plus a list of item rows in layoutGuia. showReport sets the static
 * liberarQuestionario flag, and onClick reads it when the back button is pressed to decide whether
 * to open QuestionarioActivity before finishing. clearTexts puts placeholder values on screen
 * before any download, and getTextView builds each monospace row. Because the flag is static,
 * every instance of this activity shares its value.
 */
package net.norterel.ssreservademesa.reports;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.norterel.ssreservademesa.QuestionarioActivity;
import net.norterel.ssreservademesa.R;
import net.norterel.ssreservademesa.SSRestoAndroidApp;
import net.norterel.ssreservademesa.utils.ConfiguracoesUtils;
import net.norterel.ssreservademesa.utils.StringsFunc;
import net.norterel.ssreservademesa.webservices.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RptPosicaoDaMesaActivity2 extends Activity implements View.OnClickListener {
	public  static final int ACAO_1 = 1;
	public  static final int ACAO_2 = 2;
	public  static final int ACAO_3 = 3;
	public  static final int ACAO_4 = 4;

	TextView tvTitulo;
	TextView tvAtd;
	TextView tvUnd;
	TextView tvPermanencia;
	TextView tvTotalParcial;
	TextView tvComissao;
	TextView tvTotal;
	TextView tvTotalParcialLb;
	TextView tvComissaoLb;
	TextView tvTotalLb;
	TextView tvStatus;

	Button btnVoltar;

	LinearLayout layoutGuia;

	/**
	 * Reset to false at the start of each showReport and set to true only when the server list has
	 * at least one item; onClick reads it to choose whether the questionnaire opens.
	 */
	public static boolean liberarQuestionario = false; 

	Activity thisAct;
	Activity thisActivity;

	/**
	 * Sent to the server as the atd query parameter; stays 0 when mesaAtual is blank, in which
	 * case no report is fetched.
	 */
	int atendimento;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rptposicaodamesaactivity2);
		
		thisActivity = this;
		thisAct = this;
		
		atendimento = 0;
		
		layoutGuia = (LinearLayout)findViewById(R.id.rptposicaodamesaactivity2_layout03);
		// Drops any children the layout file put here, so the only rows shown are the ones
		// showReport adds.
		layoutGuia.removeAllViews();
		tvTitulo = (TextView)findViewById(R.id.rptposicaodamesaactivity2_tvTitulo);
		tvAtd  = (TextView) findViewById(R.id.rptposicaodamesaactivity2_tvAtd );
		tvUnd  = (TextView) findViewById(R.id.rptposicaodamesaactivity2_tvUnd );
		tvPermanencia  = (TextView) findViewById(R.id.rptposicaodamesaactivity2_tvPermanencia );
		tvTotalParcial  = (TextView) findViewById(R.id.rptposicaodamesaactivity2_tvTotalParcial );
		tvComissao  = (TextView) findViewById(R.id.rptposicaodamesaactivity2_tvComissao );
		tvTotal  = (TextView) findViewById(R.id.rptposicaodamesaactivity2_tvTotal );
		tvTotalParcialLb  = (TextView) findViewById(R.id.rptposicaodamesaactivity2_tvTotalParcialLb );
		tvComissaoLb  = (TextView) findViewById(R.id.rptposicaodamesaactivity2_tvComissaoLb );
		tvTotalLb  = (TextView) findViewById(R.id.rptposicaodamesaactivity2_tvTotalLb );
		tvStatus = (TextView) findViewById(R.id.rptposicaodamesaactivity2_tvStatus );
		
		btnVoltar =(Button) findViewById(R.id.rptposicaodamesaactivity2_btnVoltar);
		btnVoltar.setOnClickListener(this);

		tvTitulo.setTextSize(SSRestoAndroidApp.getTextSizeTitle());
		// Header lines use the app-wide body size minus 5, so a body size of 20 gives 15.
		tvAtd.setTextSize(SSRestoAndroidApp.getTextSizeBody() - 5);
		tvUnd.setTextSize(SSRestoAndroidApp.getTextSizeBody() - 5);
		tvPermanencia.setTextSize(SSRestoAndroidApp.getTextSizeBody() - 5);
		tvStatus.setTextSize(SSRestoAndroidApp.getTextSizeBody() - 5);
		
		tvComissao.setTextSize(SSRestoAndroidApp.getTextSizeBody());
		tvTotal.setTextSize(SSRestoAndroidApp.getTextSizeBody());
		tvTotalParcial.setTextSize(SSRestoAndroidApp.getTextSizeBody());
		
		tvComissaoLb.setTextSize(SSRestoAndroidApp.getTextSizeBody());
		tvTotalLb.setTextSize(SSRestoAndroidApp.getTextSizeBody());
		tvTotalParcialLb.setTextSize(SSRestoAndroidApp.getTextSizeBody());

		btnVoltar.setTextSize(SSRestoAndroidApp.getTextSizeBody());
		
		// Runs before the download so the screen shows dashes and R$0,00 when mesaAtual is blank
		// or the report cannot be filled.
		clearTexts();
		
        Intent it = getIntent();
		if (it!=null){
			Bundle bundle = it.getExtras();
			if (bundle!=null){
				bundle.getString("atendimento");
			}
		}
		
        // The report is fetched only when the trimmed table number is not empty; Integer.valueOf
        // turns "12" into 12 and throws NumberFormatException for text that is not an integer.
        if (ConfiguracoesUtils.mesaAtual.trim().length()>0){
        	atendimento = Integer.valueOf(ConfiguracoesUtils.mesaAtual.trim()); 
	        showReport(atendimento);
        }		
	}

	@Override
	public void onClick(View v) {
		// The cast relies on this listener being registered only on buttons, and here it is set
		// only on btnVoltar.
		Button b = (Button)v;

		if (b == btnVoltar) {
			// When the last report had items, the questionnaire is started and this screen still
			// finishes, so going back from the questionnaire skips it.
			if (liberarQuestionario) {
				Intent it = new Intent(thisAct, QuestionarioActivity.class);
				thisAct.startActivity(it);  
			}
	  		thisAct.finish();
		}
	}

	public String getUrl(int atendimento){
		return "http://" + ConfiguracoesUtils.getConfig_Servidor(SSRestoAndroidApp.getAppContext()) + ":8682/conta_json.html?und="+String.valueOf(ConfiguracoesUtils.getConfig_Unidade(this))+"&atd=" + String.valueOf(atendimento);
	}
	
	private void clearTexts(){
		tvUnd.setText("UNIDADE: " +String.valueOf(ConfiguracoesUtils.getConfig_Unidade(this)));
		tvPermanencia.setText("PERM.: - ");
		tvStatus.setText("SITUAÇÃO: -");
		tvAtd.setText("ATENDIMENTO: -");
		tvTotalParcial.setText("R$0,00");
		tvTotal.setText("R$0,00");
		tvComissao.setText("R$0,00");
	}
	
	private void showReport(int atendimento){
		// Cleared first so an empty answer leaves the back button plain; only a non-empty item
		// list turns it on again.
		liberarQuestionario = false;
		
		String jPack = HttpUtils.urlGet(this, getUrl(atendimento), true).trim();
		
		String l_unidade;
		String l_tempo;
		String l_comissao;
		String l_total;
		String l_atendimento;
		String l_status;
		String l_total_parcial;
		
		String sTempo = "";
		
		JSONObject jsonCarga = null;
		JSONObject jObj;
		// Removes the rows of any earlier call so that repeated reports do not pile up.
		layoutGuia.removeAllViews();
		
		try{
			jsonCarga = (JSONObject) new JSONTokener(jPack).nextValue();

			// Defaults are written before the list is read, so if DataFieldList is missing and a
			// JSONException follows, the header still shows the atendimento number with zero
			// totals.
			l_unidade = "UNIDADE: " +String.valueOf(ConfiguracoesUtils.getConfig_Unidade(this));
			l_tempo = "PERM.: -";
			l_comissao = "-";
			l_total = SSRestoAndroidApp.formatCurrency(0.00);
			l_atendimento = "ATENDIMENTO: " + String.valueOf(atendimento);
			l_status = "SITUAÇÃO: -";
			l_total_parcial = SSRestoAndroidApp.formatCurrency(0.00);

			tvAtd.setText(l_atendimento);
			tvUnd.setText(l_unidade);
			tvPermanencia.setText(l_tempo);
			tvComissao.setText(l_comissao);
			tvTotalParcial.setText(l_total_parcial);
			tvTotal.setText(l_total);
			tvStatus.setText(l_status);
			
			JSONArray jsonLista = jsonCarga.getJSONArray("DataFieldList");
				
			if (jsonLista!=null){
				int sizeArray = jsonLista.length();
				
				// An empty list gets a single message row and a VOLTAR label; any items switch the
				// button to the questionnaire.
				if (sizeArray==0) {
					layoutGuia.addView(getTextView("- NÃO HÁ PEDIDOS PARA O ATENDIMENTO - ", 0));
					liberarQuestionario = false;
					btnVoltar.setText("VOLTAR");
				}
				else {
					liberarQuestionario = true;
					btnVoltar.setText("RESPONDER QUESTIONÁRIO");
				}
				
				for (int i=0;i<sizeArray;i++) {
					jObj = jsonLista.getJSONObject(i);

					// the first item also carries the account header data
					if (i==0) {
						int iHoras = jObj.getInt("Horas");
						int iMinutos = jObj.getInt("Minutos");
						jObj.getInt("Segundos");

						// Builds the stay time: Horas=1 and Minutos=5 give "1 hora e 5 minutos",
						// Horas=2 and Minutos=0 give "2 horas", and both zero leave sTempo empty,
						// so the text reads "PERM.: ".
						if (iMinutos>0) {
							sTempo = 
								String.valueOf(iMinutos) + 
								" minuto" + (iMinutos==1?"":"s"); 
						}

						if (iHoras>0) {
							sTempo = 
								String.valueOf(iHoras) + 
								" hora" + (iHoras==1?"":"s") +
								(iMinutos>0?" e "+sTempo:"");  
						}
						
						l_tempo = "PERM.: " + sTempo; 
						// The server sends decimals with a comma, so it is replaced by a dot
						// before Double.valueOf: "12,50" becomes 12.5. A value that still does not
						// parse throws NumberFormatException, which the JSONException handler
						// below does not catch.
						l_comissao = SSRestoAndroidApp.formatCurrency(Double.valueOf(jObj.getString("Taxa").replace(",", ".")));
						l_total = SSRestoAndroidApp.formatCurrency(Double.valueOf(jObj.getString("TotalAPagar").replace(",", ".")));
						l_atendimento = "ATENDIMENTO: " + String.valueOf(atendimento);
						l_status = "SITUAÇÃO: " + jObj.getString("Mensagem");
						l_total_parcial = SSRestoAndroidApp.formatCurrency(Double.valueOf(jObj.getString("Subtotal").replace(",",".")));
						
						tvAtd.setText(l_atendimento);
						tvUnd.setText(l_unidade);
						tvPermanencia.setText(l_tempo);
						tvComissao.setText(l_comissao);
						tvTotalParcial.setText(l_total_parcial);
						tvTotal.setText(l_total);
						
						// Extra status lines: the attendant always, and the advance and discount
						// only when their value is above zero.
						l_status += "\nATENDENTE: " + jObj.getString("Atendentes");
						if (Double.valueOf(jObj.getString("Adiantamento").replace(",",".")) > 0) {
							l_status += "\nADIANTAMENTO: " + SSRestoAndroidApp.formatCurrency(Double.valueOf(jObj.getString("Adiantamento").replace(",",".")));
						}
						if (Double.valueOf(jObj.getString("Desconto").replace(",",".")) > 0) {
							l_status += "\nDESCONTO: " + SSRestoAndroidApp.formatCurrency(Double.valueOf(jObj.getString("Desconto").replace(",",".")));
						}
						tvStatus.setText(l_status);
					}
					
					String p_id = "", ln;
					String p_nome = "";
					String p_qtd = "";
					String p_un = "";
					String p_total = "";
					String p_produtoid = "";
					
					// i + 1 turns the 0-based loop index into the row number passed to padL with
					// '0' and width 3.
					p_id = StringsFunc.padL(String.valueOf(i + 1), '0', 3);
					p_produtoid = jObj.getString("ProdutoID");
					p_nome = StringsFunc.substring(jObj.getString("ProdutoNome"),1,20).trim();

					p_qtd = StringsFunc.padL(jObj.getString("Qtd"),5);
					p_un = StringsFunc.padL(SSRestoAndroidApp.formatFloat(Double.parseDouble(jObj.getString("Preco")
	                		.replace(",",".")
	                		.toString())), 6);
					p_total = SSRestoAndroidApp.formatCurrency(Double.valueOf(jObj.getString("TotalUn").replace(",",".")));
				
					// Each item gives two rows: a bold one with number, product id and name, then
					// a normal one with quantity X unit price = line total.
					ln = p_id + " " + p_produtoid + " " + p_nome;
					layoutGuia.addView(getTextView(ln,1));
					
					ln = p_qtd + " X " + p_un + " = " + p_total;
					layoutGuia.addView(getTextView(ln,0));
				}
			}
			
		}
		catch (JSONException e) {
			// JSON errors are only logged; the screen keeps whatever was set before the failure.
			e.printStackTrace();
		}
	}
	
	/**
	 * tipo 1 gives a bold row and any other value a normal one; both use a monospace face, so
	 * padded fields line up between rows, at the body size minus 4.
	 */
	private TextView getTextView(String text, int tipo) {
		Typeface tfNormal = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
		Typeface tfBold = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD);
		
        TextView t = new TextView(this);

        t.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        t.setGravity(Gravity.LEFT);
        t.setTextColor(Color.BLACK);
        t.setVisibility(View.VISIBLE);  
        t.setTextSize(SSRestoAndroidApp.getTextSizeBody() - 4);
        if (tipo==1) {
        	t.setTypeface(tfBold);
        }
        else {
        	t.setTypeface(tfNormal);
        }
        
        t.setText(text);
        return t;
    }	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
}
