package com.ibm.talent.jfst.type;

import com.ibm.talent.jfst.JFSTAEProcessException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.uima.util.Level;
import org.apache.uima.util.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Map of symbol to type names
 */
public class RuleMappings {
	protected static final String XML_TYPE_MAPPINGS_TAG = "typemappings";

	protected static final String XML_MAPPING_TAG = "mapping";

	protected static final String XML_SYMBOL_TAG = "symbol";

	protected static final String XML_TYPE_NAME_TAG = "typename";

	protected static final String MSG_BUNDLE_NAME = "com.ibm.talent.jfst.Fst_Annotator_Messages";

	/** Mapping of symbol ids to UIMA annotation type names */
	private Map<String, String> symbolToTypeMap;

	/** Logger so we can report errors nicely */
	private Logger logger;

	static String getCopyright() {
		return "\n\n(C) Copyright Example Vendor 2007, 2010.\n\n";
	}

	/**
	 * Loads type mappings from a reader
	 * 
	 * @param mappingsReader
	 *            a reader supplying type mappings in the format outputted by
	 *            saveAsXMLString(). Must not be <code>null</code>.
	 * @param logger
	 *            the UIMA logger
	 * @throws JFSTAEProcessException
	 */
	public RuleMappings(BufferedReader mappingsReader, Logger logger)
			throws JFSTAEProcessException {
		try {
			loadMappings(mappingsReader);
		} catch (Exception e) // maybe one or more exceptions, rethrow here
		{
			// Every exception from loading, including runtime ones, is rethrown as this one
			// carrying only its message. The logger is assigned only after loading succeeds.
			throw new JFSTAEProcessException(MSG_BUNDLE_NAME,
					"error.rulemappings.load",
					new Object[] { e.getMessage() });
		}

		this.logger = logger;
	}

	/**
	 * Load rule type mapping data from a BufferedReader.
	 * 
	 * @param mappingsReader the reader to load mapping data from
	 * 
	 * @throws IOException
	 *             if error reading file
	 * @throws ParserConfigurationException
	 *             if machine doesn't have a usable XML parser installed
	 * @throws SAXException
	 *             if file isn't in the correct XML format
	 */
	private void loadMappings(BufferedReader mappingsReader)
			throws IOException, ParserConfigurationException, SAXException {
		symbolToTypeMap = new HashMap<String, String>();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		// Never resolve external entities or DTDs
		builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));

		// The reader's content must be a whole XML document. On any parse failure no mappings are
		// kept.
		Document doc = builder.parse(new InputSource(mappingsReader));

		// Matches mapping elements at any depth and in document order, not only direct children of
		// typemappings.
		NodeList mappingNodes = doc.getElementsByTagName(XML_MAPPING_TAG);

		readMappings(mappingNodes);
	}

	/**
	 * Cycle through a set of XML mappings nodes, and turn into a symbols type
	 * mappings for rules.
	 * 
	 * @param mappingNodes
	 */
	private void readMappings(NodeList mappingNodes) {
		int numTypes = mappingNodes.getLength();
		for (int i = 0; i < numTypes; i++) {
			// The cast holds because getElementsByTagName returns only elements.
			Element mappingElem = (Element) mappingNodes.item(i);

			// Per DOM, a missing attribute reads as an empty value, and the element is still
			// stored rather than skipped.
			String symbolName = mappingElem.getAttribute(XML_SYMBOL_TAG);
			String typeName = mappingElem.getAttribute(XML_TYPE_NAME_TAG);
			// When a symbol appears twice, the later element in document order wins.
			symbolToTypeMap.put(symbolName, typeName);
		}
	}

	/**
	 * Loads type mappings from a type mappings DOM element
	 * 
	 * @param typeMappingsElement
	 *            the typemappings XML element
	 * 
	 * @param logger
	 *            the UIMA logger
	 */
	public RuleMappings(Element typeMappingsElement, Logger logger) {
		// Nothing is parsed here, so unlike the reader constructor this one throws no checked
		// exception.
		loadMappings(typeMappingsElement);

		this.logger = logger;
	}

	/**
	 * Load rule type mapping data from a typemappings XML element
	 * 
	 * @param typeMappingsElement
	 *            DOM element containing the symbol to type mappings
	 */
	private void loadMappings(Element typeMappingsElement) {
		symbolToTypeMap = new HashMap<String, String>();

		// Only mapping descendants of the given element are read, at any depth.
		NodeList mappingNodes = typeMappingsElement
				.getElementsByTagName(XML_MAPPING_TAG);

		readMappings(mappingNodes);
	}

	/**
	 * Initialize RuleMappings object with a symbol to type map
	 * and a logger.
	 * 
	 * @param symbolToTypeMap
	 * @param logger
	 */
	public RuleMappings(Map<String, String> symbolToTypeMap, Logger logger) {
		// The caller's map is kept by reference. Later changes by the caller show here, and
		// addAllMappings writes into that same map.
		this.symbolToTypeMap = symbolToTypeMap;
		this.logger = logger;
	}

	/**
	 * Get the symbol->typename map.
	 * 
	 * @return the symbol->typename map.
	 */
	public Map<String, String> getSymbolToTypeMappings() {
		// Returns the live map, so changes made by callers alter these mappings.
		return symbolToTypeMap;
	}

	/**
	 * Saves all type mappings as an XML string.
	 * 
	 * @return the XML string, or null if it could not be created
	 */
	public String saveAsXMLString() {
		// Null results only from a parser configuration failure here, or from getXmlDocAsString.
		String xmlMappings = null;

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.newDocument();

			Element typeMappingsElem = writeToXMLElement(doc);

			// The element must become the document root before serialising, or it is not part of
			// the output.
			doc.appendChild(typeMappingsElem);
			xmlMappings = getXmlDocAsString(doc);
		} catch (ParserConfigurationException e) {
			if (logger != null)
				logger.log(Level.WARNING, e.getLocalizedMessage());
		}

		return xmlMappings;
	}

	/**
	 * Export type mappings to an XML document
	 * 
	 * @param doc
	 *            the document to write to
	 * 
	 * @return the XML element representing the mappings
	 */
	public Element writeToXMLElement(Document doc) {
		Element typeMappingsElem = doc.createElement(XML_TYPE_MAPPINGS_TAG);

		// HashMap order means mapping elements come out in no fixed order. Reading them back gives
		// the same map, since each symbol appears once.
		for (Map.Entry<String, String> entry : symbolToTypeMap.entrySet()) {
			String symbol = entry.getKey();
			String typeName = entry.getValue();

			Element mappingElem = doc.createElement(XML_MAPPING_TAG);
			typeMappingsElem.appendChild(mappingElem);

			mappingElem.setAttribute(XML_SYMBOL_TAG, symbol);
			mappingElem.setAttribute(XML_TYPE_NAME_TAG, typeName);
		}

		return typeMappingsElem;
	}

	/**
	 * XML transformation -- convert to a string.
	 * 
	 * @param doc
	 *            the XML document
	 * @return the document un-marshalled to string
	 */
	protected static String getXmlDocAsString(Document doc) {
		StringWriter sw = null;
		try {
			TransformerFactory tranFactory = TransformerFactory.newInstance();
			Transformer aTransformer = tranFactory.newTransformer();
			Source src = new DOMSource(doc);
			sw = new StringWriter();
			Result dest = new StreamResult(sw);
			// If the transformer cannot be created, sw is still null and null is returned. If
			// transform itself fails, whatever text was written so far is returned.
			aTransformer.transform(src, dest);
		} catch (TransformerException e) {
		}
		return sw == null ? null : sw.toString();
	}

	/**
	 * Adds all mappings from a mapping list into this list.  Does not remove 
	 * any mappings that aren't in the specified mappings list; existing 
	 * mappings for symbols in the specified list are overwritten.
	 * 
	 * @param mappings the mappings to add into the current map
	 */
	public void addAllMappings(RuleMappings mappings) {
		Map<String, String> otherSymbolToTypeMap = mappings
				.getSymbolToTypeMappings();

		for (Map.Entry<String, String> entry : otherSymbolToTypeMap.entrySet()) {
			// Symbols already present are overwritten by the other set's type names; symbols only
			// in this set stay.
			symbolToTypeMap.put(entry.getKey(), entry.getValue());
		}
	}

}
