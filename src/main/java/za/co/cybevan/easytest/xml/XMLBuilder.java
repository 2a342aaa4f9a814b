package za.co.cybevan.easytest.xml;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Utility class used to build xml content
 * 
 */
public class XMLBuilder {

	private XMLOutputter outputter = new XMLOutputter();
	
	/**
	 * Builds an xml doc with the specified result and data or failure reason 
	 * @param result - the result of the message sent.
	 * @param data - the data, or the failure reason if the result is "unsuccessful"
	 * @return - an xml doc with the specified result and data or failure reason
	 */
	public String buildXMLDoc(String result, String data) {
		
		Document document = new Document();
		document.addContent(new Element("root"));
		
		Element root = document.getRootElement();
		
		// add result node
		root.addContent(new Element("result").setText(result));
		
		// A null result throws here. The match ignores case, so "Unsuccessful" also puts data
		// under failureReason instead of data.
		if (result.equalsIgnoreCase("unsuccessful")) {
			// add error node
			root.addContent(new Element("failureReason").setText(data));
		} else {
			
			// add data node
			root.addContent(new Element("data").setText(data));
		}
		
		// The outputter uses its default format, so the string carries no added indentation.
		return outputter.outputString(document);
	}
	
}
