package net.norterel.ssreservademesa.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class StringsFunc {

	public static String substring(String s, int ini, int len) {
		return s.substring(ini-1, ini + (ini + len>s.length()? s.length()-ini+1 : len) -1);
	}

	public static String revert(String s) {
		String result = "";
		int i = 0;

		for (i = s.length(); i >= 1; i--) {
			result = result + substring(s, i, 1);
		}

		return result;
	}

	/***
	 * 
	 * @param s1
	 * @param s2
	 * @param cs case sensitive
	 * @return boolean
	 */
	public static boolean strcmp(String s1, String s2, boolean cs) {
		boolean res = false;
		
		if (!cs) {
			s1 = s1.toLowerCase();
			s2 = s2.toLowerCase();
		}
		if (s1.length() == s2.length()) {
			if (s1.compareTo(s2) == 0) res = true;
		}
		
		return res;
	}

	/**
	 * Preenche a string com o caractere independente do valor existente, ateh que 
	 * a string tenha o tamanho passado.
	 * 
	 * Se a string passada excede o tamanho passado, entah o tamanho da string 
	 * resultante serah igual ao tamanho passado (truncando a string)
	 * 
	 * @param s
	 * @param c
	 * @param tam passado eh atribuido a tamanho
	 * @return
	 */
	public static String padL(String s, char c, int tam) {
		
		if (s.length()>tam) {
			s = substring(s, 1, tam);
		}
		if (c <= 0) {
			c = ' ';
		}
		
		while (s.length() < tam) {
			s = c + s;
		}
		
		return s;
	}

	/***
	 * Preenche a string com espaços independende do valor existente, ateh que
	 * a string tenha o tamanho passado.
	 * 
	 * @param s
	 * @param tamanho
	 * @return String
	 */
	public static String padL(String s, int tamanho) {
		char c = ' ';
		
		if (s.length()>tamanho) {
			s = substring(s, 1, tamanho);
		}
		
		while (s.length() < tamanho) {
			s = c + s;
		}
		
		return s;
		
	}
	
	/***
	 * Preenche a string com espacos independende do valor existente, ateh que
	 * a string tenha o tamanho passado.
	 * 
	 * @param s
	 * @param tamanho
	 * @return String
	 */
	public static String padR(String s, int tamanho) {
		char c = ' ';
		
		if (s.length()>tamanho) {
			s = substring(s, 1, tamanho);
		}
		
		while (s.length() < tamanho) {
			s = s + c;
		}
		
		return s;
		
	}

	/**
	 * Preenche a string com o caractere independente do valor existente, 
	 * 
	 * @param s
	 * @param c
	 * @param tamanho
	 * @return String
	 */
	public static String padR(String s, char c, int tamanho) {
		
		if (s.length()>tamanho) {
			s = substring(s, 1, tamanho);
		}
		if (c <= 0) {
			c = ' ';
		}
		
		while (s.length() < tamanho) {
			s = s + c;
		}
		
		return s;
	}

	
	/**
	 * Devolve uma string repetida. 
	 * 
	 * @param s
	 * @param vezes
	 * @return String
	 */
	public static String replicate(String s, int vezes) {
		String val = "";
		
		for (int i=1; i<=vezes; i++) val += s;
		
		return val;
	}
	
	
	/**
	 * Formata um valor numerico numa string da forma num.dec, com a parte
	 * inteira preenchida com zeros a esquerda ateh o tamanho (tam), e devolve
	 * os ultimos tam caracteres.
	 * 
	 * Caso tamanho seja negativo (invalido), entah a string retornarah vazia. 
	 * 
	 * Caso decimal seja negativo (invalido), o mesmo serah definido 0.
	 * 
	 * As casas decimais alem da segunda saem como zeros (ver MathFunc.numParteFrac).
	 * 
	 * @param num
	 * @param tam
	 * @param dec
	 * @return
	 */
	public static String formatNum(double num, int tam, int dec) {
		if (dec < 0) dec = 0;
		if (tam < 0) tam = 0;

		int n1 = MathFunc.numParteInt(num);
		int n2 = MathFunc.numParteFrac(num);
		
		String p1 = padL(String.valueOf(n1), '0', tam);
		String p2 = padR(substring(padL(String.valueOf(n2), '0', 2), 1, dec), '0', dec);
		String s;
		
		if (dec > 0) {
			s = p1 + "." + p2;
		} else {
			s = p1;
		}
		
		return substring(s, (s.length()-tam)+1, tam);
	}
	
	public static String stringFromFile(String nomeArquivo) {
		String r = "";
		File file = new File(ConfiguracoesUtils.diretorioArquivos, nomeArquivo);
		
		if (file.exists()) {
			StringBuilder text = new StringBuilder();
			try {
			    BufferedReader br = new BufferedReader(new FileReader(file));
			    String line;

			    while ((line = br.readLine()) != null) {
			        text.append(line);
			        text.append('\n');
			    }
			    br.close();
			}
			catch (IOException e) {
				// faz nada
			}
			r = text.toString();
		}
		
		return r;
	}
}
