package com.FentaNor.Device;

import android.util.Xml;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class WriteXML 
{
	public static void Writeback(List<DeviceInfo> list,OutputStreamWriter osw)
    	throws IllegalArgumentException, IllegalStateException, IOException {
        XmlSerializer serialzer = Xml.newSerializer();
        serialzer.setOutput(osw);
        serialzer.startDocument("UTF-8", true);// 是否独立
        serialzer.startTag(null, "Records");
        for (DeviceInfo p : list) {
            serialzer.startTag(null, "Record");     	
            serialzer.startTag("", "Series");
            serialzer.text(String.valueOf(p.getSe()));
            serialzer.endTag("", "Series");
            serialzer.startTag("", "Port");
            serialzer.text(String.valueOf(p.getPt()));
            serialzer.endTag("", "Port");
            serialzer.startTag("", "ShowName");
            serialzer.text(String.valueOf(p.getSn()));
            serialzer.endTag("", "ShowName");
            serialzer.startTag("", "UserName");
            serialzer.text(String.valueOf(p.getUn()));
            serialzer.endTag("", "UserName");
            serialzer.startTag("", "Password");
            serialzer.text(String.valueOf(p.getPw()));
            serialzer.endTag("", "Password");
            serialzer.startTag("", "MaxChannel");
            serialzer.text(String.valueOf(p.getMC()));
            serialzer.endTag("", "MaxChannel");
            serialzer.startTag("", "CurrentChannel");
            serialzer.text(String.valueOf(p.getCurrentC()));
            serialzer.endTag("", "CurrentChannel");
            serialzer.startTag("", "NAT");
            serialzer.text(String.valueOf(p.isNAT));            
            serialzer.endTag("", "NAT");
            serialzer.startTag("", "IsCustom");
            serialzer.text(String.valueOf(p.isCustom));            
            serialzer.endTag("", "IsCustom");
            
            if(p.getChannels()!=null && p.getChannels().size()>0)
            {
	            serialzer.startTag("", "Channels");
	            int sizes = p.getChannels().size();
	            for(int i = 0;i<sizes;i++)
	            {
		            String channel = (String) p.getChannels().get(i);
		            serialzer.startTag("", "Channel");		 
		            serialzer.text(String.valueOf(channel));
		            serialzer.endTag("", "Channel");
	            }
	            serialzer.endTag("", "Channels");
            }
            serialzer.endTag(null, "Record");
        }
        serialzer.endTag(null, "Records");
        serialzer.endDocument();
    }
	
	public static void WriteLocalConfig(int ptzStep,OutputStreamWriter osw)
    	throws IllegalArgumentException, IllegalStateException, IOException {
        XmlSerializer serialzer = Xml.newSerializer();
        serialzer.setOutput(osw);
        serialzer.startDocument("UTF-8", true);// 是否独立
        serialzer.startTag(null, "LocalConfig");

        
        serialzer.startTag("", "ptzStep");
        serialzer.text(String.valueOf(ptzStep));
        serialzer.endTag("", "ptzStep");
      
        serialzer.endTag(null, "LocalConfig");
        serialzer.endDocument();
    }
}
