/*
 * Answers whether the device has a usable network by asking the system ConnectivityManager about
 * mobile and Wi-Fi, and by listing the device's non-loopback IP addresses to stand in for
 * Ethernet. connected() combines the three checks in order. Each check that fails writes an error
 * log line, so one call to connected() can log up to three messages. getIp and
 * connectedEthernetNetwork both build on getIps.
 */
package net.norterel.ssreservademesa.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import net.norterel.ssreservademesa.SSRestoAndroidApp;

/**
 * Faz a checagem da conectiviade de rede.
 * 
 */
public class NetworkChecker {
	/**
	 * Resolved once, when the class is loaded, so the application context must already exist
	 * before any method here is first called.
	 */
	final static ConnectivityManager connectivityManager = (ConnectivityManager) SSRestoAndroidApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	
    /**
     * Verifica se existe dados móveis
     */
    public static boolean existsMobileNetwork(){
    	boolean r = false;
    	// "Exists" means only that the network is available. connectedMobileNetwork also requires
    	// isConnected.
    	NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    	if(mobile!=null && mobile.isAvailable()){
			r = true;
		}else{
			Log.e(NetworkChecker.class.getName().toString(), "Não há conectividade móvel.");
		}
    	return r;
    }
    
    /**
     * Verifica se existe conexão WiFi
     */
    public static boolean existsWIFINetwork(){
    	boolean r = false;
    	NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(wifi!=null && wifi.isAvailable()){
			r = true;
		}else{
			Log.e(NetworkChecker.class.getName().toString(), "Não há conectividade WiFi.");
		}
		return r;
    }

    /**
     * Verifica se a rede móvel está conectada
     */
    public static boolean connectedMobileNetwork(){
    	boolean r = false;
    	NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    	if(mobile!=null && mobile.isAvailable() && mobile.isConnected()){
			r = true;
		}else{
			Log.e(NetworkChecker.class.getName().toString(), "Rede móvel não conectada.");
		}
    	return r;
    }

    
    /**
     * Verifica se a rede WiFi está conectada.
     */
    public static boolean connectedWIFINetwork(){
    	boolean r = false;
    	NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(wifi!=null && wifi.isAvailable() && wifi.isConnected()){
			r = true;
		}else{
			Log.e(NetworkChecker.class.getName().toString(), "Rede WiFi não conectada.");
		}
    	return r;
    }
    
    /**
     * Walks every interface and every address on it, keeping all non-loopback addresses, IPv4 and
     * IPv6, as text. If a SocketException is thrown, the list holds whatever was gathered before
     * it, possibly nothing.
     */
    public static ArrayList<String> getIps(){
    	ArrayList<String> r = new ArrayList<String>();
    	try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        r.add(inetAddress.getHostAddress());
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }

    	return r;
    }
    
    /**
     * Retorna o primeiro IP da lista, se não estiver em branco.
     */
    public static String getIp(){
    	String r = "";
    	Iterator<String> it = getIps().iterator();
    	// Only the first address is examined. If it is blank, the result is "" even when later
    	// addresses exist.
    	if (it.hasNext()) {
    		String s = it.next();
    		if(s.trim().length()>0){
    			r = s;
    		}
    	}
		return r;
    }

    /**
     * Verifica se a conexão Ethernet está conectada.
     */
    public static boolean connectedEthernetNetwork(){
    	boolean r = false;
    	// True as soon as any listed address is non-blank, so a Wi-Fi or mobile address also makes
    	// this return true.
    	for (String s: getIps()) {
    		if(s.trim().length()>0){
    			r = true;
    		}
    	}
    	return r;
    }

    
    /**
     * Verifica se a rede móvel, WiFi ou Ethernet está conectada.
     */
    public static boolean connected(){
    	// Evaluation stops at the first true check. For example, with Wi-Fi connected, only the
    	// mobile check logs an error.
    	boolean r = (connectedMobileNetwork() || connectedWIFINetwork() || connectedEthernetNetwork());
    	
    	return r;
    }

}
