/*
 * Plays short audio prompts and vibrates the device. One MediaPlayer is shared in a static field,
 * so each new prompt releases the previous player and PararMP3 can stop whatever is playing. Both
 * ExecutarMP3 overloads play only when the voice-warnings setting is on and executando is false.
 * They set the flag during setup and clear it when the call returns, and the completion listener
 * clears it again and releases the player.
 */
package net.norterel.ssreservademesa.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import net.norterel.ssreservademesa.SSRestoAndroidApp;

public class MediaPlayerUtils {
	
	public static MediaPlayer mp = null;
	public static boolean executando = false; 
	
	
	public static void vibrar(Context c){
		Vibrator v = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates for 2000 milliseconds.
		v.vibrate(2000);
	}
	
	public static void PararMP3(){
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}   			
	}
	
    public static void ExecutarMP3(String path) {
        if (ConfiguracoesUtils.getConfig_AvisosDeVoz(SSRestoAndroidApp.getAppContext()) && executando == false) {
        	try{
        		executando = true;
        		if(mp != null){
        			mp.release();
        			mp = null;
        		}
                mp = new MediaPlayer();
                mp.reset();   
    			mp.setDataSource(path);
    			// prepare() loads synchronously, so start can follow at once. Any failure in setup
    			// is caught below and nothing plays.
    			mp.prepare();
    			mp.start();
     			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
    				@Override
    				public void onCompletion(MediaPlayer arg0) {
    					System.out.println("mp3 fim");
    					executando = false;
    					mp.release();
    					mp = null;
    				}
    			});
        	}
        	catch(Exception e){
        		executando = false;
        	}

        	executando = false;
			
        }
    }
    
    public static void ExecutarMP3(Context c, int raw) {
    	// A null context falls back to the application context, which is also what the setting is
    	// read from.
    	if(c == null) c = SSRestoAndroidApp.getAppContext();
    	if (ConfiguracoesUtils.getConfig_AvisosDeVoz(c) && executando == false) {
        	try{
        		executando = true;
        		if(mp != null){
        			mp.release();
        			mp = null;
        		}
                // MediaPlayer.create returns null when the resource cannot be loaded; the
                // exception raised by start is then caught below.
                mp = MediaPlayer.create(c, raw);   			
    			mp.start();
     			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
    				@Override
    				public void onCompletion(MediaPlayer arg0) {
    					System.out.println("mp3 fim");
    					executando = false;
    					mp.release();
    					mp = null;
    				}
    			});
        	}
        	catch(Exception e){
        		executando = false;
        	}

        	executando = false;
			
        }
    }
}
