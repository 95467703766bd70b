package ca.obbezo.licenseSystem.xml;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB helpers for the exchange types. A context for writing comes from the nearest class of the
 * object, its own or a superclass, that carries @XmlRootElement, so an object handed in as an
 * interface type is written as its own class and a subclass as the exchange type it extends. A
 * context for reading comes from the class asked for.
 */
public final class LSDRJAXBUtils {

	/**
	 * A context is costly to build and safe to share, so one is kept per class.
	 */
	private static final Map<Class<?>, JAXBContext> contexts = new ConcurrentHashMap<Class<?>, JAXBContext>();

	private LSDRJAXBUtils() {
	}

	private static JAXBContext getContext(Class<?> clazz) throws JAXBException {
		JAXBContext context = contexts.get(clazz);
		if (context == null) {
			context = JAXBContext.newInstance(clazz);
			contexts.put(clazz, context);
		}
		return context;
	}

	private static Class<?> rootClass(Object object) {
		for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			if (clazz.isAnnotationPresent(XmlRootElement.class)) {
				return clazz;
			}
		}
		return object.getClass();
	}

	public static String marshalToXmlString(Object object) throws JAXBException {
		StringWriter writer = new StringWriter();
		getContext(rootClass(object)).createMarshaller().marshal(object, writer);
		return writer.toString();
	}

	/**
	 * A root element that the context of clazz does not know throws JAXBException.
	 */
	public static <T> T unmarshalFromXmlString(String xml, Class<T> clazz) throws JAXBException {
		return clazz.cast(getContext(clazz).createUnmarshaller().unmarshal(new StringReader(xml)));
	}

	public static void marshalToFile(Object object, File file) throws JAXBException {
		getContext(rootClass(object)).createMarshaller().marshal(object, file);
	}

	public static <T> T unmarshalFromFile(File file, Class<T> clazz) throws JAXBException {
		return clazz.cast(getContext(clazz).createUnmarshaller().unmarshal(file));
	}

	/**
	 * As marshalToXmlString, with the JAXBException as the cause of a RuntimeException.
	 */
	public static String marshalToString_uncheckExeception(Object object) {
		try {
			return marshalToXmlString(object);
		} catch (JAXBException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * As unmarshalFromXmlString, with the JAXBException as the cause of a RuntimeException.
	 */
	public static <T> T unmarshalFromXmlString_uncheckExeception(String xml, Class<T> clazz) {
		try {
			return unmarshalFromXmlString(xml, clazz);
		} catch (JAXBException e) {
			throw new RuntimeException(e);
		}
	}
}
