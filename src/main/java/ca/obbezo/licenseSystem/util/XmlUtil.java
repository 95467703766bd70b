/*
 * Builds, serializes, parses and queries DOM documents for the request and reply envelopes. Each
 * call creates its own DocumentBuilder, Transformer or XPath, so no state is kept between calls. A
 * bad XPath expression surfaces differently depending on the caller: hasXPath rethrows it as a
 * RuntimeException, while getXPath reports both a bad expression and a path with no match as
 * XPathNotFoundException.
 */
package ca.obbezo.licenseSystem.util;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * DOM helpers for the request and reply envelopes. Failures other than a missing XPath are thrown
 * as RuntimeException.
 */
public class XmlUtil {

	/**
	 * Only static helpers, so no instances.
	 */
	private XmlUtil() {
	}

	private static DocumentBuilder newDocumentBuilder() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new RuntimeException(e);
		}
	}

	public static Document createDocument() {
		return newDocumentBuilder().newDocument();
	}

	public static Element addRootElement(Document document, String name) {
		Element root = document.createElement(name);
		// A DOM document holds one root element, so calling this twice on the same document throws
		// a DOMException.
		document.appendChild(root);
		return root;
	}

	/**
	 * Adds a child element holding the text as one CDATA section.
	 */
	public static Element addCDATAElement(Element parent, String name, String text) {
		Document document = parent.getOwnerDocument();
		Element element = document.createElement(name);
		// A CDATA section keeps characters such as & and < as written instead of turning them into
		// entities.
		element.appendChild(document.createCDATASection(text));
		parent.appendChild(element);
		return element;
	}

	public static String documentToString(Document document) {
		StringWriter writer = new StringWriter();
		try {
			// A Transformer made with no stylesheet copies the document unchanged into the writer.
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(writer));
		} catch (TransformerException e) {
			throw new RuntimeException(e);
		}
		return writer.toString();
	}

	/**
	 * Parses the text; text that is not XML throws a RuntimeException.
	 */
	public static Document getDocument(String xml) {
		try {
			// Every parse failure, whether SAX or I/O, comes out as the same RuntimeException with
			// the original as its cause.
			return newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Node findNode(Document document, String xPath) throws XPathExpressionException {
		// XPathConstants.NODE yields the first matching node in document order, or null when
		// nothing matches.
		return (Node) XPathFactory.newInstance().newXPath().evaluate(xPath, document, XPathConstants.NODE);
	}

	public static boolean hasXPath(Document document, String xPath) {
		try {
			return findNode(document, xPath) != null;
		} catch (XPathExpressionException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the text of the first node on the path.
	 */
	public static String getXPath(Document document, String xPath) throws XPathNotFoundException {
		Node node;
		try {
			node = findNode(document, xPath);
		} catch (XPathExpressionException e) {
			// The caught exception is passed on as the cause, so the message of a bad expression
			// is kept.
			throw new XPathNotFoundException(e);
		}
		if (node == null) {
			throw new XPathNotFoundException(xPath);
		}
		// getTextContent joins the text of every descendant, so for <a><b>x</b>y</a> the path /a
		// gives "xy".
		return node.getTextContent();
	}
}
