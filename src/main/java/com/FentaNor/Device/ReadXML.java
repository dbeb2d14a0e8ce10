/*
 * Parses the XML settings files with DOM. ReadoutXML turns every Record element into a DeviceInfo,
 * and ReadLocalConfig pulls the ptzStep value from LocalConfig elements. Both close the stream
 * they are given and fall back to defaults instead of throwing.
 */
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
		ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();
		// Closes the caller's stream on exit, whether parsing succeeds or not.
		try (inStream) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			disallowDoctype(dbf);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document dom = db.parse(inStream);
			Element root = dom.getDocumentElement();
			// getElementsByTagName matches Record elements at any depth, in document order.
			NodeList records = root.getElementsByTagName("Record");
			for (int j = 0; j < records.getLength(); j++) {
				// Fields whose element is absent keep DeviceInfo's constructor defaults, for
				// example MaxChannel "4" and CurrentC "0".
				DeviceInfo device = new DeviceInfo();
				Element record = (Element) records.item(j);
				NodeList childRecords = record.getChildNodes();
				for (int i = 0; i < childRecords.getLength(); i++) {
					Node node = childRecords.item(i);
					// Whitespace text between elements is skipped, element names are matched
					// case-sensitively, and unknown names are ignored.
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element aRecord = (Element) node;
						if ("Series".equals(aRecord.getNodeName())) {
							try {
								// An empty element has no first child, so getFirstChild returns
								// null; the resulting NullPointerException lands in the catch,
								// which stores the default.
								device.setSe(aRecord.getFirstChild().getNodeValue());
							} catch (Exception e) {
								device.setSe("");
							}
						} else if ("Port".equals(aRecord.getNodeName())) {
							try {
								device.setPt(aRecord.getFirstChild().getNodeValue());
							} catch (Exception e) {
								device.setPt("");
							}
						} else if ("ShowName".equals(aRecord.getNodeName())) {
							try {
								device.setSn(aRecord.getFirstChild().getNodeValue());
							} catch (Exception e) {
								device.setSn("");
							}
						} else if ("UserName".equals(aRecord.getNodeName())) {
							try {
								device.SetUn(aRecord.getFirstChild().getNodeValue());
							} catch (Exception e) {
								device.SetUn("");
							}
						} else if ("Password".equals(aRecord.getNodeName())) {
							try {
								device.setPw(aRecord.getFirstChild().getNodeValue());
							} catch (Exception e) {
								device.setPw("");
							}
						} else if ("MaxChannel".equals(aRecord.getNodeName())) {
							try {
								System.out.println("childNode.getFirstChild().getNodeValue()" + aRecord.getFirstChild().getNodeValue());
								device.setMC(aRecord.getFirstChild().getNodeValue());
							} catch (Exception e) {
								// An empty MaxChannel element gives "16", unlike a missing one,
								// which leaves the default "4".
								device.setMC("16");
							}
						} else if ("CurrentChannel".equals(aRecord.getNodeName())) {
							try {
								device.setCurrentC(aRecord.getFirstChild().getNodeValue());
							} catch (Exception e) {
								device.setCurrentC("0");
							}
						} else if ("NAT".equals(aRecord.getNodeName())) {
							try {
								// Only the exact text "true" sets the flag; "TRUE" or "1" read as
								// false.
								if (aRecord.getFirstChild().getNodeValue().equals("true")) {
									device.isNAT = true;
								} else {
									device.isNAT = false;
								}
							} catch (Exception e) {
								device.isNAT = false;
							}
						} else if ("IsCustom".equals(aRecord.getNodeName())) {
							try {
								if (aRecord.getFirstChild().getNodeValue().equals("true")) {
									device.isCustom = true;
								} else {
									device.isCustom = false;
								}
							} catch (Exception e) {
								device.isCustom = false;
							}
						} else if ("Channels".equals(aRecord.getNodeName())) {
							NodeList channelRecords = aRecord.getChildNodes();
							for (int k = 0; k < channelRecords.getLength(); k++) {
								Node nodeChannels = channelRecords.item(k);
								// Channel children are appended in order, and an empty Channel
								// stores "" so that later channels keep their index; for
								// <Channel>A</Channel><Channel/><Channel>C</Channel> the list is
								// ["A", "", "C"].
								if ("Channel".equals(nodeChannels.getNodeName())) {
									try {
										device.setChannels(nodeChannels.getFirstChild().getNodeValue());
									} catch (Exception e) {
										device.setChannels("");
									}
								}
							}
						}
					}
				}
				devices.add(device);
			}
			inStream.close();
		} catch (Exception ex) {
			// An error before the loop, such as an unparsable file, returns an empty list.
			ex.printStackTrace();
		}
		return devices;
	}

	public static int ReadLocalConfig(FileInputStream inStream) {
		// 5 is the default step when there is no ptzStep element or the file cannot be parsed.
		int ptzStep = 5;
		try (inStream) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			disallowDoctype(dbf);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document dom = db.parse(inStream);
			Element root = dom.getDocumentElement();
			NodeList records = root.getElementsByTagName("LocalConfig");
			for (int j = 0; j < records.getLength(); j++) {
				Element record = (Element) records.item(j);
				NodeList childRecords = record.getChildNodes();
				for (int i = 0; i < childRecords.getLength(); i++) {
					Node node = childRecords.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element aRecord = (Element) node;
						// With several ptzStep elements the last one wins; a non-numeric one
						// returns 5 at once and ignores any later ones.
						if ("ptzStep".equals(aRecord.getNodeName())) {
							try {
								ptzStep = Integer.parseInt(aRecord.getFirstChild().getNodeValue());
							} catch (Exception e) {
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
