package com.FentaNor.Device;

import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReadXML {

	public static ArrayList<DeviceInfo> ReadoutXML(FileInputStream inStream) {
		ArrayList<DeviceInfo> record_List = new ArrayList<DeviceInfo>();
		try (inStream) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			disallowDoctype(dbf);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document dom = db.parse(inStream);
			Element e_xml = dom.getDocumentElement();
			NodeList records = e_xml.getElementsByTagName("Record");
			for (int j = 0; j < records.getLength(); j++) {
				DeviceInfo mRecord = new DeviceInfo();
				Element record = (Element) records.item(j);
				NodeList childRecords = record.getChildNodes();
				for (int i = 0; i < childRecords.getLength(); i++) {
					Node node = childRecords.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element aRecord = (Element) node;
						if ("Series".equals(aRecord.getNodeName())) {
							try {
								mRecord.setSe(aRecord.getFirstChild().getNodeValue());
							} catch (Exception exx) {
								mRecord.setSe("");
							}
						} else if ("Port".equals(aRecord.getNodeName())) {
							try {
								mRecord.setPt(aRecord.getFirstChild().getNodeValue());
							} catch (Exception exx) {
								mRecord.setPt("");
							}
						} else if ("ShowName".equals(aRecord.getNodeName())) {
							try {
								mRecord.setSn(aRecord.getFirstChild().getNodeValue());
							} catch (Exception exx) {
								mRecord.setSn("");
							}
						} else if ("UserName".equals(aRecord.getNodeName())) {
							try {
								mRecord.SetUn(aRecord.getFirstChild().getNodeValue());
							} catch (Exception exx) {
								mRecord.SetUn("");
							}
						} else if ("Password".equals(aRecord.getNodeName())) {
							try {
								mRecord.setPw(aRecord.getFirstChild().getNodeValue());
							} catch (Exception exx) {
								mRecord.setPw("");
							}
						} else if ("MaxChannel".equals(aRecord.getNodeName())) {
							try {
								System.out.println("childNode.getFirstChild().getNodeValue()" + aRecord.getFirstChild().getNodeValue());
								mRecord.setMC(aRecord.getFirstChild().getNodeValue());
							} catch (Exception exx) {
								mRecord.setMC("16");
							}
						} else if ("CurrentChannel".equals(aRecord.getNodeName())) {
							try {
								mRecord.setCurrentC(aRecord.getFirstChild().getNodeValue());
							} catch (Exception exx) {
								mRecord.setCurrentC("0");
							}
						} else if ("NAT".equals(aRecord.getNodeName())) {
							try {
								if (aRecord.getFirstChild().getNodeValue().equals("true")) {
									mRecord.isNAT = true;
								} else {
									mRecord.isNAT = false;
								}
							} catch (Exception exx) {
								mRecord.isNAT = false;
							}
						} else if ("IsCustom".equals(aRecord.getNodeName())) {
							try {
								if (aRecord.getFirstChild().getNodeValue().equals("true")) {
									mRecord.isCustom = true;
								} else {
									mRecord.isCustom = false;
								}
							} catch (Exception exx) {
								mRecord.isCustom = false;
							}
						} else if ("Channels".equals(aRecord.getNodeName())) {
							NodeList channelRecords = aRecord.getChildNodes();
							for (int k = 0; k < channelRecords.getLength(); k++) {
								Node nodeChannels = channelRecords.item(k);
								if ("Channel".equals(nodeChannels.getNodeName())) {
									try {
										mRecord.setChannels(nodeChannels.getFirstChild().getNodeValue());
									} catch (Exception exx) {
										mRecord.setChannels("");
									}
								}
							}
						}
					}
				}
				record_List.add(mRecord);
			}
			inStream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return record_List;
	}

	public static int ReadLocalConfig(FileInputStream inStream) {
		int ptzStep = 5;
		try (inStream) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			disallowDoctype(dbf);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document dom = db.parse(inStream);
			Element e_xml = dom.getDocumentElement();
			NodeList records = e_xml.getElementsByTagName("LocalConfig");
			for (int j = 0; j < records.getLength(); j++) {
				Element record = (Element) records.item(j);
				NodeList childRecords = record.getChildNodes();
				for (int i = 0; i < childRecords.getLength(); i++) {
					Node node = childRecords.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element aRecord = (Element) node;
						if ("ptzStep".equals(aRecord.getNodeName())) {
							try {
								ptzStep = Integer.parseInt(aRecord.getFirstChild().getNodeValue());
							} catch (Exception exx) {
								ptzStep = 5;
								return ptzStep;
							}
						}
					}
				}
			}
			inStream.close();
		} catch (Exception ex) {
			ptzStep = 5;
		}
		return ptzStep;
	}

	// Rejects DOCTYPE declarations where the parser supports it, so no external entities are resolved
	private static void disallowDoctype(DocumentBuilderFactory dbf) {
		try {
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException ignored) {
			// parser does not support the feature
		}
	}
}
