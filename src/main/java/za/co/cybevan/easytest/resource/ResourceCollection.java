/*
 * Loads classpath resources as URLs, streams or byte arrays, with names resolved relative to this
 * class's package unless they start with a slash.
 */
package za.co.cybevan.easytest.resource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ResourceCollection {
	public byte[] getResourceByName(String name) {
		byte[] data = null;
		// The name gets a folder prefix; a missing resource or a read error gives null.
		URL url = getClass().getResource("easydoc-swf/" + name); 
		if (url != null) { 
			BufferedInputStream bs = null; 
			try { 
				bs = new BufferedInputStream(url.openStream()); 
				data = convertInputStream(bs); 
			} 
			catch (IOException e){ 
				e.printStackTrace(); 
			} 
		} 
		return data; 
	}
	
	public URL getResourceAsURLByName(String name) {
		return getClass().getResource(name); 
	}
	
	public InputStream getResourceAsStreamByName(String name) {
		return getClass().getResourceAsStream(name);
	}
	
	public byte[] getResourceAsByteArrayByName(String name) throws IOException {
		// A missing resource gives a null stream, which convertInputStream turns into a null
		// result rather than an exception.
		return convertInputStream(getClass().getResourceAsStream(name));
	}
	
	public String getBaseURL() {
		String location = "LOCATION_INVALID";
		// The path of a fixed HTML resource, or the marker text when that resource is absent.
		URL url = getClass().getResource("bin-debug/EasyTest.html"); 
		if (url != null) {
			location = url.getPath();
		}
		return location;
	}
	
	public byte[] convertInputStream(InputStream is) throws IOException {
		byte[] data = null;
		BufferedInputStream bs = null;
		
		if (is != null) {
			try {
			bs = new BufferedInputStream(is);
			// This reads the stream to its end; both streams are then closed, so the caller's
			// stream cannot be reused.
			data = bs.readAllBytes();
			} 
			finally { 
				bs.close();
				is.close();
			} 
		} 
		return data; 
	}
}
