/*
 * Stream and file reading helpers plus a reversible byte-shifting cipher. With a positive key,
 * readEncrypt shifts each byte of the text by the key's base-3 digits and writes the result as
 * letter pairs through toHex. With a negative key, it parses letter pairs through toBytes, shifts
 * them back and builds a String. DataCenter uses the decoding direction on its configuration
 * asset.
 */
package com.cs.sdk;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {

	/**
	 * Returns null when the file is null, missing or unreadable; otherwise it decodes the number
	 * of bytes reported by available() as UTF-8.
	 */
	public static String readFile(File infile) {

		FileInputStream is = null;
		String ret = null;
		try {
			if (infile == null) {
				return ret;
			}
			if (!infile.exists()) {
				return ret;
			}
			is = new FileInputStream(infile);
			int lenght = is.available();
			byte[] buffer = new byte[lenght];
			is.read(buffer);
			String text = new String(buffer, "UTF-8");

			is.close();
			is = null;
			return text;
		} catch (Exception err) {
			Logger.printStackTrace(err);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e2) {
				}
			}
			is = null;
		}
		return ret;
	}
	
	
	
	public static String read(InputStream in) {
		return read(in, "UTF-8");
	}

	/**
	 * Reads in 1024-char chunks until end of stream, then closes the reader, which also closes in;
	 * if reading fails, whatever was read so far is returned, trimmed.
	 */
	public static String read(InputStream in, String encode) {
		StringBuffer sb = null;
		InputStreamReader isr = null;
		try {
			sb = new StringBuffer();
			isr = new InputStreamReader(in, encode);
			char[] buffer = new char[1024];
			int length;
			while ((length = isr.read(buffer)) != -1) {
				sb.append(buffer, 0, length);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (isr != null) {
				try {
					isr.close();
				} catch (Exception e) {
				}
			}
			isr = null;
		}
		return sb.toString().trim();
	}
	
	
    // decodes a pair of letters 'A'..'Z' (base 26) into a byte
    private static byte toByte(String Hex) {
        // Example: "EY" gives (4*26 + 24) = 128, and subtracting 128 leaves byte 0.
        int N = (Hex.charAt(0) - 65) * 26 + (Hex.charAt(1) - 65);
        
        N -= 128;
        
        return (byte) N;
    }   
     
    private static byte[] toBytes(String Hex) {
        // Two letters make one byte; an odd trailing letter is left out by the loop bound.
        byte[] B1 = new byte[Hex.length() / 2];
        for (int i = 0; i + 1 < Hex.length(); i += 2) {
            String hexStr = Hex.substring(i, i + 2);
            B1[i / 2] = toByte(hexStr);
        }
        return B1;
    }

    private static String toHex(byte B) {
        // Maps -128..127 onto 0..255 and writes it as two base-26 letters; byte 0 gives 128, which
        // is 'E' (128/26 = 4) followed by 'Y' (128%26 = 24).
        int N = B + 128; 
        return "" + (char) (N / 26 + 65) + (char) (N % 26 + 65);
    }   
     
    private static String toHex(byte[] B1) {
        String tmp = "";
        for (byte b : B1) {
            tmp += toHex(b); 
        }
        return tmp;
    }       
      
    public static String readEncrypt(String str, int key) {   
        if(TextUtils.isEmpty(str)) {
            return "";
        }
        int neg = 1;
        // The sign picks the direction; only the magnitude supplies the digits.
        if (key < 0) {
            neg=-1;
            key *= -1;
        }
         
        int _key = 0;
 
        byte[] B1;
        if (neg == -1) {
            B1 = toBytes(str);
        } else {
            B1 = str.getBytes();
        }
           
        // shift each byte by the next base-3 digit of the key
        for (int i = 0; i < B1.length; i++) {
            // When the digits run out, the key is reloaded, so key 5 gives shifts 2, 1, 2, 1, and
            // so on, while key 0 shifts nothing.
            if (_key == 0) {
                _key = key;
            }
            int tmp = B1[i] + (_key % 3) * neg;
            // Sums outside the byte range wrap by 255: with key 5, byte 127 plus 2 is 129, which
            // is stored as -126.
            if (tmp >127) {
                tmp -= 255;
            } else if (tmp < -128) {
                tmp += 255;
            }
            B1[i] = (byte) tmp;
            _key /= 3;
        }
         
        // Encoding returns letter pairs; decoding builds a String from the bytes in the platform
        // default charset.
        return neg==1?toHex(B1):new String(B1);
    }	
}
