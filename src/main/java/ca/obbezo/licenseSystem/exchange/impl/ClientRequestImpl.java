/*
 * Wraps a request payload string in a small XML envelope that carries a version number, and
 * unwraps it again. setPayload builds the envelope. getPayload reads it back and records the
 * version, which getPayloadVersion then reports, so the two reads must happen in that order. Input
 * without the envelope is passed through as the payload and tagged as version 3.
 */
package ca.obbezo.licenseSystem.exchange.impl;

import ca.obbezo.licenseSystem.exchange.ClientRequest;
import ca.obbezo.licenseSystem.util.XPathNotFoundException;
import ca.obbezo.licenseSystem.util.XmlUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.Validate;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ClientRequestImpl implements ClientRequest {

	private static Logger logger = Logger.getLogger(ClientRequestImpl.class.getName());
	
	/**
	 * This is zero until getPayload runs, and each getPayload call overwrites it.
	 */
	private int payloadVersion;

	/**
	 * For example, "payload" becomes "//ClientRequestImpl/payload".
	 */
	private String toXPath(String xpath){
		return "//" + getRootName() + "/" + xpath;
	}
	
	@Override
	public int getPayloadVersion() {
		return payloadVersion;
	}

	@Override
	public String getRootName() {
		return "ClientRequestImpl";
	}

	@Override
	public String setPayload(String payload, int version) {
		Validate.isTrue(version != 0);
		Validate.notNull(payload);
		Document xmlDocument = XmlUtil.createDocument();
		Element root = XmlUtil.addRootElement(xmlDocument, this.getRootName());
		root.setAttribute("version", Integer.toString(version));
		XmlUtil.addCDATAElement(root, "payload", payload);
		return XmlUtil.documentToString(xmlDocument);
		
	}

	@Override
	public String getPayload(String requestXml) {
		if (requestXml == null) {
			logger.log(Level.SEVERE, "invalid xml - null");
			throw new RuntimeException("invalid xml - null");
		}
		
		String payLoad = null;
		boolean xmlParsed = false;
		payloadVersion = 0;

		try {
			// attempt parse
			Document xmlDocument = XmlUtil.getDocument(requestXml);
			String xPath = "/" + this.getRootName();
			if (!XmlUtil.hasXPath(xmlDocument, xPath)) {
				String message = "invalid xml - '" + this.getRootName() +"' missing";
				logger.log(Level.SEVERE, message);
				logger.log(Level.SEVERE, "xml=\n" + requestXml);
				// This return still passes through the finally block, which sets payloadVersion to
				// 3 because xmlParsed is false.
				return requestXml;
			}
			
			String version = xmlDocument.getDocumentElement().getAttribute("version" );
			if( version == null || version.length() <= 0 ){
				String message = "invalid xml - 'version' missing";
				logger.log(Level.SEVERE, message);
				logger.log(Level.SEVERE, "xml=\n" + requestXml);
				// The outer catch below catches this, so a missing version also falls back to
				// treating the whole input as a raw payload.
				throw new RuntimeException(message);
			}
			xmlParsed = true;
			payloadVersion = Integer.parseInt(version);
			try {
				if (XmlUtil.hasXPath(xmlDocument, toXPath("payload"))) {
					payLoad = XmlUtil.getXPath(xmlDocument, toXPath("payload"));
				} else {
					// An envelope without a payload element gives an empty string rather than
					// null.
					payLoad = "";
				}
			} catch (XPathNotFoundException e) {
				String message = "invalid xml - " + e.getMessage();
				logger.log(Level.SEVERE, message);
				logger.log(Level.SEVERE, "xml=\n" + requestXml);
				throw new RuntimeException(message);
			}
		} catch (RuntimeException e) {
			// not XML parsed
			logger.info("not xml");
		}finally{
			if( !xmlParsed ){
				// version 3: the request is the raw payload, not wrapped in XML
				payloadVersion = 3;
				payLoad = requestXml;
			}
		}
		
		return payLoad;

	}

}
