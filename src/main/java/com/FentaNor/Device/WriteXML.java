/*
 * Serializes device records, or a single local setting, as UTF-8 XML onto a writer the caller
 * supplies, using Android's pull-parser serializer. Writeback emits one Records root that holds a
 * Record for each DeviceInfo. Each Record has a fixed sequence of child elements and an optional
 * Channels list. WriteLocalConfig emits a LocalConfig root that holds one ptzStep value. Neither
 * method closes the writer, so the caller owns it and must close it after the call returns.
 */
package com.FentaNor.Device;

import android.util.Xml;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class WriteXML 
{
	/**
	 * Children are written in a fixed order: Series, Port, ShowName, UserName, Password,
	 * MaxChannel, CurrentChannel, NAT, IsCustom, then Channels. Each value goes through
	 * String.valueOf, so an object-typed getter that returns null writes the text "null" instead
	 * of failing.
	 */
	public static void Writeback(List<DeviceInfo> list,OutputStreamWriter osw)
    	throws IllegalArgumentException, IllegalStateException, IOException {
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(osw);
        serializer.startDocument("UTF-8", true);// 是否独立
        // The root tag uses a null namespace and the children use an empty one; with no prefix
        // set, both write plain, unprefixed element names.
        serializer.startTag(null, "Records");
        for (DeviceInfo p : list) {
            serializer.startTag(null, "Record");     	
            serializer.startTag("", "Series");
            serializer.text(String.valueOf(p.getSe()));
            serializer.endTag("", "Series");
            serializer.startTag("", "Port");
            serializer.text(String.valueOf(p.getPt()));
            serializer.endTag("", "Port");
            serializer.startTag("", "ShowName");
            serializer.text(String.valueOf(p.getSn()));
            serializer.endTag("", "ShowName");
            serializer.startTag("", "UserName");
            serializer.text(String.valueOf(p.getUn()));
            serializer.endTag("", "UserName");
            serializer.startTag("", "Password");
            serializer.text(String.valueOf(p.getPw()));
            serializer.endTag("", "Password");
            serializer.startTag("", "MaxChannel");
            serializer.text(String.valueOf(p.getMC()));
            serializer.endTag("", "MaxChannel");
            serializer.startTag("", "CurrentChannel");
            serializer.text(String.valueOf(p.getCurrentC()));
            serializer.endTag("", "CurrentChannel");
            serializer.startTag("", "NAT");
            serializer.text(String.valueOf(p.isNAT));            
            serializer.endTag("", "NAT");
            serializer.startTag("", "IsCustom");
            serializer.text(String.valueOf(p.isCustom));            
            serializer.endTag("", "IsCustom");
            
            // A device whose list is null or empty gets no Channels element at all, so the output
            // cannot tell those two cases apart.
            if(p.getChannels()!=null && p.getChannels().size()>0)
            {
	            serializer.startTag("", "Channels");
	            // The size is taken once, but getChannels() is called again on every pass, so the
	            // list must not shrink while it is being written.
	            int sizes = p.getChannels().size();
	            for(int i = 0;i<sizes;i++)
	            {
		            String channel = p.getChannels().get(i);
		            serializer.startTag("", "Channel");		 
		            serializer.text(String.valueOf(channel));
		            serializer.endTag("", "Channel");
	            }
	            serializer.endTag("", "Channels");
            }
            serializer.endTag(null, "Record");
        }
        serializer.endTag(null, "Records");
        serializer.endDocument();
    }
	
	public static void WriteLocalConfig(int ptzStep,OutputStreamWriter osw)
    	throws IllegalArgumentException, IllegalStateException, IOException {
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(osw);
        serializer.startDocument("UTF-8", true);// 是否独立
        serializer.startTag(null, "LocalConfig");

        
        serializer.startTag("", "ptzStep");
        serializer.text(String.valueOf(ptzStep));
        serializer.endTag("", "ptzStep");
      
        serializer.endTag(null, "LocalConfig");
        serializer.endDocument();
    }
}
