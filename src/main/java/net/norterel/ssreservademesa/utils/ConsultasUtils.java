package net.norterel.ssreservademesa.utils;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import net.norterel.ssreservademesa.parent.SSAlertDialog;
import net.norterel.ssreservademesa.webservices.HttpUtils;

public class ConsultasUtils {

	public static boolean CheckAtendimentoAberto(Activity activity, int atd) {
		boolean r = false;
		
		//verifica se há uma conexão ativa
		if (!NetworkChecker.connected()) {
			SSAlertDialog.showErro(activity, "Conectividade", "Não há conexões de dados ativas.  Conecte-se a uma rede GPRS, 3G ou WiFi para consultar o atendimento.");
		} else {
			String DNSHttpServer = ConfiguracoesUtils.getConfig_Servidor(activity);
						
			//pega o ID da unidade corrente
			int und = ConfiguracoesUtils.getConfig_Unidade(activity);
			//compõe a url com o nome do servidor, a unidade e o atendimento informados
			String resposta = HttpUtils.urlGet(activity, 
			"http://" + DNSHttpServer + ":8682/atend_check_aberto.asp?und=" + Integer.toString(und) + "&atd=" + Integer.toString(atd), true);
			
			if (resposta.trim().compareToIgnoreCase("1") == 0) {
				r = true;
			} else {
				r = false;
			}
			
		}
		
		return r;
	}
	
	
	public static String checkServerAuto() {
		//ESTA FUNÇÃO AGUARDA QUE UM COMPUTADOR DA REDE
		//INFORME O IP PARA EFETUAR A CONEXÃO COM ESTE SMARTPHONE
		
		DatagramSocket dgramsock = null; 
		String IpConfigurado = "";
		
		String TAG = "CONFIG_AUTO";
				
		try {
			String pacote = "";
			// Open a socket to listen for broadcasts/connections
			dgramsock = new DatagramSocket(9652);
				
			while (!pacote.startsWith("IPServer=")) {
				Log.i(TAG, "ANDROID.OS Aguardando as configurações...");

				byte[] inBuf  = new byte[256];
								
				DatagramPacket inPacket  = new DatagramPacket(inBuf,  inBuf.length);
					
				dgramsock.setSoTimeout(5000);
				
				dgramsock.receive(inPacket);
					
				
				pacote = new String(inPacket.getData(),0, inPacket.getLength());
				Log.i(TAG, "ANDROID.OS recebeu do WINDOWS.OS: \"" + pacote + "\" de \"" + inPacket.getAddress().getHostAddress() + "\"");
				
				if (pacote.startsWith("IPServer=")) {
					IpConfigurado = inPacket.getAddress().getHostAddress();
					//responde ao remetente confirmando o recebimento
					int source_port = inPacket.getPort();
					InetAddress source_address = inPacket.getAddress();
								
					
					String remoteAddr = InetAddress.getByName("127.0.0.1").getHostAddress();
					String servstring = "ANDROID.OS " + remoteAddr + " OK!";
					byte[] outBuf = servstring.getBytes();
											 
					DatagramPacket outPacket = new DatagramPacket(outBuf, 0, outBuf.length, source_address, 9651);
					dgramsock.send(outPacket);
					 
				}
				
				
				
			}
				
		} catch (IOException e) {
			e.printStackTrace();
		}
				
		if (dgramsock != null) {
			dgramsock.close();
		}
	
		Log.i(TAG, "ANDROID.OS Saiu!");
		return IpConfigurado;
	}
}
