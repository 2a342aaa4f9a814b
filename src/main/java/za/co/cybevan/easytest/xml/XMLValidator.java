package za.co.cybevan.easytest.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.jdom.input.SAXHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import za.co.cybevan.easytest.resource.ResourceCollection;

public class XMLValidator {

	private SimpleErrorHandler errorHandler = new SimpleErrorHandler();
	private String errorMsg = "";
	private ResourceCollection collection = new ResourceCollection();
	
	public XMLValidator() {}
	
	/**
	 * Attempts to validate the given xml against the schema for the given form id
	 * @param xml - xml to be validated
	 * @param formID - form id for the xml
	 * @return - an error message if there are validation errors, if validation is successful and empty string
	 * @throws Exception 
	 * @throws SAXParseException 
	 * @throws ParserConfigurationException 
	 * @throws IOException 
	 * @throws SAXException 
	 */
	public String validateXML(String xml, String formID) throws SAXParseException, SAXException, ParserConfigurationException, IOException, Exception {
		
		// clear any message left over from a previous validation
		errorMsg = "";
		
		String language = XMLConstants.W3C_XML_SCHEMA_NS_URI;
		SchemaFactory jaxp = SchemaFactory.newInstance(language);

		URL url = null; 
		// A null formID throws here. Any id other than CD1 or CN1 leaves url null when it reaches
		// newSchema.
		if (formID.equalsIgnoreCase("CD1")) {
			url = collection.getResourceAsURLByName("SARSCustomsDeclarationSubmissionV1.2.xsd");
		}  else if (formID.equalsIgnoreCase("CN1")) {
			url = collection.getResourceAsURLByName("SARSCustomsNotificationV2.0.xsd");
		}

		Schema schema = jaxp.newSchema(url);
		Validator validator = schema.newValidator();
		// do not resolve external DTDs or schemas referenced by the validated document
		validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
		SAXHandler handler = new SAXHandler();
		SAXResult sax = new SAXResult(handler);
		validator.setErrorHandler(errorHandler);
		
		// getBytes() encodes with the platform default charset, which can differ from the encoding
		// the xml declares.
		SAXSource source = new SAXSource(new InputSource(new ByteArrayInputStream(xml.getBytes())));
		validator.validate(source, sax);  // throws SAXParseException
		
		return errorMsg;
	}
	
	/**
	 * Inner class used for schema validation with JAXP
	 */
	class SimpleErrorHandler implements ErrorHandler {
	    /**
	     * None of these handlers rethrows, so warnings and errors do not stop validation. Each one
	     * overwrites errorMsg, so only the last message reported is returned, and an empty string
	     * means nothing was reported.
	     */
	    public void warning(SAXParseException e) throws SAXException {
	    	errorMsg = e.getMessage();
	    }

	    public void error(SAXParseException e) throws SAXException {
	    	errorMsg = e.getMessage();
	    }

	    public void fatalError(SAXParseException e) throws SAXException {
	    	errorMsg = e.getMessage();
	    }
	}
}
