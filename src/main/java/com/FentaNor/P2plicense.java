/*
 * Downloads a resource with HTTP GET into a byte array, and separately reads an integer result
 * from an XML reply. That result is the value attribute of the first Result or result element
 * whose value is non-zero. BeginToDown and parseXml share no state, so a caller can pass the bytes
 * from one into the other. getRC4 runs the RC4 class over a buffer with a string key, and
 * Getp2pLicense returns 0.
 */
package com.FentaNor;

import android.util.Log;
import android.util.Xml;

import encode.RC4;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;

public class P2plicense {
	static final String decode_key = "YOUR_DECODE_KEY";
	public static HttpURLConnection c0 = null;
	public static InputStream is = null;
	/**
	 * Holds the name of the last start tag seen by startElement. It is static, so parses running
	 * at the same time overwrite each other's value.
	 */
	private static String key = null;

	public static int Getp2pLicense() {
		int k = 0;
		return k;
	}

	/**
	 * Returns null when the key is null or when the RC4 class throws. Otherwise it returns encrypt
	 * applied to the whole buffer, keyed with the key's bytes in the platform charset.
	 */
	private static byte[] getRC4(byte[] contenx, String key) {
		byte[] decodercontent = null;
		if (key != null) {
			RC4 temprc4;
			try {
				temprc4 = new RC4();
				temprc4.setKey(key.getBytes());
				decodercontent = temprc4.encrypt(contenx); 
			} catch (Exception e1) {
			}

		}
		return decodercontent;
	}

	// 开始连接
	public static byte[] BeginToDown(String url) throws IOException {
		int rc;
		URL urlo = new URL(url);
		InputStream in = null;
		byte[] tmp = (byte[]) null;
		byte[] b = new byte[1024];
		Log.d("Network", "BeginToDown url is:" + url);
		URLConnection urlConn = urlo.openConnection();
		HttpURLConnection c = (HttpURLConnection) urlConn;
		try {
			c.setAllowUserInteraction(false);
			c.setInstanceFollowRedirects(true);
			c.setRequestMethod("GET");
			// Only the connect timeout is set, to 15 seconds. Reads use the connection's default
			// timeout.
			c.setConnectTimeout(15000);
			c.connect();
			rc = c.getResponseCode();
			// Any status other than 200 throws here, but the IOException catch below handles it,
			// so the method then returns null.
			if (rc != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP response code: " + rc);
			}
			in = c.getInputStream();
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bout);
			int len=0;
			
			// Copies the body in chunks of up to 1024 bytes until read returns -1. A 2500-byte
			// body might arrive as reads of 1024, 1024 and 452 bytes.
			while((len = in.read(b)) != -1){
				out.write(b, 0, len); // 注意到下载完成之后的关闭
			}
			out.close();		
			in.close();		
			tmp = bout.toByteArray();

		} catch (ClassCastException e) {
			throw new IllegalArgumentException("Not an HTTP URL");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return tmp;
	}

	/**
	 * Returns 0 for null input, for any parse or number error, and when no Result element gives a
	 * non-zero value. The first non-zero value ends the scan.
	 */
	public static int parseXml(byte[] xml) {
		int result = 0;
		if (xml == null)
			return result;
		ByteArrayInputStream myByteArrayInputStream = new ByteArrayInputStream(
				xml);
		try {
			InputStreamReader inputStreamReader = new InputStreamReader(
					myByteArrayInputStream, "UTF-8");
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(inputStreamReader);
			int eventCode = xmlPullParser.getEventType();
			while (eventCode != XmlPullParser.END_DOCUMENT) { // 如果遍历到了文档末尾，则退出循环
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					System.out.println("KXmlParser起始节点：" + xmlPullParser.getName());
					break;
				case XmlPullParser.START_TAG:
					result = startElement(xmlPullParser);
					if (result != 0) {
						return result;
					}
					break;
				default:
					break;
				}
				eventCode = xmlPullParser.next(); // 切换到下一个标签(节点)
			}
		} catch (Exception e) {

		}
		return 0;
	}

	public static int startElement(XmlPullParser xmlPullParser)
			throws Exception {
		String s_element;
		s_element = xmlPullParser.getName();
		key = s_element;

		// Matches only these two spellings of the tag name. For <Result value="5"/> it returns 5.
		// A non-numeric value throws NumberFormatException, which parseXml turns into 0.
		if (key.equals("Result") || key.equals("result")) {
			int count = xmlPullParser.getAttributeCount();
			Log.d("KXmlParser", "count" + count);
			for (int i = 0; i < count; i++) {
				if (xmlPullParser.getAttributeName(i).equals("value")) {
					String temp = xmlPullParser.getAttributeValue(i);
					int svalue = Integer.parseInt(temp);
					return svalue;
				}
			}
		}

		return 0;

	}

}
