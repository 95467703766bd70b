/*
 * Holds a server reply and converts it to and from an XML envelope. The reply is either a success
 * with an optional payload or a failure with an error message. The sender fills it through the
 * setters and calls getXml. The receiver calls setXml and then reads the getters. getXml requires
 * errorMessage to be null on success and non-null on failure.
 */
package ca.obbezo.licenseSystem.exchange.impl;

import ca.obbezo.licenseSystem.exchange.ServerReply;
import ca.obbezo.licenseSystem.util.XPathNotFoundException;
import ca.obbezo.licenseSystem.util.XmlUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ServerReplyImpl implements ServerReply {

	private static Logger logger = Logger.getLogger(ServerReplyImpl.class.getName());
	private String payLoad;
	/**
	 * Starts false, so a reply never marked successful serializes as a failure and then needs an
	 * error message.
	 */
	private Boolean successful = false;
	private String errorMessage;
	
	private String toXPath(String xpath){
		return "//" + getRootName() + "/" + xpath;
	}
	
	@Override
	public String getErrorMessage() {
		return this.errorMessage;
	}

	@Override
	public String getPayLoad() {
		return this.payLoad;
	}

	@Override
	public String getRootName() {
		return "ServerReplyImpl";
	}

	@Override
	public String getXml() {
		Document xmlDocument = XmlUtil.createDocument();
		Element root = XmlUtil.addRootElement(xmlDocument, this.getRootName());
		root.setAttribute("successful", this.successful.toString());
		if (this.successful) {
			Validate.isTrue(errorMessage == null);
			if (this.payLoad == null) {
				XmlUtil.addCDATAElement(root, "payload", "");
			} else {
				XmlUtil.addCDATAElement(root, "payload", this.payLoad);
			}

		} else {
			Validate.notNull(errorMessage);
			XmlUtil.addCDATAElement(root, "errorMessage", this.errorMessage);
		}
		return XmlUtil.documentToString(xmlDocument);
	}

	@Override
	public boolean isSuccessful() {
		return this.successful;
	}

	@Override
	public void setErrorMessage(String message) {
		this.errorMessage = message;
	}

	@Override
	public void setPayLoad(String payLoad) {
		this.payLoad = payLoad;
	}

	@Override
	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	@Override
	public void setXml(String serverReplyXml) {

		if (StringUtils.isBlank(serverReplyXml)) {
			logger.log(Level.SEVERE, "xml empty");
			throw new RuntimeException("xml empty");
		}
		Document xmlDocument;
		try {
			xmlDocument = XmlUtil.getDocument(serverReplyXml);
		} catch (Throwable t) {
			// Any parse failure becomes a RuntimeException whose message carries the full input.
			throw new RuntimeException("xml: " + serverReplyXml, t);
		}

		String xPath = "/" + this.getRootName();
		if (!XmlUtil.hasXPath(xmlDocument, xPath)) {
			String message = "invalid xml - '" + this.getRootName() +"' missing";
			logger.log(Level.SEVERE, message);
			throw new RuntimeException(message);
		}
		
		String success = xmlDocument.getDocumentElement().getAttribute("successful");
		if (success == null || success.length() <= 0) {
			String message = "invalid xml - 'successful' missing";
			logger.log(Level.SEVERE, message);
			throw new RuntimeException(message);
		}
		// Only the exact text "true" counts as success, so "TRUE" or "1" reads as a failure.
		this.successful = success.equals("true");
		try {
			if (this.successful) {
				String pathStr = "payload";
				if (XmlUtil.hasXPath(xmlDocument, toXPath(pathStr))) {
					this.payLoad = XmlUtil.getXPath(xmlDocument, toXPath(pathStr));
				}
			} else {
				// A failed reply needs an errorMessage element. If getXPath throws
				// XPathNotFoundException, the catch below rethrows it as a RuntimeException.
				this.errorMessage = XmlUtil.getXPath(xmlDocument, toXPath("errorMessage"));
			}
		} catch (XPathNotFoundException e) {
			String message = "invalid xml - " + e.getMessage();
			logger.log(Level.SEVERE, message);
			throw new RuntimeException(message);
		}
	}



}
